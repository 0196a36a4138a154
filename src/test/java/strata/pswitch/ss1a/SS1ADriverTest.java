package strata.pswitch.ss1a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.Action;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.ss1a.dataSync.SS1ACollector;

/**
 * The 1AESS driver: recent-change messages (as the DN feature builds them, lines joined by '#')
 * sent by SS1ACommand on the loopback from the switch's pool: OK completes the action, a change of
 * a line the switch does not hold fails it with the switch's text; the collector verifies the line
 * the switch holds.
 */
public class SS1ADriverTest extends SwitchDriverTestSupport {

    @Test
    public void provisionAndCollect() throws Exception {
        Switch sw = loopbackSwitch("1AESS");
        String tn = "55" + (System.nanoTime() % 10000 + 10000);
        StationAction action = modify(station(sw, "1FR", tn, null), station(sw, "1FR", tn, null));
        SS1ACommand line = new SS1ACommand("RC:LINE:/#ORD 1/#TN " + tn + "/#OE 00101234/#!", action, "1", "new line");
        apply(sw, line);
        assertEquals(messages(action), Action.PROCESSED, action.getProcessingState());

        StationAction other = modify(station(sw, "1FR", "5599999", null), station(sw, "1FR", "5599999", null));
        SS1ACommand refused = new SS1ACommand("RC:LINE;CHG:/#ORD 2/#TN 5599999/#OE 00101235/#!", other, "2", "change");
        apply(sw, refused);
        assertEquals(Action.READY, other.getProcessingState());
        assertTrue(messages(other), messages(other).indexOf("OBJECT(S) NOT EXISTING") != -1);

        SS1ACollector collector = new SS1ACollector(SwitchManager.getSwitchManager().getSwitchSummary(sw.getPkSwitch()),
                new String[] { tn }, null);
        collector.collect();
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(collector.getFileNameContainer().getPrimaryFileName())));
        assertTrue(file, file.indexOf("OE 00101234") != -1);
    }
}
