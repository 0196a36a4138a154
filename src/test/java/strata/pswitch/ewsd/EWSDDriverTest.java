package strata.pswitch.ewsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.ewsd.feature.DENYORIG;

/**
 * The EWSD driver: the switch's command factory turns a station action's OE change into MML EDITEQN,
 * sent on the loopback from the switch's pool; EXEC'D completes the action, NOT EXEC'D (an EQN the
 * switch does not hold) fails it with the switch's text; the collector reads the subscriber back.
 */
public class EWSDDriverTest extends SwitchDriverTestSupport {

    @Test
    public void changeOE() throws Exception {
        Switch sw = loopbackSwitch("EWSD");
        StationAction action = modify(station(sw, "ANALOG", "5551234", "0010-0-01-01"),
                station(sw, "ANALOG", "5551234", "0010-0-01-02"));
        SessionSwitchConnection conn = orderConnection(sw);
        try {
            conn.sendln("CR SUB :DN=5551234,EQN=" + action.getOEAction().getOldOECode() + ",CT=CENTREX;");
            assertTrue(conn.expect("END JOB", 1000).indexOf("NOT EXEC'D") == -1);
            conn.sendln();
            conn.expectPrompt();
        } finally {
            conn.close();
        }
        EWSDCommand command = (EWSDCommand) firstCommand(execute(sw, action));
        assertEquals(messages(action), Action.PROCESSED, command.getAction().getProcessingState());

        StationAction again = modify(station(sw, "ANALOG", "5551234", "0010-0-01-01"),
                station(sw, "ANALOG", "5551234", "0010-0-01-03"));
        command = (EWSDCommand) firstCommand(execute(sw, again));
        assertEquals(Action.READY, command.getAction().getProcessingState());
        assertTrue(messages(again), messages(again).indexOf("NOT EXEC'D") != -1);

        // the collector reads back the subscriber with its new EQN
        EWSDCollector collector = new EWSDCollector(
                SwitchManager.getSwitchManager().getSwitchSummary(sw.getPkSwitch()), new String[] { "5551234" }, null);
        collector.collect();
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(collector.getFileNameContainer().getPrimaryFileName())));
        assertTrue(file, file.indexOf("EQN = 0010-0-01-02") != -1);
    }

    /**
     * Denying origination sets the restriction once, EDIT SUB:DN=..,CT=..,TRARSTR=DENORG, and
     * taking it off cancels it once with CTRARSTR=DENORG.
     */
    @Test
    public void denyOriginationCarriesItsRestrictionOnce() throws Exception {
        Switch sw = loopbackSwitch("EWSD");
        Station station = station(sw, "ANALOG", "5551234567", "0010-0-01-01");
        Key key = new Key(1, "Line");
        key.setParentStation(station);
        station.stationKeys.add(key);
        FeatureMember dn = new FeatureMember(sw.getPkSwitch(), "DN", false);
        dn.setParentKey(key);
        dn.setIndex(new Integer(1));
        key.featureMembers.add(dn);
        FeatureMember deny = new FeatureMember(sw.getPkSwitch(), "DENYORIG", false);
        deny.setParentKey(key);
        key.featureMembers.add(deny);
        DENYORIG feature = new DENYORIG();

        String activate = feature.getSwitchMessage(deny, FeatureAction.ACTIVATE).toString();
        assertTrue(activate, activate.startsWith("EDIT SUB:") && activate.endsWith("DN=1234567,CT=,TRARSTR=DENORG;"));
        new FeatureAction(modify(station, station), deny, FeatureAction.DEACTIVATE);
        String delete = feature.getSwitchMessage(deny, FeatureAction.DEACTIVATE).toString();
        assertTrue(delete, delete.startsWith("EDIT SUB:") && delete.endsWith("DN=1234567,CT=,CTRARSTR=DENORG;"));
    }
}
