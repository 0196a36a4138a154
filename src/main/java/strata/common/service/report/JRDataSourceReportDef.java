/*
 * Report definition whose validation does only what its ReportDef parent checks, with no extra
 * parameter rules.
 */
package strata.common.service.report;

import strata.common.bo.BOCollection;
import strata.common.bo.ReportDef;

public class JRDataSourceReportDef extends ReportDef {
  @Override
  public void validateReportDef(BOCollection reportParams) throws ReportValidationException {
    super.validateReportDef(reportParams);
  }
}
