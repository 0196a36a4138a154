/*
 * Reads and writes orders in SA_ORDER. A read by key binds the SID in a prepared statement, while
 * a read by tail appends caller SQL to the shared column list. Both then pass through
 * toBOCollection, which fills each order from its row, closes the result set, then loads the
 * order's child collections through readChildren and links each action back to the order. Create
 * gives the order a SID when its key holds 0, and update rewrites the row. Both then reset the
 * order's messages so they are written as new. Delete removes dependent rows table by table,
 * deepest first, and the order row last.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.AuthCodeAction;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.GroupAction;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.OrderLog;
import strata.common.bo.OrderMessage;
import strata.common.bo.OrderProperty;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceAction;

/**
 * Persister of Order: one SA_ORDER row (query tails name its columns, such as "ORDER_SID = 5").
 * Its log entries (SA_ORD_LOG), messages (SA_ORD_MSG), properties (SA_ORD_PROP), station actions
 * (SA_STRN), group actions (SA_GTRN), auth code actions (SA_ATRN) and swaps (SA_SWTRN) are read here
 * as its children and stored by their own persisters.
 */
public class DBOrder extends PersisterImpl {

    /**
     * toBOCollection reads these columns by position, so adding or moving a column means changing
     * both places. The query ends with "WHERE ", so tails must be bare conditions.
     */
    private static final String READ_QUERY = "SELECT ORDER_SID, STATUS_CODE, BUSINESS_STATUS_CODE, SHORT_DESCRIPTION, "
            + "PK_CUSTOMER, DUE_DATE_TIME, COMPLETION_DATE_TIME, PROCESSING_DATE_TIME, CUSTOMER_ORDER_ID, NOTE, "
            + "SCHEDULE_ITEM_SID, AUTO_FINALIZE, CONTINUE_AFTER_ERRORS, RUN_PARTIALLY_VALID, ALLOW_INTERPOSED_CHANGES, "
            + "UPDATE_SWITCH, HAS_PROCESSING_ERRORS, NEEDS_REVALIDATION FROM SA_ORDER WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        Order order = (Order) bo;
        // A key of 0 means no SID yet; a nonzero SID set by the caller is inserted as given.
        if (order.getKey().orderSID == 0) {
            order.getKey().orderSID = createSID();
        }
        // ORDER_SID is the last column because params puts the SID last, which lets the same array
        // serve the UPDATE's WHERE clause.
        DBStatements.execute("INSERT INTO SA_ORDER (STATUS_CODE, BUSINESS_STATUS_CODE, SHORT_DESCRIPTION, "
                + "PK_CUSTOMER, DUE_DATE_TIME, COMPLETION_DATE_TIME, PROCESSING_DATE_TIME, CUSTOMER_ORDER_ID, NOTE, "
                + "SCHEDULE_ITEM_SID, AUTO_FINALIZE, CONTINUE_AFTER_ERRORS, RUN_PARTIALLY_VALID, "
                + "ALLOW_INTERPOSED_CHANGES, UPDATE_SWITCH, HAS_PROCESSING_ERRORS, NEEDS_REVALIDATION, ORDER_SID) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(order), "order");
        // Called after the insert, so each message takes the SID that was actually stored.
        linkMessages(order, false);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SA_ORDER SET STATUS_CODE = ?, BUSINESS_STATUS_CODE = ?, SHORT_DESCRIPTION = ?, "
                + "PK_CUSTOMER = ?, DUE_DATE_TIME = ?, COMPLETION_DATE_TIME = ?, PROCESSING_DATE_TIME = ?, "
                + "CUSTOMER_ORDER_ID = ?, NOTE = ?, SCHEDULE_ITEM_SID = ?, AUTO_FINALIZE = ?, CONTINUE_AFTER_ERRORS = ?, "
                + "RUN_PARTIALLY_VALID = ?, ALLOW_INTERPOSED_CHANGES = ?, UPDATE_SWITCH = ?, HAS_PROCESSING_ERRORS = ?, "
                + "NEEDS_REVALIDATION = ? WHERE ORDER_SID = ?", params((Order) bo), "order");
        // With replace true, the stored messages are deleted before the current ones are reset, so
        // writing them again leaves no stale rows behind.
        linkMessages((Order) bo, true);
    }

    /**
     * The order's messages take its SID; on an update the stored ones are removed and all of the
     * order's current messages are written again, after the order, by their persister.
     */
    private void linkMessages(Order order, boolean replace) throws PersisterException {
        if (replace) {
            DBStatements.execute("DELETE FROM SA_ORD_MSG WHERE ORDER_SID = ?",
                    new Object[] { new Integer(order.getKey().orderSID) }, "order");
        }
        for (Iterator i = order.getOrderMessages().iterator(); i.hasNext();) {
            OrderMessage msg = (OrderMessage) i.next();
            msg.orderSID = order.getKey().orderSID;
            // Clearing the flag makes every message count as new, which fits the rows just
            // deleted: each must be inserted, not updated.
            msg.setIsPersistent(false);
        }
    }

    private Object[] params(Order order) {
        // Seventeen values in column order and then the SID, eighteen in all. The ints are boxed,
        // the flags are passed as Boolean objects, and nullable fields such as pkCustomer and
        // scheduleSID are passed as they are.
        return new Object[] { new Integer(order.statusCode), new Integer(order.businessStatusCode),
                order.shortDescription, order.pkCustomer, order.dueDateTime, order.completionDateTime,
                order.processingDateTime, order.customerOrderID, order.note, order.scheduleSID,
                Boolean.valueOf(order.automaticallyFinalize), Boolean.valueOf(order.continueAfterErrors),
                Boolean.valueOf(order.runPartiallyValid), Boolean.valueOf(order.allowInterposedChanges),
                Boolean.valueOf(order.updateSwitch), Boolean.valueOf(order.hasProcessingErrors),
                Boolean.valueOf(order.needsRevalidation), new Integer(order.getKey().orderSID) };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        OrderBOKey orderKey = (OrderBOKey) key;
        PreparedStatement stmt = null;
        try {
            // The SID is bound as a parameter, not written into the query text.
            String qry = READ_QUERY + "ORDER_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { new Integer(orderKey.orderSID) });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "order"));
            // No row gives NoSuchBOException; otherwise only the first order read is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBOrder.read: " + orderKey.orderSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBOrder.read");
            throw new PersisterException(e, "order");
        } finally {
            // The statement is closed on success and on failure alike.
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            // queryTail is appended unchanged, so "ORDER_SID = 5" reads the order with SID 5.
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "order"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBOrder.read");
            throw new PersisterException(e, "order");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // i counts columns from 1 in READ_QUERY order, and each getter post-increments it, so
            // these lines must stay in the same order as the columns.
            int i = 1;
            Order order = new Order(new OrderBOKey(rset.getInt(i++)));
            order.statusCode = rset.getInt(i++);
            order.businessStatusCode = rset.getInt(i++);
            order.shortDescription = rset.getString(i++);
            order.pkCustomer = DBUtil.getInteger(rset, i++);
            order.dueDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            order.completionDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            order.processingDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            order.customerOrderID = rset.getString(i++);
            order.note = rset.getString(i++);
            order.scheduleSID = DBUtil.getInteger(rset, i++);
            // An order counts as scheduled exactly when SCHEDULE_ITEM_SID is not null.
            order.setWasScheduled(order.scheduleSID != null);
            // Any value other than "Y", null included, reads as false; the same holds for every
            // flag below.
            order.automaticallyFinalize = "Y".equals(rset.getString(i++));
            order.continueAfterErrors = "Y".equals(rset.getString(i++));
            order.runPartiallyValid = "Y".equals(rset.getString(i++));
            order.allowInterposedChanges = "Y".equals(rset.getString(i++));
            order.updateSwitch = "Y".equals(rset.getString(i++));
            order.hasProcessingErrors = "Y".equals(rset.getString(i++));
            order.needsRevalidation = "Y".equals(rset.getString(i++));
            ret.add(order);
        }
        // Closed once all rows are copied, so the child reads below run with this result set
        // already closed.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Order order = (Order) iter.next();
            try {
                order.logEntries = readChildren(order, OrderLog.class);
                order.orderMessages = readChildren(order, OrderMessage.class);
                order.orderPropertiesBOs = readChildren(order, OrderProperty.class);
                // Called right after the properties are assigned, so it sees the ones just read.
                order.indexOrderProperties();
                order.stationActions = readChildren(order, StationAction.class);
                // setOrder points each action back at this Order instance; the same is done for
                // the group, auth code, SIP device and swap actions below.
                for (Iterator a = order.stationActions.iterator(); a.hasNext();) {
                    ((StationAction) a.next()).setOrder(order);
                }
                order.groupActions = readChildren(order, GroupAction.class);
                for (Iterator a = order.groupActions.iterator(); a.hasNext();) {
                    ((GroupAction) a.next()).setOrder(order);
                }
                order.authCodeActions = readChildren(order, AuthCodeAction.class);
                for (Iterator a = order.authCodeActions.iterator(); a.hasNext();) {
                    ((AuthCodeAction) a.next()).setOrder(order);
                }
                order.sipDeviceActions = readChildren(order, SIPDeviceAction.class);
                for (Iterator a = order.sipDeviceActions.iterator(); a.hasNext();) {
                    ((SIPDeviceAction) a.next()).setOrder(order);
                }
                // Swap actions are read after the station actions because their links are matched
                // against order.stationActions.
                order.swapActions = readChildren(order, SwapAction.class);
                for (Iterator a = order.swapActions.iterator(); a.hasNext();) {
                    SwapAction swap = (SwapAction) a.next();
                    swap.setOrder(order);
                    // each link takes the order's station action of its SID
                    for (Iterator l = swap.getSwapList().iterator(); l.hasNext();) {
                        SwapActionLink link = (SwapActionLink) l.next();
                        for (Iterator s = order.stationActions.iterator(); s.hasNext();) {
                            StationAction action = (StationAction) s.next();
                            // On a SID match, the link's station action is replaced by this
                            // order's instance, so both refer to one object. If nothing matches,
                            // the link keeps the one it had. This costs links times station
                            // actions comparisons.
                            if (action.getKey().stationActionSID == link.getStationAction().getKey().stationActionSID) {
                                link.setStationAction(action);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in any child read logs the order SID and aborts the whole read as a
                // PersisterException.
                Log.error(e, "Error reading the actions of order " + order.getKey().orderSID);
                throw new PersisterException(e, "order");
            }
        }
        return ret;
    }

    /**
     * Deletes the order with its log entries and its station and group action rows.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        // One array serves every delete below; each binds the same order SID.
        Object[] params = { new Integer(((OrderBOKey) key).orderSID) };
        DBStatements.execute("DELETE FROM SA_ORD_LOG WHERE ORDER_SID = ?", params, "order");
        DBStatements.execute("DELETE FROM SA_ORD_MSG WHERE ORDER_SID = ?", params, "order");
        DBStatements.execute("DELETE FROM SA_ORD_PROP WHERE ORDER_SID = ?", params, "order");
        // Feature action messages go first, then feature actions, then station action messages,
        // and the station actions last, because every subquery here finds its rows through SA_STRN
        // rows that must still exist.
        DBStatements.execute("DELETE FROM SA_FTRN_MSG WHERE FEATURE_ACTION_SID IN (SELECT f.FEATURE_ACTION_SID FROM SA_FTRN f, "
                + "SA_STRN s WHERE f.STATION_ACTION_SID = s.STATION_ACTION_SID AND s.ORDER_SID = ?)", params, "order");
        DBStatements.execute("DELETE FROM SA_FTRN WHERE STATION_ACTION_SID IN (SELECT STATION_ACTION_SID FROM SA_STRN "
                + "WHERE ORDER_SID = ?)", params, "order");
        DBStatements.execute("DELETE FROM SA_STRN_MSG WHERE STATION_ACTION_SID IN (SELECT STATION_ACTION_SID FROM SA_STRN "
                + "WHERE ORDER_SID = ?)", params, "order");
        DBStatements.execute("DELETE FROM SA_STRN WHERE ORDER_SID = ?", params, "order");
        // Group member action messages and member actions go before SA_GTRN for the same reason:
        // their subqueries join through the group action rows.
        DBStatements.execute("DELETE FROM SA_GMTRN_MSG WHERE GROUP_MEMBER_ACTION_SID IN (SELECT m.GROUP_MEMBER_ACTION_SID "
                + "FROM SA_GMTRN m, SA_GTRN g WHERE m.GROUP_ACTION_SID = g.GROUP_ACTION_SID AND g.ORDER_SID = ?)", params,
                "order");
        DBStatements.execute("DELETE FROM SA_GMTRN WHERE GROUP_ACTION_SID IN (SELECT GROUP_ACTION_SID FROM SA_GTRN "
                + "WHERE ORDER_SID = ?)", params, "order");
        DBStatements.execute("DELETE FROM SA_GTRN_MSG WHERE GROUP_ACTION_SID IN (SELECT GROUP_ACTION_SID FROM SA_GTRN "
                + "WHERE ORDER_SID = ?)", params, "order");
        DBStatements.execute("DELETE FROM SA_GTRN WHERE ORDER_SID = ?", params, "order");
        DBStatements.execute("DELETE FROM SA_ATRN WHERE ORDER_SID = ?", params, "order");
        // Swap messages and links are deleted while the SA_SWTRN rows their subqueries select from
        // still exist.
        DBStatements.execute("DELETE FROM SA_SWTRN_MSG WHERE SWAP_ACTION_SID IN (SELECT SWAP_ACTION_SID FROM SA_SWTRN "
                + "WHERE ORDER_SID = ?)", params, "order");
        DBStatements.execute("DELETE FROM SA_SWTRN_LNK WHERE SWAP_ACTION_SID IN (SELECT SWAP_ACTION_SID FROM SA_SWTRN "
                + "WHERE ORDER_SID = ?)", params, "order");
        DBStatements.execute("DELETE FROM SA_SWTRN WHERE ORDER_SID = ?", params, "order");
        // The order row goes last, after every row that names its SID.
        DBStatements.execute("DELETE FROM SA_ORDER WHERE ORDER_SID = ?", params, "order");
    }
}
