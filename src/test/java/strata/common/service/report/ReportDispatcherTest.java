package strata.common.service.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Report;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportDefGroup;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportParamDef;
import strata.common.bo.ReportStatus;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;

/**
 * Reports submitted through the ReportService as the client submits them, run against the
 * database scripts/setup-db.sh loads.
 */
public class ReportDispatcherTest extends PersisterTestSupport {

    private static Report report(String jobType, String reportFile, int action) throws Exception {
        ReportDef def = new ReportDef(Integer.valueOf(900));
        def.title = "User name";
        def.reportFile = reportFile;
        def.reportJobTypeCode = jobType;
        ReportParamDef paramDef = new ReportParamDef(Integer.valueOf(901));
        paramDef.reportDefSID = def.getSID();
        paramDef.reportParamCode = "P_USERID";
        paramDef.dataType = "string";
        paramDef.required = "Y";
        def.add(paramDef);
        Report report = new Report(def);
        report.setReportAction(action);
        ReportParam param = new ReportParam(paramDef);
        param.setValue("admin");
        assertTrue(report.add(param));
        return report;
    }

    private static WaitingStatusListener submit(Report report) throws Exception {
        WaitingStatusListener listener = new WaitingStatusListener();
        ReportServiceImpl.getInstance().submitReport(report, 0, listener);
        listener.waitForCompletion(60000);
        return listener;
    }

    @Test
    public void seededReportDefinitionIsReadAndEmailedAsPdf() throws Exception {
        // as the ReportServiceController loads the definitions: top groups, then their subgroups
        ReportDefGroup top = (ReportDefGroup) BO.readCollection(ReportDefGroup.class, "PARENT_GROUP_SID IS null").get(0);
        ReportDefGroup sub = (ReportDefGroup) BO.readCollection(ReportDefGroup.class,
                "PARENT_GROUP_SID = " + top.getKey().reportGroupSID).get(0);
        ReportDef users = (ReportDef) sub.getReportDefs().get(0);
        assertTrue(users instanceof BasicReportDef);
        Report report = new Report(users);
        report.setReportAction(ReportStatus.EMAIL);

        WaitingStatusListener listener = submit(report);

        assertTrue(listener.actionSucceeded());
        Report done = (Report) listener.getClosure();
        assertEquals(ReportStatus.FINISHED, done.statusCode);
        byte[] pdf = Files.readAllBytes(new File(done.outputFile).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
    }

    @Test
    public void reportParametersReachTheTemplateAndViewGetsHtml() throws Exception {
        WaitingStatusListener listener = submit(report("JASPER_REPORT", "UserName.jrxml", ReportStatus.VIEW));

        assertTrue(listener.actionSucceeded());
        Report done = (Report) listener.getClosure();
        assertTrue(done.outputURL, done.outputURL.startsWith("report/") && done.outputURL.endsWith(".html"));
        String html = new String(Files.readAllBytes(new File(done.outputFile).toPath()), "UTF-8");
        assertTrue(html.contains("System Administrator"));
    }

    @Test
    public void failedReportsEndTheJobWithoutOutput() throws Exception {
        WaitingStatusListener missingTemplate = submit(report("JASPER_REPORT", "NoSuchReport.jrxml", ReportStatus.VIEW));
        WaitingStatusListener noEngine = submit(report("PERL_REPORT", "UserName.pl", ReportStatus.VIEW));

        for (WaitingStatusListener listener : new WaitingStatusListener[] { missingTemplate, noEngine }) {
            assertFalse(listener.actionSucceeded());
            Report done = (Report) listener.getClosure();
            assertEquals(ReportStatus.CANCELED, done.statusCode);
            assertEquals(null, done.outputURL);
        }
    }
}
