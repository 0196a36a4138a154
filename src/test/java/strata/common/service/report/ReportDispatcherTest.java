/*
 * Drives reports end to end through ReportServiceImpl. Each test builds or reads a report
 * definition and submits it with a WaitingStatusListener. It then blocks until completion and
 * checks the finished Report the listener carries as its closure and the output file it names. A
 * shared helper builds an ad hoc definition with one required P_USERID parameter, so template,
 * engine and action can vary per test. Rows the tests add are removed in finally blocks, so the
 * seeded data stays the same.
 */
package strata.common.service.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Report;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportDefGroup;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportParamDef;
import strata.common.bo.ReportStatus;
import strata.common.bo.ScheduleParameter;
import strata.common.db.PersisterTestSupport;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.WaitingStatusListener;
import strata.common.service.admin.EmailAdminServiceTest;
import strata.common.service.job.JobService;
import strata.common.service.schedule.SchdEntry;
import strata.common.service.schedule.ScheduleEntryController;
import strata.common.service.schedule.ScheduleEntryManager;
import strata.common.service.schedule.ScheduleService;
import strata.common.service.time.ScheduleEntry;
import strata.common.service.time.TimeServiceController;
import strata.util.Job;
import strata.util.JobStatus;

/**
 * Reports submitted through the ReportService as the client submits them, run against the
 * database scripts/setup-db.sh loads.
 */
public class ReportDispatcherTest extends PersisterTestSupport {

    /**
     * Builds an unsaved definition with SID 900 and one required string parameter P_USERID set to
     * admin; jobType picks the engine, reportFile the template, and action whether the output is
     * viewed, mailed or scheduled.
     */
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

    /**
     * Submits with 0 as the second argument and waits up to 60000 ms (one minute) for the listener
     * to see completion; callers then read success and the finished Report from it.
     */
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
        // Which definition is used depends only on the order readCollection and getReportDefs
        // return, so changes to the seed data can change the report under test.
        ReportDef users = (ReportDef) sub.getReportDefs().get(0);
        assertTrue(users instanceof BasicReportDef);
        Report report = new Report(users);
        report.setReportAction(ReportStatus.EMAIL);

        WaitingStatusListener listener = submit(report);

        assertTrue(listener.actionSucceeded());
        Report done = (Report) listener.getClosure();
        assertEquals(ReportStatus.FINISHED, done.statusCode);
        // The first four bytes of a PDF file are the %PDF signature; ISO-8859-1 maps each byte to
        // one char, so the decoded text matches exactly.
        byte[] pdf = Files.readAllBytes(new File(done.outputFile).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
    }

    /** The Performance module's tree (subsystem TRAFFIC) holds a report that runs on the call counts. */
    @Test
    public void trafficReportCountsTheCollectedCalls() throws Exception {
        // Restricting the top group to SUBSYSTEM_ID TRAFFIC picks the Performance tree instead of
        // whichever top group the database lists first.
        ReportDefGroup top = (ReportDefGroup) BO.readCollection(ReportDefGroup.class,
                "PARENT_GROUP_SID IS null AND SUBSYSTEM_ID = 'TRAFFIC'").get(0);
        ReportDefGroup sub = (ReportDefGroup) BO.readCollection(ReportDefGroup.class,
                "PARENT_GROUP_SID = " + top.getKey().reportGroupSID).get(0);
        ReportDef callVolume = (ReportDef) sub.getReportDefs().get(0);
        // the report browser enables View and Email for a report with a parameter: the switch
        ReportParam switchId = new ReportParam((ReportParamDef) callVolume.getUserParameters().get(0));
        switchId.setValue("LB_1AESS");
        Report report = new Report(callVolume);
        report.setReportAction(ReportStatus.VIEW);
        assertTrue(report.add(switchId));
        // A call count row for customer 900 on switch 101 with NUM_RECS 4321 gives the report a
        // distinctive number to find; the finally block deletes it by that value.
        sql("INSERT INTO SM_COLL_COUNT (COLLECT_DATE, NUM_RECS, PK_CUSTOMER, PK_SWITCH) VALUES (?, '4321', 900, 101)",
                new java.sql.Timestamp(System.currentTimeMillis()));
        try {
            WaitingStatusListener listener = submit(report);
            assertTrue(listener.actionSucceeded());
            String html = new String(Files.readAllBytes(new File(((Report) listener.getClosure()).outputFile).toPath()), "UTF-8");
            assertTrue(html.contains("Loopback Customer") && html.contains("4321"));
            // Reusing the same Report with the switch parameter changed checks that the filter
            // applies: the 4321 row belongs to the switch chosen first, so it must not appear for
            // LB_5ESS.
            switchId.setValue("LB_5ESS");
            listener = submit(report);
            html = new String(Files.readAllBytes(new File(((Report) listener.getClosure()).outputFile).toPath()), "UTF-8");
            assertFalse(html.contains("4321"));
        } finally {
            sql("DELETE FROM SM_COLL_COUNT WHERE NUM_RECS = '4321'");
        }
    }

    @Test
    public void reportParametersReachTheTemplateAndViewGetsHtml() throws Exception {
        // VIEW output is HTML whose text must contain the admin user's full name, showing the
        // P_USERID value reached the template.
        WaitingStatusListener listener = submit(report("JASPER_REPORT", "UserName.jrxml", ReportStatus.VIEW));

        assertTrue(listener.actionSucceeded());
        Report done = (Report) listener.getClosure();
        assertTrue(done.outputURL, done.outputURL.startsWith("report/") && done.outputURL.endsWith(".html"));
        String html = new String(Files.readAllBytes(new File(done.outputFile).toPath()), "UTF-8");
        assertTrue(html.contains("System Administrator"));
    }

