package strata.common.service.radius;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;

/**
 * RADIUS accounting as the run level starts it: the controller starts the server of each switch
 * whose RADIUS collection is active, the server answers a ping on this machine, and stopping the
 * switch's collection marks it available and leaves it answering no more.
 */
public class RadiusServiceTest extends PersisterTestSupport {

    @Test
    public void activeSwitchServerStartsAnswersAndStops() throws Exception {
        DatagramSocket probe = new DatagramSocket(0);
        String port = String.valueOf(probe.getLocalPort());
        probe.close();
        sql("DELETE FROM C3_COLSTAT WHERE COLLECTTYPE = 'RADIUS'");
        sql("INSERT INTO C3_COLSTAT (COLLECTTYPE, PK_SWITCH, SECRET, SOCKET_NUMBER, STATUS) VALUES ('RADIUS', 107, 'secret24', ?, 'Collect')", port);
        RadiusServiceController controller = (RadiusServiceController) RadiusServiceController.getInstance();
        try {
            controller.start();
            assertEquals("Radius Server for LB_DMS100 appears to be running.", controller.pingRadiusServer("LB_DMS100"));
        } finally {
            controller.stopSwitchCollection("LB_DMS100");
        }
        assertEquals("Available", value("SELECT STATUS FROM C3_COLSTAT WHERE COLLECTTYPE = 'RADIUS' AND PK_SWITCH = 107"));
        assertEquals("Radius Server for LB_DMS100 appears to be stopped.", controller.pingRadiusServer("LB_DMS100"));
        sql("DELETE FROM C3_COLSTAT WHERE COLLECTTYPE = 'RADIUS'");
    }

    /**
     * Two switches whose RADIUS collection is active, one of them already collecting (started on
     * its own through the controller): the controller's start starts the other one too.
     */
    @Test
    public void activeSwitchesStartWhileOneIsRunning() throws Exception {
        DatagramSocket probe = new DatagramSocket(0);
        DatagramSocket probe2 = new DatagramSocket(0);
        String port = String.valueOf(probe.getLocalPort());
        String port2 = String.valueOf(probe2.getLocalPort());
        probe.close();
        probe2.close();
        sql("DELETE FROM C3_COLSTAT WHERE COLLECTTYPE = 'RADIUS'");
        sql("INSERT INTO C3_COLSTAT (COLLECTTYPE, PK_SWITCH, SECRET, SOCKET_NUMBER, STATUS) VALUES ('RADIUS', 107, 'secret24', ?, 'Collect')", port);
        sql("INSERT INTO C3_COLSTAT (COLLECTTYPE, PK_SWITCH, SECRET, SOCKET_NUMBER, STATUS) VALUES ('RADIUS', 507971, 'secret24', ?, 'Collect')", port2);
        RadiusServiceController controller = (RadiusServiceController) RadiusServiceController.getInstance();
        try {
            controller.startSwitchCollection("LB_DMS100");
            controller.start();
            assertEquals("Radius Server for DX appears to be running.", controller.pingRadiusServer("DX"));
        } finally {
            controller.stopSwitchCollection("LB_DMS100");
            controller.stopSwitchCollection("DX");
        }
        sql("DELETE FROM C3_COLSTAT WHERE COLLECTTYPE = 'RADIUS'");
    }
}
