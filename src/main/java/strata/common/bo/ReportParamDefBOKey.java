/*
 * Identifies a report parameter definition by reportParamDefSID alone; the no-argument constructor
 * leaves it null.
 */
package strata.common.bo;

public class ReportParamDefBOKey extends BOKey {

	static final long serialVersionUID = -7772034314862833882L;

	public Integer reportParamDefSID;

	public ReportParamDefBOKey() {
	}

	public ReportParamDefBOKey(Integer reportParamDefSID) {
		this.reportParamDefSID = reportParamDefSID;
	}

}
