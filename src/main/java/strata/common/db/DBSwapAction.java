/*
 * Loads, stores and deletes the swap actions of an order, in SA_SWTRN with their links in
 * SA_SWTRN_LNK. A read selects an order's swaps. Then for each swap it reads the messages and the
 * links in LINK_INDEX order, giving each link a new StationAction that holds only the linked SID.
 * Create and update write the swap row and then replace all of its links. params first copies the
 * order SID and stamps the swap SID on the messages. Delete removes messages, links and the swap
 * row, in that order.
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
import strata.common.bo.Order;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionBOKey;
import strata.common.bo.SwapActionLink;
import strata.common.bo.SwapActionMsg;
import strata.common.service.log.Log;

/**
 * Persister of SwapAction: one SA_SWTRN row, a swap of the OEs of stations of its Order, and one
 * SA_SWTRN_LNK row a station in it: its station action, in swap order, with the OE (or terminal
 * ID) it moves to. A link read back holds a station action of that SID only: the order it is read
 * with (DBOrder) puts its own station action in its place.
 */
public class DBSwapAction extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Column order fixes the indexes 1 to 5 read in toBOCollection.
        return "SELECT SWAP_ACTION_SID, ORDER_SID, DESCRIPTION, STATUS_CODE, UPDATE_SWITCH FROM SA_SWTRN";
    }

    @Override
    protected String getChildReadQueryTail() {
        // An order's swaps come back in ascending SID order.
        return " WHERE ORDER_SID = ? ORDER BY SWAP_ACTION_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, new Integer(((Order) parentBO).getKey().orderSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SwapAction swap = new SwapAction();
            swap.getKey().swapActionSID = rset.getInt(1);
            // The order SID is a plain int here, so a NULL column reads as 0.
            swap.orderSID = rset.getInt(2);
            swap.description = rset.getString(3);
            swap.processingState = rset.getInt(4);
            // Only "N" gives false; any other value and NULL give true.
            swap.updateSwitch = !"N".equals(rset.getString(5));
            ret.add(swap);
        }
        // Closed once all swaps are built, before the per-swap reads below.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            SwapAction swap = (SwapAction) i.next();
            try {
                // A failure reading the messages is logged and aborts the whole read.
                swap.actionMessages = readChildren(swap, SwapActionMsg.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the messages of swap action " + swap.getKey().swapActionSID);
                throw new PersisterException(e, "swap action");
            }
            String qry = "SELECT STATION_ACTION_SID, FUTURE_OE, FUTURE_TERMINAL_ID FROM SA_SWTRN_LNK "
                    + "WHERE SWAP_ACTION_SID = ? ORDER BY LINK_INDEX";
            // The swap's SID is the only parameter, and the statement is closed in the finally
            // below.
            PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { new Integer(swap.getKey().swapActionSID) });
            try {
                ResultSet links = DBUtil.executeQuery(stmt, qry, "swap action");
                while (links.next()) {
                    SwapActionLink link = new SwapActionLink();
                    link.swapAction = swap;
                    // A new StationAction carries only the SID from the link row; nothing else of
                    // that action is read here.
                    link.action = new StationAction();
                    link.action.getKey().stationActionSID = links.getInt(1);
                    link.futureOE = links.getString(2);
                    link.futureTerminalID = links.getString(3);
                    // Links are appended in LINK_INDEX order, so the swap list keeps the stored
                    // swap order.
                    swap.getSwapList().add(link);
                }
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    /**
     * The order SID comes from the order of the swap.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        SwapAction swap = (SwapAction) bo;
        // An SID of 0 marks a swap not stored yet; a preset SID is kept.
        if (swap.getKey().swapActionSID == 0) {
            swap.getKey().swapActionSID = createSID();
        }
        DBStatements.execute("INSERT INTO SA_SWTRN (ORDER_SID, DESCRIPTION, STATUS_CODE, UPDATE_SWITCH, SWAP_ACTION_SID) "
                + "VALUES (?, ?, ?, ?, ?)", params(swap), "swap action");
        // Links are written after the swap row, using the swap SID just assigned or kept.
        storeLinks(swap);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SA_SWTRN SET ORDER_SID = ?, DESCRIPTION = ?, STATUS_CODE = ?, UPDATE_SWITCH = ? "
                + "WHERE SWAP_ACTION_SID = ?", params((SwapAction) bo), "swap action");
        // Every update rewrites the links, even when they have not changed.
        storeLinks((SwapAction) bo);
    }

    /**
     * The links of the swap are written again, in swap order, after the station actions of its
     * order (stored before it) have their SIDs.
     */
    private static void storeLinks(SwapAction swap) throws PersisterException {
        Object[] sid = { new Integer(swap.getKey().swapActionSID) };
        // All stored links of the swap are removed first, so the list as it is now replaces them;
        // an empty list leaves none.
        DBStatements.execute("DELETE FROM SA_SWTRN_LNK WHERE SWAP_ACTION_SID = ?", sid, "swap action");
        for (Iterator i = swap.getSwapList().iterator(); i.hasNext();) {
            SwapActionLink link = (SwapActionLink) i.next();
            // Each link must have a station action, and its SID is written as it stands when this
            // runs.
            DBStatements.execute("INSERT INTO SA_SWTRN_LNK (SWAP_ACTION_SID, LINK_INDEX, STATION_ACTION_SID, FUTURE_OE, "
                    + "FUTURE_TERMINAL_ID) VALUES (?, ?, ?, ?, ?)", new Object[] { sid[0],
                    new Integer(link.getLinkIndex()), new Integer(link.getStationAction().getKey().stationActionSID),
                    link.futureOE, link.futureTerminalID }, "swap action");
        }
    }

    private Object[] params(SwapAction swap) {
        // With no order linked, the order SID read from the row is written unchanged.
        if (swap.getOrder() != null) {
            swap.orderSID = swap.getOrder().getKey().orderSID;
        }
        // Stamps the swap SID on each message, so it must run after create has assigned the SID.
        for (Iterator i = swap.getMessages().iterator(); i.hasNext();) {
            ((SwapActionMsg) i.next()).swapActionSID = swap.getKey().swapActionSID;
        }
        // Order matches the INSERT columns and the UPDATE SET list, with the swap SID last for the
        // insert column or the WHERE clause.
        return new Object[] { new Integer(swap.orderSID), swap.description, new Integer(swap.processingState),
                Boolean.valueOf(swap.updateSwitch), new Integer(swap.getKey().swapActionSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = { new Integer(((SwapActionBOKey) key).swapActionSID) };
        // Messages and links, which carry the swap SID, are removed before the swap row.
        DBStatements.execute("DELETE FROM SA_SWTRN_MSG WHERE SWAP_ACTION_SID = ?", sid, "swap action");
        DBStatements.execute("DELETE FROM SA_SWTRN_LNK WHERE SWAP_ACTION_SID = ?", sid, "swap action");
        DBStatements.execute("DELETE FROM SA_SWTRN WHERE SWAP_ACTION_SID = ?", sid, "swap action");
    }
}
