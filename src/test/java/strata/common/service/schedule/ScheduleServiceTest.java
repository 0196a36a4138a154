/*
 * Drives schedule entries end to end against the database and the running services. Before each
 * test one entry definition of a test type is inserted with a single optional COMMENT parameter,
 * both the in-memory and the file cache of definitions are cleared, and the entry controller is
 * started again. Each test then makes an entry of a type, stores it through the Schedule service,
 * gets it run by starting the time service, polls the Job service for the job statuses of the
 * entry's SID, and deletes it. The time service is stopped in a finally block in every test that
 * starts it, so a failed assertion leaves no scheduler running for the next test. Cleanup finds
 * rows by the entry's friendly name and the test type's mnemonic.
 */
package strata.common.service.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.BO;
import strata.common.bo.ReportDef;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.User;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.time.JobScheduleEntry;
import strata.common.service.time.ScheduleEntry;
import strata.common.service.time.TimeServiceController;
import strata.util.FileUtil;
import strata.util.Job;
import strata.util.JobStatus;

/**
 * Schedule entries as the schedule editor makes them: the entry definitions load from the
 * database at start (and are cached to file), an entry of a definition is stored, found, run by
 * the scheduler through the job service, and deleted.
 */
public class ScheduleServiceTest extends PersisterTestSupport {

    /**
     * Mnemonic of the definition inserted before each test, and the SCHD_MNEMONIC key every
     * cleanup delete uses.
     */
    private static final String TYPE = "TEST_SCHEDULE_TYPE";

    /**
     * Friendly name of every entry the tests store; the tests look it up with the upper-case
     * pattern "SCHEDULE SERVICE TEST*", so the assertions only hold if the search matches
     * regardless of case.
     */
    private static final String NAME = "Schedule service test entry";

    @Before
    public void insertDefinition() throws Exception {
        // The definition names JobScheduleEntry as its Java class, which is why createSchdEntry
        // returns that class below; SUB_SYSTEM 'TEST' is what the first test filters on and what
        // the seeded-types test excludes.
        sql("INSERT INTO AD_SCHDNAM (SCHD_MNEMONIC, SYS_ADMIN, SCHD_EXECUTABLE, HIDDEN, SUB_SYSTEM, JAVA_CLASS) VALUES (?, 'N', 'true', 'N', 'TEST', ?)",
                TYPE, "strata.common.service.time.JobScheduleEntry");
        // English description; getEntryTypes pairs it with the mnemonic in the Vector the first
        // test looks for.
        sql("INSERT INTO AD_SCHDNAM_D (SCHD_MNEMONIC, PK_LOCALE_CODE, DESCRIPTION) VALUES (?, 'en_US', 'Test schedule type')", TYPE);
        // One parameter, COMMENT, at display position 1 and not required; the first test expects
        // it as the entry's parameter 0.
        sql("INSERT INTO AD_SCHDPRM (SCHD_MNEMONIC, NAME, DISPLAY_SEQ, REQUIRED) VALUES (?, 'COMMENT', 1, 'N')", TYPE);
        // start as the server does when no cache file is there
        ScheduleEntryManager.setCache(null);
        // With the in-memory cache also cleared, start() has nothing cached to use, and the first
        // test asserts the file exists again afterwards.
        FileUtil.getFileRelativeToEtc(ScheduleEntryManager.SERIALIZED_NAME).delete();
        ScheduleEntryController.getInstance().start();
    }

    /**
     * Deletes children before parents: the entry's parameters by its SID, the entry, then the
     * definition's parameter and description rows, then the definition. Tests usually delete their
     * entry already, so the first two statements may affect no rows.
     */
    @After
    public void deleteRows() throws Exception {
        sql("DELETE FROM AD_SCHED_PARM WHERE SCHEDULE_ITEM_SID IN (SELECT SCHEDULE_ITEM_SID FROM AD_SCHEDULE WHERE FRIENDLY_NAME = ?)", NAME);
        sql("DELETE FROM AD_SCHEDULE WHERE FRIENDLY_NAME = ?", NAME);
        sql("DELETE FROM AD_SCHDPRM WHERE SCHD_MNEMONIC = ?", TYPE);
        sql("DELETE FROM AD_SCHDNAM_D WHERE SCHD_MNEMONIC = ?", TYPE);
        sql("DELETE FROM AD_SCHDNAM WHERE SCHD_MNEMONIC = ?", TYPE);
    }

