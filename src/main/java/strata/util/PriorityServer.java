package strata.util;

/**
* A useful synchronized base class for handling prioritized
* service to clients of a single server. An object which
* implements the Prioritized interface using the
* waitTurn() and finishService() methods when "in service"
* synchronization with other objects which wish to use
* the common service are desired.
*
*/
public class PriorityServer {
    PriorityQueue queue = new PriorityQueue();
        
    private Object nowBeingServed = null;

    /**
    * Adds the Prioritized object to a queue and blocks until no other
    * object is being served and it is first in the queue, then marks it
    * as being served.
    * @param object the Prioritized object which places in the waiting
    * queue until the service in progress is complete.
    */
    public synchronized void waitTurn (Prioritized object) throws InterruptedException {
        // Queued before waiting, so getQueueSize() counts this object while it is blocked.
        queue.add(object);
        // notifyAll wakes every waiter but only the first in the queue takes the turn, so each
        // must recheck after waking.
        while (nowBeingServed != null || queue.first() != object) {
            // An interrupt here leaves the object in the queue; remove() takes it out.
            wait();
        }
        queue.remove(object);
        nowBeingServed = object;
    }

    /**
    * Removes an object which is waiting in the queue. The caller is
    * responsible for "notifying" the waiting thread (probably via
    * interrupt()) and handles the object accordingly.
    * @param object the Prioritized object to be removed from the queue.
    */
    public synchronized void remove (Prioritized object) {
        queue.remove(object);
        // The next object may now be first in the queue.
        this.notifyAll();
    }

    /**
    * Signals that the service has finished service.
    * Proceed with the next " in line" object waiting
    * for service.
    */
    public synchronized void finishService () {
        nowBeingServed = null;
        // notifyAll rather than notify, so every blocked caller rechecks nowBeingServed.
        this.notifyAll();
    }

    /**
    * @return the number of objects waiting in the queue (not
    * counting the one currently being served).
    */
    public synchronized int getQueueSize () {
        return queue.size();
    }
}
