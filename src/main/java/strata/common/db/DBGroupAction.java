package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionBOKey;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupBOKey;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of GroupAction: one SA_GTRN row, the action of its Order on one group version.
 * The group version it names is read back as its target (the source group of a deactivate).
 */
public class DBGroupAction extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT GROUP_ACTION_SID, ORDER_SID, GROUP_SID, GROUP_VERSION, ACTION_TYPE_CODE, STATUS_CODE, "
                + "GROUP_NAME, DOMAIN_NAME FROM SA_GTRN";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE ORDER_SID = ? ORDER BY GROUP_ACTION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, new Integer(((Order) parentBO).getKey().orderSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            GroupAction action = new GroupAction();
            action.getKey().groupActionSID = rset.getInt(1);
            action.orderSID = rset.getInt(2);
            action.groupSID = rset.getInt(3);
            action.groupVersion = rset.getInt(4);
            action.actionTypeCode = rset.getInt(5);
            action.processingState = rset.getInt(6);
            action.groupName = rset.getString(7);
            action.domainName = rset.getString(8);
            ret.add(action);
        }
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            GroupAction action = (GroupAction) i.next();
            try {
                action.messages = readChildren(action, GroupActionMsg.class);
                action.memberActions = readChildren(action, GroupMemberAction.class);
                try {
                    Group group = (Group) getPersister(Group.class).read(
                            new GroupBOKey(action.groupSID, action.groupVersion));
                    if (action.actionTypeCode == GroupAction.DEACTIVATE) {
                        action.p_sourceGroup = group;
                    } else {
                        action.p_targetGroup = group;
                    }
                    group.setAction(action);
                    if (action.actionTypeCode == GroupAction.MODIFY) {
                        // a modify's keeps and changes are matched to the version it was made from
                        action.p_sourceGroup = (Group) getPersister(Group.class).read(
                                new GroupBOKey(action.groupSID, sourceVersion(action)));
                        action.p_sourceGroup.setAction(action);
                    }
                } catch (NoSuchBOException e) {
                    // the group version is gone: the action keeps its SID and version only
                }
                for (Iterator m = action.memberActions.iterator(); m.hasNext();) {
                    ((GroupMemberAction) m.next()).setGroupAction(action);
                }
            } catch (Exception e) {
                Log.error(e, "Error reading the messages and member actions of group action " + action.getKey().groupActionSID);
                throw new PersisterException(e, "group action");
            }
        }
        return ret;
    }

    /**
     * The group version before the one the action planned, not one another order plans (pending) unless
     * it holds a member the action removes (the action was made from it) or no version before it is in force;
     * of these the one holding a member it removes, else the one in force (a newer one may have gone in force
     * and been ended since), else the latest.
     */
    private int sourceVersion(GroupAction action) throws SQLException, PersisterException {
        String removes = "EXISTS (SELECT 1 FROM SA_GMTRN a JOIN IN_GROUP_MBR m ON m.GROUP_MEMBER_SID = a.GROUP_MEMBER_SID "
                + "WHERE a.GROUP_ACTION_SID = ? AND a.ACTION_TYPE_CODE = ? AND m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION)";
        String qry = "SELECT GROUP_VERSION FROM IN_GROUP g WHERE GROUP_SID = ? AND GROUP_VERSION < ? AND (STATUS_CODE <> 0 "
                + "OR NOT EXISTS (SELECT 1 FROM IN_GROUP g2 WHERE g2.GROUP_SID = g.GROUP_SID AND g2.GROUP_VERSION < ? AND g2.STATUS_CODE <> 0) "
                + "OR " + removes + ") ORDER BY CASE WHEN " + removes + " THEN 2 WHEN STATUS_CODE = 1 THEN 1 ELSE 0 END DESC, GROUP_VERSION DESC";
        Integer sid = new Integer(action.getKey().groupActionSID);
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { new Integer(action.groupSID),
                new Integer(action.groupVersion), new Integer(action.groupVersion), sid, new Integer(GroupAction.DEACTIVATE), sid, new Integer(GroupAction.DEACTIVATE) });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "group action");
            return rset.next() ? rset.getInt(1) : 0;
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The order SID comes from the order of the action, the group SID and version from its
     * target group when they are known.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        GroupAction action = (GroupAction) bo;
        storeTargetGroup(action);
        if (action.getKey().groupActionSID == 0) {
            action.getKey().groupActionSID = createSID();
        }
        DBStatements.execute("INSERT INTO SA_GTRN (ORDER_SID, GROUP_SID, GROUP_VERSION, ACTION_TYPE_CODE, STATUS_CODE, "
                + "GROUP_NAME, DOMAIN_NAME, GROUP_ACTION_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", params(action),
                "group action");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        storeTargetGroup((GroupAction) bo);
        deleteDroppedMemberActions((GroupAction) bo);
        DBStatements.execute("UPDATE SA_GTRN SET ORDER_SID = ?, GROUP_SID = ?, GROUP_VERSION = ?, ACTION_TYPE_CODE = ?, "
                + "STATUS_CODE = ?, GROUP_NAME = ?, DOMAIN_NAME = ? WHERE GROUP_ACTION_SID = ?",
                params((GroupAction) bo), "group action");
    }

    /**
     * The group version an activate or modify plans is stored with the action, and the version a
     * processed action ends; the action takes its order's SID and its group's key on every store
     * (an unchanged group's action the job's order holds carries none, and the discard reads by them).
     */
    private static void storeTargetGroup(GroupAction action) throws PersisterException {
        if (action.getOrder() != null) {
            action.orderSID = action.getOrder().getKey().orderSID;
        }
        storeGroups(action);
        if (action.p_targetGroup != null) {
            action.groupSID = action.p_targetGroup.getKey().groupSID;
            action.groupVersion = action.p_targetGroup.getKey().groupVersion;
        } else if (action.p_sourceGroup != null) {
            action.groupSID = action.p_sourceGroup.getKey().groupSID;
            action.groupVersion = action.p_sourceGroup.getKey().groupVersion;
        }
    }

    private static void storeGroups(GroupAction action) throws PersisterException {
        // GroupAction.computeProcessingState archives the source version of a processed action
        if (action.p_sourceGroup != null && action.p_sourceGroup.isPersistent() && action.p_sourceGroup.isModified()) {
            DBSwitchEntityConfig.storeConfigTree(action.p_sourceGroup, "group action");
        }
        if (action.actionTypeCode == GroupAction.DEACTIVATE || action.p_targetGroup == null) {
            return;
        }
        // the version it puts in force ends whichever is in force then (another order's or an import's since it was made)
        if (action.processingState == GroupAction.PROCESSED && action.p_targetGroup.isModified() && action.p_targetGroup.statusCode == Group.ACTIVE) {
            DBStatements.execute("UPDATE IN_GROUP SET STATUS_CODE = ? WHERE GROUP_SID = ? AND GROUP_VERSION <> ? AND STATUS_CODE = ?",
                    new Object[] { new Integer(Group.ARCHIVED), new Integer(action.p_targetGroup.getKey().groupSID),
                    new Integer(action.p_targetGroup.getKey().groupVersion), new Integer(Group.ACTIVE) }, "group action");
        }
        DBSwitchEntityConfig.storeConfigTree(action.p_targetGroup, "group action");
    }

    /**
     * A keep is never marked persistent (GroupMemberAction.setIsPersistent), so a stored one the action no
     * longer holds (its member removed) goes to no trash: the rows of member actions the action does not hold
     * are deleted here.
     */
    private static void deleteDroppedMemberActions(GroupAction action) throws PersisterException {
        String dropped = "SELECT GROUP_MEMBER_ACTION_SID FROM SA_GMTRN WHERE GROUP_ACTION_SID = ? AND GROUP_MEMBER_ACTION_SID NOT IN (0";
        List params = new ArrayList();
        params.add(new Integer(action.getKey().groupActionSID));
        for (Iterator i = action.memberActions.iterator(); i.hasNext();) {
            dropped += ", ?";
            params.add(new Integer(((GroupMemberAction) i.next()).getSID()));
        }
        DBStatements.execute("DELETE FROM SA_GMTRN_MSG WHERE GROUP_MEMBER_ACTION_SID IN (" + dropped + "))", params.toArray(),
                "group action");
        DBStatements.execute("DELETE FROM SA_GMTRN WHERE GROUP_MEMBER_ACTION_SID IN (" + dropped + "))", params.toArray(),
                "group action");
    }

    private Object[] params(GroupAction action) {
        for (Iterator i = action.messages.iterator(); i.hasNext();) {
            ((GroupActionMsg) i.next()).groupActionSID = action.getKey().groupActionSID;
        }
        return new Object[] { new Integer(action.orderSID), new Integer(action.groupSID),
                new Integer(action.groupVersion), new Integer(action.actionTypeCode),
                new Integer(action.processingState), action.groupName, action.domainName,
                new Integer(action.getKey().groupActionSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = { new Integer(((GroupActionBOKey) key).groupActionSID) };
        DBStatements.execute("DELETE FROM SA_GMTRN_MSG WHERE GROUP_MEMBER_ACTION_SID IN "
                + "(SELECT GROUP_MEMBER_ACTION_SID FROM SA_GMTRN WHERE GROUP_ACTION_SID = ?)", sid, "group action");
        DBStatements.execute("DELETE FROM SA_GMTRN WHERE GROUP_ACTION_SID = ?", sid, "group action");
        DBStatements.execute("DELETE FROM SA_GTRN_MSG WHERE GROUP_ACTION_SID = ?", sid, "group action");
        DBStatements.execute("DELETE FROM SA_GTRN WHERE GROUP_ACTION_SID = ?",
                new Object[] { new Integer(((GroupActionBOKey) key).groupActionSID) }, "group action");
    }
}
