package strata.common.service.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.bo.CollectionParameters;
import strata.common.bo.Switch;
import strata.common.service.WaitingStatusListener;
import strata.common.service.smdr.SmdrService;
import strata.common.service.StrataClient;
import strata.common.service.time.ScheduleEntry;
import strata.common.service.time.Scheduler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.SwitchDriverTestSupport;
import strata.smdr.CallRecord;

/**
 * The collection sessions tool and its recover panel as they call the CollectionService, on the
 * loopback DMS100 switch (107): the sessions listed (SMDR and OM before the M buckets), the
 * recoverable data of a session in a time range, and its deletion from the recover grid. Then the
 * recover and demand panels on the seed's switch DX, whose collection programs are the stand-ins
 * in stubs/bin (on the PATH) reading the sample files of stubs/collection/DX. Then Start on a
 * session whose call records a processor loads (DX's AMA session, a DMS100's SMDR from its SDM, a
 * Safari switch's AMA): the schedule entry it makes runs the processor, whose records the SMDR
 * screens read, Call Tracking's details decoding them; Stop removes the entry.
 */
public class CollectionServiceTest extends SwitchDriverTestSupport {

    @Before
    public void insertSessions() throws Exception {
        sql("INSERT INTO C3_COLSTAT (COLLECTTYPE, PK_SWITCH, STATUS) VALUES ('MTX', 107, 1)");
        sql("INSERT INTO C3_COLSTAT (COLLECTTYPE, PK_SWITCH, STATUS) VALUES ('SMDR', 107, 2)");
        sql("INSERT INTO C3_COLSTAT (COLLECTTYPE, PK_SWITCH, STATUS) VALUES ('OM', 107, 1)");
        sql("INSERT INTO NC_RECOVER_D (CHANNEL_TYPE, COLLECTTYPE) VALUES ('TEST_CH', 'SMDR')");
        sql("INSERT INTO NC_RECOVER (CHANNEL_TYPE, FILE_TS_START, FILE_TS_END, PK_SWITCH) VALUES ('TEST_CH', ?, ?, 107)",
                "2020-01-01 10:00:00", "2020-01-01 11:00:00");
        sql("INSERT INTO NC_RECOVER (CHANNEL_TYPE, FILE_TS_START, FILE_TS_END, PK_SWITCH) VALUES ('TEST_CH', ?, ?, 107)",
                "2020-02-01 10:00:00", "2020-02-01 11:00:00");
    }

    @Before
    @After
    public void deleteLoadedCallRecords() throws Exception {
        sql("DELETE FROM SM_FILE WHERE PK_FILE IN (SELECT PK_FILE FROM SM_DETAIL WHERE PK_CUSTOMER = 900)");
        sql("DELETE FROM SM_STATUS WHERE PK_CUSTOMER = 900");
        sql("DELETE FROM SM_DETAIL WHERE PK_CUSTOMER = 900");
        sql("DELETE FROM SM_COLL_COUNT WHERE PK_CUSTOMER = 900");
        sql("DELETE FROM SM_FILE2 WHERE SWITCH_FILENAME LIKE '202401%'");
    }

    @After
    public void deleteSessions() throws Exception {
        sql("DELETE FROM NC_RECOVER WHERE CHANNEL_TYPE = 'TEST_CH'");
        sql("DELETE FROM NC_RECOVER_D WHERE CHANNEL_TYPE = 'TEST_CH'");
        sql("DELETE FROM C3_COLSTAT WHERE PK_SWITCH = 107");
    }