    /**
     * The specific date is 86,400,000 ms (one day) ahead, so the entry's own time has not come;
     * the run is requested through executeEntry instead.
     */
    @Test
    public void storesRunsAndDeletesAnEntry() throws Exception {
        assertTrue(FileUtil.getFileRelativeToEtc(ScheduleEntryManager.SERIALIZED_NAME).exists());
        // The String array limits the types to the TEST sub-system; each type comes back as a
        // two-element Vector of mnemonic and description, and Vector equality compares elements,
        // so contains finds the freshly built one.
        Collection types = ScheduleEntryManager.getEntryTypes(false, new String[] { "TEST" });
        Vector type = new Vector();
        type.add(TYPE);
        type.add("Test schedule type");
        assertTrue(types.contains(type));

        // The definition's JAVA_CLASS decides the entry's class; the cast gives access to the
        // name, user, date and time setters used next.
        ScheduleEntry entry = (ScheduleEntry) ScheduleEntryManager.createSchdEntry(TYPE);
        assertTrue(entry instanceof JobScheduleEntry);
        assertEquals("COMMENT", ((strata.common.bo.ScheduleParameter) entry.getParameters().get(0)).getName());
        entry.setName(NAME);
        entry.setUser((User) StrataClient.getIdentity());
        entry.setSpecificDate(new Date(System.currentTimeMillis() + 86400000L));
        entry.addTime(12, 0);

        ScheduleService service = (ScheduleService) StrataClient.getService("Schedule");
        // The returned entry carries the generated SID used for every later lookup, the job status
        // queries and deletion.
        SchdEntry stored = service.storeEntry(entry);
        Integer sid = stored.getSID();
        assertTrue(service.jobNameAlreadyExists(NAME, null));
        // One Object[] row per match; column 1 holds the SID as a String, column 3 the held flag
        // and column 5 the next run, as the later tests read them.
        ArrayList found = service.getScheduledEntries("SCHEDULE SERVICE TEST*", null);
        assertEquals(1, found.size());
        assertEquals(sid.toString(), ((Object[]) found.get(0))[1]);

        // Started before executeEntry, as in every test that runs an entry, and stopped in
        // finally.
        TimeServiceController.getInstance().start();
        try {
            service.executeEntry(stored, 0);
            JobService jobs = (JobService) StrataClient.getService("Job");
            Collection statuses = jobs.getJobStatuses(sid);
            // Polls up to 100 times at 100 ms, about 10 seconds, until the first status is
            // PROCESSED; on timeout the loop just ends and the assertions below fail.
            for (int i = 0; i < 100 && (statuses.isEmpty() || ((JobStatus) statuses.iterator().next()).getState() != Job.PROCESSED); i++) {
                Thread.sleep(100);
                statuses = jobs.getJobStatuses(sid);
            }
            // Exactly one status means one job ran for this SID, not a repeated run.
            assertEquals("the scheduler ran the entry's job", 1, statuses.size());
            assertEquals(Job.SUCCESSFUL_EXIT_STATUS, ((JobStatus) statuses.iterator().next()).getExitStatus());
        } finally {
            TimeServiceController.getInstance().stop();
        }

        // After deletion the name must be free again.
        service.deleteEntry(sid.intValue(), SchdEntry.JSA_SCHD_ENTRY, false);
        assertFalse(service.jobNameAlreadyExists(NAME, null));
    }

