/*
 * Loads, stores and deletes the station actions of an order, one SA_STRN row each. A read selects
 * the rows of one order, builds each action from its columns, then in a second pass reads its
 * feature actions and messages and the station version it names, and links that station, the
 * action and its feature actions to one another. Create and update first run storeTargetStation,
 * which may change station statuses and store the target's config tree and which fills in the
 * order and station SIDs. Then params stamps the action's SID on its messages and lists the column
 * values. Delete removes the dependent message and feature-action rows before the action row.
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
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionBOKey;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationBOKey;
import strata.common.service.log.Log;

/**
 * Persister of StationAction: one SA_STRN row, the action of its Order on one station version.
 * The station version it names is read back as its target (the active station of a deactivate).
 */
public class DBStationAction extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The column order here fixes the indexes 1 to 8 that toBOCollection reads.
        return "SELECT STATION_ACTION_SID, ORDER_SID, STATION_SID, STATION_VERSION, ACTION_TYPE_CODE, STATUS_CODE, "
                + "UPDATE_SWITCH, COMPLETION_DATE_TIME FROM SA_STRN";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Appended to the base query when an order reads its station actions, so the actions of
        // one order come back in ascending SID order.
        return " WHERE ORDER_SID = ? ORDER BY STATION_ACTION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The single placeholder is the SID of the parent Order.
        setObject(ps, 1, new Integer(((Order) parentBO).getKey().orderSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            StationAction action = new StationAction();
            action.getKey().stationActionSID = rset.getInt(1);
            // Order, station SID and version are read as nullable Integers, so a missing station
            // stays null for the check in the second pass.
            action.orderSID = DBUtil.getInteger(rset, 2);
            action.stationSID = DBUtil.getInteger(rset, 3);
            action.stationVersion = DBUtil.getInteger(rset, 4);
            action.actionTypeCode = rset.getInt(5);
            action.processingState = rset.getInt(6);
            // Only the exact value "N" gives false; any other value, and a NULL column, give true.
            action.updateSwitch = !"N".equals(rset.getString(7));
            action.completionDateTime = DBUtil.getDate(rset.getTimestamp(8));
            ret.add(action);
        }
        // The result set is closed once all rows are built, before the second pass issues its own
        // queries for each action.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            StationAction action = (StationAction) iter.next();
            try {
                // A failure in either child read is logged and rethrown, so the whole collection
                // fails rather than returning an action with missing children.
                action.featureActions = readChildren(action, FeatureAction.class);
                action.actionMessages = readChildren(action, StationActionMsg.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the feature actions of station action " + action.getKey().stationActionSID);
                throw new PersisterException(e, "station action");
            }
            // Without both a station SID and a version there is no station to read; the action is
            // still returned, with no station linked.
            if (action.stationSID == null || action.stationVersion == null) {
                continue;
            }
            try {
                Station station = (Station) getPersister(Station.class).read(
                        new StationBOKey(action.stationSID.intValue(), action.stationVersion.intValue()));
                // For a deactivate the version read is the active station it ends; for any other
                // action it is the version the action puts in place.
                if (action.actionTypeCode == StationAction.DEACTIVATE) {
                    action.p_scheduledActiveStation = station;
                    action.markSourceFeatureMembersAsSource();
                } else {
                    action.p_targetStation = station;
                }
                // The link runs both ways: the station points back to the action as well as the
                // action to the station.
                station.setStationAction(action);
                action.getScheduledActiveStation();
                // Each feature action read above is pointed back at this station action.
                for (Iterator f = action.featureActions.iterator(); f.hasNext();) {
                    ((FeatureAction) f.next()).setStationAction(action);
                }
            } catch (NoSuchBOException e) {
                // the station version is gone: the action keeps its SID and version only
            } catch (Exception e) {
                // Any failure other than a missing station version aborts the read.
                Log.error(e, "Error reading the station of station action " + action.getKey().stationActionSID);
                throw new PersisterException(e, "station action");
            }
        }
        return ret;
    }

    /**
     * The order SID comes from the order of the action, the station SID and version from its
     * station when they are known. The station version an activate or modify plans is stored
     * with the action.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        StationAction action = (StationAction) bo;
        // This must run before params, because it fills in the order and station SIDs that the
        // insert writes.
        storeTargetStation(action);
        // An SID of 0 marks an action not stored yet; a preset SID is kept.
        if (action.getKey().stationActionSID == 0) {
            action.getKey().stationActionSID = createSID();
        }
        // The placeholders follow the order of the params array, with the action SID last.
        DBStatements.execute("INSERT INTO SA_STRN (ORDER_SID, STATION_SID, STATION_VERSION, ACTION_TYPE_CODE, "
                + "STATUS_CODE, UPDATE_SWITCH, COMPLETION_DATE_TIME, STATION_ACTION_SID) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", params(action), "station action");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The same preparation as create: station statuses and SIDs are brought up to date before
        // the row is rewritten.
        storeTargetStation((StationAction) bo);
        DBStatements.execute("UPDATE SA_STRN SET ORDER_SID = ?, STATION_SID = ?, STATION_VERSION = ?, "
                + "ACTION_TYPE_CODE = ?, STATUS_CODE = ?, UPDATE_SWITCH = ?, COMPLETION_DATE_TIME = ? "
                + "WHERE STATION_ACTION_SID = ?", params((StationAction) bo), "station action");
    }

    /**
     * Stores the station version an activate or modify plans, then takes the order SID from the
     * order of the action, the station SID and version from its station when they are known.
     */
    private static void storeTargetStation(StationAction action) throws PersisterException {
        // The station in question is the scheduled active station for a deactivate and the target
        // station for any other action type; either may be null.
        Station station = action.actionTypeCode == StationAction.DEACTIVATE ? action.p_scheduledActiveStation
                : action.p_targetStation;
        // processed, the action puts its planned version in force, as a GroupAction its target group:
        // the station's active version (the one it replaces, or the one a deactivate ends) is inactive
        if (action.processingState == StationAction.PROCESSED && station != null
                && station.statusCode == (action.actionTypeCode == StationAction.DEACTIVATE ? Station.ACTIVE : Station.PLANNED)) {
            // Archives every ACTIVE row of this station SID, whatever its version. Example:
            // deactivating active version 3 of station 10 archives station 10's active rows and
            // marks version 3 ARCHIVED in memory; activating planned version 4 archives active
            // version 3 and marks version 4 ACTIVE in memory. Once the in-memory status has
            // changed, a second store of the same action no longer matches the status test and
            // skips this block.
            DBStatements.execute("UPDATE IN_STATION SET STATUS_CODE = ? WHERE STATION_SID = ? AND STATUS_CODE = ?",
                    new Object[] { new Integer(Station.ARCHIVED), new Integer(station.getKey().stationSID),
                    new Integer(Station.ACTIVE) }, "station action");
            station.setStatusCode(action.actionTypeCode == StationAction.DEACTIVATE ? Station.ARCHIVED : Station.ACTIVE);
        }
        // Only non-deactivate actions store a config tree, and only when a target station is set.
        if (action.actionTypeCode != StationAction.DEACTIVATE && action.p_targetStation != null) {
            DBSwitchEntityConfig.storeConfigTree(action.p_targetStation, "station action");
        }
        // With no order linked, the order SID already held, for example the one read from the row,
        // is written unchanged.
        if (action.getOrder() != null) {
            action.orderSID = new Integer(action.getOrder().getKey().orderSID);
        }
        // With no station linked, the station SID and version read earlier are kept, so an action
        // whose station version is gone still keeps them.
        if (station != null) {
            action.stationSID = new Integer(station.getKey().stationSID);
            action.stationVersion = new Integer(station.getKey().stationVersion);
        }
    }

    private Object[] params(StationAction action) {
        // Stamps this action's SID on each of its messages, so it must run after create has
        // assigned the SID.
        for (Iterator i = action.actionMessages.iterator(); i.hasNext();) {
            ((StationActionMsg) i.next()).stationActionSID = action.getKey().stationActionSID;
        }
        // Serves both INSERT and UPDATE: the first seven values match their columns and the SID
        // comes last for the insert column or the WHERE clause.
        return new Object[] { action.orderSID, action.stationSID, action.stationVersion,
                new Integer(action.actionTypeCode), new Integer(action.processingState),
                Boolean.valueOf(action.updateSwitch), action.completionDateTime,
                new Integer(action.getKey().stationActionSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // The rows that depend on the action are removed first: feature-action messages, through a
        // subquery on this action's feature actions, then the feature actions, then the action's
        // own messages.
        Object[] sid = { new Integer(((StationActionBOKey) key).stationActionSID) };
        DBStatements.execute("DELETE FROM SA_FTRN_MSG WHERE FEATURE_ACTION_SID IN "
                + "(SELECT FEATURE_ACTION_SID FROM SA_FTRN WHERE STATION_ACTION_SID = ?)", sid, "station action");
        DBStatements.execute("DELETE FROM SA_FTRN WHERE STATION_ACTION_SID = ?", sid, "station action");
        DBStatements.execute("DELETE FROM SA_STRN_MSG WHERE STATION_ACTION_SID = ?", sid, "station action");
        // The action row goes last, after no row of the other tables refers to it.
        DBStatements.execute("DELETE FROM SA_STRN WHERE STATION_ACTION_SID = ?",
                new Object[] { new Integer(((StationActionBOKey) key).stationActionSID) }, "station action");
    }
}
