package strata.pswitch.ewsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.Action;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.SessionSwitchConnection;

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
}