    /**
     * As the scheduler browser's Hold and Release buttons call the service: a held entry that is
     * due does not run, and runs once released.
     */
    @Test
    public void heldEntryRunsOnlyOnceReleased() throws Exception {
        // Same entry as in the first test: a specific date one day ahead and a time.
        ScheduleEntry entry = (ScheduleEntry) ScheduleEntryManager.createSchdEntry(TYPE);
        entry.setName(NAME);
        entry.setUser((User) StrataClient.getIdentity());
        entry.setSpecificDate(new Date(System.currentTimeMillis() + 86400000L));
        entry.addTime(12, 0);
        ScheduleService service = (ScheduleService) StrataClient.getService("Schedule");
        JobService jobs = (JobService) StrataClient.getService("Job");
        Integer sid = service.storeEntry(entry).getSID();

        TimeServiceController.getInstance().start();
        try {
            service.executeEntry(entry, 0); // due in 5 seconds
            // State 1 holds the entry, and the listing's column 3 then reads Y; state 0 below
            // releases it and the column reads N.
            service.changeEntryState(sid.intValue(), 1, SchdEntry.JSA_SCHD_ENTRY);
            assertEquals("Y", ((Object[]) service.getScheduledEntries("SCHEDULE SERVICE TEST*", null).get(0))[3]);
            // Waits 6.5 seconds, past the 5-second delay the executeEntry call sets, so a held
            // entry that was going to run would have run by now.
            Thread.sleep(6500);
            assertTrue("a held entry does not run", jobs.getJobStatuses(sid).isEmpty());

            service.changeEntryState(sid.intValue(), 0, SchdEntry.JSA_SCHD_ENTRY);
            assertEquals("N", ((Object[]) service.getScheduledEntries("SCHEDULE SERVICE TEST*", null).get(0))[3]);
            Collection statuses = jobs.getJobStatuses(sid);
            // The due time passed while the entry was held, so the release alone must start the
            // job; the poll allows about 5 seconds.
            for (int i = 0; i < 50 && (statuses.isEmpty() || ((JobStatus) statuses.iterator().next()).getState() != Job.PROCESSED); i++) {
                Thread.sleep(100);
                statuses = jobs.getJobStatuses(sid);
            }
            assertEquals("the released entry ran", 1, statuses.size());
        } finally {
            TimeServiceController.getInstance().stop();
        }
        service.deleteEntry(sid.intValue(), SchdEntry.JSA_SCHD_ENTRY, false);
        // An empty listing shows deletion removed the entry from the service's view.
        assertTrue(service.getScheduledEntries("SCHEDULE SERVICE TEST*", null).isEmpty());
    }

    /**
     * A weekly entry made in the schedule editor time first: the editor reads its unticked days
     * into the entry, the time is added (its redisplay reads the entry's next run), then a day is
     * ticked. It runs and stays listed with its next run.
     */
    @Test
    public void weeklyEntryMadeTimeFirstStaysAfterItRuns() throws Exception {
        ScheduleEntry entry = (ScheduleEntry) ScheduleEntryManager.createSchdEntry(TYPE);
        entry.setName(NAME);
        entry.setUser((User) StrataClient.getIdentity());
        // An all-false week, as the editor reads its unticked days.
        entry.setDaysOfWeek(new boolean[7]);
        entry.addTime(12, 0);
        // Called for its effect only, as the redisplay calls it while no day is ticked; the result
        // is discarded.
        entry.getNextTs();
        // Indexes 1 to 5 ticked, 0 and 6 left false; the entry's next time was read before any day
        // was set.
        entry.setDaysOfWeek(new boolean[] { false, true, true, true, true, true, false });
        ScheduleService service = (ScheduleService) StrataClient.getService("Schedule");
        JobService jobs = (JobService) StrataClient.getService("Job");
        Integer sid = service.storeEntry(entry).getSID();
        TimeServiceController.getInstance().start();
        try {
            service.executeEntry(entry, 0);
            Collection statuses = jobs.getJobStatuses(sid);
            for (int i = 0; i < 100 && (statuses.isEmpty() || ((JobStatus) statuses.iterator().next()).getState() != Job.PROCESSED); i++) {
                Thread.sleep(100);
                statuses = jobs.getJobStatuses(sid);
            }
            assertEquals("the entry ran", 1, statuses.size());
            ArrayList listed = service.getScheduledEntries("SCHEDULE SERVICE TEST*", null);
            assertEquals(1, listed.size());
            // Column 5 must still be a Date after the run, so the weekly entry is neither dropped
            // nor left without a next run once it has fired.
            assertTrue(((Object[]) listed.get(0))[5] instanceof Date);
        } finally {
            TimeServiceController.getInstance().stop();
            // Deleted in finally so the entry goes even when an assertion fails.
            service.deleteEntry(sid.intValue(), SchdEntry.JSA_SCHD_ENTRY, false);
        }
    }

