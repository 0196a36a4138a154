/*
 * Checks that a SIP device template with nested groups and a setting survives a full persistence
 * cycle. The test builds a template tree, stores it, reads it back by its SID and compares the
 * tree level by level. It then changes the setting on the copy it read, stores that copy and finds
 * the template again by device code and firmware. Finally it deletes the template and checks that
 * the read fails and that the group and setting rows are gone.
 */
package strata.sipdevice.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.db.PersisterTestSupport;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;

/**
 * Persistence of SIPDeviceTemplate with its groups and settings: a template with a group, a subgroup and
 * a setting, stored, read back as the same tree, a setting changed, queried by tail and deleted.
 */
public class SIPDeviceTemplatePersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // The suffix is nanoTime mod 100000, so 1234567891 gives "TST67891"; the tail query and
        // the setting count later match on this code.
        String device = "TST" + (System.nanoTime() % 100000);
        SIPDeviceTemplate template = new SIPDeviceTemplate(new SIPDeviceTemplateBOKey());
        template.deviceCode = device;
        template.firmwareVersion = "4.0.1";
        template.setName("en_US", "Test template");
        SIPDeviceTemplateGroup lines = group(device, 10);
        SIPDeviceTemplateGroup line1 = group(device, 11);
        lines.groups.add(line1);
        SIPDeviceTemplateSetting user = new SIPDeviceTemplateSetting();
        // Group ID 11 is the subgroup line1, built below with group(device, 11), which this
        // setting is added to.
        user.defGroupID = Integer.valueOf(11);
        user.defSettingCode = "userName";
        user.deviceCode = device;
        user.firmwareVersion = "4.0.1";
        user.value = "alice";
        user.smbVisible = true;
        line1.settings.add(user);
        template.groups.add(lines);
        // One store on the template is expected to write the whole tree and set the template's
        // SID.
        template.store();
        Integer sid = template.getTemplateSID();
        assertNotNull(sid);

        SIPDeviceTemplate read = (SIPDeviceTemplate) BO.read(new SIPDeviceTemplateBOKey(sid));
        assertEquals("Test template", read.getName("en_US"));
        assertEquals("4.0.1", read.firmwareVersion);
        assertEquals(1, read.groups.size());
        SIPDeviceTemplateGroup readLines = (SIPDeviceTemplateGroup) read.groups.get(0);
        assertEquals(Integer.valueOf(10), readLines.defGroupID);
        assertEquals(1, readLines.groups.size());
        SIPDeviceTemplateGroup readLine1 = (SIPDeviceTemplateGroup) readLines.groups.get(0);
        // The subgroup's parent SID must equal the outer group's SID, so the nesting is kept
        // rather than flattened.
        assertEquals(readLines.getGroupSID(), readLine1.getParentGroupSID());
        assertEquals(1, readLine1.settings.size());
        SIPDeviceTemplateSetting readUser = (SIPDeviceTemplateSetting) readLine1.settings.get(0);
        assertEquals("alice", readUser.getValue());
        assertTrue(readUser.smbVisible);
        // smbEditable is never set in this test, so this checks the value read back by default.
        assertFalse(readUser.smbEditable);

        readUser.value = "bob";
        // The value field is assigned directly, and the setting is flagged modified before the
        // read tree is stored again.
        readUser.setIsModified(true);
        read.store();
        BOCollection byTail = BO.readCollection(SIPDeviceTemplate.class, " DEVICE_CODE = '" + device
                + "' AND FIRMWARE_VERSION = '4.0.1'");
        assertEquals(1, byTail.size());
        SIPDeviceTemplate again = (SIPDeviceTemplate) byTail.get(0);
        SIPDeviceTemplateGroup againLine1 = (SIPDeviceTemplateGroup) ((SIPDeviceTemplateGroup) again.groups.get(0)).groups.get(0);
        assertEquals("bob", ((SIPDeviceTemplateSetting) againLine1.settings.get(0)).getValue());

        BO.delete(new SIPDeviceTemplateBOKey(sid));
        try {
            BO.read(new SIPDeviceTemplateBOKey(sid));
            fail("deleted template was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // The settings are counted by device code and the groups by template SID, so the delete
        // must remove both levels along with the template.
        assertEquals(0, count("SELECT COUNT(*) FROM SIP_DEVICE_TEMPLATE_SETTING WHERE DEVICE_CODE = ?", device));
        assertEquals(0, count("SELECT COUNT(*) FROM SIP_DEVICE_TEMPLATE_GROUP WHERE TEMPLATE_SID = ?", sid));
    }

    /**
     * Builds an unattached group at firmware "4.0.1", the same device and firmware as the
     * template.
     */
    private static SIPDeviceTemplateGroup group(String device, int defGroupID) {
        SIPDeviceTemplateGroup group = new SIPDeviceTemplateGroup();
        group.defGroupID = Integer.valueOf(defGroupID);
        group.deviceCode = device;
        group.firmwareVersion = "4.0.1";
        return group;
    }
}
