/*
 * Holds four tests. The physical device, router and DSLAM tests each store an object and read it
 * back by key. Each changes the object, stores it again and confirms the change, then deletes it
 * through the class's static delete. An empty collection read by name or SID then shows it is
 * gone. The router test first checks that allRequiredFieldsEntered reports true for the fields it
 * sets. The DSLAM's port is inserted with SQL, and the port's status change travels with the
 * DSLAM's store. The fourth test checks the router's SID setter and getter in memory.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.DSLAM;
import strata.common.bo.DSLAMBOKey;
import strata.common.bo.DSLAMPort;
import strata.common.bo.PhysicalDevice;
import strata.common.bo.PhysicalDeviceBOKey;
import strata.common.bo.Router;
import strata.common.bo.RouterBOKey;

/**
 * Persistence of the network devices: a physical device is stored as the admin property sheet stores it,
 * read back by key, changed, listed by name, and deleted as the admin panel deletes it; a router
 * likewise through the NMS sheet's fields; a DSLAM with its ports, a port status changed as the DSLAM
 * sheet changes it.
 */
public class NetworkDevicePersisterTest extends PersisterTestSupport {

    @Test
    public void physicalDeviceRoundTrip() throws Exception {
        // The clock suffix keeps the name apart from devices left by earlier runs, so the name
        // tail below can expect exactly one row.
        String name = "PD" + System.nanoTime();
        PhysicalDevice device = new PhysicalDevice();
        device.setDeviceName(name);
        device.setDeviceType("SWITCH");
        device.setInService(true);
        device.setDescription("core");
        device.setMaxSpeed("100");
        device.store();
        Integer pk = device.getKey().pkPhysicalDevice;

        PhysicalDevice read = (PhysicalDevice) BO.read(new PhysicalDeviceBOKey(pk));
        assertEquals(name, read.getDeviceName());
        assertEquals("SWITCH", read.getDeviceType());
        assertTrue(read.getInService());
        // Max speed is a string field and round-trips as "100".
        assertEquals("100", read.getMaxSpeed());

        read.setInService(false);
        read.setDescription("edge");
        read.store();
        // The name is placed between quotes in the tail as it stands; it holds no quote of its
        // own.
        BOCollection byName = BO.readCollection(PhysicalDevice.class, "PHY_DEV_NAME='" + name + "'");
        assertEquals(1, byName.size());
        assertFalse(((PhysicalDevice) byName.get(0)).getInService());
        assertEquals("edge", ((PhysicalDevice) byName.get(0)).getDescription());

        // The delete goes through PhysicalDevice's static method, and absence is checked by name
        // because the name is what the test knows.
        PhysicalDevice.delete(new PhysicalDeviceBOKey(pk));
        assertTrue(BO.readCollection(PhysicalDevice.class, "PHY_DEV_NAME='" + name + "'").isEmpty());
    }

    @Test
    public void routerRoundTrip() throws Exception {
        Router router = new Router();
        router.setName("R" + System.nanoTime());
        router.setPkCustomer(Integer.valueOf(77));
        router.setFlowCollectionIp("127.0.0.1");
        router.setMonitoredInterface("eth0");
        router.setExportData("Y");
        router.setProtocol("N");
        // Element 0 of the returned list is a Boolean; true means the fields set above satisfy the
        // check before the store.
        assertTrue(((Boolean) router.allRequiredFieldsEntered().get(0)).booleanValue());
        router.store();
        Integer sid = router.getKey().routerSid;

        Router read = (Router) BO.read(new RouterBOKey(sid));
        assertEquals(router.getName(), read.getName());
        assertEquals(Integer.valueOf(77), read.getPkCustomer());
        assertEquals("Y", read.getExportData());
        read.setMonitoredInterface("eth1");
        read.store();
        assertEquals("eth1", ((Router) BO.read(new RouterBOKey(sid))).getMonitoredInterface());

        Router.delete(new RouterBOKey(sid));
        // The tail qualifies the column with alias r, as the router's collection read expects.
        assertTrue(BO.readCollection(Router.class, "r.ROUTER_SID = " + sid).isEmpty());
    }

    /**
     * A router given its SID through the setter reports that SID.
     */
    @Test
    public void routerReportsTheSidItIsGiven() {
        // Nothing is stored here; only the object in memory is used.
        Router router = new Router();
        router.setRouterSid(Integer.valueOf(41));
        assertEquals(Integer.valueOf(41), router.getRouterSid());
    }

    @Test
    public void dslamRoundTrip() throws Exception {
        DSLAM dslam = new DSLAM();
        dslam.setDslamId("D" + System.nanoTime());
        dslam.setLocation("CO1");
        dslam.setIp("127.0.0.1");
        dslam.store();
        // The DSLAM's SID is read after store and used both as its key and in the port row below.
        Integer sid = dslam.getDslamSid();
        // The port row reuses the DSLAM SID as its own PORT_SID, at rack 1, shelf 2, slot 3, port
        // 4, with status ASSIGNED.
        sql("INSERT INTO X_IN_DSLAM_PORT (PORT_SID, DSLAM_SID, RACK, SHELF, SLOT, PORT_NUMBER, STATUS) "
                + "VALUES (?, ?, 1, 2, 3, 4, 'ASSIGNED')", sid, sid);

        DSLAM read = (DSLAM) BO.read(new DSLAMBOKey(sid));
        assertEquals("CO1", read.getLocation());
        // Called with 1 and 2, the rack and shelf of the inserted row, getPorts returns that one
        // port.
        assertEquals(1, read.getPorts(1, 2).size());
        read.changeStatus((DSLAMPort) read.getPorts().iterator().next(), "UNASSIGNED");
        // The status is changed through the DSLAM, and the DSLAM is flagged modified so that its
        // store writes the port change.
        read.setIsModified(true);
        read.store();
        DSLAMPort port = (DSLAMPort) ((DSLAM) BO.read(new DSLAMBOKey(sid))).getPorts().iterator().next();
        assertEquals("UNASSIGNED", port.getStatus());

        DSLAM.delete(new DSLAMBOKey(sid));
        assertTrue(BO.readCollection(DSLAM.class, "DSLAM_SID = " + sid).isEmpty());
        // A null PORT_SID shows that no port row is left once the DSLAM is deleted.
        assertEquals(null, value("SELECT PORT_SID FROM X_IN_DSLAM_PORT WHERE DSLAM_SID = ?", sid));
    }
}