    /**
     * An entry for one date (Specific Date and a time) runs once when its time has come, and not
     * again when the scheduler starts anew and reads the stored entries, as at a server start.
     */
    @Test
    public void oneDateEntryRunsOnceAcrossARestart() throws Exception {
        ScheduleEntry entry = (ScheduleEntry) ScheduleEntryManager.createSchdEntry(TYPE);
        entry.setName(NAME);
        entry.setUser((User) StrataClient.getIdentity());
        // A date one day in the past: the entry's time has come when the time service starts, and
        // no executeEntry is called, so the scheduler must pick the entry up by itself.
        entry.setSpecificDate(new Date(System.currentTimeMillis() - 86400000L));
        entry.addTime(12, 0);
        ScheduleService service = (ScheduleService) StrataClient.getService("Schedule");
        JobService jobs = (JobService) StrataClient.getService("Job");
        Integer sid = service.storeEntry(entry).getSID();
        try {
            TimeServiceController.getInstance().start();
            // Polls only for a status to appear, about 10 seconds at most.
            for (int i = 0; i < 100 && jobs.getJobStatuses(sid).isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("the entry ran at its time", 1, jobs.getJobStatuses(sid).size());
            // Stopping and starting again makes the scheduler read the stored entries anew; the
            // already run one-date entry must not be queued a second time.
            TimeServiceController.getInstance().stop();
            TimeServiceController.getInstance().start();
            // Three seconds give a wrongly requeued entry time to add a second status.
            Thread.sleep(3000);
            assertEquals("the entry did not run again", 1, jobs.getJobStatuses(sid).size());
        } finally {
            TimeServiceController.getInstance().stop();
            service.deleteEntry(sid.intValue(), SchdEntry.JSA_SCHD_ENTRY, false);
        }
    }

    /**
     * The schedule editor's Type list offers each job type the seed defines; each makes its entry,
     * whose parameters have their property types, and names a job class the scheduler (and the job
     * service, by name) can make: a Job with a public switch-ID or no-argument constructor.
     */
    @Test
    public void seededJobTypesAreOfferedWithTheirJobs() throws Exception {
        // Started before the entries are made, since the check below reads each parameter
        // definition's property type.
        PropertyTypeServiceController.getInstance().start();
        // All types, unfiltered, unlike the first test's TEST filter; every visible seeded
        // definition must appear among them.
        Collection types = ScheduleEntryManager.getEntryTypes(true, null);
        // Visible definitions outside the TEST sub-system, so the type inserted before the test is
        // skipped; more than 20 keeps an empty or partial seed from passing.
        Collection defs = BO.readCollection(AdSchdEntryDef.class, "schdnam.HIDDEN = 'N' AND schdnam.SUB_SYSTEM <> 'TEST'");
        assertTrue(defs.size() > 20);
        for (Object o : defs) {
            AdSchdEntryDef def = (AdSchdEntryDef) o;
            Vector type = new Vector();
            type.add(def.getMnemonic());
            type.add(def.getDescription());
            assertTrue(def.getMnemonic(), types.contains(type));
            SchdEntry entry = ScheduleEntryManager.createSchdEntry(def.getMnemonic());
            for (Object p : entry.getParameters()) {
                ScheduleParameter parm = (ScheduleParameter) p;
                // A parameter passes if it is hidden or its definition has a property type.
                assertTrue(def.getMnemonic() + " " + parm.getName(), parm.isHidden() || parm.getParmDef().getType() != null);
            }
            // Only definitions with a null schdExecutable are checked for a job class.
            if (def.schdExecutable == null) {
                // The class name follows the 13-character token JOB_CLASSNAME and its space, 14
                // characters in all: for "X JOB_CLASSNAME a.b.C", indexOf gives 2, plus 14 is 16,
                // and the substring is "a.b.C". Without the token, indexOf gives -1 and the test
                // ends in an exception.
                Class job = Class.forName(def.fixedParms.substring(def.fixedParms.indexOf("JOB_CLASSNAME ") + 14).trim());
                assertTrue(job.getName(), Job.class.isAssignableFrom(job));
                boolean made = false;
                for (Constructor c : job.getConstructors()) {
                    // getConstructors returns public constructors only; made turns true if any
                    // takes no argument or one String.
                    made |= c.getParameterCount() == 0 || (c.getParameterCount() == 1 && c.getParameterTypes()[0] == String.class);
                }
                assertTrue(job.getName(), made);
            }
        }
    }

    /**
     * The report browser schedules a report as an entry of its definition's job type; the
     * schedule editor reads parameter 0 as the spooling device and parameter 1 as the recipient.
     */
    @Test
    public void reportEntriesHaveDeviceAndRecipient() throws Exception {
        // Both report job types must give exactly two parameters, told apart by their property
        // type codes.
        for (String type : new String[] { ReportDef.SCH_MNEMONIC_REPORT_PRINT, ReportDef.SCH_MNEMONIC_JASPER_REPORT_SEND }) {
            SchdEntry entry = ScheduleEntryManager.createSchdEntry(type);
            assertEquals(type, 2, entry.getParameters().size());
            assertEquals("SPOOLING_DEVICE", ((ScheduleParameter) entry.getParameters().get(0)).getParmDef().getPropertyTypeCode());
            assertEquals("RECIPIENT_LIST_COMBO", ((ScheduleParameter) entry.getParameters().get(1)).getParmDef().getPropertyTypeCode());
        }
    }

    /**
     * An SMDR Spool entry as the schedule editor makes it (its user given by key only, its customer
     * by the name its combo box shows) runs the
     * collection host's smbspl01 (stubs/bin), which spools the call records of the entry's
     * customer and switch to its file.
     */
    @Test
    public void smdrSpoolEntryRunsToItsFile() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        SchdEntry entry = ScheduleEntryManager.createSchdEntry("SMDR Spool");
        for (Object p : entry.getParameters()) {
            ScheduleParameter parm = (ScheduleParameter) p;
            // CUSTOMER gets the customer name its combo box shows; every other parameter gets DX.
            parm.setValue("CUSTOMER".equals(parm.getName()) ? "Loopback Customer" : "DX");
        }
        ((ScheduleEntry) entry).setName(NAME);
        User user = (User) StrataClient.getIdentity();
        ((ScheduleEntry) entry).setPkUser(user.getPkUser());
        ((ScheduleEntry) entry).setSpecificDate(new Date(System.currentTimeMillis() + 86400000L));
        ((ScheduleEntry) entry).addTime(12, 0);
        // The output file is named from the entry name with spaces as underscores, then the user
        // key: for key 7, Schedule_service_test_entry_7.txt under target/tmp/smdr. It is deleted
        // first so only this run's records are read.
        java.io.File file = new java.io.File("target/tmp/smdr", NAME.replace(' ', '_') + "_" + user.getPkUser() + ".txt");
        file.delete();
        ScheduleService service = (ScheduleService) StrataClient.getService("Schedule");
        SchdEntry stored = service.storeEntry(entry);
        TimeServiceController.getInstance().start();
        try {
            service.executeEntry(stored, 0);
            JobService jobs = (JobService) StrataClient.getService("Job");
            Collection statuses = jobs.getJobStatuses(stored.getSID());
            for (int i = 0; i < 100 && (statuses.isEmpty() || ((JobStatus) statuses.iterator().next()).getState() != Job.PROCESSED); i++) {
                Thread.sleep(100);
                statuses = jobs.getJobStatuses(stored.getSID());
            }
            // Only the exit status of the first status is checked; if the poll timed out before
            // PROCESSED, this fails.
            assertEquals(Job.SUCCESSFUL_EXIT_STATUS, ((JobStatus) statuses.iterator().next()).getExitStatus());
        } finally {
            TimeServiceController.getInstance().stop();
            service.deleteEntry(stored.getSID().intValue(), SchdEntry.JSA_SCHD_ENTRY, false); // as the others find theirs
        }
        // The file is read after the entry is deleted. One known record must be there, and every
        // record must carry the entry's customer, so no other customer's calls were spooled.
        java.util.List<String> records = java.nio.file.Files.readAllLines(file.toPath());
        assertTrue(records.contains("20240110090102|Loopback Customer|6135550100|6135550101|D10010000000000000410000000000000000000000000000013500"));
        for (String record : records) {
            assertTrue(record, record.contains("|Loopback Customer|"));
        }
    }

