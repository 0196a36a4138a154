/*
 * Maps group definitions to SIP_DEVICE_GROUP_DEF rows and their locale texts to
 * SIP_DEVICE_GROUP_DEF_D. Reads return groups flat, each with its names and descriptions filled by
 * one extra query per group after the main rows are consumed. Create takes an id from createSID
 * when the key has none, inserts the row and texts, and stamps its subgroups and settings with
 * that id and the definition's code and firmware so they can be stored next. Update rewrites the
 * editable columns and the texts. Delete removes rows keyed by the group id, dependent tables
 * first.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceGroupDefBOKey;
import strata.sipdevice.bo.SIPDeviceSettingDef;

/**
 * Persister of SIPDeviceGroupDef: one SIP_DEVICE_GROUP_DEF row, a group of a device definition
 * (DEVICE_CODE, FIRMWARE_VERSION) under its parent group (PARENT_GROUP_ID) or at the top, with its
 * names and descriptions per locale (SIP_DEVICE_GROUP_DEF_D). Its subgroups and settings, stored
 * after it, are given its id. Read as children of a definition, flat (DBSIPDeviceDef builds the tree).
 */
public class DBSIPDeviceGroupDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query has no WHERE clause; getChildReadQueryTail and read(String) each supply it.
        return "SELECT GROUP_ID, PARENT_GROUP_ID, DEVICE_CODE, FIRMWARE_VERSION, GROUP_CODE, FULL_PATH, SEQUENCE "
                + "FROM SIP_DEVICE_GROUP_DEF";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Binds the parent definition's device code and firmware version, set in
        // setChildReadParameters. The ORDER BY SEQUENCE here is the order DBSIPDeviceDef keeps in
        // each list of the tree.
        return " WHERE DEVICE_CODE = ? AND FIRMWARE_VERSION = ? ORDER BY SEQUENCE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        SIPDeviceDef def = (SIPDeviceDef) parentBO;
        setObject(ps, 1, def.getDeviceCode(), Types.VARCHAR);
        setObject(ps, 2, def.getFirmwareVersion(), Types.VARCHAR);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass only the condition, such as "GROUP_CODE = 'x'", because the base query ends
        // without WHERE.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The columns are read in the SELECT order of getBaseReadQuery; reordering either one
            // breaks the mapping.
            int i = 1;
            SIPDeviceGroupDef group = new SIPDeviceGroupDef();
            group.getKey().groupID = DBUtil.getInteger(rset, i++);
            group.parentGroupID = DBUtil.getInteger(rset, i++);
            group.deviceCode = rset.getString(i++);
            group.firmwareVersion = rset.getString(i++);
            group.groupCode = rset.getString(i++);
            group.fullPath = rset.getString(i++);
            group.sequence = DBUtil.getInteger(rset, i++, -1).intValue();
            // Each group gets empty maps even when it has no locale rows, so the description loop
            // below can always put into them.
            group.names = new HashMap();
            group.descriptions = new HashMap();
            ret.add(group);
        }
        // The main result set is closed before the per-group description queries run.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            SIPDeviceGroupDef group = (SIPDeviceGroupDef) i.next();
            String qry = "SELECT PK_LOCALE_CODE, NAME, DESCRIPTION FROM SIP_DEVICE_GROUP_DEF_D WHERE GROUP_ID = ?";
            PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { group.getKey().groupID });
            try {
                ResultSet d = DBUtil.executeQuery(stmt, qry, "SIPDeviceGroupDef");
                while (d.next()) {
                    // Both maps are keyed by PK_LOCALE_CODE, and a NULL NAME or DESCRIPTION is
                    // stored as a null value under that locale.
                    group.names.put(d.getString(1), d.getString(2));
                    group.descriptions.put(d.getString(1), d.getString(3));
                }
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceGroupDef group = (SIPDeviceGroupDef) bo;
        // The id is fixed before the INSERT because it is written as GROUP_ID and handed to the
        // children below.
        if (group.getKey().groupID == null) {
            group.getKey().groupID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO SIP_DEVICE_GROUP_DEF (PARENT_GROUP_ID, DEVICE_CODE, FIRMWARE_VERSION, "
                + "GROUP_CODE, FULL_PATH, SEQUENCE, GROUP_ID) VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] {
                group.parentGroupID, group.deviceCode, group.firmwareVersion, group.groupCode, group.fullPath,
                Integer.valueOf(group.sequence), group.getKey().groupID }, "SIPDeviceGroupDef");
        storeDescriptions(group);
        for (Iterator i = group.groups.iterator(); i.hasNext();) {
            SIPDeviceGroupDef child = (SIPDeviceGroupDef) i.next();
            // The subgroups inherit this group's device code and firmware version, and this
            // group's id becomes their parent id.
            child.parentGroupID = group.getKey().groupID;
            child.deviceCode = group.deviceCode;
            child.firmwareVersion = group.firmwareVersion;
        }
        if (group.settings != null) {
            for (Iterator i = group.settings.iterator(); i.hasNext();) {
                ((SIPDeviceSettingDef) i.next()).getKey().groupID = group.getKey().groupID;
            }
        }
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SIPDeviceGroupDef group = (SIPDeviceGroupDef) bo;
        // Only GROUP_CODE, FULL_PATH and SEQUENCE change; the parent and the definition columns
        // keep their inserted values.
        DBStatements.execute("UPDATE SIP_DEVICE_GROUP_DEF SET GROUP_CODE = ?, FULL_PATH = ?, SEQUENCE = ? "
                + "WHERE GROUP_ID = ?", new Object[] { group.groupCode, group.fullPath, Integer.valueOf(group.sequence),
                group.getKey().groupID }, "SIPDeviceGroupDef");
        storeDescriptions(group);
    }

    private void storeDescriptions(SIPDeviceGroupDef group) throws PersisterException {
        Integer id = group.getKey().groupID;
        // Every existing text row of the group is removed first, so a locale dropped from both
        // maps disappears from the table.
        DBStatements.execute("DELETE FROM SIP_DEVICE_GROUP_DEF_D WHERE GROUP_ID = ?", new Object[] { id },
                "SIPDeviceGroupDef");
        Set locales = new HashSet();
        if (group.names != null) locales.addAll(group.names.keySet());
        if (group.descriptions != null) locales.addAll(group.descriptions.keySet());
        // One row is written per locale found in either map, with null for the side that lacks it.
        // Names {en: A} and descriptions {en: a, de: b} give rows (en, A, a) and (de, null, b).
        for (Iterator i = locales.iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO SIP_DEVICE_GROUP_DEF_D (GROUP_ID, PK_LOCALE_CODE, NAME, DESCRIPTION) "
                    + "VALUES (?, ?, ?, ?)", new Object[] { id, locale, group.names == null ? null : group.names.get(locale),
                    group.descriptions == null ? null : group.descriptions.get(locale) }, "SIPDeviceGroupDef");
        }
    }

    /**
     * Deletes the group definition with its setting definitions.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] id = { ((SIPDeviceGroupDefBOKey) key).groupID };
        // Only rows keyed by this GROUP_ID are removed: setting texts and settings first, then the
        // group's texts, then its row.
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING_DEF_D WHERE GROUP_ID = ?", id, "SIPDeviceGroupDef");
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING_DEF WHERE GROUP_ID = ?", id, "SIPDeviceGroupDef");
        DBStatements.execute("DELETE FROM SIP_DEVICE_GROUP_DEF_D WHERE GROUP_ID = ?", id, "SIPDeviceGroupDef");
        DBStatements.execute("DELETE FROM SIP_DEVICE_GROUP_DEF WHERE GROUP_ID = ?", id, "SIPDeviceGroupDef");
    }
}
