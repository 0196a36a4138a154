package strata.util;

import javax.swing.SwingUtilities;

import strata.common.service.log.Log;

/**
 * Does slow work off the Swing thread: start() runs construct() on a new thread, then
 * finished() on the Swing thread, where get() gives what construct() returned. workStarted()
 * runs in start() before the thread begins, and workFinished() on the Swing thread after
 * finished(), also when construct() or finished() failed.
 */
public abstract class OldSwingWorker {

    private Object value;
    private Thread thread;
    private boolean done = false;

    /**
     * The work, run on the worker thread. Its result is what get() returns.
     */
    public abstract Object construct();

    /**
     * Runs on the Swing thread once construct() has returned.
     */
    public void finished() {
    }

    /**
     * Runs in start(), on the caller's thread, before the work begins.
     */
    public void workStarted() {
    }

    /**
     * Runs on the Swing thread after finished().
     */
    public void workFinished() {
    }

    public void start() {
        workStarted();
        Runnable work = new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    synchronized (OldSwingWorker.this) {
                        done = true;
                        thread = null;
                        OldSwingWorker.this.notifyAll();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                finished();
                            } finally {
                                workFinished();
                            }
                        }
                    });
                }
            }
        };
        synchronized (this) {
            thread = new Thread(work, getClass().getName());
            thread.start();
        }
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }

    /**
     * The value construct() has returned so far, without waiting: null while the work runs.
     */
    protected synchronized Object getValue() {
        return value;
    }

    /**
     * The value construct() returned, waiting for it if the work is still running; null if the
     * waiting thread is interrupted.
     */
    public synchronized Object get() {
        while (!done && thread != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return value;
    }

    /**
     * Interrupts the worker thread, if it is still running.
     */
    public synchronized void interrupt() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Logs, with the calling stack, a call made outside the Swing thread.
     */
    public static void assertOnSwingThread() {
        if (!SwingUtilities.isEventDispatchThread()) {
            Log.error(new IllegalStateException("Not on the Swing thread"), "Swing thread expected");
        }
    }
}
