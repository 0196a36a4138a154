/*
 * Reads, writes and deletes device definitions keyed by device code and firmware version. A read
 * selects the matching SIP_DEVICE_DEF rows and builds each definition from its stored class name.
 * Only after every row has been consumed does it load that definition's group and setting
 * definitions through readChildren and link them into a tree. Create and update write only the
 * definition row, and create prepares the top-level groups so that their own persister can store
 * them afterwards. Delete clears the dependent setting and group tables first and the definition
 * row last.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceDefBOKey;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceSettingDef;

/**
 * Persister of SIPDeviceDef: one SIP_DEVICE_DEF row (query tails name its columns, such as
 * "DEVICE_CODE = 'x' AND FIRMWARE_VERSION = 'y'"), made from its JAVA_CLASS (a SIPDeviceDef
 * subclass of the device family) with its tree of group and setting definitions, read flat and
 * hung under their parents.
 */
public class DBSIPDeviceDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT DEVICE_CODE, FIRMWARE_VERSION, JAVA_CLASS, MODEL_NAME, VENDOR_ID, NAME, NUMBER_OF_LINES, ENABLED "
                + "FROM SIP_DEVICE_DEF WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        SIPDeviceDefBOKey defKey = (SIPDeviceDefBOKey) key;
        PreparedStatement stmt = null;
        try {
            // The base query ends in "WHERE ", so the tail is appended directly and binds the two
            // key parts in order.
            String qry = getBaseReadQuery() + "DEVICE_CODE = ? AND FIRMWARE_VERSION = ?";
            stmt = DBStatements.prepare(qry, new Object[] { defKey.deviceCode, defKey.firmwareVersion });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SIPDeviceDef"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSIPDeviceDef.read: " + defKey.deviceCode + "-" + defKey.firmwareVersion);
            }
            // If several rows match the key, only the first is returned.
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSIPDeviceDef.read");
            throw new PersisterException(e, "SIPDeviceDef");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The columns are read in the SELECT order of getBaseReadQuery (DEVICE_CODE,
            // FIRMWARE_VERSION, JAVA_CLASS, MODEL_NAME, VENDOR_ID, NAME, NUMBER_OF_LINES,
            // ENABLED), so both must change together.
            int i = 1;
            SIPDeviceDefBOKey key = new SIPDeviceDefBOKey(rset.getString(i++), rset.getString(i++));
            String javaClass = rset.getString(i++);
            SIPDeviceDef def;
            try {
                // A null JAVA_CLASS gives a plain SIPDeviceDef. Otherwise the trimmed name is
                // loaded by reflection, which needs a public no-argument constructor. A class that
                // cannot be found or created, or that is not a SIPDeviceDef, ends the whole read
                // with a PersisterException.
                def = javaClass == null ? new SIPDeviceDef() : (SIPDeviceDef) Class.forName(javaClass.trim()).newInstance();
            } catch (Exception e) {
                Log.error(e, "Cannot create SIP device definition " + key.deviceCode + " of class " + javaClass);
                throw new PersisterException(e, "SIPDeviceDef");
            }
            def.setBOKey(key);
            def.javaClass = javaClass;
            def.modelName = rset.getString(i++);
            def.vendorId = DBUtil.getInteger(rset, i++, 0).intValue();
            def.name = rset.getString(i++);
            // The NUMBER_OF_LINES column is held in numberOfRegistrations, and params writes it
            // back to the same column.
            def.numberOfRegistrations = DBUtil.getInteger(rset, i++, 0).intValue();
            def.defEnabled = rset.getString(i++);
            ret.add(def);
        }
        // All definition rows are read and the result set is closed before readGroups runs its own
        // queries for each definition.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            SIPDeviceDef def = (SIPDeviceDef) i.next();
            try {
                readGroups(def);
            } catch (Exception e) {
                Log.error(e, "Error reading the groups of SIP device definition " + def.getDeviceCode());
                throw new PersisterException(e, "SIPDeviceDef");
            }
        }
        return ret;
    }

    /**
     * Reads the definition's groups and their settings, then puts each group under its parent
     * group, or under the definition when it has none.
     */
    private void readGroups(SIPDeviceDef def) throws Exception {
        // Groups come back flat in SEQUENCE order, so a child can precede its parent. That is why
        // the map of every group by id is filled in this first pass and the linking waits for the
        // second.
        BOCollection groups = readChildren(def, SIPDeviceGroupDef.class);
        HashMap byID = new HashMap();
        for (Iterator i = groups.iterator(); i.hasNext();) {
            SIPDeviceGroupDef group = (SIPDeviceGroupDef) i.next();
            byID.put(group.getKey().groupID, group);
            group.settings = readChildren(group, SIPDeviceSettingDef.class);
        }
        def.groups = new BOCollection();
        for (Iterator i = groups.iterator(); i.hasNext();) {
            SIPDeviceGroupDef group = (SIPDeviceGroupDef) i.next();
            // A group whose parentGroupID is null, or names no group of this definition, goes to
            // the top. For example, groups 10 (no parent) and 11 (parent 10) give def.groups =
            // [10] and 10.groups = [11], and each list keeps SEQUENCE order.
            SIPDeviceGroupDef parent = (SIPDeviceGroupDef) byID.get(group.parentGroupID);
            if (parent == null) {
                def.groups.add(group);
            } else {
                parent.groups.add(group);
            }
        }
        def.groups.setIsPersistent(true);
    }

    /**
     * Creates the definition row; its groups, stored after it, are given its device code and
     * firmware version.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceDef def = (SIPDeviceDef) bo;
        DBStatements.execute("INSERT INTO SIP_DEVICE_DEF (JAVA_CLASS, MODEL_NAME, VENDOR_ID, NAME, NUMBER_OF_LINES, "
                + "ENABLED, DEVICE_CODE, FIRMWARE_VERSION) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", params(def), "SIPDeviceDef");
        if (def.groups != null) {
            for (Iterator i = def.groups.iterator(); i.hasNext();) {
                SIPDeviceGroupDef group = (SIPDeviceGroupDef) i.next();
                group.deviceCode = def.getDeviceCode();
                group.firmwareVersion = def.getFirmwareVersion();
                // Clearing parentGroupID marks these as top-level groups, which is how readGroups
                // later puts them under the definition.
                group.parentGroupID = null;
            }
        }
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Only the definition row changes here; its key columns stay as they are and its groups
        // are not written.
        DBStatements.execute("UPDATE SIP_DEVICE_DEF SET JAVA_CLASS = ?, MODEL_NAME = ?, VENDOR_ID = ?, NAME = ?, "
                + "NUMBER_OF_LINES = ?, ENABLED = ? WHERE DEVICE_CODE = ? AND FIRMWARE_VERSION = ?",
                params((SIPDeviceDef) bo), "SIPDeviceDef");
    }

    /**
     * The order matches both statements: the INSERT lists DEVICE_CODE and FIRMWARE_VERSION last,
     * so the same array also fills the UPDATE's WHERE clause.
     */
    private Object[] params(SIPDeviceDef def) {
        return new Object[] { def.javaClass, def.modelName, Integer.valueOf(def.vendorId), def.name,
                Integer.valueOf(def.numberOfRegistrations), def.defEnabled, def.getDeviceCode(),
                def.getFirmwareVersion() };
    }

    /**
     * Deletes the definition with its group and setting definitions.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        SIPDeviceDefBOKey defKey = (SIPDeviceDefBOKey) key;
        Object[] params = { defKey.deviceCode, defKey.firmwareVersion };
        // Each statement has exactly two placeholders, so the same device code and firmware
        // version pair binds every one of them.
        String groups = "(SELECT GROUP_ID FROM SIP_DEVICE_GROUP_DEF WHERE DEVICE_CODE = ? AND FIRMWARE_VERSION = ?)";
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING_DEF_D WHERE GROUP_ID IN " + groups, params, "SIPDeviceDef");
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING_DEF WHERE GROUP_ID IN " + groups, params, "SIPDeviceDef");
        DBStatements.execute("DELETE FROM SIP_DEVICE_GROUP_DEF_D WHERE GROUP_ID IN " + groups, params, "SIPDeviceDef");
        // The group rows must go only after the three deletes above, which find their GROUP_IDs
        // through the subquery. Deleting them first would leave those subqueries empty, and the
        // setting and description rows would stay.
        DBStatements.execute("DELETE FROM SIP_DEVICE_GROUP_DEF WHERE DEVICE_CODE = ? AND FIRMWARE_VERSION = ?", params,
                "SIPDeviceDef");
        DBStatements.execute("DELETE FROM SIP_DEVICE_DEF WHERE DEVICE_CODE = ? AND FIRMWARE_VERSION = ?", params,
                "SIPDeviceDef");
    }
}
