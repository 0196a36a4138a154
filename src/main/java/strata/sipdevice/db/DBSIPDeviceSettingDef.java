/*
 * Reads and writes setting definitions keyed by group ID and setting code, with names and
 * descriptions per locale kept in SIP_DEVICE_SETTING_DEF_D. The base query has no WHERE, so
 * read(String) adds one and child reads use a tail that selects one group ordered by SEQUENCE.
 * toBOCollection loads the definition rows, closes that result set, then runs one locale query per
 * definition. create and update write the main row and then replace all locale rows through
 * storeDescriptions; delete removes the locale rows before the main row.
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
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.bo.SIPDeviceSettingDefBOKey;

/**
 * Persister of SIPDeviceSettingDef: one SIP_DEVICE_SETTING_DEF row, a setting of a device group
 * definition (GROUP_ID), with its names and descriptions per locale (SIP_DEVICE_SETTING_DEF_D).
 */
public class DBSIPDeviceSettingDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Unlike the other persisters, this base query does not end in "WHERE ", so every tail
        // must bring its own.
        return "SELECT GROUP_ID, SETTING_CODE, DEFAULT_VALUE, PROFILE_NAME, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_CODE, "
                + "SEQUENCE, IS_ENCRYPTABLE FROM SIP_DEVICE_SETTING_DEF";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE GROUP_ID = ? ORDER BY SEQUENCE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the group ID of the parent group definition to the single placeholder of the child
        // tail as an INTEGER.
        setObject(ps, 1, ((SIPDeviceGroupDef) parentBO).getKey().groupID, Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass a bare condition, such as "GROUP_ID = 5", and the WHERE is added here.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            Integer groupID = DBUtil.getInteger(rset, i++);
            SIPDeviceSettingDef def = new SIPDeviceSettingDef(new SIPDeviceSettingDefBOKey(groupID, rset.getString(i++)));
            def.defaultValue = rset.getString(i++);
            def.profileName = rset.getString(i++);
            // The 0 passed to getInteger covers a null column before intValue; SEQUENCE below is
            // read the same way.
            def.propertyTypePkgSid = DBUtil.getInteger(rset, i++, 0).intValue();
            def.propertyTypeCode = rset.getString(i++);
            def.sequence = DBUtil.getInteger(rset, i++, 0).intValue();
            // IS_ENCRYPTABLE is read as a string and turned into a boolean by DBUtil.getBoolean.
            def.isEncryptableSetting = DBUtil.getBoolean(rset.getString(i++));
            // Both maps are set to empty ones here, so after a read they are never null, even for
            // a definition with no locale rows.
            def.names = new HashMap();
            def.descriptions = new HashMap();
            ret.add(def);
        }
        // The main result set is closed before the per-definition queries run.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            SIPDeviceSettingDef def = (SIPDeviceSettingDef) i.next();
            String qry = "SELECT PK_LOCALE_CODE, NAME, DESCRIPTION FROM SIP_DEVICE_SETTING_DEF_D WHERE GROUP_ID = ? "
                    + "AND SETTING_CODE = ?";
            // One extra query per definition, so reading N definitions costs N + 1 queries.
            PreparedStatement stmt = DBStatements.prepare(qry, keyParams(def.getKey()));
            try {
                ResultSet d = DBUtil.executeQuery(stmt, qry, "SIPDeviceSettingDef");
                while (d.next()) {
                    // Each locale row fills both maps under the same locale code, including a null
                    // name or description.
                    def.names.put(d.getString(1), d.getString(2));
                    def.descriptions.put(d.getString(1), d.getString(3));
                }
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    /**
     * The order matches the "GROUP_ID = ? AND SETTING_CODE = ?" placeholders used by every key
     * query here.
     */
    private static Object[] keyParams(SIPDeviceSettingDefBOKey key) {
        return new Object[] { key.groupID, key.settingCode };
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceSettingDef def = (SIPDeviceSettingDef) bo;
        DBStatements.execute("INSERT INTO SIP_DEVICE_SETTING_DEF (DEFAULT_VALUE, PROFILE_NAME, PROPERTY_TYPE_PKG_SID, "
                + "PROPERTY_TYPE_CODE, SEQUENCE, IS_ENCRYPTABLE, GROUP_ID, SETTING_CODE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                params(def), "SIPDeviceSettingDef");
        storeDescriptions(def);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SIPDeviceSettingDef def = (SIPDeviceSettingDef) bo;
        DBStatements.execute("UPDATE SIP_DEVICE_SETTING_DEF SET DEFAULT_VALUE = ?, PROFILE_NAME = ?, "
                + "PROPERTY_TYPE_PKG_SID = ?, PROPERTY_TYPE_CODE = ?, SEQUENCE = ?, IS_ENCRYPTABLE = ? "
                + "WHERE GROUP_ID = ? AND SETTING_CODE = ?", params(def), "SIPDeviceSettingDef");
        storeDescriptions(def);
    }

    private Object[] params(SIPDeviceSettingDef def) {
        // The key fields come last to match both the INSERT column list and the UPDATE's WHERE
        // clause.
        return new Object[] { def.defaultValue, def.profileName, Integer.valueOf(def.propertyTypePkgSid),
                def.propertyTypeCode, Integer.valueOf(def.sequence), Boolean.valueOf(def.isEncryptableSetting),
                def.getKey().groupID, def.getKey().settingCode };
    }

    private void storeDescriptions(SIPDeviceSettingDef def) throws PersisterException {
        // Existing locale rows are deleted and rewritten from the maps. The locales are the union
        // of both maps, either of which may be null: names for en and fr with a description only
        // for en give two rows, fr with a null description.
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING_DEF_D WHERE GROUP_ID = ? AND SETTING_CODE = ?",
                keyParams(def.getKey()), "SIPDeviceSettingDef");
        Set locales = new HashSet();
        if (def.names != null) locales.addAll(def.names.keySet());
        if (def.descriptions != null) locales.addAll(def.descriptions.keySet());
        for (Iterator i = locales.iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO SIP_DEVICE_SETTING_DEF_D (GROUP_ID, SETTING_CODE, PK_LOCALE_CODE, NAME, "
                    + "DESCRIPTION) VALUES (?, ?, ?, ?, ?)", new Object[] { def.getKey().groupID,
                    def.getKey().settingCode, locale, def.names == null ? null : def.names.get(locale),
                    def.descriptions == null ? null : def.descriptions.get(locale) }, "SIPDeviceSettingDef");
        }
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = keyParams((SIPDeviceSettingDefBOKey) key);
        // Locale rows are removed before the definition row they belong to.
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING_DEF_D WHERE GROUP_ID = ? AND SETTING_CODE = ?", params,
                "SIPDeviceSettingDef");
        DBStatements.execute("DELETE FROM SIP_DEVICE_SETTING_DEF WHERE GROUP_ID = ? AND SETTING_CODE = ?", params,
                "SIPDeviceSettingDef");
    }
}
