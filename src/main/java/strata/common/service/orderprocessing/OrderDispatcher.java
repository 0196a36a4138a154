/*
 * Starts order jobs and tracks the running ones in a shared static table keyed by order SID.
 * dispatchOrder builds an OrderJob around a ChainedStatusListener, registers it in the table and
 * hands it to the JobManager. The chained listener removes the entry when the job reports
 * completion, and interruptAllOrders empties the table. queueOrder starts a job directly, without
 * registering it or wrapping its listener. A single private instance acts as the job listener for
 * every job.
 */
package strata.common.service.orderprocessing;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.job.JobManager;
import strata.util.AbstractJob;
import strata.util.JobEvent;
import strata.util.JobID;
import strata.util.NumberUtil;
import strata.util.SimpleTimer;

/**
 * The order dispatcher starts new order jobs and keeps track of the jobs
 * dispatched through the JobManager.
 */
public final class OrderDispatcher implements OrderJobListener {
    /**
     * The sole instance, passed to each OrderJob as its listener; the private constructor prevents
     * any other instance.
     */
    private static OrderDispatcher orderDispatcher = new OrderDispatcher();
    private OrderDispatcher() {
    }

    // Keys are order SIDs, values are the OrderJobs executing the order represented by the key
    private static Hashtable jobs = new Hashtable();
    static SimpleTimer messageTimer = new SimpleTimer();

    public void jobStateChanged(JobEvent event, int oldState, int newState) {

        

    }

    public void receiveMessage(SystemMessage message) {

    }

    public void receiveMessage(String type, String msg) {

    }
    
    public static void dispatchOrder(Order order, int priority, StatusListener statusListener) {
        dispatchOrder(order, priority, statusListener, null);
    }

    public static JobID dispatchOrder(Order order, int priority, StatusListener statusListener, 
                                        AbstractJob parentJob) {

        OrderJob jb = new OrderJob(order, new ChainedStatusListener(statusListener), orderDispatcher, priority);
        jb.setParent(parentJob);
        // Priority 0 marks the job as foreground; any other priority runs it in the background.
        jb.setIsForeground(priority == 0);
        jb.setName(getJobName(order));
        // Registered before execution so the entry already exists when the chained listener
        // removes it on completion. A second order with the same SID replaces the earlier entry.
        jobs.put(new Integer(order.getSID()), jb);
        JobManager.execute(jb);

        return jb.getID();
    }
    
    /**
     * Interrupts each registered job and removes it through the iterator, so the table is empty
     * afterwards. Jobs started by queueOrder are not in the table and are not reached.
     */
    public static void interruptAllOrders() {
        Iterator keySetIterator = jobs.keySet().iterator();
        while(keySetIterator.hasNext()) {
            Integer orderId = (Integer)keySetIterator.next();
            OrderJob jb = (OrderJob)jobs.get(orderId);
            jb.interrupt();
            keySetIterator.remove();
        }

    }

    public static void queueOrder(Order order) {
        // Uses priority -20 and a listener that discards all status.
        orderDispatcher.queueOrder(order, -20, StatusListener.NULL_LISTENER);
    }

    public void queueOrder(Order order, int priority, StatusListener listener) {
        new OrderJob(order, listener, this, priority).start();
    }

    /**
     * SIDs that are not in the table are ignored, so a completion reported twice does no harm.
     */
    public static void removeJob (int sid) {
        OrderJob jb = (OrderJob)jobs.get(new Integer(sid));

        if (jb != null) {
            jobs.remove(new Integer(sid));
        }
    }
    
    /**
     * A description of exactly ten characters that parses as a long, such as a ten-digit number,
     * is shown as individual station processing for that number. Any other description is used as
     * it is. The order id is appended in both cases.
     */
    private static String getJobName(Order order) {
        String description = "";
        if ( order.getDescription().length() == 10 && NumberUtil.isLong(order.getDescription()) ) {
            description = "Individual Station Processing for " + order.getDescription();
        } else {
            description = order.getDescription();
        }
        return description  + ", Order Id:  "  + order.getOrderSID();
    }
    
    /**
     * Returns the live table itself, so callers see later additions and removals and can also
     * change it.
     */
    public static Map getJobs() {
        return jobs;
    }

}
