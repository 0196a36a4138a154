/*
 * Key for Report holding one report id.
 */
package strata.common.bo;

public class ReportBOKey extends BOKey {

    static final long serialVersionUID = -2787450577073236057L;
    public Integer reportSID;

    public ReportBOKey() {}

    public ReportBOKey(Integer reportSID) {
        this.reportSID = reportSID;
    }

    public int getSID() {
        // Unboxing throws NullPointerException when the key was built with the no-argument
        // constructor and reportSID is still null.
        return reportSID.intValue();
    }
}