    @Test(timeout = 20000)
    public void sessionsAreListedAndTheirRecoverDataShownAndDeleted() throws Exception {
        CollectionService service = CollectionManager.getService();
        Object[] sessions = service.getCollectionSessions(Integer.valueOf(107)).getRows();
        assertEquals(3, sessions.length);
        assertEquals("OM", ((Object[]) sessions[0])[0]);
        assertEquals("SMDR", ((Object[]) sessions[1])[0]);
        assertEquals("MTX", ((Object[]) sessions[2])[0]);

        assertEquals(2, service.getRecoverData(Integer.valueOf(107), "SMDR").countRows());
        Calendar from = new GregorianCalendar(2020, Calendar.JANUARY, 1, 0, 0);
        Calendar to = new GregorianCalendar(2020, Calendar.JANUARY, 31, 0, 0);
        RowDataStore january = service.getRecoverData(Integer.valueOf(107), "SMDR", from, to);
        Object[] row = (Object[]) january.getRows()[0];
        assertEquals(1, january.countRows());
        assertEquals("01/01/2020 10:00", row[0]);

        service.deleteRecoverData(Integer.valueOf(107), "SMDR", (String) row[0], (String) row[1]);
        assertEquals(1, service.getRecoverData(Integer.valueOf(107), "SMDR").countRows());
    }

    /** A listener whose messages are read back as one text. */
    private static WaitingStatusListener listener(ByteArrayOutputStream messages) {
        WaitingStatusListener listener = new WaitingStatusListener();
        listener.setOutputStream(new PrintStream(messages, true));
        return listener;
    }

    @Test(timeout = 20000)
    public void switchFilesAreListedForADateRange() throws Exception {
        CollectionService service = CollectionManager.getService();
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        // the recover panel's window of the SMDR session: its unprocessed file
        Vector files = service.getListOfRecoverableFilesFromSwitch("DX", "SMDR", "DMS100", "01/15/2024 09:00",
                "01/15/2024 10:00", listener(messages));
        assertEquals(1, files.size());
        assertEquals("[DIRP0, U20240115090000, 0101]", files.get(0).toString());
        assertTrue(messages.toString().contains("Listing of recoverable files has completed successfully."));

        // a window with no file on the switch
        messages.reset();
        files = service.getListOfRecoverableFilesFromSwitch("DX", "SMDR", "DMS100", "01/20/2024 09:00",
                "01/20/2024 10:00", listener(messages));
        assertEquals(0, files.size());
        assertTrue(messages.toString().contains("No recovery data is available on switchDX."));

        // the demand panel: exception files of the range, and a switch the collection host does not know
        Calendar from = new GregorianCalendar(2024, Calendar.JANUARY, 14, 0, 0);
        Calendar to = new GregorianCalendar(2024, Calendar.JANUARY, 16, 23, 59);
        files = service.findDemandDataOnSwitch("DX", "SMDR", false, false, true, from, to, listener(messages));
        assertEquals("[[DIRP1, E20240114090000, 0100]]", files.toString());
        messages.reset();
        files = service.findDemandDataOnSwitch("NOSUCH", "SMDR", true, false, false, from, to, listener(messages));
        assertEquals(0, files.size());
        assertTrue(messages.toString().contains("ERROR, an invalid response was detected"));
    }

    @Test(timeout = 40000)
    public void recoverAndDemandTransferTheFileToTheCollectionHost() throws Exception {
        CollectionService service = CollectionManager.getService();
        File collected = new File("target/tmp/collection/DX/collected/om/U20240115100000");
        collected.delete();
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        service.getRecoverDataFromSwitch("OM", "DX", "LoggedOn", "DIRP0", "U20240115100000", "0202", "DMS100",
                "LoggedOn", listener(messages));
        assertTrue(messages.toString(), messages.toString().contains("Recovery has started successfully : 100"));
        assertTrue(collected.isFile());

        messages.reset();
        service.getDemandDataFromSwitch("SMDR", "DX", "status=unsent", "DIRP0", "U20240115090000", "0101", "DMS100",
                "LoggedOn", listener(messages));
        assertTrue(messages.toString(), messages.toString().contains("Demand transfer has started successfully : 100"));
        assertTrue(new File("target/tmp/collection/DX/collected/smdr/U20240115090000").isFile());

        // a file the switch does not hold
        messages.reset();
        service.getDemandDataFromSwitch("SMDR", "DX", "status=unsent", "DIRP0", "U20990101000000", "0999", "DMS100",
                "LoggedOn", listener(messages));
        assertTrue(messages.toString().contains("ERROR, there was an error starting the demand transfer process"));
    }