    @Test
    public void failedReportsEndTheJobWithoutOutput() throws Exception {
        // Two failure paths: a template file that does not exist, and the PERL_REPORT job type
        // with a .pl file; both must end CANCELED with no output URL.
        WaitingStatusListener missingTemplate = submit(report("JASPER_REPORT", "NoSuchReport.jrxml", ReportStatus.VIEW));
        WaitingStatusListener noEngine = submit(report("PERL_REPORT", "UserName.pl", ReportStatus.VIEW));

        for (WaitingStatusListener listener : new WaitingStatusListener[] { missingTemplate, noEngine }) {
            assertFalse(listener.actionSucceeded());
            Report done = (Report) listener.getClosure();
            assertEquals(ReportStatus.CANCELED, done.statusCode);
            assertEquals(null, done.outputURL);
        }
    }

    /**
     * As the report browser schedules a Jasper report: the schedule editor stores a "Jasper Report
     * Send" entry, the report is submitted with its SID, and when the scheduler runs the entry its
     * command file produces the report and mails it to the entry's recipient through its device.
     */
    @Test
    public void scheduledJasperReportIsProducedAndMailedWhenTheEntryRuns() throws Exception {
        ScheduleEntryController.getInstance().start();
        ScheduleEntry entry = (ScheduleEntry) ScheduleEntryManager.createSchdEntry(ReportDef.SCH_MNEMONIC_JASPER_REPORT_SEND);
        entry.setName("Scheduled report test");
        entry.setUser((User) StrataClient.getIdentity());
        // 86400000 ms is one day: the entry is dated tomorrow at 12:00, and the test runs it
        // itself through executeEntry below.
        entry.setSpecificDate(new java.util.Date(System.currentTimeMillis() + 86400000L));
        entry.addTime(12, 0);
        ((ScheduleParameter) entry.getParameters().get(0)).value = "Test mail";
        ((ScheduleParameter) entry.getParameters().get(1)).value = "ops@example.com";
        // Port 0 lets the system pick a free port for the fake SMTP server; that number is stored
        // as the mail device's PORT attribute, so mail sent through the device reaches this
        // listener.
        ServerSocket smtp = new ServerSocket(0);
        List<String> received = new ArrayList<String>();
        Thread mailServer = EmailAdminServiceTest.listen(smtp, received);
        // The device name matches the entry's first parameter value, tying the entry to this
        // device and to the HOST and PORT attributes inserted next.
        sql("INSERT INTO AD_LOGDEV (PK_LOGDEV, LOGDEVTYPE, LOG_DEV_NAME) VALUES (913001, 'MAILSERVER', 'Test mail')");
        String[][] attrs = { { "DEVICE_NAME", "Test mail" }, { "HOST", "127.0.0.1" }, { "PORT", String.valueOf(smtp.getLocalPort()) } };
        for (int i = 0; i < attrs.length; i++) {
            sql("INSERT INTO IN_CONFIG_ATTR (CFG_ATTR_SID, CONFIG_SID, CONFIG_CODE, CONFIG_ATTR_CODE, VALUE) VALUES (?, 913002, 'EMAIL_SERVER', ?, ?)",
                    913003 + i, attrs[i][0], attrs[i][1]);
        }
        ScheduleService service = (ScheduleService) StrataClient.getService("Schedule");
        SchdEntry stored = service.storeEntry(entry);
        Integer sid = stored.getSID();
        try {
            Report report = report("JASPER_REPORT", "UserName.jrxml", ReportStatus.SCHEDULE);
            // The report carries the stored entry's SID; the job looked up by that same SID below
            // is what must produce and mail it.
            report.setPkSchdreq(sid);
            assertTrue(submit(report).actionSucceeded());

            // Taken before the run, so that only PDFs modified from one second before it onward
            // count as output of this run.
            long start = System.currentTimeMillis();
            TimeServiceController.getInstance().start();
            try {
                service.executeEntry(stored, 0);
                JobService jobs = (JobService) StrataClient.getService("Job");
                java.util.Collection statuses = jobs.getJobStatuses(sid);
                // Polls every 100 ms, at most 300 times (about 30 seconds), until a job status for
                // the entry exists and its first one is PROCESSED.
                for (int i = 0; i < 300 && (statuses.isEmpty() || ((JobStatus) statuses.iterator().next()).getState() != Job.PROCESSED); i++) {
                    Thread.sleep(100);
                    statuses = jobs.getJobStatuses(sid);
                }
                assertEquals(1, statuses.size());
                assertEquals(Job.SUCCESSFUL_EXIT_STATUS, ((JobStatus) statuses.iterator().next()).getExitStatus());
            } finally {
                TimeServiceController.getInstance().stop();
            }
            File[] pdfs = new File(System.getProperty("java.io.tmpdir"), ReportDispatcher.REPORT_DIR)
                    .listFiles((dir, name) -> name.endsWith(".pdf") && new File(dir, name).lastModified() >= start - 1000);
            assertTrue("the command file wrote the report", pdfs.length > 0);
            // Waits up to 10 seconds for the fake mail server thread to finish, so every line it
            // received is in the list.
            mailServer.join(10000);
            // Joins the lines the fake server captured; the RCPT TO line shows the mail was
            // addressed to the entry's second parameter.
            String message = String.join("\n", received);
            assertTrue(message, message.contains("RCPT TO:<ops@example.com>") && message.contains("JVBERi"));
        } finally {
            smtp.close();
            sql("DELETE FROM IN_CONFIG_ATTR WHERE CONFIG_SID = 913002");
            sql("DELETE FROM AD_LOGDEV WHERE PK_LOGDEV = 913001");
            service.deleteEntry(sid.intValue(), SchdEntry.JSA_SCHD_ENTRY, false);
        }
    }
}
