/*
 * Drives the job service from end to end. Before each test a schedule definition is inserted whose
 * fixed parameters name ExternalProcessJob, with one optional parameter, SCHD_EXECUTABLE,
 * defaulting to true. The tests then run jobs by that name, with or without overriding the
 * parameter, and poll getJobStatus until the job is PROCESSED before checking its exit status.
 * Both rows are deleted after each test. A separate test runs the audit trail purge against rows
 * it inserts itself, and another checks that unknown jobs and parameters are refused.
 */
package strata.common.service.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.util.Job;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.job.JobStatusInfo;
import strata.ws.common.StrataWSException;

/**
 * The job service runs a job by the name of its schedule entry definition (the class named by
 * its fixed JOB_CLASSNAME parameter, with the definition's parameters) and reports its status.
 */
public class JobServiceTest extends PersisterTestSupport {

    private static final String JOB = "TEST_JOB_SERVICE_RUN";

    private JobService service;

    @Before
    public void insertDefinition() throws Exception {
        service = (JobService) StrataClient.getService("Job");
        sql("INSERT INTO AD_SCHDNAM (SCHD_MNEMONIC, SYS_ADMIN, FIXED_PARMS, HIDDEN, SUB_SYSTEM, JAVA_CLASS) VALUES (?, 'N', ?, 'N', 'TEST', ?)",
                JOB, "JOB_CLASSNAME strata.common.service.job.ExternalProcessJob", "strata.common.service.time.JobScheduleEntry");
        // With no parameters given, the run uses the default value, so the program true is started
        // and must exit successfully.
        sql("INSERT INTO AD_SCHDPRM (SCHD_MNEMONIC, NAME, DISPLAY_SEQ, REQUIRED, DEFAULT_VALUE) VALUES (?, 'SCHD_EXECUTABLE', 1, 'N', 'true')", JOB);
    }

    @After
    public void deleteDefinition() throws Exception {
        sql("DELETE FROM AD_SCHDPRM WHERE SCHD_MNEMONIC = ?", JOB);
        sql("DELETE FROM AD_SCHDNAM WHERE SCHD_MNEMONIC = ?", JOB);
    }

    private JobStatusInfo runToEnd(NameValuePair[] parameters) throws Exception {
        String id = service.runJob(JOB, parameters);
        JobStatusInfo info = service.getJobStatus(id);
        // Polls every 100 ms for at most 100 tries, about ten seconds. If the job never reaches
        // PROCESSED, the assertion below fails and names the job id.
        for (int i = 0; i < 100 && info.getState() != Job.PROCESSED; i++) {
            Thread.sleep(100);
            info = service.getJobStatus(id);
        }
        assertEquals("job " + id + " exited", Job.PROCESSED, info.getState());
        return info;
    }

    @Test
    public void runsAJobByNameAndReportsItsExitStatus() throws Exception {
        assertEquals(Job.SUCCESSFUL_EXIT_STATUS, runToEnd(new NameValuePair[0]).getExitStatus());
        // Overriding SCHD_EXECUTABLE with false replaces the default, and that run must end with a
        // status other than success.
        assertTrue(runToEnd(new NameValuePair[] { new NameValuePair("SCHD_EXECUTABLE", "false") }).getExitStatus() != Job.SUCCESSFUL_EXIT_STATUS);
    }

    /**
     * A program that can't be started fails the job; it is not reported as a success.
     */
    @Test
    public void reportsAProgramThatCannotStartAsFailed() throws Exception {
        assertTrue(runToEnd(new NameValuePair[] { new NameValuePair("SCHD_EXECUTABLE", "no-such-program") }).getExitStatus() != Job.SUCCESSFUL_EXIT_STATUS);
    }

    /**
     * The audit trail purge, run by its schedule name with a number of days per audit type, deletes
     * the older entries of those types only.
     */
    @Test
    public void auditTrailPurgeKeepsTheDaysItIsGiven() throws Exception {
        // A user id unique to this run lets the count and the cleanup touch only the rows inserted
        // here.
        String user = "purge" + System.nanoTime();
        long day = 86400000L;
        String insert = "INSERT INTO AUDIT_TRAIL (PK_AUDIT_TRAIL, TYPE, USER_ID, DTS) VALUES (?, ?, ?, ?)";
        // Two AUTHENTICATION rows, aged ten days and one day, and one SESSION_STATE_CHANGE row
        // aged ten days.
        sql(insert, 991001, "AUTHENTICATION", user, new Timestamp(System.currentTimeMillis() - 10 * day));
        sql(insert, 991002, "AUTHENTICATION", user, new Timestamp(System.currentTimeMillis() - day));
        sql(insert, 991003, "SESSION_STATE_CHANGE", user, new Timestamp(System.currentTimeMillis() - 10 * day));
        try {
            // Keeping 5 days of AUTHENTICATION must delete only 991001, which is ten days old.
            // 991002 is newer, and no days are given for SESSION_STATE_CHANGE, so 2 of the 3 rows
            // remain.
            String id = service.runJob("Audit Trail Purge", new NameValuePair[] { new NameValuePair("AUTHENTICATION", "5") });
            JobStatusInfo info = service.getJobStatus(id);
            for (int i = 0; i < 100 && info.getState() != Job.PROCESSED; i++) {
                Thread.sleep(100);
                info = service.getJobStatus(id);
            }
            assertEquals(Job.PROCESSED, info.getState());
            assertEquals(null, value("SELECT PK_AUDIT_TRAIL FROM AUDIT_TRAIL WHERE PK_AUDIT_TRAIL = 991001"));
            assertEquals(2L, ((Number) value("SELECT COUNT(*) FROM AUDIT_TRAIL WHERE USER_ID = ?", user)).longValue());
        } finally {
            // Removes the rows that survived the purge even when an assertion above failed.
            sql("DELETE FROM AUDIT_TRAIL WHERE USER_ID = ?", user);
        }
    }

    @Test
    public void refusesUnknownJobsAndParameters() throws Exception {
        try {
            // A name with no AD_SCHDNAM row must be refused with StrataWSException.
            service.runJob("NO SUCH JOB", new NameValuePair[0]);
            fail("an unknown job ran");
        } catch (StrataWSException e) {
            // expected
        }
        try {
            // A known job given a parameter name that has no AD_SCHDPRM row must also be refused.
            service.runJob(JOB, new NameValuePair[] { new NameValuePair("NO_SUCH_PARM", "1") });
            fail("a job ran with a parameter its definition lacks");
        } catch (StrataWSException e) {
            // expected
        }
    }
}
