/*
 * Declares the management operations of the thread pool service: queue and status reads, scavenger
 * start and stop, and allocator tracing.
 */
package strata.common.service.thread;

/** Management interface of the ThreadPool service.
**/

public interface ThreadPoolControllerMBean {
    int getTasksWaitingForThread();
    String getPoolStatus();

    void startScavenger(int acceptableTimeForAJob, int sleepTime);
    void stopScavenger();

    boolean isAllocatorTracingEnabled();
    void setAllocatorTracingEnabled(boolean value);
}
