/*
 * Reads and stores the per-member actions of a group action, and loads each action's messages as
 * its children. Before every write, params pulls the group action SID and the stored member SID
 * onto the action and stamps the action's SID on each of its messages, so rows and messages stay
 * linked. create tries an update first whenever the action already has a SID, and it only inserts
 * when no row was changed. delete removes the messages before the action row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupMemberActionBOKey;
import strata.common.bo.GroupMemberActionMsg;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of GroupMemberAction: one SA_GMTRN row, the action of its GroupAction on one group
 * member, with its messages (SA_GMTRN_MSG) read as its children.
 */
public class DBGroupMemberAction extends PersisterImpl {

    /**
     * create and update share this statement; the values from params bind in order as group action
     * SID, member SID, action type, status and then the action's own SID in the WHERE.
     */
    private static final String UPDATE = "UPDATE SA_GMTRN SET GROUP_ACTION_SID = ?, GROUP_MEMBER_SID = ?, "
            + "ACTION_TYPE_CODE = ?, STATUS_CODE = ? WHERE GROUP_MEMBER_ACTION_SID = ?";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT GROUP_MEMBER_ACTION_SID, GROUP_ACTION_SID, GROUP_MEMBER_SID, ACTION_TYPE_CODE, STATUS_CODE "
                + "FROM SA_GMTRN";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Limits a child read to one group action and keeps its member actions in SID order.
        return " WHERE GROUP_ACTION_SID = ? ORDER BY GROUP_MEMBER_ACTION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, new Integer(((GroupAction) parentBO).getKey().groupActionSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            GroupMemberAction action = new GroupMemberAction();
            action.getKey().groupMemberActionSID = rset.getInt(1);
            action.groupActionSID = rset.getInt(2);
            action.groupMemberSID = rset.getInt(3);
            action.actionTypeCode = rset.getInt(4);
            // STATUS_CODE is loaded into processingState and written back from it by params.
            action.processingState = rset.getInt(5);
            ret.add(action);
        }
        // The result set is closed before any messages are read, so each nested child read runs
        // its own query while this one is no longer open.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            GroupMemberAction action = (GroupMemberAction) i.next();
            try {
                // Each action's messages are read as its children, through the action's own SID.
                action.messages = readChildren(action, GroupMemberActionMsg.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the messages of group member action " + action.getSID());
                // A failure on any one action's messages fails the whole read, not just that
                // action.
                throw new PersisterException(e, "group member action");
            }
        }
        return ret;
    }

    /**
     * The group action SID comes from the group action of the member action, the group member
     * SID from its member once that is stored; its messages take its SID.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        GroupMemberAction action = (GroupMemberAction) bo;
        // a keep is never marked persistent (GroupMemberAction.setIsPersistent): once stored, a later store updates
        // its row, also when it has become a modify since (the relink of a DNH member after a removal)
        if (action.getKey().groupMemberActionSID != 0 && DBStatements.execute(UPDATE, params(action), "group member action") > 0) {
            return;
        }
        if (action.getKey().groupMemberActionSID == 0) {
            // A new SID is only drawn for an action that has none, so a SID that is set in advance
            // is kept.
            action.getKey().groupMemberActionSID = createSID();
        }
        // The column order matches params, with the action's SID last.
        DBStatements.execute("INSERT INTO SA_GMTRN (GROUP_ACTION_SID, GROUP_MEMBER_SID, ACTION_TYPE_CODE, STATUS_CODE, "
                + "GROUP_MEMBER_ACTION_SID) VALUES (?, ?, ?, ?, ?)", params(action), "group member action");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute(UPDATE, params((GroupMemberAction) bo), "group member action");
    }

    private Object[] params(GroupMemberAction action) {
        if (action.getGroupAction() != null) {
            action.groupActionSID = action.getGroupAction().getKey().groupActionSID;
        }
        // The member SID is only taken once the member has one (non-zero); until then the field
        // keeps its current value.
        if (action.p_recordParentGroupMember != null && action.p_recordParentGroupMember.getKey().groupMemberSID != 0) {
            action.groupMemberSID = action.p_recordParentGroupMember.getKey().groupMemberSID;
        }
        // Runs on every store, after create has settled the SID, so each message names this action
        // before the messages are stored.
        for (Iterator i = action.messages.iterator(); i.hasNext();) {
            ((GroupMemberActionMsg) i.next()).groupMemberActionSID = action.getKey().groupMemberActionSID;
        }
        return new Object[] { new Integer(action.groupActionSID), new Integer(action.groupMemberSID),
                new Integer(action.actionTypeCode), new Integer(action.processingState),
                new Integer(action.getKey().groupMemberActionSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // The messages go first, so no SA_GMTRN_MSG row is left pointing at a deleted action.
        DBStatements.execute("DELETE FROM SA_GMTRN_MSG WHERE GROUP_MEMBER_ACTION_SID = ?",
                new Object[] { new Integer(((GroupMemberActionBOKey) key).groupMemberActionSID) }, "group member action");
        DBStatements.execute("DELETE FROM SA_GMTRN WHERE GROUP_MEMBER_ACTION_SID = ?",
                new Object[] { new Integer(((GroupMemberActionBOKey) key).groupMemberActionSID) }, "group member action");
    }
}
