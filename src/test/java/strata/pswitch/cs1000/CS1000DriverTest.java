package strata.pswitch.cs1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.Action;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.cs1000.dataSync.CS1KCollector;

/**
 * The CS1000 driver: overlay commands (prompt answers joined by ';', as the SCR feature builds
 * them) sent by CS1000StationCommand on the loopback from the switch's pool: a new set completes
 * the action, a change of a TN the switch does not hold fails it with the switch's SCH report; the
 * collector prints the set back by its DN.
 */
public class CS1000DriverTest extends SwitchDriverTestSupport {

    @Test
    public void provisionAndCollect() throws Exception {
        Switch sw = loopbackSwitch("CS1000");
        String dn = "4" + (System.nanoTime() % 1000 + 1000);
        StationAction action = modify(station(sw, "500", dn, null), station(sw, "500", dn, null));
        apply(sw, new CS1000StationCommand("LD 10;NEW;500;0 0 1 " + dn.substring(3) + ";0;" + dn + "; ;", action, "1", "new set"));
        assertEquals(messages(action), Action.PROCESSED, action.getProcessingState());

        CS1KCollector collector = new CS1KCollector(SwitchManager.getSwitchManager().getSwitchSummary(sw.getPkSwitch()),
                new String[] { dn }, null);
        collector.collect();
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(collector.getFileNameContainer().getPrimaryFileName())));
        assertTrue(file, file.indexOf("TN 0 0 1 " + dn.substring(3)) != -1);

        // last: a refused command leaves the connection suspect, and the pool rests it
        StationAction other = modify(station(sw, "500", "4999", null), station(sw, "500", "4999", null));
        apply(sw, new CS1000StationCommand("LD 10;CHG;500;9 9 9 99;", other, "2", "change"));
        assertEquals(Action.READY, other.getProcessingState());
        assertTrue(messages(other), messages(other).indexOf("SCH0099") != -1);
    }
}
