/*
 * Reports objects that remain reachable after forced garbage collection. watch registers an object
 * through a weak reference tied to a queue and records its class and the stack at registration.
 * getCountStillInMemory and report run collection, drop the entries whose objects were enqueued,
 * and count or print what is left. Every public method except getDefault and setOutputStream is
 * synchronized on the instance, and the static default instance lets callers share one table.
 */
package strata.tools;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class LeakWatcher
{
    private PrintStream outputStream = System.out;
    /**
     * References to collected objects arrive here; only clearFreed drains it.
     */
    private ReferenceQueue referenceQueue = new ReferenceQueue();

    private static class Stats
    {
        String className;
        String stackTrace;

        public String toString()
        {
            return "*********** Class " + className + "\n" +
                stackTrace;
        }
    }

    /**
     * Keyed by WeakReference, which compares by identity, so removing a polled reference drops
     * exactly its record.
     */
    private Hashtable statsTable = new Hashtable();
    private static LeakWatcher defaultWatcher = new LeakWatcher();
    public static LeakWatcher getDefault()
    {
        return defaultWatcher;
    }

    public void setOutputStream(PrintStream outputStream)
    {
        this.outputStream = outputStream;
    }

    public synchronized void reset()
    {
        referenceQueue = new ReferenceQueue();
        statsTable = new Hashtable();
    }

    /**
     * The printed trace of a new Throwable records the caller's stack, while the weak reference
     * leaves o free to be collected.
     */
    public synchronized void watch(Object o)
    {
        Stats stats = new Stats();
        StringWriter sw = new StringWriter(1000);
        PrintWriter pw = new PrintWriter(sw);
        new Throwable().printStackTrace(pw);
        WeakReference weakReference = new WeakReference(o, referenceQueue);
        stats.className = o.getClass().getName();
        stats.stackTrace = sw.toString();
        statsTable.put(weakReference, stats);
    }

    /**
     * Two collection requests with 3-second sleeps, roughly 6 seconds per call; any interruption
     * is ignored.
     */
    private void gc()
    {
        System.gc();
        try
        {
            Thread.sleep(3000);
        }
        catch(Exception e)
        {
        }

        System.gc();
        try
        {
            Thread.sleep(3000);
        }
        catch(Exception e)
        {
        }
    }
    private void clearFreed()
    {
        gc();
        Reference ref = null;
        // poll returns null once the queue is empty, which ends the loop without blocking.
        while ((ref = referenceQueue.poll()) != null)
        {
            statsTable.remove(ref);
        }
    }

    public synchronized int getCountStillInMemory()
    {
        clearFreed();
        return statsTable.size();
    }

    private static class StatsComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            Stats stats1 = (Stats)o1;
            Stats stats2 = (Stats)o2;
            return stats1.className.compareTo(stats2.className);
        }
    }
    private static StatsComparator statsComparator = new StatsComparator();

    public synchronized void report()
    {
        clearFreed();
        List items = new ArrayList(statsTable.values());
        // Sorted by class name so that records of one class print together.
        Collections.sort(items, statsComparator);
        outputStream.println("*** Begin checking for loitering objects. ***");
        if(items.size() > 0)
        {
            outputStream.println("*************** Loitering objects [" + items.size() + "]  ************");
        }
        else
        {
            outputStream.println("*** None Found ***");
        }
        Iterator i = items.iterator();
        while(i.hasNext())
        {
            Stats stats = (Stats)i.next();
            outputStream.println(stats);
        }
        outputStream.println("*** End checking for loitering objects. ***");
    }
}
