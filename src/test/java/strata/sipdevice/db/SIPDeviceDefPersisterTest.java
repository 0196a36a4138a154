/*
 * Exercises persistence of SIP device definitions. roundTrip stores a GenericDevice keyed by a
 * generated device code and firmware 4.0.1, with a group "lines", a subgroup "line1" and a setting
 * "userName". It reads the definition back and checks its class, fields, parent link and setting.
 * It renames the definition and reads it again by a condition tail. Finally it deletes it and
 * counts the group and setting rows left. seededModelsAreListedAndChosen checks every enabled
 * definition against the SIP_DEVICE_TYPES property type's value list.
 */
package strata.sipdevice.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.sipdevice.bo.GenericDevice;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceDefBOKey;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.bo.SIPDeviceSettingDefBOKey;
import strata.util.ParamSet;
import strata.util.PropertyType;

/**
 * Persistence of SIPDeviceDef with its group and setting definitions: a definition of a device family
 * class with a group, a subgroup and a setting, stored, read back as that class and tree, changed,
 * queried by the tail the device manager uses and deleted.
 */
public class SIPDeviceDefPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // The code is TST plus the last five digits of nanoTime, so repeated runs rarely collide:
        // nanoTime 123456789 gives TST56789.
        String device = "TST" + (System.nanoTime() % 100000);
        SIPDeviceDef def = new GenericDevice();
        def.setBOKey(new SIPDeviceDefBOKey(device, "4.0.1"));
        // The class name is stored with the definition; the instanceof check after the read
        // confirms it is read back as that class.
        def.javaClass = GenericDevice.class.getName();
        def.modelName = "Test phone";
        def.numberOfRegistrations = 2;
        def.defEnabled = "Y";
        SIPDeviceGroupDef lines = group("lines");
        SIPDeviceGroupDef line1 = group("line1");
        lines.groups.add(line1);
        SIPDeviceSettingDef user = new SIPDeviceSettingDef(new SIPDeviceSettingDefBOKey(null, "userName"));
        user.propertyTypePkgSid = 1;
        user.propertyTypeCode = "SIMPLE_STRING";
        user.defaultValue = "";
        user.names = new HashMap();
        user.names.put("en_US", "User name");
        line1.settings.add(user);
        // group() sets only a group's settings collection, and a group's own groups collection is
        // used without being set. The definition's groups collection is assigned here before
        // anything is added to it.
        def.groups = new BOCollection();
        def.groups.add(lines);
        def.store();

        SIPDeviceDef read = (SIPDeviceDef) BO.read(new SIPDeviceDefBOKey(device, "4.0.1"));
        assertTrue(read instanceof GenericDevice);
        assertEquals("Test phone", read.getModelName());
        assertEquals(2, read.getNumberOfRegistrations());
        SIPDeviceGroupDef readLines = (SIPDeviceGroupDef) read.groups.get(0);
        assertEquals("lines", readLines.groupCode);
        SIPDeviceGroupDef readLine1 = (SIPDeviceGroupDef) readLines.groups.get(0);
        // The test never sets parentGroupID, so this equality shows that storing or reading linked
        // the subgroup to the generated groupID of its parent.
        assertEquals(readLines.getKey().groupID, readLine1.parentGroupID);
        SIPDeviceSettingDef readUser = (SIPDeviceSettingDef) readLine1.settings.get(0);
        assertEquals("userName", readUser.getKey().settingCode);
        assertEquals("SIMPLE_STRING", readUser.propertyTypeCode);
        assertEquals("User name", readUser.names.get("en_US"));

        read.modelName = "Renamed phone";
        read.setIsModified(true);
        read.store();
        // Read by a condition tail on device code and firmware instead of by key; the device code
        // is quoted into the string.
        SIPDeviceDef byTail = (SIPDeviceDef) BO.read(SIPDeviceDef.class, " DEVICE_CODE='" + device
                + "' AND FIRMWARE_VERSION='4.0.1'");
        assertEquals("Renamed phone", byTail.getModelName());
        // Still one top-level group, so storing the changed definition did not add a second copy
        // of the tree.
        assertEquals(1, byTail.groups.size());

        BO.delete(new SIPDeviceDefBOKey(device, "4.0.1"));
        try {
            BO.read(new SIPDeviceDefBOKey(device, "4.0.1"));
            fail("deleted definition was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        assertEquals(0, count("SELECT COUNT(*) FROM SIP_DEVICE_GROUP_DEF WHERE DEVICE_CODE = ?", device));
        // readLine1's groupID was read before the delete, so it still names the deleted subgroup;
        // a count of zero shows its settings went with the definition.
        assertEquals(0, count("SELECT COUNT(*) FROM SIP_DEVICE_SETTING_DEF WHERE GROUP_ID = ?",
                readLine1.getKey().groupID));
    }

    /**
     * Makes a group with only a code and an empty settings collection; its keys are left for the
     * store to fill.
     */
    private static SIPDeviceGroupDef group(String code) {
        SIPDeviceGroupDef group = new SIPDeviceGroupDef();
        group.groupCode = code;
        group.settings = new BOCollection();
        return group;
    }

    /**
     * The SIP template's Model list: every seeded model is listed, reads back as the device class it
     * names, and is accepted when chosen from the list (as its combo checks the shown name).
     */
    @Test
    public void seededModelsAreListedAndChosen() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        // The type is looked up by package number and code, after the service start above.
        PropertyType models = PropertyTypeManager.getType(22, "SIP_DEVICE_TYPES");
        ParamSet all = new ParamSet();
        // With ALL as the config server type, the list of values is not narrowed to one server
        // type.
        all.setParam("CONFIG_SERVER_TYPE", "ALL");
        // The map is keyed by device code; each value is a Vector whose element 1 is the name
        // shown in the list.
        Map listed = models.getValues(all);
        BOCollection defs = BO.readCollection(SIPDeviceDef.class, "ENABLED = 'Y'");
        // At least 41 enabled definitions are expected to be seeded.
        assertTrue(defs.size() > 40);
        for (Object o : defs) {
            SIPDeviceDef def = (SIPDeviceDef) o;
            assertEquals(def.javaClass, def.getClass().getName());
            Vector shown = (Vector) listed.get(def.getDeviceCode());
            // formatValue must turn the shown name back into the device code, as happens when a
            // model is picked from the combo.
            assertEquals(def.getDeviceCode(), models.formatValue((String) shown.get(1), all));
        }
    }
}
