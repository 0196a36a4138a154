/*
 * Holds one shared ThreadPool and one SimpleThreadCreator behind static methods. If no pool exists
 * yet, execute creates and loads one, then hands the Runnable to the pool, which wraps it in a
 * ThreadProxy. The other getters and controls forward to the pool and need it to have been loaded
 * first by execute or loadPool. The simple-thread creator is started when the class loads.
 */
package strata.common.service.thread;

import strata.common.Config;
import strata.common.service.log.Log;

/** Static entry point for submitting work to the shared ThreadPool
    and for creating simple threads.
**/

final public class ThreadPoolManager {
    private static ThreadPool threadPool;
    private static SimpleThreadCreator simpleThreadCreator = new SimpleThreadCreator();

    static {
        try {
            simpleThreadCreator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ThreadPoolManager() {
    }

    public static synchronized ThreadProxy execute(Runnable r) {
        return execute(r, Thread.NORM_PRIORITY);
    }

    public static synchronized ThreadProxy execute(Runnable r, int priority) {
        // If loading fails, the caller gets null instead of a proxy, so callers of execute must
        // handle null.
        if (threadPool == null) {
            try {
                loadPool();
            } catch (ThreadPoolException e) {
                Log.info("C3CI00217-Error Loading ThreadPool");
                return null;
            }
        }

        ThreadProxy ret = threadPool.execute(r, priority);
        
        return ret;
    }

    public static synchronized void removeWork(Runnable r) {
        threadPool.removeWork(r);
    }

    public static synchronized ThreadProxy executeBackground(Runnable r) {
        // Priority 4 is one below Thread.NORM_PRIORITY (5), so background jobs run below execute's
        // default priority.
        return execute(r, 4);
    }

    /* Getting */
    public static int getWorkQueueSize() {
        return threadPool.getWorkQueueSize();
    }

    public static int getPoolSize() {
        return threadPool.getPoolSize();
    }

    public static int getAvailableThreads() {
        return threadPool.getAvailableThreadCount();
    }

    public static String getThreadPoolStatus() {
        return threadPool.dumpThreadPoolStatus();
    }

    public static Thread createSimpleThread(Runnable runnable) {
        // Returns an unstarted Thread, or null if the calling thread is interrupted while waiting.
        return simpleThreadCreator.createThread(runnable);
    }

    /* Startup and shutdown */
    //called by ThreadPoolController.start()
    public static void loadPool() throws ThreadPoolException {
	// Sizes come from configuration, with defaults of no preloaded threads and a maximum of 15. A
	// non-numeric value throws NumberFormatException out of loadPool.
	int initialSize = Integer.parseInt(Config.getProperty("threadPoolInitialSize", "0"));
        int maximumSize = Integer.parseInt(Config.getProperty("threadPoolMaximumSize", "15"));

        threadPool = new ThreadPool(initialSize, maximumSize);
        threadPool.loadPool();
    }

    //called by ThreadPoolController.stop()
    public static void freePool() throws ThreadPoolException {
        threadPool.freePool();
    }

    /* Scavenger */
    public static void startScavenger(int acceptableTimeForAJob, int sleepTime) {
        threadPool.startScavenger(acceptableTimeForAJob, sleepTime);
    }

    public static void stopScavenger() {
        threadPool.stopScavenger();
    }
    public static boolean isAllocatorTracingEnabled() {
        return threadPool.isAllocatorTracingEnabled();
    }
    
    public static void setAllocatorTracingEnabled(boolean value) {
        threadPool.setAllocatorTracingEnabled(value);
    }
}