    /**
     * A Script entry as the schedule editor makes it (its optional device and password left empty)
     * runs its script from etc/script with the user ID, password, device and entry given; the Job
     * Monitor's Interrupt (a graceful stop) ends the script while it runs.
     */
    @Test
    public void scriptEntryRunsItsScriptAndIsInterrupted() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        java.io.File script = new java.io.File(FileUtil.getFileRelativeToEtc("script"), "scheduleServiceTest.sh");
        java.io.File out = new java.io.File("target/scheduleServiceTest.out");
        out.delete();
        // The script writes its own process ID and first four arguments, joined by |, then exec
        // replaces the shell with a 30-second sleep, so that same process ID keeps running until
        // stopped.
        java.nio.file.Files.write(script.toPath(), java.util.Arrays.asList("#!/bin/bash",
                "echo \"$$|$1|$2|$3|$4\" > " + out.getAbsolutePath(), "exec sleep 30"));
        // Without the executable bit the script could not be run directly.
        script.setExecutable(true);
        SchdEntry entry = ScheduleEntryManager.createSchdEntry("Script");
        for (Object p : entry.getParameters()) {
            ScheduleParameter parm = (ScheduleParameter) p;
            if (!parm.isHidden()) {
                // Of the visible parameters only SCRIPT_NAME (the bare file name) and USERID get
                // values; the rest, the device and password, are set to null, and hidden ones are
                // left as made.
                parm.setValue("SCRIPT_NAME".equals(parm.getName()) ? script.getName() : "USERID".equals(parm.getName()) ? "c3" : null);
            }
        }
        ((ScheduleEntry) entry).setName(NAME);
        ((ScheduleEntry) entry).setUser((User) StrataClient.getIdentity());
        ((ScheduleEntry) entry).setSpecificDate(new Date(System.currentTimeMillis() + 86400000L));
        ((ScheduleEntry) entry).addTime(12, 0);
        ScheduleService service = (ScheduleService) StrataClient.getService("Schedule");
        SchdEntry stored = service.storeEntry(entry);
        TimeServiceController.getInstance().start();
        try {
            service.executeEntry(stored, 0);
            // Waits up to 15 seconds for the echo; a non-empty file means the script has started.
            for (int i = 0; i < 150 && out.length() == 0; i++) {
                Thread.sleep(100);
            }
            // A limit of -1 keeps trailing empty fields: "4321|c3|||57" splits into 4321, c3, "",
            // "", 57, with field 0 the process ID.
            String[] ran = new String(java.nio.file.Files.readAllBytes(out.toPath())).trim().split("\\|", -1);
            // Fields 1 to 4: user ID, password, device and entry SID, the null parameters arriving
            // as empty arguments.
            assertEquals(java.util.Arrays.asList("c3", "", "", stored.getSID().toString()), java.util.Arrays.asList(ran).subList(1, 5));
            JobService jobs = (JobService) StrataClient.getService("Job");
            JobStatus status = (JobStatus) jobs.getJobStatuses(stored.getSID()).iterator().next();
            jobs.gracefulStop(status.getJobID());
            // The status is fetched again each round, up to about 10 seconds.
            for (int i = 0; i < 100 && status.getState() != Job.PROCESSED; i++) {
                Thread.sleep(100);
                status = (JobStatus) jobs.getJobStatuses(stored.getSID()).iterator().next();
            }
            assertEquals(Job.PROCESSED, status.getState());
            // An interrupted job ends PROCESSED but with the unknown exit status, not the
            // successful one.
            assertEquals(Job.UNKNOWN_EXIT_STATUS, status.getExitStatus());
            // An absent process counts as ended, so only a still-living one fails the test.
            assertFalse("the script ended", ProcessHandle.of(Long.parseLong(ran[0])).map(ProcessHandle::isAlive).orElse(false));
        } finally {
            TimeServiceController.getInstance().stop();
            service.deleteEntry(stored.getSID().intValue(), SchdEntry.JSA_SCHD_ENTRY, false);
            // The script is removed from etc/script even when an assertion fails.
            script.delete();
        }
    }
}
