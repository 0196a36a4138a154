package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;

/**
 * T2 through the StationAdmin service as the order editor and the order browser call it, on a
 * started server: a saved order is executed by the order job of order processing, which reports
 * to the caller's listener; orders are scheduled, unscheduled, discarded and finalized, and a
 * finalized order is not discarded.
 */
public class StationOrderJobTest extends PersisterTestSupport {

    private static MainController controller;

    private static StationAdminService service;

    private static Integer pkCustomer;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("SERVER_URL", "rmi://localhost:" + port);
        System.setProperty("SERVER_MODE", "sun");
        controller = (MainController) MainController.getInstance();
        controller.start();
        service = (StationAdminService) StrataClient.getService("StationAdmin");
        Customer customer = new Customer();
        customer.setCustomerName("Order customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        pkCustomer = customer.getPkCustomer();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    private static Order newOrder() throws Exception {
        Order order = new Order();
        order.setPkCustomer(pkCustomer);
        order.setDescription("Order " + System.nanoTime());
        order.validate();
        order.storeCompressed();
        return order;
    }

    private static Order read(int sid) throws Exception {
        return (Order) BO.read(new OrderBOKey(sid));
    }

    @Test
    public void executedOrderRunsItsOrderJob() throws Exception {
        Order order = newOrder();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        assertNotNull(service.executeOrder(order, 0, listener));
        listener.waitForCompletion(15000);
        // the job reports the order's result; an order with no action has nothing to complete
        assertEquals(order.getOrderSID(), ((OrderResult) listener.getClosure()).getSID());
        assertFalse(listener.actionSucceeded());
        assertEquals(0, read(order.getOrderSID()).getProcessingState());
        assertTrue(service.isValidOrder(String.valueOf(order.getOrderSID())));
    }

    @Test
    public void scheduleUnscheduleAndDiscard() throws Exception {
        Order order = newOrder();
        int sid = order.getOrderSID();
        order.setProcessingDate(new java.util.Date(System.currentTimeMillis() + 24 * 3600000L));
        service.scheduleOrder(order);
        Integer scheduleSID = read(sid).getScheduleSID();
        assertNotNull(scheduleSID);
        assertEquals(1, count("SELECT COUNT(*) FROM SA_ORDER WHERE ORDER_SID = ? AND SCHEDULE_ITEM_SID = ?", sid,
                scheduleSID));

        service.unscheduleOrder(sid);
        assertNull(read(sid).getScheduleSID());

        service.discardOrder(new int[] { sid });
        assertEquals(0, count("SELECT COUNT(*) FROM SA_ORDER WHERE ORDER_SID = ?", sid));
    }

    @Test
    public void finalizedOrderIsNotDiscarded() throws Exception {
        int sid = newOrder().getOrderSID();
        service.finalizeOrder(null, sid);
        Order finalized = read(sid);
        assertEquals(Order.FINALIZED, finalized.getBusinessState());
        assertEquals(3, finalized.getProcessingState());
        try {
            service.discardOrder(new int[] { sid });
            fail("a finalized order was discarded");
        } catch (OrderAccessException e) {
            assertEquals("ORD_DISC", e.getSystemMessage().getCode());
        }
        assertEquals(1, count("SELECT COUNT(*) FROM SA_ORDER WHERE ORDER_SID = ?", sid));
    }
}
