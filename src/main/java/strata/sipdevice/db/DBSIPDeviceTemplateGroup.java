/*
 * Stores the groups of a SIP device template. They are read as a template's children, through a
 * free tail, or by SID, and toBOCollection maps columns by position in READ_QUERY order. create
 * gives the group a SID, then hands that SID and the template SID to its subgroups and settings,
 * which must be created after it. delete removes the group's settings before the group.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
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
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateGroupBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;

/**
 * Persister of SIPDeviceTemplateGroup: one SIP_DEVICE_TEMPLATE_GROUP row, a group of a template
 * under its parent group (PARENT_GROUP_SID) or at the top. Its subgroups and settings, stored after
 * it, are given its SID. Read as children of a template, flat (DBSIPDeviceTemplate builds the tree).
 */
public class DBSIPDeviceTemplateGroup extends PersisterImpl {

    /**
     * toBOCollection reads these columns by index in this order, so any added column must keep
     * both in step.
     */
    private static final String READ_QUERY = "SELECT GROUP_SID, TEMPLATE_SID, PARENT_GROUP_SID, DEF_GROUP_ID, "
            + "DEVICE_CODE, FIRMWARE_VERSION, REQUIRED, SMB_VISIBLE, SMB_EDITABLE, SUBSCRIBER_VISIBLE, "
            + "SUBSCRIBER_EDITABLE FROM SIP_DEVICE_TEMPLATE_GROUP";

    @Override
    protected String getBaseReadQuery() {
        return READ_QUERY;
    }

    @Override
    protected String getChildReadQueryTail() {
        // Selects one template's groups, sorted by GROUP_SID so the order is the same on every
        // read.
        return " WHERE TEMPLATE_SID = ? ORDER BY GROUP_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent template's SID to the tail's single placeholder.
        setObject(ps, 1, ((SIPDeviceTemplate) parentBO).getKey().templateSID, Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // READ_QUERY has no WHERE, so callers pass bare conditions, such as "TEMPLATE_SID = 4".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + " WHERE GROUP_SID = ?";
            // Only groupSID is bound; the key's first part plays no role in this lookup.
            stmt = DBStatements.prepare(qry, new Object[] { ((SIPDeviceTemplateGroupBOKey) key).groupSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SIPDeviceTemplateGroup"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSIPDeviceTemplateGroup.read: " + ((SIPDeviceTemplateGroupBOKey) key).groupSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSIPDeviceTemplateGroup.read");
            throw new PersisterException(e, "SIPDeviceTemplateGroup");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The counter i moves one column per read. The key's first part is left null, and only
            // GROUP_SID from column 1 goes into it.
            SIPDeviceTemplateGroup group = new SIPDeviceTemplateGroup(new SIPDeviceTemplateGroupBOKey(null,
                    DBUtil.getInteger(rset, i++)));
            group.templateSID = DBUtil.getInteger(rset, i++);
            group.setParentGroupSID(DBUtil.getInteger(rset, i++));
            group.defGroupID = DBUtil.getInteger(rset, i++);
            group.deviceCode = rset.getString(i++);
            group.firmwareVersion = rset.getString(i++);
            // The five flags are stored as strings and turned into booleans by DBUtil.getBoolean.
            group.required = DBUtil.getBoolean(rset.getString(i++));
            group.smbVisible = DBUtil.getBoolean(rset.getString(i++));
            group.smbEditable = DBUtil.getBoolean(rset.getString(i++));
            group.subscriberVisible = DBUtil.getBoolean(rset.getString(i++));
            group.subscriberEditable = DBUtil.getBoolean(rset.getString(i++));
            ret.add(group);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup) bo;
        // A SID that is already set is kept; only a null one draws a new SID from createSID.
        if (group.getGroupSID() == null) {
            group.setGroupSID(new Integer(createSID()));
        }
        // GROUP_SID comes last in both the column list and the values, and the two lists must stay
        // aligned.
        DBStatements.execute("INSERT INTO SIP_DEVICE_TEMPLATE_GROUP (TEMPLATE_SID, PARENT_GROUP_SID, DEF_GROUP_ID, "
                + "DEVICE_CODE, FIRMWARE_VERSION, REQUIRED, SMB_VISIBLE, SMB_EDITABLE, SUBSCRIBER_VISIBLE, "
                + "SUBSCRIBER_EDITABLE, GROUP_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {
                group.templateSID, group.getParentGroupSID(), group.defGroupID, group.deviceCode,
                group.firmwareVersion, Boolean.valueOf(group.required), Boolean.valueOf(group.smbVisible),
                Boolean.valueOf(group.smbEditable), Boolean.valueOf(group.subscriberVisible),
                Boolean.valueOf(group.subscriberEditable), group.getGroupSID() }, "SIPDeviceTemplateGroup");
        // Runs after the insert, when this group's SID is known. It only sets fields on the
        // children: each subgroup still needs its own create afterwards, and grandchildren get
        // their parent SID when their own parent is created.
        for (Iterator i = group.groups.iterator(); i.hasNext();) {
            SIPDeviceTemplateGroup child = (SIPDeviceTemplateGroup) i.next();
            child.templateSID = group.templateSID;
            child.setParentGroupSID(group.getGroupSID());
        }
        // Sets each setting's key groupSID, so that its later insert refers to this group.
        for (Iterator i = group.settings.iterator(); i.hasNext();) {
            ((SIPDeviceTemplateSetting) i.next()).getKey().groupSID = group.getGroupSID();
        }
    }

    /**
     * Updates what a user changes: the required, visible and editable flags.
     */
    @Override
    public void update(BO bo) throws PersisterException {
        SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup) bo;
        // Template, parent, definition, device code and firmware are left as stored; the row is
        // found by GROUP_SID alone.
        DBStatements.execute("UPDATE SIP_DEVICE_TEMPLATE_GROUP SET REQUIRED = ?, SMB_VISIBLE = ?, SMB_EDITABLE = ?, "
                + "SUBSCRIBER_VISIBLE = ?, SUBSCRIBER_EDITABLE = ? WHERE GROUP_SID = ?", new Object[] {
                Boolean.valueOf(group.required), Boolean.valueOf(group.smbVisible), Boolean.valueOf(group.smbEditable),
                Boolean.valueOf(group.subscriberVisible), Boolean.valueOf(group.subscriberEditable),
                group.getGroupSID() }, "SIPDeviceTemplateGroup");
    }

    /**
     * Deletes the group with its settings.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        // One parameter array serves both statements.
        Object[] sid = { ((SIPDeviceTemplateGroupBOKey) key).groupSID };
        // Settings go first, so no setting row is left pointing at a removed group.
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_SETTING WHERE GROUP_SID = ?", sid, "SIPDeviceTemplateGroup");
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_GROUP WHERE GROUP_SID = ?", sid, "SIPDeviceTemplateGroup");
    }
}
