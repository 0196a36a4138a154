package strata.c3c.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;

import org.junit.Test;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.switchtype.SwitchTypeManager;

/**
 * The server's start in this process: MainController starts the run level's services from the server
 * configuration against the database scripts/setup-db.sh loads, then stops them as a second main
 * call or the shutdown command does (without the process exit).
 */
public class MainControllerTest {

    @Test
    public void startsTheRunLevelsServicesAndStopsThem() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("SERVER_URL", "rmi://localhost:" + port);
        System.setProperty("SERVER_MODE", "sun");

        MainController controller = (MainController) MainController.getInstance();
        controller.start();
        try {
            assertTrue(controller.serverIsUp());
            // its own RMI registry, the packages and switch types of the run level from the seed rows
            assertNotNull(LocateRegistry.getRegistry("localhost", port).list());
            assertEquals("SIPDEVICE", PropertyTypeManager.getPackage(22).getName());
            assertNotNull(PropertyTypeManager.getType(22, "SIP_DEVICE_TEMPLATES"));
            assertNotNull(PropertyTypeManager.getType(23, "SIP_SERVER_TYPE")); // the config server sheet's Type
            assertEquals("strata.pswitch.connection.Loopback",
                    SwitchTypeManager.getConnectionType("DMS100", "LOOPBACK").getJavaClass());
        } finally {
            controller.stopServices();
        }
        assertFalse(controller.serverIsUp());
    }
}
