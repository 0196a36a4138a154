/*
 * Runs as a job over a collection of station SIDs, one station at a time. Each station's active
 * version is placed in a new order, which is marked as a switch synch order, validated, stored and
 * dispatched. The job then waits for that order before moving on. A failure, an interruption or an
 * unsuccessful order makes the final status false, and progress is reported after each station.
 */
package strata.common.service.sa;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.Order;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.orderprocessing.OrderDispatcher;
import strata.util.AbstractJob;
import strata.util.NumberUtil;

/**
 * Synchronizes stations with their switch: each station in force now is put in a switch synch
 * order that modifies it, and the order is executed before the next station is taken.
 */
public class StationSynchJob extends AbstractJob {

    /**
     * The SIDs to synchronize, either as Integers or as values whose string form is a number.
     */
    private Collection stationSIDs;

    public StationSynchJob(Collection stationSIDs, int priority, StatusListener statusListener) {
        this.stationSIDs = stationSIDs;
        this.priority = priority;
        setName("Station Synchronization");
        setStatusListener(statusListener);
    }

    public void execute() throws Exception {
        StationOrderManager manager = new StationOrderManager();
        boolean allSucceeded = true;
        int done = 0;
        for (Iterator i = stationSIDs.iterator(); i.hasNext();) {
            // An interruption stops before the next station and reports the job as not fully
            // successful.
            if (isInterrupted()) {
                allSucceeded = false;
                break;
            }
            Object next = i.next();
            // Non-Integer entries are parsed from their string form.
            Integer stationSID = next instanceof Integer ? (Integer) next : NumberUtil.getInteger(next.toString());
            int version = StationAdminDb.getInstance().getActiveStationVersion(stationSID);
            try {
                OrderComponentRequest request = new OrderComponentRequest();
                request.add(new StationActionRequest(1, new StationBOKey(stationSID.intValue(), version)));
                Order order = manager.createOrder(request);
                order.setSwitchSynchOrder(true);
                order.setDescription("Station Synchronization " + stationSID);
                order.validate();
                order.store();
                SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
                OrderDispatcher.dispatchOrder(order, priority, listener, this);
                // Waiting here keeps the orders strictly one after another, in the collection's
                // order.
                listener.waitForCompletion();
                allSucceeded &= listener.actionSucceeded();
            } catch (Exception e) {
                Log.error(e, "Error synchronizing station " + stationSID);
                emitSystemMessage(new SystemMessage("SYNCH_FAILED", new String[] {String.valueOf(stationSID)}));
                allSucceeded = false;
            }
            done++;
            // Math.max keeps an empty collection from dividing by zero; for example, 3 done of 4
            // gives 75.
            setPercentComplete((done * 100) / Math.max(1, stationSIDs.size()));
        }
        // Reached after the loop or an interruption, so the listener always hears the outcome.
        statusListener.setComplete(allSucceeded, null);
    }
}
