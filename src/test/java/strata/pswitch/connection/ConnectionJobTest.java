package strata.pswitch.connection;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.pswitch.SwitchDriverTestSupport;

/**
 * The client's test-connection and reset-connection jobs, run by the job service on the
 * connection of the seeded loopback DMS100 switch.
 */
public class ConnectionJobTest extends SwitchDriverTestSupport {

    @Test
    public void testAndResetConnection() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        SwitchConnectionBO conn = (SwitchConnectionBO) sw.switchConnections.get(0);

        String tested = run(new GUITestConnectionJob(sw.getSwitchID(), conn)).text.toString();
        assertTrue(tested, tested.indexOf("CONN_TEST_VALID") != -1);
        assertTrue(tested, tested.indexOf("CONN_TEST_SUCC") != -1);

        String reset = run(new GUIResetConnectionJob(sw.getSwitchID(), conn)).text.toString();
        assertTrue(reset, reset.indexOf("Connection Reset Success.") != -1);
    }
}
