/*
 * Reads and writes versions of a SIP device: the SIP_DEVICE row keyed by device SID and version,
 * plus a tree of groups holding setting values. Reading runs from read through toBOCollection to
 * readGroups for each device, which turns one joined query into groups and links each to its
 * parent by SID. On create, the SID and next version are assigned when missing, a SIP_DEVICE_BASE
 * row is ensured, the version row is inserted and storeGroups writes the tree depth first. On
 * update, the row is overwritten and the whole tree is replaced through deleteGroups then
 * storeGroups, while delete removes groups, the version and, once no version is left, the base
 * row.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceBOKey;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;

/**
 * Persister of SIPDeviceInstance: one version of a SIP device, a SIP_DEVICE row (alias sd in
 * query tails, such as "sd.SIP_DEVICE_SID = 5"; SIP_DEVICE_BASE holds each device once), with its
 * groups (SIP_DEVICE_GROUP, under their parent group by PARENT_GROUP_SID) and their setting values
 * (SIP_DEVICE_SETTING). The groups and settings are written anew on every store.
 */
public class DBSIPDeviceInstance extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT sd.SIP_DEVICE_SID, sd.SIP_DEVICE_VERSION, sd.TEMPLATE_SID, sd.MAC_ADDRESS, sd.STATUS_CODE, "
                + "sd.ACTIVE_DATE_TIME, sd.NAME, sd.USER_PROFILE FROM SIP_DEVICE sd WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        SIPDeviceInstanceBOKey deviceKey = (SIPDeviceInstanceBOKey) key;
        PreparedStatement stmt = null;
        try {
            // The base query ends in "WHERE ", so the key condition is appended directly; the two
            // placeholders take SID then version, in the order of the array below.
            String qry = getBaseReadQuery() + "sd.SIP_DEVICE_SID = ? AND sd.SIP_DEVICE_VERSION = ?";
            stmt = DBStatements.prepare(qry, new Object[] { deviceKey.sipDeviceSID, deviceKey.sipDeviceVersion });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SIPDeviceInstance"));
            // No matching row is reported as NoSuchBOException instead of returning null;
            // otherwise the first device read is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSIPDeviceInstance.read: " + deviceKey.sipDeviceSID + "/"
                        + deviceKey.sipDeviceVersion);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSIPDeviceInstance.read");
            throw new PersisterException(e, "SIPDeviceInstance");
        } finally {
            // Runs whether the query succeeded, failed or threw NoSuchBOException, so the
            // statement is closed on every path.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The column index counter follows the column order of getBaseReadQuery, so adding or
            // moving a column there means changing the reads here in the same order.
            int i = 1;
            Integer sid = DBUtil.getInteger(rset, i++);
            SIPDeviceInstance device = new SIPDeviceInstance(new SIPDeviceInstanceBOKey(sid, DBUtil.getInteger(rset, i++)));
            device.templateSID = DBUtil.getInteger(rset, i++);
            device.macAddress = rset.getString(i++);
            // statusCode is a primitive int; the 0 passed to getInteger covers a null STATUS_CODE
            // before intValue is called.
            device.statusCode = DBUtil.getInteger(rset, i++, 0).intValue();
            device.activeDateTime = rset.getTimestamp(i++);
            device.sipDeviceName = rset.getString(i++);
            device.setUserProfile(rset.getString(i++));
            ret.add(device);
        }
        // The device result set is closed before readGroups runs its own query for each device, so
        // groups are loaded only after every device row has been read.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            readGroups((SIPDeviceInstance) i.next());
        }
        return ret;
    }

    /**
     * Reads the groups of the device version with their settings and hangs each under its parent
     * group, or under the device when it has none.
     */
    private void readGroups(SIPDeviceInstance device) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            // The LEFT JOIN yields one row per setting, or a single row with null setting columns
            // for a group with none; for example group 7 with settings 3 and 4 gives two rows, and
            // group 8 with no settings gives one row whose TEMPLATE_SETTING_SID is null. Ordering
            // by GROUP_SID keeps the rows of a group together.
            String qry = "SELECT g.GROUP_SID, g.TEMPLATE_GROUP_SID, g.PARENT_GROUP_SID, s.TEMPLATE_SETTING_SID, s.VALUE "
                    + "FROM SIP_DEVICE_GROUP g LEFT JOIN SIP_DEVICE_SETTING s ON s.GROUP_SID = g.GROUP_SID "
                    + "WHERE g.SIP_DEVICE_SID = ? AND g.SIP_DEVICE_VERSION = ? ORDER BY g.GROUP_SID, s.TEMPLATE_SETTING_SID";
            stmt = DBStatements.prepare(qry, new Object[] { device.getDeviceSID(), device.getDeviceVersion() });
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "SIPDeviceInstance");
            // bySID maps GROUP_SID to its group, parents maps each group to its PARENT_GROUP_SID,
            // and order keeps first-seen order so device.groups and each parent's groups follow
            // GROUP_SID order.
            HashMap bySID = new HashMap();
            HashMap parents = new HashMap();
            ArrayList order = new ArrayList();
            while (rset.next()) {
                Integer groupSID = DBUtil.getInteger(rset, 1);
                SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) bySID.get(groupSID);
                // Only the first row of a group builds it; later rows for the same GROUP_SID only
                // add settings to it.
                if (group == null) {
                    group = new SIPDeviceInstanceGroup(DBUtil.getInteger(rset, 2), device);
                    group.parentGroupSID = DBUtil.getInteger(rset, 3);
                    bySID.put(groupSID, group);
                    parents.put(group, group.parentGroupSID);
                    order.add(group);
                }
                Integer templateSettingSID = DBUtil.getInteger(rset, 4);
                // Null when the group has no settings, from the LEFT JOIN, so no empty setting is
                // added.
                if (templateSettingSID != null) {
                    SIPDeviceInstanceSetting setting = new SIPDeviceInstanceSetting(group, templateSettingSID);
                    setting.value = rset.getString(5);
                    group.settings.add(setting);
                }
            }
            // Parents are linked in a second pass because a parent may have a higher GROUP_SID
            // than its child and so be read after it.
            device.groups = new ArrayList();
            for (Iterator i = order.iterator(); i.hasNext();) {
                SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) i.next();
                // A null PARENT_GROUP_SID, or one not among this version's groups, finds no parent
                // and the group becomes top level under the device.
                SIPDeviceInstanceGroup parent = (SIPDeviceInstanceGroup) bySID.get(parents.get(group));
                if (parent == null) {
                    device.groups.add(group);
                } else {
                    group.setParentGroup(parent);
                    parent.groups.add(group);
                }
            }
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSIPDeviceInstance.readGroups");
            throw new PersisterException(e, "SIPDeviceInstance");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * Creates a version of the device: a new device (no SID) gets its SID and version 1, a device
     * without a version the next one.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceInstance device = (SIPDeviceInstance) bo;
        SIPDeviceInstanceBOKey key = device.getKey();
        if (key.sipDeviceSID == null) {
            // A device without a SID is new and receives one from createSID.
            key.sipDeviceSID = new Integer(createSID());
        }
        if (key.sipDeviceVersion == null) {
            PreparedStatement stmt = null;
            try {
                // MAX is null when the SID has no version yet, giving version 1; with versions 1
                // and 2 already stored the new one is 3.
                String qry = "SELECT MAX(SIP_DEVICE_VERSION) FROM SIP_DEVICE WHERE SIP_DEVICE_SID = ?";
                stmt = DBStatements.prepare(qry, new Object[] { key.sipDeviceSID });
                ResultSet rset = DBUtil.executeQuery(stmt, qry, "SIPDeviceInstance");
                Integer last = rset.next() ? DBUtil.getInteger(rset, 1) : null;
                key.sipDeviceVersion = new Integer(last == null ? 1 : last.intValue() + 1);
            } catch (SQLException e) {
                throw new PersisterException(e, "SIPDeviceInstance");
            } finally {
                DBUtil.close(stmt);
            }
        }
        // This UPDATE sets the SID to itself, so it changes nothing and serves only as an
        // existence test: a count of 0 means no base row yet, and one is inserted.
        if (DBStatements.execute("UPDATE SIP_DEVICE_BASE SET SIP_DEVICE_SID = ? WHERE SIP_DEVICE_SID = ?",
                new Object[] { key.sipDeviceSID, key.sipDeviceSID }, "SIPDeviceInstance") == 0) {
            DBStatements.execute("INSERT INTO SIP_DEVICE_BASE (SIP_DEVICE_SID) VALUES (?)",
                    new Object[] { key.sipDeviceSID }, "SIPDeviceInstance");
        }
        // The column order matches params, with SID and version last so the same array also fits
        // the WHERE of update.
        DBStatements.execute("INSERT INTO SIP_DEVICE (TEMPLATE_SID, MAC_ADDRESS, STATUS_CODE, ACTIVE_DATE_TIME, NAME, "
                + "USER_PROFILE, SIP_DEVICE_SID, SIP_DEVICE_VERSION) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", params(device),
                "SIPDeviceInstance");
        // Top-level groups are stored with a null parent SID.
        storeGroups(device, device.groups, null);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SIPDeviceInstance device = (SIPDeviceInstance) bo;
        DBStatements.execute("UPDATE SIP_DEVICE SET TEMPLATE_SID = ?, MAC_ADDRESS = ?, STATUS_CODE = ?, "
                + "ACTIVE_DATE_TIME = ?, NAME = ?, USER_PROFILE = ? WHERE SIP_DEVICE_SID = ? AND SIP_DEVICE_VERSION = ?",
                params(device), "SIPDeviceInstance");
        // Old groups and settings are removed before the current tree is written, so every update
        // gives the groups new GROUP_SID values.
        deleteGroups(device.getKey());
        storeGroups(device, device.groups, null);
    }

    /**
     * Shared by the INSERT and the UPDATE; both list the six data columns first and SID and
     * version last.
     */
    private Object[] params(SIPDeviceInstance device) {
        return new Object[] { device.templateSID, device.macAddress, Integer.valueOf(device.statusCode),
                device.activeDateTime, device.sipDeviceName, device.getUserProfile(), device.getDeviceSID(),
                device.getDeviceVersion() };
    }

    /**
     * Writes depth first: each group gets a fresh SID from createSID, is inserted with the given
     * parent SID, has its settings inserted, then passes its own SID as the parent of its child
     * groups. The device SID, version and parent SID are also written back onto each group in
     * memory.
     */
    private void storeGroups(SIPDeviceInstance device, ArrayList groups, Integer parentGroupSID) throws PersisterException {
        for (Iterator i = groups.iterator(); i.hasNext();) {
            SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) i.next();
            group.sipDeviceSID = device.getDeviceSID();
            group.sipDeviceVersion = device.getDeviceVersion();
            group.parentGroupSID = parentGroupSID;
            Integer groupSID = new Integer(createSID());
            DBStatements.execute("INSERT INTO SIP_DEVICE_GROUP (GROUP_SID, SIP_DEVICE_SID, SIP_DEVICE_VERSION, "
                    + "TEMPLATE_GROUP_SID, PARENT_GROUP_SID) VALUES (?, ?, ?, ?, ?)", new Object[] { groupSID,
                    group.sipDeviceSID, group.sipDeviceVersion, group.templateGroupSID, parentGroupSID },
                    "SIPDeviceInstance");
            for (Iterator s = group.settings.iterator(); s.hasNext();) {
                SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) s.next();
                DBStatements.execute("INSERT INTO SIP_DEVICE_SETTING (GROUP_SID, TEMPLATE_GROUP_SID, "
                        + "TEMPLATE_SETTING_SID, VALUE) VALUES (?, ?, ?, ?)", new Object[] { groupSID,
                        group.templateGroupSID, setting.templateSettingSID, setting.value }, "SIPDeviceInstance");
            }
            storeGroups(device, group.groups, groupSID);
        }
    }

    private void deleteGroups(SIPDeviceInstanceBOKey key) throws PersisterException {
        Object[] params = { key.sipDeviceSID, key.sipDeviceVersion };
        // Settings are deleted first because they are found through their groups; deleting the
        // groups first would leave the subquery empty and the settings behind.
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING WHERE GROUP_SID IN (SELECT GROUP_SID FROM SIP_DEVICE_GROUP "
                + "WHERE SIP_DEVICE_SID = ? AND SIP_DEVICE_VERSION = ?)", params, "SIPDeviceInstance");
        DBStatements.execute("DELETE FROM SIP_DEVICE_GROUP WHERE SIP_DEVICE_SID = ? AND SIP_DEVICE_VERSION = ?", params,
                "SIPDeviceInstance");
    }

    /**
     * Deletes the device version with its groups and settings; the device itself goes with its
     * last version.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        SIPDeviceInstanceBOKey deviceKey = (SIPDeviceInstanceBOKey) key;
        deleteGroups(deviceKey);
        DBStatements.execute("DELETE FROM SIP_DEVICE WHERE SIP_DEVICE_SID = ? AND SIP_DEVICE_VERSION = ?",
                new Object[] { deviceKey.sipDeviceSID, deviceKey.sipDeviceVersion }, "SIPDeviceInstance");
        // The base row goes only when no SIP_DEVICE row with this SID is left; deleting version 2
        // while version 1 remains keeps it.
        DBStatements.execute("DELETE FROM SIP_DEVICE_BASE WHERE SIP_DEVICE_SID = ? AND NOT EXISTS "
                + "(SELECT 1 FROM SIP_DEVICE WHERE SIP_DEVICE_SID = ?)", new Object[] { deviceKey.sipDeviceSID,
                deviceKey.sipDeviceSID }, "SIPDeviceInstance");
    }
}