    /**
     * Start on a collection session of the switch, as the sessions panel starts it; runs the
     * schedule entry Start made, as the scheduler does, until its processor has loaded the
     * switch's files; then Stop. Returns the status the session had while started.
     */
    private static String startRunAndStop(String switchId, String switchType, String session, int files) throws Exception {
        CollectionService service = CollectionManager.getService();
        WaitingStatusListener started = new WaitingStatusListener();
        service.startProcess(switchId, switchType, session, "Available", started);
        assertTrue(started.actionSucceeded());
        Switch sw = strata.common.service.pswitch.SwitchManager.getSwitchManager().getSwitch(switchId);
        CollectionParameters cp = sw.getCollectionParameters(session);
        String status = cp.getStatus();
        Integer entrySID = cp.getProcessId();
        for (Iterator i = Scheduler.getSchedule().getSchedulerInfo().iterator(); i.hasNext();) {
            ScheduleEntry entry = (ScheduleEntry) i.next();
            if (entry.getSID().equals(entrySID)) {
                entry.trigger();
            }
        }
        for (int i = 0; i < 150 && count("SELECT COUNT(*) FROM SM_FILE2 WHERE PK_SWITCH = ?", sw.getPkSwitch()) < files; i++) {
            Thread.sleep(100);
        }
        service.stopProcess(switchId, switchType, session, new WaitingStatusListener());
        assertEquals("Available", cp.getStatus());
        assertEquals(0, count("SELECT COUNT(*) FROM AD_SCHEDULE WHERE SCHEDULE_ITEM_SID = ?", entrySID));
        return status;
    }

    /** Stop on a 5ESS switch's session whose collector is not running ends, failed, and says so. */
    @Test(timeout = 20000)
    public void stopOfA5essSessionWithoutCollectorCompletes() throws Exception {
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        WaitingStatusListener stopped = listener(messages);
        CollectionManager.getService().stopProcess(loopbackSwitch("5ESS").getSwitchID(), "5ESS", "SMDR", stopped);
        assertTrue(stopped.isFinished());
        assertFalse(stopped.actionSucceeded());
        assertTrue(messages.toString(), messages.toString().contains("was not found"));
    }

    private static Object[] firstRow(RowDataStore rows) throws Exception {
        rows.waitForQueryCompletion();
        return (Object[]) rows.getRows()[0];
    }

