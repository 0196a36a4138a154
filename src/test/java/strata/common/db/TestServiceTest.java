/*
 * Every test runs against private switch 990001, set up in @Before: four directory numbers from
 * 5550001 to 5550004, with 5550004 taken by a non-template station, and then loadTestResources on
 * the Test service obtained through StrataClient. @After deletes the stations, then the numbers,
 * then the switch. The switch SID is also used as the customer SID and as the station SID.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.bo.NoSuchBOException;
import strata.common.service.StrataClient;
import strata.common.service.test.TestService;
import strata.tools.test.TestRandomStations;
import strata.util.ObjectPool;

/**
 * The "Test" service the order tests use: lookups by name, and pools of free directory numbers
 * that never hand out a number a station uses or another pool holds.
 */
public class TestServiceTest extends PersisterTestSupport {

    private static final Integer SWITCH = Integer.valueOf(990001);

    private TestService service;

    @Before
    public void insertNumbers() throws Exception {
        service = (TestService) StrataClient.getService("Test");
        // The pools below are requested by this switch type, TSTPOOL.
        sql("INSERT INTO IN_DSS (IN_SID, SWITCH_ID, SWITCHTYPE) VALUES (?, 'TSTPOOLSW', 'TSTPOOL')", SWITCH);
        for (int i = 1; i <= 4; i++) {
            sql("INSERT INTO IN_DNO (DIRECTORY_NUMBER, PK_SWITCH) VALUES (?, ?)", "555000" + i, SWITCH);
        }
        sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, DIRECTORY_NUMBER, PK_SWITCH, PK_CUSTOMER, IS_TEMPLATE) "
                + "VALUES (?, 0, '5550004', ?, ?, 'N')", SWITCH, SWITCH, SWITCH);
        // Called after the rows are inserted, so the service sees these numbers.
        service.loadTestResources();
    }

    @After
    public void deleteNumbers() throws Exception {
        sql("DELETE FROM IN_STATION WHERE PK_SWITCH = ?", SWITCH);
        sql("DELETE FROM IN_DNO WHERE PK_SWITCH = ?", SWITCH);
        sql("DELETE FROM IN_DSS WHERE IN_SID = ?", SWITCH);
    }

    @Test
    public void lookups() throws Exception {
        assertEquals(Integer.valueOf(1), service.getServiceProviderSID("Default Service Provider"));
        try {
            service.getCustomerSID("no such customer");
            fail("an unknown customer has a SID");
        } catch (NoSuchBOException e) {
            // expected
        }
        // executeSQL takes a list of raw statements; this one gives all four of the switch's
        // numbers customer 7.
        ArrayList statements = new ArrayList(Arrays.asList(new String[] {
                "UPDATE IN_DNO SET PK_CUSTOMER = 7 WHERE PK_SWITCH = " + SWITCH }));
        service.executeSQL(statements);
        assertEquals(4, service.executeCountQuery("SELECT COUNT(*) FROM IN_DNO WHERE PK_CUSTOMER = 7"));
    }

    @Test
    public void poolsShareNoNumberAndSkipUsedOnes() throws Exception {
        // Only 5550001 to 5550003 are free, so the first pool takes two of them and the second
        // takes the one that is left.
        ObjectPool first = service.allocateDNPool("TSTPOOL", 2);
        ObjectPool second = service.allocateDNPool("TSTPOOL", 1);
        assertEquals(2, first.size());
        assertFalse(first.contains(second.toArray()[0]));
        assertFalse("a station's number is not free", first.contains("5550004") || second.contains("5550004"));
        // No free number remains, so even a pool of one is refused with RemoteException.
        try {
            service.allocateDNPool("TSTPOOL", 1);
            fail("a number was handed out twice");
        } catch (RemoteException e) {
            // expected
        }
        // Freeing the first pool returns its two numbers, so a new pool of two can be allocated.
        service.freeDNPool(first);
        assertTrue(service.allocateDNPool("TSTPOOL", 2).size() == 2);
    }

    /**
     * TestRandomStations draws the stations of its customer to open, not the customer's templates
     * (which have no DN).
     */
    @Test
    public void randomStationsAreTheCustomersStations() throws Exception {
        // A template station, SID 990002, with no directory number and for the same customer.
        sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, PK_SWITCH, PK_CUSTOMER, IS_TEMPLATE) VALUES (?, 0, ?, ?, 'Y')",
                SWITCH + 1, SWITCH, SWITCH);
        // An anonymous subclass reaches CUSTOMER_SID, setUp and boKEY from inside the tool.
        var tool = new TestRandomStations("TestRandomStations") {
            long[][] picked() throws Exception {
                CUSTOMER_SID = SWITCH;
                setUp();
                return boKEY;
            }
        };
        long[][] picked = tool.picked();
        assertEquals(1, picked.length);
        // Each picked row holds the switch SID and then the directory number as longs: 990001 and
        // 5550004.
        assertEquals(SWITCH.longValue(), picked[0][0]);
        assertEquals(5550004L, picked[0][1]);
    }
}
