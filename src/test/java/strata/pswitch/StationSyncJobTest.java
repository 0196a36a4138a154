package strata.pswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.OE;
import strata.common.bo.Switch;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.job.SwitchJob;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.ss1a.SS1ACommand;
import strata.ws.c3cAdmin.NameValuePair;

/**
 * P3 station sync jobs: a line the loopback switch holds, its DN and OE in the loopback customer's
 * inventory, is read back by the switch type's StationSyncJob (collector and the first commit's
 * parser) and stored through the synch order, its DN feature carrying the switch's TN.
 */
public class StationSyncJobTest extends SwitchDriverTestSupport {

    private static MainController controller;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    /** Puts the line's DN and OE in the loopback customer's inventory. */
    private static OE inventory(Switch sw, String dn, String oeCode) throws Exception {
        new DirectoryNumber(dn, Integer.valueOf(900), sw.getPkSwitch()).store();
        OE oe = new OE(sw.getSwitchTypeCode(), sw.getPkSwitch(), oeCode, null, null, null);
        oe.store();
        return oe;
    }

    /** Runs the job for the DN and waits for its synch order to store the station on the OE. */
    private static String sync(SwitchJob job, Switch sw, String dn, OE oe) throws Exception {
        HashMap parameters = new HashMap();
        parameters.put("Switch", sw.getSwitchID());
        parameters.put("DN", dn);
        job.setParameters(parameters);
        JobListener synced = run(job);
        assertTrue(synced.text.toString(), synced.text.indexOf("SYNCH_DB") != -1);
        return storedDN(oe);
    }

    /** Waits for the synch order to store the station on the OE; returns its DN feature's number. */
    private static String storedDN(OE oe) throws Exception {
        String qry = "SELECT f.DIRECTORY_NUMBER FROM IN_STATION s, IN_KEY k, IN_FT_MBR f WHERE s.OE_SID = ?"
            + " AND k.STATION_SID = s.STATION_SID AND f.KEY_MEMBER_SID = k.KEY_MEMBER_SID AND f.FEATURE_CODE = 'DN'";
        Object stored = value(qry, oe.getSID());
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(200);
            stored = value(qry, oe.getSID());
        }
        return (String) stored;
    }

    /** A 5ESS line the loopback switch holds, its DN and OE in the inventory. */
    private static OE ss5eLine(Switch sw, String dn) throws Exception {
        String oeCode = "A01010" + (System.nanoTime() % 10000 + 10000);
        OE oe = inventory(sw, dn, oeCode);
        SessionSwitchConnection conn = orderConnection(sw);
        try {
            conn.send("form=\"1v6\"&\"new\",tn=\"" + dn + "\",oe=\"" + oeCode + "\",new!");
            assertTrue(conn.expectPrompt().indexOf("OK") != -1);
        } finally {
            conn.close();
        }
        return oe;
    }

    @Test
    public void ss5eStationSync() throws Exception {
        Switch sw = loopbackSwitch("5ESS");
        String dn = "63058" + (System.nanoTime() % 100000 + 100000);
        OE oe = ss5eLine(sw, dn);
        assertEquals(dn, sync(new strata.pswitch.ss5e.dataSync.StationSyncJob(), sw, dn, oe));
    }

    /** As the schedule editor's entry or the job web service runs it: by its schedule type's name. */
    @Test
    public void ss5eStationSyncRunsByItsScheduleName() throws Exception {
        Switch sw = loopbackSwitch("5ESS");
        String dn = "63059" + (System.nanoTime() % 100000 + 100000);
        OE oe = ss5eLine(sw, dn);
        ((JobService) StrataClient.getService("Job")).runJob("5ESS Station Synchronization",
                new NameValuePair[] { new NameValuePair("Switch", sw.getSwitchID()), new NameValuePair("DN", dn) });
        assertEquals(dn, storedDN(oe));
    }

    @Test
    public void ss1aStationSync() throws Exception {
        Switch sw = loopbackSwitch("1AESS");
        String tn = "56" + (System.nanoTime() % 100000 + 100000);
        String oeCode = "0010" + (System.nanoTime() % 1000 + 1000);
        OE oe = inventory(sw, tn, oeCode);
        apply(sw, new SS1ACommand("RC:LINE:/#ORD 1/#TN " + tn + "/#OE " + oeCode + "/#LCC 1FR/#CTX 12/#!",
                modify(station(sw, "1FR", tn, null), station(sw, "1FR", tn, null)), "1", "new line"));
        assertEquals(tn, sync(new strata.pswitch.ss1a.dataSync.StationSyncJob(), sw, tn, oe));
    }
}
