package strata.common.service.collection;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The collection sessions tool and its recover panel as they call the CollectionService, on the
 * loopback DMS100 switch (107): the sessions listed (SMDR and OM before the M buckets), the
 * recoverable data of a session in a time range, and its deletion from the recover grid.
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
}
