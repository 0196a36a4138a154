package strata.common.service.thread;

import strata.common.service.log.Log;
import strata.util.Unimplemented;

/** This class is a wrapper class which implements the runnable interface.
    The user of the ThreadPool does not really know what this class is,
    all they know is that they submit work that implements the Runnable
    interface, and a ThreadProxy implementing the Runnable is returned.
    This gives the programmer control over the thread that is actually
    doing the work, including advisory and immediate interruption.
*/

public class ThreadProxy implements Runnable {
    private ThreadPool pool = null;
    private Object runMe = null;
    private Thread workerThread = null;
    private boolean isInterrupted = false;
    private boolean immediateInterrupted = false;
    private int priority;

    private String stackTrace;

    public ThreadProxy(ThreadPool workerThreadeadPool, int priority) { 
        pool = workerThreadeadPool;
        this.priority = priority;
    }

    public Thread getWorkerThread() {
        return workerThread; 
    }

    public int getPriority() {
        return priority;
    }

    public final void setThread(Thread workThread) {
        workerThread = workThread; 
    }

    public final void setRunnable(Runnable runnable) {
        runMe = runnable;
    }

    public Runnable getRunnable() {
        return (Runnable) runMe;
    }

    /**
     * If interrupted while queued, the job is skipped and the worker's own flag is set instead.
     * When run by the pool, doWork has already set workerThread.
     */
    public final void run() {
        if (isInterrupted) {
            workerThread.interrupt();
        } else {
            Runnable rb = (Runnable)runMe;
            rb.run();
        }
    }

    public String getDetails() {
        return "Proxy's job:" + runMe + "\nProxy's stacktrace:\n" + stackTrace;
    } 

    /**
     * No thread means still queued or already finished, and both report true.
     */
    public final boolean isAlive(){
        if (workerThread == null) {
            return true;
        }

        return workerThread.isAlive(); 
    }

    public final void suspend() throws Unimplemented {
        throw new Unimplemented("Suspend has been deprecated");
    }

    public final void resume() throws Unimplemented {
        throw new Unimplemented("Resume() has been deprecated");
    }

    /**
     * Before a worker is assigned, only the flag is set, which run() checks. Afterwards the
     * interrupt respects critical sections, and the worker must be a PoolThread.
     */
    public final void interrupt() {
        // read once: the worker unlinks itself when its job ends
        Thread worker = workerThread;
        if (worker == null) {
            isInterrupted = true;
        } else {
            isInterrupted = true;
            Log.info("Calling interrupt on the worker through Proxy for Thread ["+ worker.hashCode()+"]");
            ((ThreadPool.PoolThread) worker).advisoryInterrupt();
        }
    }

    /**
     * Skips the critical-section check and interrupts the worker directly.
     */
    public final void immediateInterrupt() {
        isInterrupted = true;
        immediateInterrupted = true;

        // read once: the worker unlinks itself when its job ends
        Thread worker = workerThread;
        if (worker != null) {
            worker.interrupt();
        }
    }

    /**
     * With no assigned thread, these calls do nothing.
     */
    public void startCriticalSection() throws InterruptedException {
        if (workerThread != null) {
            ((ThreadPool.PoolThread) workerThread).startCriticalSection();
        }
    }

    public void endCriticalSection() throws InterruptedException {
        if (workerThread != null) {
            ((ThreadPool.PoolThread) workerThread).endCriticalSection();
        }
    }

    public boolean isInCriticalSection() {
        if (workerThread != null) {
            return ((ThreadPool.PoolThread)workerThread).isInCriticalSection();
        }

        return false;
    }

    public boolean isAdvisory() {
        if (workerThread != null) {
            return ((ThreadPool.PoolThread)workerThread).isAdvisory();
        }

        return false;
    }

    public boolean isInterrupted() {
        if (workerThread == null) {
            if (isInterrupted) {
                return true;
            } 

            return false;
        } 

        // This reads the live flag, which endCriticalSection can clear.
        return workerThread.isInterrupted();
    }

    public boolean everInterrupted() {
        if (immediateInterrupted) {
            return true;
        }

        if (workerThread == null) {
            if (isInterrupted) {
                return true;
            } 

            return false;
        } 

        return ((ThreadPool.PoolThread)workerThread).everInterrupted();
    }

    /**
     * Only interrupts a running worker; unlike interrupt(), it does not mark the proxy.
     */
    public final void stop() {
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }

    /** Will be invoked when the thread is finished executing the runnable task **/

    public void threadFinished() {
        if (workerThread != null) {
            ((ThreadPool.PoolThread)workerThread).workFinished();
        }
    }

    /**
     * A queued proxy is removed from the queue; a running one takes its worker out of the pool.
     */
    public final void destroy() {
        if (workerThread == null) {
            pool.removeWork(this);
        } else {
            pool.remove(workerThread);
        }
    }

    public String toString() {
        if (workerThread == null) {
            return "NO THREAD";
        }

        return workerThread.toString();
    }

    void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    String getStackTrace() {
        return stackTrace;
    }
}
