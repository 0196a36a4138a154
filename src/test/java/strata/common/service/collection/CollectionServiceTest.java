package strata.common.service.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The collection sessions tool and its recover panel as they call the CollectionService, on the
 * loopback DMS100 switch (107): the sessions listed (SMDR and OM before the M buckets), the
 * recoverable data of a session in a time range, and its deletion from the recover grid. Then the
 * recover and demand panels on the seed's switch DX, whose collection programs are the stand-ins
 * in stubs/bin (on the PATH) reading the sample files of stubs/collection/DX.
 */
public class CollectionServiceTest extends PersisterTestSupport {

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
}
