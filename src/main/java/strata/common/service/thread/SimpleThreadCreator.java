/*
 * Builds Thread objects on one dedicated thread for callers of createThread. A caller queues its
 * Runnable, wakes the creator with notifyAll and waits on the same monitor. run turns the first
 * queued Runnable into an unstarted Thread, stores it in returnMap under that Runnable and wakes
 * the waiters again. The caller then removes its Thread from the map and returns it.
 */
package strata.common.service.thread;

import java.util.ArrayList;
import java.util.WeakHashMap;

/** This class runs in a thread and is required so that there's a "special" thread
    that can create other threads.
**/

public final class SimpleThreadCreator extends Thread {
    private ArrayList runnablesRequested = new ArrayList();
    WeakHashMap returnMap = new WeakHashMap();

    SimpleThreadCreator() {
        setName("SimpleThreadCreator");
    }

    public synchronized void run() {  
        Runnable runnableRequested = null;

        try {
            while(true) {
                if (!runnablesRequested.isEmpty()) {
                    runnableRequested = (Runnable)runnablesRequested.remove(0);
                    Thread ret = new Thread(runnableRequested);
                    returnMap.put(runnableRequested, ret);
                    runnableRequested = null;
                }

                notifyAll();
                wait();
            }
        } catch (InterruptedException ie) {
            return;
        }
    }  

    public synchronized Thread createThread(Runnable runnable) {
        runnablesRequested.add(runnable);

        while (!returnMap.containsKey(runnable)) {
            try {
                notifyAll();
                wait();
            } catch (InterruptedException ie) {
                // On interrupt, the request and any thread already built for it are dropped, so
                // the caller gets null.
                runnablesRequested.remove(runnable);
                returnMap.remove(runnable);
                return null;
            }
        }

        Thread ret = (Thread)returnMap.remove(runnable);
        notifyAll();
        return ret;
    }
}
