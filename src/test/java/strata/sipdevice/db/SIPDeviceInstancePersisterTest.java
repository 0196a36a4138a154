/*
 * Exercises persistence of a SIP device instance. A device made from template 900001 has a group
 * 10 holding a subgroup 11 with a setting whose value is "alice". Storing it yields a device SID
 * and version 1. The test reads it back and checks the tree. It changes the value to "bob", stores
 * it, and finds it through a collection read with a condition tail. It then deletes the device and
 * counts the rows left in the group and base tables.
 */
package strata.sipdevice.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.db.PersisterTestSupport;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceBOKey;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;

/**
 * Persistence of SIPDeviceInstance: a device with a group, a subgroup and a setting value, stored as its
 * first version, read back as the same tree, a value changed, queried by the tail the SIP device
 * action uses and deleted.
 */
public class SIPDeviceInstancePersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        SIPDeviceInstance device = new SIPDeviceInstance();
        device.templateSID = Integer.valueOf(900001);
        device.macAddress = "00:04:F2:00:00:01";
        device.statusCode = 1;
        device.sipDeviceName = "Test device";
        // The group constructor's first argument comes back from getTemplateGroupSID(), as the
        // check on the subgroup's 11 shows.
        SIPDeviceInstanceGroup lines = new SIPDeviceInstanceGroup(Integer.valueOf(10), device);
        SIPDeviceInstanceGroup line1 = new SIPDeviceInstanceGroup(Integer.valueOf(11), device);
        lines.groups.add(line1);
        SIPDeviceInstanceSetting user = new SIPDeviceInstanceSetting(line1, Integer.valueOf(12));
        user.value = "alice";
        line1.settings.add(user);
        device.groups.add(lines);
        device.store();
        // The key is built from values the store filled in; it is not given before the store.
        SIPDeviceInstanceBOKey key = new SIPDeviceInstanceBOKey(device.getDeviceSID(), device.getDeviceVersion());
        assertNotNull(key.sipDeviceSID);
        // Version 1 shows that the first store created the device's first version.
        assertEquals(Integer.valueOf(1), key.sipDeviceVersion);

        SIPDeviceInstance read = (SIPDeviceInstance) BO.read(key);
        assertEquals("00:04:F2:00:00:01", read.macAddress);
        assertEquals(1, read.groups.size());
        // Walks the same path as it was built: the only top-level group, then its only subgroup.
        SIPDeviceInstanceGroup readLine1 = (SIPDeviceInstanceGroup) ((SIPDeviceInstanceGroup) read.groups.get(0)).groups.get(0);
        assertEquals(Integer.valueOf(11), readLine1.getTemplateGroupSID());
        SIPDeviceInstanceSetting readUser = (SIPDeviceInstanceSetting) readLine1.settings.get(0);
        assertEquals("alice", readUser.value);

        readUser.value = "bob";
        read.setIsModified(true);
        read.store();
        // The tail refers to the device table through the alias sd. The device's status code of 1
        // passes STATUS_CODE < 2, so it matches.
        BOCollection byTail = BO.readCollection(SIPDeviceInstanceBOKey.class, " sd.SIP_DEVICE_SID=" + key.sipDeviceSID
                + " AND sd.STATUS_CODE < 2");
        // Exactly one device matches the SID and status conditions after the second store.
        assertEquals(1, byTail.size());
        SIPDeviceInstanceGroup again = (SIPDeviceInstanceGroup) ((SIPDeviceInstanceGroup) ((SIPDeviceInstance) byTail.get(0)).groups.get(0)).groups.get(0);
        assertEquals("bob", ((SIPDeviceInstanceSetting) again.settings.get(0)).value);

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted device was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        assertEquals(0, count("SELECT COUNT(*) FROM SIP_DEVICE_GROUP WHERE SIP_DEVICE_SID = ?", key.sipDeviceSID));
        // Zero rows in both tables show that the delete removed the device's groups as well as its
        // base row.
        assertEquals(0, count("SELECT COUNT(*) FROM SIP_DEVICE_BASE WHERE SIP_DEVICE_SID = ?", key.sipDeviceSID));
    }
}
