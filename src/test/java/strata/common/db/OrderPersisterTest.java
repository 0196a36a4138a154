/*
 * Stores orders with a log entry, a station action, a message and a property through the BO
 * service, and reads them back by key and by a where-clause tail. Each test makes its own rows
 * with values that differ per run and deletes them at the end. After each delete, direct SQL
 * counts on the child tables show that the delete reached the children. The log test also formats
 * a stored entry through the order history model, so the message service must be started before
 * that model is asked for text.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.OrderLog;
import strata.common.bo.OrderMessage;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.BOCollection;

/**
 * Persistence of Order with its log, a message and a station action, stored compressed as the order jobs store it:
 * stored, read back by key and by the tail the order service uses, changed and deleted.
 */
public class OrderPersisterTest extends PersisterTestSupport {

    /**
     * Runs one order through its whole life: store, read by key, change, read by tail, delete.
     * After each step it checks the scalar fields and the three child collections.
     */
    @Test
    public void orderRoundTrip() throws Exception {
        Station station = new Station();
        station.switchTypeCode = "DMS100";
        station.pkSwitch = Integer.valueOf(77);
        station.pkCustomer = Integer.valueOf(88);
        station.directoryNumber = "6135550199";
        // The station is stored first so it has a stationSID, which the action's row refers to
        // once the order is stored.
        station.store();
        int stationSID = station.getKey().stationSID;

        Order order = new Order(new OrderBOKey());
        order.shortDescription = "Test order";
        order.pkCustomer = Integer.valueOf(88);
        // The nanoTime suffix gives each run a different customerOrderID, so the equality check at
        // 60 cannot be met by a row from another run.
        order.customerOrderID = "C-" + System.nanoTime();
        order.continueAfterErrors = true;
        OrderLog log = new OrderLog(new strata.common.bo.OrderLogBOKey());
        log.transactionType = "CREATE";
        log.userID = "tester";
        order.add(log);
        StationAction action = new StationAction();
        action.actionTypeCode = StationAction.MODIFY;
        action.p_targetStation = station;
        action.setOrder(order);
        order.stationActions.add(action);
        order.addMessage(new SystemMessage("DEFAULT_PROC_TIME"));
        // Storing assigns orderSID to the key, so it can be used for the reads below and must be
        // positive.
        order.storeCompressed();
        int sid = order.getKey().orderSID;
        assertTrue(sid > 0);

        Order read = (Order) BO.read(new OrderBOKey(sid));
        assertEquals("Test order", read.shortDescription);
        assertEquals(order.customerOrderID, read.customerOrderID);
        assertTrue(read.continueAfterErrors);
        // runPartiallyValid is never set, so reading false shows the unset default comes back
        // unchanged.
        assertFalse(read.runPartiallyValid);
        assertEquals(1, read.logEntries.size());
        assertEquals("tester", ((OrderLog) read.logEntries.get(0)).userID);
        assertEquals(1, read.getOrderMessages().size());
        assertEquals("DEFAULT_PROC_TIME", ((OrderMessage) read.orderMessages.get(0)).getCode());
        assertEquals(1, read.stationActions.size());
        StationAction readAction = (StationAction) read.stationActions.get(0);
        // Neither orderSID nor stationSID is set on the action by the test; both come from the
        // order and station as they were stored.
        assertEquals(Integer.valueOf(sid), readAction.orderSID);
        assertEquals(Integer.valueOf(stationSID), readAction.stationSID);
        assertEquals("6135550199", readAction.p_targetStation.directoryNumber);
        assertTrue(readAction.getOrder() == read);

        read.shortDescription = "Changed order";
        // shortDescription is assigned as a plain field, so the order is marked modified
        // explicitly before the second compressed store.
        read.setIsModified(true);
        read.storeCompressed();
        // Reads by a where-clause tail instead of a key; the int sid is concatenated into the SQL
        // text.
        Order found = (Order) BO.read(Order.class, "ORDER_SID = " + sid);
        assertEquals("Changed order", found.shortDescription);
        // Still exactly one action and one message after the second store, so storing again
        // updated the children rather than adding copies.
        assertEquals(1, found.stationActions.size());
        assertEquals(1, found.getOrderMessages().size());

        BO.delete(new OrderBOKey(sid));
        try {
            BO.read(Order.class, "ORDER_SID = " + sid);
            fail("deleted order was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // The action, log and message tables are queried directly to show that deleting the order
        // key also removed each kind of child row.
        assertEquals(0, count("SELECT COUNT(*) FROM SA_STRN WHERE ORDER_SID = ?", sid));
        assertEquals(0, count("SELECT COUNT(*) FROM SA_ORD_LOG WHERE ORDER_SID = ?", sid));
        assertEquals(0, count("SELECT COUNT(*) FROM SA_ORD_MSG WHERE ORDER_SID = ?", sid));
        // Removes the station the test created, which deleting the order does not cover.
        BO.delete(new StationBOKey(stationSID, 1));
    }

    /** Deleting an order removes its properties with it. */
    @Test
    public void deleteRemovesTheOrderProperties() throws Exception {
        // A minimal order with one property and no other children; the count on the property table
        // is 1 after the store and 0 after the delete.
        Order order = new Order(new OrderBOKey());
        order.setProperty("NOTE", "delete me");
        order.storeCompressed();
        int sid = order.getKey().orderSID;
        assertEquals(1, count("SELECT COUNT(*) FROM SA_ORD_PROP WHERE ORDER_SID = ?", sid));
        BO.delete(new OrderBOKey(sid));
        assertEquals(0, count("SELECT COUNT(*) FROM SA_ORD_PROP WHERE ORDER_SID = ?", sid));
    }

    /** A log entry's message parameters (a swap's old and new OE) come back with its order, as the order history shows them. */
    @Test
    public void logEntryKeepsItsMessageParameters() throws Exception {
        Order order = new Order(new OrderBOKey());
        // The log entry carries a level, a message code and two parameters; the history text below
        // is built from all three.
        order.add(new OrderLog("INFO", "ORDER_CHANGE_LEN", new String[] { "HOST 00 0 01 07", "HOST 00 0 01 04" }));
        order.storeCompressed();
        Order read = (Order) BO.read(new OrderBOKey(order.getKey().orderSID));
        // The order is deleted right after reading; the check below works only on the in-memory
        // copy read at 113.
        BO.delete(new OrderBOKey(order.getKey().orderSID));
        // The message service is started before the history model asks for row 0, column 2, which
        // is the formatted text with the two parameters filled in.
        strata.common.service.message.MessageServiceController.getInstance().start();
        assertEquals("The line equipment number changed from HOST 00 0 01 07 to HOST 00 0 01 04.",
                new strata.sa.order.OrderHistoryTableModel(read).getValueAt(0, 2));
    }

    /**
     * Stores two orders for one customer, due 3 and 10 days ago, and checks that the week interval
     * clause selects only the first.
     */
    @Test
    public void intervalClauseReadsTheOrdersOfTheLastWeek() throws Exception {
        // A customer number from this run keeps other orders out of the read; e.g. nanoTime % 9000
        // = 3345 gives 993345.
        Integer pkCustomer = Integer.valueOf((int) (990000 + System.nanoTime() % 9000));
        int[] sids = new int[2];
        for (int i = 0; i < 2; i++) {
            Order order = new Order(new OrderBOKey());
            order.pkCustomer = pkCustomer;
            // i = 0 gives 3 * 86400000 = 259200000 ms, three days back, inside a week; i = 1 gives
            // ten days back, outside it.
            order.dueDateTime = new java.util.Date(System.currentTimeMillis() - (i == 0 ? 3 : 10) * 86400000L);
            order.storeCompressed();
            sids[i] = order.getKey().orderSID;
        }
        try {
            // The interval clause is appended directly after the customer condition, with no
            // separator added here.
            BOCollection week = BO.readCollection(Order.class,
                    "PK_CUSTOMER = " + pkCustomer + DBUtil.getIntervalClause("WEEK", "DUE_DATE_TIME"));
            assertEquals(1, week.size());
            assertEquals(sids[0], ((Order) week.get(0)).getKey().orderSID);
        } finally {
            BO.delete(new OrderBOKey(sids[0]));
            BO.delete(new OrderBOKey(sids[1]));
        }
    }
}
