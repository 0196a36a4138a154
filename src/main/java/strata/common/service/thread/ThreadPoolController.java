/*
 * Runs the thread pool as a managed service. start loads the pool through ThreadPoolManager after
 * the base service start, stop frees it, and the management methods forward to ThreadPoolManager's
 * static methods. One instance is created when the class loads, and getInstance returns it until
 * destroyInstance clears it.
 */
package strata.common.service.thread;

import strata.common.service.ServiceController;
import strata.common.service.log.Log;

/** Service controller that starts and stops the ThreadPool.
**/
public class ThreadPoolController extends ServiceController implements ThreadPoolControllerMBean {
    private static ThreadPoolController instance = null;

    static {
        instance = new ThreadPoolController();
    }

    public static ThreadPoolController getInstance() {
        return instance;
    }

    public static void destroyInstance(){
        instance = null;
    }

    public String getServiceName() {
        return "Thread Pool Service";
    }

    public void start() {
        super.start();

        // A failure to load is logged, not thrown, so the service start still completes.
        try {
            ThreadPoolManager.loadPool();
        } catch (Exception e) {
            Log.error(e,"C3CE00892-Error starting Thread pool.\n");
        }
    }

    public void stop() {
        Log.info("C3CI00216-ThreadPoolController: Shutting down ThreadPool");
        try {
            ThreadPoolManager.freePool();
        } catch (Exception e) {
            Log.error(e,"C3CE00893-Error stopping Thread pool.\n");
        }
    }

    /* MBean methods */
    public int getTasksWaitingForThread() {
        // Counts jobs queued in the pool that no worker has taken yet.
        return ThreadPoolManager.getWorkQueueSize();
    }

    public String getPoolStatus() {
        return ThreadPoolManager.getThreadPoolStatus();
    }

    /** Starts the scavenger thread with the passed args****/
    public void startScavenger(int acceptableTimeForAJob, int sleepTime) {
        // Both values are in seconds. The scavenger sleeps sleepTime seconds between passes and
        // logs each job that has run longer than acceptableTimeForAJob.
        ThreadPoolManager.startScavenger(acceptableTimeForAJob, sleepTime);
    }

    /** Stops the scavenger thread ...*/
    public void stopScavenger() {
        ThreadPoolManager.stopScavenger();
    }

    public boolean isAllocatorTracingEnabled() {
        return ThreadPoolManager.isAllocatorTracingEnabled();
    }

    public void setAllocatorTracingEnabled(boolean value) {
        ThreadPoolManager.setAllocatorTracingEnabled(value);
    }

}
