package strata.pswitch.vocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.Action;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.pswitch.SwitchDriverTestSupport;

/**
 * The VOCAL driver: a SERVORD command sent by VOCALStationCommand on the loopback from the switch's
 * pool; the switch's bare prompt completes the action, its error reply (a DN already assigned)
 * fails it with the switch's text, and the command aborts back to SERVORD.
 */
public class VOCALDriverTest extends SwitchDriverTestSupport {

    @Test
    public void newLine() throws Exception {
        Switch sw = loopbackSwitch("VOCAL");
        String dn = "61366" + (System.nanoTime() % 100000 + 100000);
        StationAction action = modify(station(sw, "IBN", dn, null), station(sw, "IBN", dn, null));
        VOCALStationCommand command = new VOCALStationCommand("NEW $ " + dn + " IBN CG1 0 0 HOST 00 0 02 01 y",
                action, "1", "new line");
        apply(sw, command);
        assertEquals(messages(action), Action.PROCESSED, action.getProcessingState());

        StationAction again = modify(station(sw, "IBN", dn, null), station(sw, "IBN", dn, null));
        apply(sw, new VOCALStationCommand("NEW $ " + dn + " IBN CG1 0 0 HOST 00 0 02 02 y", again, "2", "new line"));
        assertEquals(Action.READY, again.getProcessingState());
        assertTrue(messages(again), messages(again).indexOf("SW-GEN *** ERROR *** DN " + dn + " IS ALREADY ASSIGNED") != -1);
    }
}
