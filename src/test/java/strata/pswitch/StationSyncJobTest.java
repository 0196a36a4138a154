package strata.pswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureMember;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.Switch;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.job.SwitchJob;
import strata.common.service.sa.StationOrderJobTest;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.ws.c3cAdmin.NameValuePair;

/**
 * Station sync jobs: a line the loopback switch holds, its DN and OE in the loopback customer's
 * inventory, is read back by the switch type's StationSyncJob (collector and
 * parser) and stored through the synch order, its DN feature carrying the switch's TN; so is a line
 * made through an order, when the sync is run by its schedule type's name.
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
        String oeCode = "A01011" + (System.nanoTime() % 10000 + 10000);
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

    /**
     * A line made through an order on each loopback switch whose station sync the schedule editor
     * offers is found by that sync, run by its schedule type's name with the DN the station shows,
     * and read back onto the station: the synch order puts a version 2 in force under the line's DN
     * (1AESS: the switch's 7-digit number after the switch's NPA, in the line's centrex group), with
     * the line's ordinary feature.
     */
    @Test
    public void stationSyncReadsBackALineMadeThroughAnOrder() throws Exception {
        String[][] lines = { { "1AESS", "2500", "1", "DN", "DN", "000", "ACR" }, { "5ESS", "2500", "0", "DN", "TN", null, "/IDP" } };
        for (int i = 0; i < lines.length; i++) {
            String dn = "613" + i + (System.nanoTime() % 100000 + 100000);
            int sid = StationOrderJobTest.newLine(lines[i], dn).getTargetStation().getStationSID();
            ((JobService) StrataClient.getService("Job")).runJob(lines[i][0] + " Station Synchronization", new NameValuePair[] {
                    new NameValuePair("Switch", "LB_" + lines[i][0]), new NameValuePair("DN", dn) });
            Station synced = Station.readActiveStation(sid);
            for (int wait = 0; wait < 100 && synced.getKey().stationVersion == 1; wait++) {
                Thread.sleep(200);
                synced = Station.readActiveStation(sid);
            }
            assertEquals(lines[i][0], 2, synced.getKey().stationVersion);
            // the station's DN (which the station browser finds it by) and its line's
            assertEquals(lines[i][0], dn, synced.getDirectoryNumber());
            FeatureMember line = synced.findStationKey(Integer.parseInt(lines[i][2])).findFeatureMember("DN");
            assertEquals(lines[i][0], dn, line.getDirectoryNumber());
            assertNotNull(lines[i][0], synced.findStationKey(Integer.parseInt(lines[i][2])).findFeatureMember(lines[i][6]));
            if (i == 0) {
                assertEquals("1", line.getPropertyValue("CTX"));
            }
        }
    }

    /**
     * A line the switch holds and the database doesn't (made through an order, its station rows then
     * deleted) is imported by the 5ESS and the 1AESS sync with a model of its switch, which the
     * station editor finds, not its type code.
     */
    @Test
    public void importedLineKeepsItsSwitchsModel() throws Exception {
        String[][] lines = { { "1AESS", "2500", "1", "DN", "DN", "000", "ACR" }, { "5ESS", "2500", "0", "DN", "TN", null, "/IDP" } };
        for (int i = 0; i < lines.length; i++) {
            String dn = "613" + (i + 5) + (System.nanoTime() % 100000 + 100000);
            sql("DELETE FROM IN_STATION WHERE STATION_SID = ?", StationOrderJobTest.newLine(lines[i], dn).getTargetStation().getStationSID());
            ((JobService) StrataClient.getService("Job")).runJob(lines[i][0] + " Station Synchronization", new NameValuePair[] {
                    new NameValuePair("Switch", "LB_" + lines[i][0]), new NameValuePair("DN", dn) });
            String qry = "SELECT MODEL_CODE FROM IN_STATION WHERE DIRECTORY_NUMBER = ? AND SWITCHTYPE = ?";
            Object model = value(qry, dn, lines[i][0]);
            for (int wait = 0; wait < 100 && model == null; wait++) {
                Thread.sleep(200);
                model = value(qry, dn, lines[i][0]);
            }
            assertEquals(lines[i][0], "ANALOG", model);
            assertNotNull(SwitchTypeManager.getStationModel(lines[i][0], (String) model));
            sql("DELETE FROM IN_STATION WHERE DIRECTORY_NUMBER = ?", dn); // frees the 1AESS end point for a rerun
        }
    }
}
