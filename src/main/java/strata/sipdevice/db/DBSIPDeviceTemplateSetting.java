/*
 * Maps SIP_DEVICE_TEMPLATE_SETTING rows to SIPDeviceTemplateSetting objects keyed by group and
 * setting SID. Settings are read as children of a template group or through a free tail, with
 * columns mapped by position in toBOCollection. create draws a SID when none is set. update
 * rewrites the value and flags, and delete removes by setting SID.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.bo.SIPDeviceTemplateSettingBOKey;

/**
 * Persister of SIPDeviceTemplateSetting: one SIP_DEVICE_TEMPLATE_SETTING row, a setting's value and
 * flags in a template group (GROUP_SID).
 */
public class DBSIPDeviceTemplateSetting extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // toBOCollection reads these columns by index in this order.
        return "SELECT SETTING_SID, GROUP_SID, DEF_GROUP_ID, DEF_SETTING_CODE, DEVICE_CODE, FIRMWARE_VERSION, VALUE, "
                + "REQUIRED, SMB_VISIBLE, SMB_EDITABLE, SUBSCRIBER_VISIBLE, SUBSCRIBER_EDITABLE "
                + "FROM SIP_DEVICE_TEMPLATE_SETTING";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Selects one group's settings, sorted by SETTING_SID so the order stays stable between
        // reads.
        return " WHERE GROUP_SID = ? ORDER BY SETTING_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent group's SID to the tail's single placeholder.
        setObject(ps, 1, ((SIPDeviceTemplateGroup) parentBO).getGroupSID(), Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass bare conditions without WHERE, such as "GROUP_SID = 9".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // SETTING_SID is selected first, but the key constructor takes the group first, so it
            // is held here until the group is read. For example, a row starting (31, 9) gives the
            // key (9, 31).
            Integer settingSID = DBUtil.getInteger(rset, i++);
            SIPDeviceTemplateSetting setting = new SIPDeviceTemplateSetting(new SIPDeviceTemplateSettingBOKey(
                    DBUtil.getInteger(rset, i++), settingSID));
            setting.defGroupID = DBUtil.getInteger(rset, i++);
            setting.defSettingCode = rset.getString(i++);
            setting.deviceCode = rset.getString(i++);
            setting.firmwareVersion = rset.getString(i++);
            setting.value = rset.getString(i++);
            // The five flags are stored as strings and turned into booleans by DBUtil.getBoolean.
            setting.required = DBUtil.getBoolean(rset.getString(i++));
            setting.smbVisible = DBUtil.getBoolean(rset.getString(i++));
            setting.smbEditable = DBUtil.getBoolean(rset.getString(i++));
            setting.subscriberVisible = DBUtil.getBoolean(rset.getString(i++));
            setting.subscriberEditable = DBUtil.getBoolean(rset.getString(i++));
            ret.add(setting);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) bo;
        // A new SID is written back into the key, so after create the caller holds the stored SID.
        if (setting.getKey().settingSID == null) {
            setting.getKey().settingSID = new Integer(createSID());
        }
        // groupSID comes from the key, which DBSIPDeviceTemplateGroup.create fills in when the
        // group is stored first. SETTING_SID comes last in both the column list and the values.
        DBStatements.execute("INSERT INTO SIP_DEVICE_TEMPLATE_SETTING (GROUP_SID, DEF_GROUP_ID, DEF_SETTING_CODE, "
                + "DEVICE_CODE, FIRMWARE_VERSION, VALUE, REQUIRED, SMB_VISIBLE, SMB_EDITABLE, SUBSCRIBER_VISIBLE, "
                + "SUBSCRIBER_EDITABLE, SETTING_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {
                setting.getKey().groupSID, setting.defGroupID, setting.defSettingCode, setting.deviceCode,
                setting.firmwareVersion, setting.value, Boolean.valueOf(setting.required),
                Boolean.valueOf(setting.smbVisible), Boolean.valueOf(setting.smbEditable),
                Boolean.valueOf(setting.subscriberVisible), Boolean.valueOf(setting.subscriberEditable),
                setting.getKey().settingSID }, "SIPDeviceTemplateSetting");
    }

    /**
     * Updates what a user changes: the value and the required, visible and editable flags.
     */
    @Override
    public void update(BO bo) throws PersisterException {
        SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) bo;
        // Only the value and flags change, and the row is found by SETTING_SID alone.
        DBStatements.execute("UPDATE SIP_DEVICE_TEMPLATE_SETTING SET VALUE = ?, REQUIRED = ?, SMB_VISIBLE = ?, "
                + "SMB_EDITABLE = ?, SUBSCRIBER_VISIBLE = ?, SUBSCRIBER_EDITABLE = ? WHERE SETTING_SID = ?",
                new Object[] { setting.value, Boolean.valueOf(setting.required), Boolean.valueOf(setting.smbVisible),
                Boolean.valueOf(setting.smbEditable), Boolean.valueOf(setting.subscriberVisible),
                Boolean.valueOf(setting.subscriberEditable), setting.getKey().settingSID }, "SIPDeviceTemplateSetting");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only settingSID is bound; the key's group part plays no role in this delete.
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_SETTING WHERE SETTING_SID = ?",
                new Object[] { ((SIPDeviceTemplateSettingBOKey) key).settingSID }, "SIPDeviceTemplateSetting");
    }
}
