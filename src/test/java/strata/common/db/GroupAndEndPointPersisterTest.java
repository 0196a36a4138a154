/*
 * Holds two independent tests. The first stores a group with one property and reads it back by
 * SID. It changes both the group and its property, reads the result through DBGroup under a
 * thread-bound connection, then deletes the group and checks that its property rows went with it.
 * The second stores an OE and finds it by code and switch. It moves the OE to another customer,
 * then checks DBOE.canReallocateEndpoint before and after a station row points at it.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Group;
import strata.common.bo.GroupBOKey;
import strata.common.bo.GroupProperty;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.bo.PersisterImpl;
import strata.common.service.jdbc.ConnectionPoolManager;

/**
 * Persistence of Group (with its properties) and OE, and the check that keeps an end point in use by a
 * station from being given to another customer.
 */
public class GroupAndEndPointPersisterTest extends PersisterTestSupport {

    @Test
    public void groupRoundTrip() throws Exception {
        Group group = new Group();
        group.groupTypeCode = "HUNT";
        group.switchTypeCode = "DMS100";
        group.name = "Test group " + System.nanoTime();
        group.pkSwitch = 77;
        group.pkCustomer = 88;
        group.pkCustResourceProf = Integer.valueOf(99);
        GroupProperty property = new GroupProperty();
        property.getKey().groupPropertyCode = "HUNT_TYPE";
        property.value = "CIRCULAR";
        group.properties.add(property);
        group.store();
        // store writes the generated SID back into the group's key; a positive value shows this
        // happened.
        int sid = group.getKey().groupSID;
        assertTrue(sid > 0);

        // The key pairs the SID with 1, the same pair used for the delete and the
        // read-after-delete below.
        Group read = (Group) BO.read(new GroupBOKey(sid, 1));
        assertEquals(group.name, read.name);
        assertEquals(77, read.pkSwitch);
        assertEquals(1, read.properties.size());
        GroupProperty readProperty = (GroupProperty) read.properties.get(0);
        assertEquals("CIRCULAR", readProperty.value);
        // The property's key holds the parent's SID, so storing the group filled in the child's
        // link to it.
        assertEquals(sid, readProperty.getKey().groupSID);

        read.statusCode = 1;
        read.setIsModified(true);
        readProperty.value = "LINEAR";
        // Both the group and its property are flagged modified, and only the group is stored; the
        // LINEAR value read below shows that the property change went with it.
        readProperty.setIsModified(true);
        read.store();
        // the services bind a connection to the thread before they read through the persister
        PersisterImpl.setThreadConnection(ConnectionPoolManager.getConnection());
        // DBGroup.read is called directly, so the connection is bound first. It is cleared in
        // finally so that it does not stay on the thread after the read.
        BOCollection found;
        try {
            // The tail matches the resource profile 99 set above and status 0 or 1, and the SID
            // narrows it to this group.
            found = DBGroup.read(Group.class, "PK_CUSTRESOURCEPROF = 99 AND STATUS_CODE IN (0,1) "
                    + "AND GROUP_SID = " + sid);
        } finally {
            PersisterImpl.clearThreadConnection();
        }
        assertEquals(1, found.size());
        assertEquals(1, ((Group) found.get(0)).statusCode);
        assertEquals("LINEAR", ((GroupProperty) ((Group) found.get(0)).properties.get(0)).value);

        BO.delete(new GroupBOKey(sid, 1));
        try {
            BO.read(new GroupBOKey(sid, 1));
            fail("deleted group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // Deleting the group must also remove its IN_GRP_PROP rows.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_GRP_PROP WHERE GROUP_SID = ?", sid));
    }

    @Test
    public void endPointRoundTripAndReallocation() throws Exception {
        // The clock suffix, nanoTime % 100000, keeps the code apart from end points left by
        // earlier runs.
        String code = "TST " + System.nanoTime() % 100000;
        OE oe = new OE();
        oe.code = code;
        oe.pkSwitch = Integer.valueOf(77);
        oe.pkCustomer = Integer.valueOf(88);
        oe.type = OE.SIP;
        oe.store();
        Integer sid = oe.getKey().oeSID;

        // The tail is built with String.format, so 77 renders as pk_switch = 77 next to the quoted
        // code.
        OE read = (OE) BO.read(OE.class, String.format("CODE = %s AND pk_switch = %d", DBUtil.q(code), 77));
        assertEquals(sid, read.getKey().oeSID);
        assertEquals(OE.SIP, read.type);
        read.pkCustomer = Integer.valueOf(89);
        read.setIsModified(true);
        read.store();
        assertEquals(Integer.valueOf(89), ((OE) BO.read(new OEBOKey(sid))).pkCustomer);

        Connection conn = ConnectionPoolManager.getConnection();
        try {
            // With no station using it, the end point can be reallocated.
            assertTrue(DBOE.canReallocateEndpoint(read, conn));
            // The station row reuses the OE SID as its own SID, which lets the cleanup below
            // delete it by the same value.
            sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, OE_SID) VALUES (?, 0, ?)", sid, sid);
            assertFalse("an end point a station uses stays", DBOE.canReallocateEndpoint(read, conn));
        } finally {
            // The connection is closed and the station row removed even if an assertion fails,
            // before the OE itself is deleted.
            conn.close();
            sql("DELETE FROM IN_STATION WHERE STATION_SID = ?", sid);
        }

        BO.delete(new OEBOKey(sid));
        // Reading OEBOKey objects by OE_SID and finding none confirms that the row is gone.
        assertEquals(0, BO.readCollection(OEBOKey.class, " OE_SID = " + sid).size());
    }
}
