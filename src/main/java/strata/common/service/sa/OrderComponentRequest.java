package strata.common.service.sa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.service.time.TimeManager;

/**
 * This class is the conduit to processing the order components. All order
 * components are passed in as instances of this class, which performs the
 * following important functions:
 * <p/>
 * <ul>
 * <li>guarantees that there is exactly one ActionRequest for each item regardless
 * of how many actions for that item are actually encompassed into the order.</li>
 * <li>skips requests for items that have been excluded.</li>
 * <li>provides the resolution for the request date.</li>
 * </ul>
 */
public class OrderComponentRequest implements Serializable {

    static final long serialVersionUID = 9213863961972267189L;

    private Date date;
    private List actionRequestQueue;
    private Map included;
    private Set excluded;

    public OrderComponentRequest(Date date) {
        actionRequestQueue = new ArrayList();
        included = new HashMap();
        excluded = new HashSet();
        this.date = date;
    }

    /**
     * Without an explicit date, requests resolve against the server time at construction.
     */
    public OrderComponentRequest() {
        this(TimeManager.getServerTime());
    }

    public Date getDate() {
        return date;
    }

    public boolean add(ActionRequest actionRequest) {
        Object item = actionRequest.getItemIdentifier();

        /*
         * Ensure that the item has not been previously excluded by an earlier
         * action request.  If it has, then do not add this one to the queue.
         *
         * For example, a station may be deleted within an order, and after the delete
         * is requested for the station, a group action request may ask to remove the
         * feature for which that station was the last member.  In that case, the
         * group should be deleted, so a deletion request will be added for it.  However,
         * the deletion request should not be executed, since the member was already
         * deleted.  Therefore, we need to ensure any request to modify the member was
         * not already separately requested.
         */
        if (excluded.contains(item)) return false;

        // Only the first request for an item is queued. Later ones for the same identifier return
        // false and are not run.
        if (!included.containsKey(item)) {
            actionRequestQueue.add(actionRequest);
            included.put(item, actionRequest);
            return true;
        }
        return false;
    }

    /**
     * Excluded entries are BO keys, so add only skips a request whose item identifier equals such
     * a key.
     */
    public void exclude(BO item) {
        
        // bos that are pending creation do not have a key, so do not try to exclude in this
        // case.
        if (item.isPersistent()) {
            excluded.add(item.getBOKey());
        }
    }

    public boolean queueEmpty() {
        return actionRequestQueue.isEmpty();
    }

    /**
     * Requests come out in the order they were accepted. Calling this on an empty queue throws.
     */
    public ActionRequest removeFirst() {
        ActionRequest next = (ActionRequest) actionRequestQueue.remove(0);
        return next;
    }

    /**
     * Tracks every request ever accepted, so it stays false after the queue has been drained; use
     * queueEmpty for pending work.
     */
    public boolean isEmpty() {
        return included.isEmpty();
    }
}
