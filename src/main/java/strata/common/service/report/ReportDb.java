package strata.common.service.report;

import java.util.Iterator;

import strata.common.bo.ReportDef;

/**
 * Look-ups of report definitions, read from the report definitions the ReportServiceController
 * loaded from the database (ReportManager's cache).
 */
public class ReportDb {

    /**
     * The SID of the report definition with the title.
     *
     * @throws ReportException when no report definition has the title
     */
    public static int getReportDefSID(String reportTitle) throws ReportException {
        for (Iterator i = ReportManager.getListOfReportDefs(null).iterator(); i.hasNext();) {
            ReportDef reportDef = (ReportDef) i.next();
            if (reportDef.getTitle() != null && reportDef.getTitle().equals(reportTitle)) {
                return reportDef.getSID().intValue();
            }
        }
        throw new ReportException("No report definition titled " + reportTitle);
    }
}
