package strata.common.service.report;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportParamDef;
import strata.common.bo.SystemMessage;

/**
 * Parent class of most, if not all report definitions in IA.
 * It adds logic to validate parameter submitted with the specific
 * report. This is used in conjunction with the report generator
 * for IA.
 */

public class BasicReportDef extends ReportDef {
		
	/** Does not allow switch OE to be submitted without switch or all p dn */
	public void validateReportDef(BOCollection reportParams) throws ReportValidationException {
			// Base checks run before the switch and DN rules.
			super.validateReportDef(reportParams);
			boolean switchIsSet = false;
			boolean dnIsSet = false;
			// Order matters: P_OE passes only if P_SWITCH came earlier in the collection, and
			// P_SEARCH_PRIMARY_DN set to NO or N passes only if P_DN came earlier. Codes and
			// values are compared ignoring case.
			Iterator i = reportParams.iterator();
			while(i.hasNext()) {
				ReportParam parm = (ReportParam) i.next();
				ReportParamDef reportParamDef = parm.getReportParamDef();
				if(reportParamDef.getParamCode().equalsIgnoreCase("P_SWITCH")) {
					switchIsSet = true;
				} else if (reportParamDef.getParamCode().equalsIgnoreCase("P_DN")) {
					dnIsSet = true;
				} else if (reportParamDef.getParamCode().equalsIgnoreCase("P_OE")) {
					if(!switchIsSet) {
						throw new ReportValidationException(
							new SystemMessage("OE_NEEDS_SWITCH"));
					}
				} else if (reportParamDef.getParamCode().equalsIgnoreCase(
				"P_SEARCH_PRIMARY_DN")) {
					// The value is read from the parameter definition, not from the submitted
					// ReportParam.
					if(!dnIsSet && (reportParamDef.getParameterValue().equalsIgnoreCase("NO") ||
					reportParamDef.getParameterValue().equalsIgnoreCase("N"))) {
						throw new ReportValidationException(
							new SystemMessage("MUST_SPECIFY_DN"));							
					}
				}
			}
	}
}
