/*
 * Maps SA_FTRN rows to FeatureAction objects, read as the children of a StationAction. The
 * messages of each action are then loaded through readChildren. Before each insert or update,
 * params copies SIDs from the linked station action and feature member into the action, and pushes
 * the action's own SID into its messages. Delete removes the messages before the action.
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
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionBOKey;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;

/**
 * Persister of FeatureAction: one SA_FTRN row, the action of its StationAction on one feature
 * member, with its messages (SA_FTRN_MSG) read as its children.
 */
public class DBFeatureAction extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT FEATURE_ACTION_SID, STATION_ACTION_SID, FEATURE_MEMBER_SID, ACTION_TYPE_CODE, STATUS_CODE "
                + "FROM SA_FTRN";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Actions of a station action come back in SID order.
        return " WHERE STATION_ACTION_SID = ? ORDER BY FEATURE_ACTION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent's SID is an int and is boxed into the single placeholder.
        setObject(ps, 1, new Integer(((StationAction) parentBO).getKey().stationActionSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            FeatureAction action = new FeatureAction();
            // getInt reads a NULL as 0, so a null FEATURE_MEMBER_SID or code becomes 0. The
            // station action SID is read with DBUtil.getInteger instead and stays nullable.
            action.getKey().featureActionSID = rset.getInt(1);
            action.stationActionSID = DBUtil.getInteger(rset, 2);
            action.featureMemberSID = rset.getInt(3);
            action.actionTypeCode = rset.getInt(4);
            // The STATUS_CODE column is stored in processingState, and params writes that field
            // back to the same column.
            action.processingState = rset.getInt(5);
            ret.add(action);
        }
        // The action result set is closed before the loop, because readChildren runs a new query
        // for each action.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            FeatureAction action = (FeatureAction) i.next();
            try {
                // Any failure while reading messages, checked or not, is logged and rethrown as
                // PersisterException. That ends the whole read, not just the one action.
                action.featureActionMessages = readChildren(action, FeatureActionMsg.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the messages of feature action " + action.getKey().featureActionSID);
                throw new PersisterException(e, "feature action");
            }
        }
        return ret;
    }

    /**
     * The station action SID comes from the station action of the feature action, the feature
     * member SID from its member once that is stored; its messages take its SID.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        FeatureAction action = (FeatureAction) bo;
        // A SID of 0 is the unassigned value. Assigning it before the insert lets params hand it
        // to the messages.
        if (action.getKey().featureActionSID == 0) {
            action.getKey().featureActionSID = createSID();
        }
        DBStatements.execute("INSERT INTO SA_FTRN (STATION_ACTION_SID, FEATURE_MEMBER_SID, ACTION_TYPE_CODE, STATUS_CODE, "
                + "FEATURE_ACTION_SID) VALUES (?, ?, ?, ?, ?)", params(action), "feature action");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SA_FTRN SET STATION_ACTION_SID = ?, FEATURE_MEMBER_SID = ?, ACTION_TYPE_CODE = ?, "
                + "STATUS_CODE = ? WHERE FEATURE_ACTION_SID = ?", params((FeatureAction) bo), "feature action");
    }

    private Object[] params(FeatureAction action) {
        // params changes the action as well as returning values, and both create and update call
        // it. The SIDs taken from linked objects therefore replace what the fields held.
        if (action.getStationAction() != null) {
            action.stationActionSID = new Integer(action.getStationAction().getKey().stationActionSID);
        }
        // A member SID of 0 marks a member not yet stored, so in that case the featureMemberSID
        // already held is kept.
        if (action.p_featureMember != null && action.p_featureMember.getKey().featureMemberSID != 0) {
            action.featureMemberSID = action.p_featureMember.getKey().featureMemberSID;
        }
        for (Iterator i = action.featureActionMessages.iterator(); i.hasNext();) {
            ((FeatureActionMsg) i.next()).getKey().featureActionSID = action.getKey().featureActionSID;
        }
        // The values come in the order of the INSERT's columns, which is also the order of the
        // UPDATE's SET list followed by its WHERE.
        return new Object[] { action.stationActionSID, new Integer(action.featureMemberSID),
                new Integer(action.actionTypeCode), new Integer(action.processingState),
                new Integer(action.getKey().featureActionSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Message rows are deleted first, so none are left behind for a removed action.
        DBStatements.execute("DELETE FROM SA_FTRN_MSG WHERE FEATURE_ACTION_SID = ?",
                new Object[] { new Integer(((FeatureActionBOKey) key).featureActionSID) }, "feature action");
        DBStatements.execute("DELETE FROM SA_FTRN WHERE FEATURE_ACTION_SID = ?",
                new Object[] { new Integer(((FeatureActionBOKey) key).featureActionSID) }, "feature action");
    }
}