    @Test(timeout = 40000)
    public void amaSessionLoadsTheCollectedCallRecords() throws Exception {
        // a file fetched by Demand joins the collected sample file in the session's storage path
        File fetched = new File("target/tmp/collection/DX/collected/smdr/U20240115090000");
        fetched.delete();
        CollectionManager.getService().getDemandDataFromSwitch("SMDR", "DX", "status=unsent", "DIRP0", "U20240115090000", "0101",
                "DMS100", "LoggedOn", new WaitingStatusListener());
        assertTrue(fetched.isFile());
        assertEquals("Collect", startRunAndStop("DX", "DMS100", "AMA", 2));

        // the call-record screens: the file, the status of its unsent records, the counts of the
        // day and a call tracked from its calling DN; the record of a customer not known here is
        // passed over
        SmdrService smdr = (SmdrService) StrataClient.getService("Smdr");
        Integer dx = Integer.valueOf(507971), customer = Integer.valueOf(900);
        Date from = new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-10"), to = new Date(from.getTime() + 86400000L);
        assertEquals("20240110090000", firstRow(smdr.verifyCallRecords(dx, from, to))[0]);
        Object[] status = firstRow(smdr.queryCallRecordStatus(customer, dx, from, to, false, false));
        assertEquals(Arrays.asList("DX", "01/10/2024 09:01:02", "01/10/2024 09:54:10", "2", "Unsent"),
                Arrays.asList(status[0], status[2], status[3], String.valueOf(status[4]), status[5]));
        Date fetchedDay = new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-15");
        status = firstRow(smdr.queryCallRecordStatus(customer, dx, fetchedDay, new Date(fetchedDay.getTime() + 86400000L), false, false));
        assertEquals(Arrays.asList("01/15/2024 09:05:12", "2"), Arrays.asList(status[2], String.valueOf(status[4])));
        Object[] counted = firstRow(smdr.countCallRecords(customer, dx, from, to));
        assertEquals("2024-01-10", counted[0]);
        assertEquals("2", String.valueOf(counted[1]));
        RowDataStore calls = smdr.trackCallRecords(customer, dx, from, to, "ORIGINATING", "6135550100", "", "");
        calls.waitForQueryCompletion();
        assertEquals(1, calls.countRows());
        assertEquals(6, count("SELECT COUNT(*) FROM SM_DETAIL WHERE PK_CUSTOMER = 900"));

        // its details decode the switch record; a trunk call's details read its D5 and D6 records
        CallRecord call = details(calls, "6135550100");
        assertEquals(Arrays.asList("01/10/24 09:02:37", "00:01:35", "001", "Station", "Y", "Y", "", ""), decoded(call, "endTime",
                "elapsedTime", "custGrpNum", "termType", "answered", "CLDPartyDisc", "authType", "digtOutpulsed"));
        call = details(smdr.trackCallRecords(customer, dx, from, to, "ORIGINATING", "6135550103", "", ""), "6135550103");
        assertEquals(Arrays.asList("00:10:00", "Trunk", "Y", "Auth Code", "1234", "4165550000"), decoded(call, "elapsedTime",
                "termType", "ARSSelRte", "authType", "authCode", "digtOutpulsed"));
    }

    /** The call record Details opens for the first call tracked, as CallTrackingPanel.doDetails makes it. */
    private static CallRecord details(RowDataStore calls, String origDN) throws Exception {
        Object[] row = firstRow(calls);
        return new CallRecord(Integer.valueOf(900), Integer.valueOf((String) row[5]), row[0] + " " + row[1], "Loopback Customer", origDN);
    }

    /** The fields of the call record, as Details shows them. */
    private static List decoded(CallRecord call, String... fields) throws Exception {
        List values = new ArrayList();
        for (int i = 0; i < fields.length; i++) {
            Field field = CallRecord.class.getDeclaredField(fields[i]);
            field.setAccessible(true);
            values.add(field.get(call));
        }
        return values;
    }

    @Test(timeout = 40000)
    public void sdmSmdrAndSafariAmaSessionsLoadTheirFiles() throws Exception {
        // the seed's sessions: CS2000's SMDR from its SDM and LB_SAFARI's AMA, each with its sample file
        Switch dms = strata.common.service.pswitch.SwitchManager.getSwitchManager().getSwitch("CS2000"), safari = loopbackSwitch("SAFARI");
        assertTrue(dms.isSmdrFromSDM());
        assertEquals("Collect", startRunAndStop("CS2000", "DMS100", "SMDR", 1));
        assertEquals("Collect", startRunAndStop(safari.getSwitchID(), "SAFARI", "AMA", 1));
        assertEquals(2, count("SELECT COUNT(*) FROM SM_DETAIL d, SM_FILE f WHERE f.PK_FILE = d.PK_FILE AND f.PK_SWITCH = ?", dms.getPkSwitch()));
        assertEquals(2, count("SELECT COUNT(*) FROM SM_DETAIL d, SM_FILE f WHERE f.PK_FILE = d.PK_FILE AND f.PK_SWITCH = ?", safari.getPkSwitch()));

        // a file already loaded is not loaded again
        run(new strata.pswitch.safari.rtb.ama.SafariAMAProcessor(safari.getSwitchID()));
        assertEquals(1, count("SELECT COUNT(*) FROM SM_FILE2 WHERE PK_SWITCH = ? AND SWITCH_FILENAME = '20240113090000'", safari.getPkSwitch()));
    }
}
