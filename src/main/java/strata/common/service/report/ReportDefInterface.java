package strata.common.service.report;

import strata.common.bo.BOCollection;

/**
 * Interface for report defs that validate their submitted parameters.
 */

public interface ReportDefInterface {
	/**
	 * Implementations throw ReportValidationException to reject the submitted parameter set.
	 */
	public void validateReportDef(BOCollection reportParams)
			throws ReportValidationException;
}
