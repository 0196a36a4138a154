package strata.pswitch.ss5e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.bo.Switch;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.ss5e.feature.CPUT;

/**
 * The 5ESS driver: the switch's command factory turns a station action's OE change into a recent
 * change form (1v6 chg), sent on the 5ESS loopback from the switch's pool; OK completes the
 * action, the ?E reply of a line the switch does not have fails it with the switch's text.
 */
public class SS5EDriverTest extends SwitchDriverTestSupport {

    /**
     * The 5ESS collector verifies a line the switch holds into its collection file.
     */
    @Test
    public void collectStation() throws Exception {
        Switch sw = loopbackSwitch("5ESS");
        String dn = "63056" + (System.nanoTime() % 100000 + 100000);
        SessionSwitchConnection conn = orderConnection(sw);
        try {
            conn.send("form=\"1v6\"&\"new\",tn=\"" + dn + "\",oe=\"A0101010007\",new!");
            conn.expectPrompt();
        } finally {
            conn.close();
        }
        SS5ECollector collector = new SS5ECollector(
                strata.common.service.pswitch.SwitchManager.getSwitchManager().getSwitchSummary(sw.getPkSwitch()),
                new String[] { dn }, null);
        collector.collect();
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(collector.getFileNameContainer().getPrimaryFileName())));
        assertTrue(file, file.indexOf("FORM=1V8") != -1 && file.indexOf("TN=" + dn) != -1
                && file.indexOf("OE=A0101010007") != -1);
    }

    @Test
    public void changeOE() throws Exception {
        Switch sw = loopbackSwitch("5ESS");
        String dn = "63055" + (System.nanoTime() % 100000 + 100000);
        SessionSwitchConnection conn = orderConnection(sw);
        try {
            conn.send("form=\"1v6\"&\"new\",tn=\"" + dn + "\",new!");
            assertTrue(conn.expectPrompt().indexOf("OK") != -1);
        } finally {
            conn.close();
        }
        StationAction action = modify(station(sw, "1FR", dn, "A0101010001"), station(sw, "1FR", dn, "A0101010002"));
        assertEquals(messages(action), Action.PROCESSED, ((SS5ECommand) firstCommand(execute(sw, action))).action.getProcessingState());

        StationAction unknown = modify(station(sw, "1FR", "6305599999", "A0101010001"),
                station(sw, "1FR", "6305599999", "A0101010003"));
        assertEquals(Action.READY, ((SS5ECommand) firstCommand(execute(sw, unknown))).action.getProcessingState());
        assertTrue(messages(unknown), messages(unknown).indexOf("RECORD 6305599999 NOT FOUND") != -1);
    }

    /**
     * A swap whose last link already sits on its future OE still gets a command for each pair the
     * other links need: here a three-way move takes two swaps.
     */
    @Test
    public void swapCommandsUntilEveryLinkIsDone() throws Exception {
        Switch sw = loopbackSwitch("5ESS");
        String[] oe = { "A0101010011", "A0101010012", "A0101010013", "A0101010014" };
        int[] to = { 1, 2, 0, 3 };
        SwapAction swap = new SwapAction();
        for (int i = 0; i < oe.length; i++) {
            SwapActionLink link = new SwapActionLink();
            link.setStationAction(modify(station(sw, "1FR", "630550000" + i, oe[i]), station(sw, "1FR", "630550000" + i, oe[i])));
            link.setFutureOE(oe[to[i]]);
            swap.getSwapList().add(link);
        }
        assertEquals(2, new SS5ECommandFactory().getStationSwapCommands(swap, "5ESS").size());
    }

    /**
     * Taking a call pickup feature off a virtual line through the combined 1v11 and 1v23 form sends
     * the 1v11 removal of the feature from the line's feature list.
     */
    @Test
    public void combinedFormRemovesTheFeatureOnDelete() throws Exception {
        Switch sw = loopbackSwitch("5ESS");
        Station station = station(sw, "1FR", "6305512345", "A0101010021");
        Key key = new Key(0, "Line");
        key.setParentStation(station);
        station.stationKeys.add(key);
        FeatureMember cput = new FeatureMember(sw.getPkSwitch(), "/CPUT", false) {
            public strata.pswitch.Feature getFeature() {
                return new CPUT();
            }
        };
        cput.setParentKey(key);
        key.featureMembers.add(cput);
        new FeatureAction(modify(station, station), cput, FeatureAction.DEACTIVATE);

        String command = new Form1v11And1v23(cput).getCommand();
        assertTrue(command, command.startsWith("form=\"1v11\"&\"chg\",tn=\"6305512345\",")
                && command.indexOf("lout=\"featlist.feature\"&\"/CPUT\"") != -1);
    }
}
