package strata.common.service.thread;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import strata.common.bo.User;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.util.Job;
import strata.util.ObjectPool;
import strata.util.Timeout;
import strata.util.Util;

/** Class to encapsulate the pool of worker threads.  Used by the ThreadPoolManager to handle
    the actual pool interaction.  This class has the ObjectPool for the work that needs doing
    as well as the Hashtable of workers/worker status as keys and values respectively.
*/

final public class ThreadPool {
// Currently people who get a handle to a ThreadPool can put work in, remove work from it,
// or remove a thread from it (.remove(thr)).

    private final static int AVAILABLE = 0;
    private final int IN_USE = 1;
    /**
     * A worker adds its own entry at the start of each doWork, not in addThread. Until then a
     * started thread is not counted by getPoolSize.
     */
    private Hashtable<PoolThread, ThreadStatus> threads = new Hashtable<>();
    private ObjectPool queue = new ObjectPool();

    private int initialSize;
    private int maximumSize;
    private boolean allowExpansion = true;

    /**
     * Idle limit in milliseconds. A worker that waits this long for work leaves the pool, so the
     * pool shrinks after 15 seconds without jobs.
     */
    private final static long MAX_TIME_INACTIVE = 15000; //15 seconds

    private Scavenger scavenger = null; //Scavenger thread......

    public ThreadPool(int initialSize, int maximumSize) {
        this(initialSize, maximumSize, true);
    }

    private PoolThreadCreator poolThreadCreator;

    public ThreadPool(int initialSize, int maximumSize, boolean _allowExpansion) {
        poolThreadCreator = new PoolThreadCreator();
        poolThreadCreator.start();

        this.initialSize = initialSize;
        this.maximumSize = maximumSize;
        allowExpansion = _allowExpansion;
    }

    public synchronized ThreadProxy execute(Runnable r) {
        return execute(r, Thread.NORM_PRIORITY);
    }

    public synchronized ThreadProxy execute(Runnable r, int priority) {
        ThreadProxy proxy = new ThreadProxy(this, priority);
        proxy.setRunnable(r);

        // Records the submitter's stack, which getDetails later shows in scavenger logs.
        if (allocatorTracingEnabled) {
            proxy.setStackTrace(Util.getStackTrace(new Throwable("allocator trace")));	
        }
            
        addWork(proxy);
        return proxy;
    }

    public int getWorkQueueSize() {
        return queue.size();
    }

    public synchronized int getInitialSize() {
        return initialSize;
    }

    public int getMaximumSize() {
        return maximumSize;
    }

    public int getPoolSize() {
        return threads.size();
    }


    /**Starts the scavenger thread with the passed args****/
    public void startScavenger(int acceptableTimeForAJob, int sleepTime) {
        Log.info("Starting the Scavenger Thread.....");

        // Starting again replaces any running scavenger, so at most one is started by this pool.
        if (scavenger != null) {
            //Kill the scavenger thread if its already running
            scavenger.interrupt();

            scavenger = null;
        }

        scavenger = new Scavenger(acceptableTimeForAJob, sleepTime);
        scavenger.start();

    }

    /** Stops the scavenger thread, only if the thread was already started ***/

    public void stopScavenger() {
        Log.info("Stopping the Scavenger Thread....");

        if (scavenger != null) {
            //Kill the scavenger thread if its already running
            scavenger.interrupt();

            scavenger = null;
        }

    }

    public synchronized void addThread() throws ThreadPoolException {
        

        // With expansion allowed, the limit only triggers a warning and a thread is still added.
        // Without it, the call returns silently and no thread is added.
        if (getPoolSize() >= maximumSize) {
            if (!allowExpansion) {
                return;
            }

            Log.warning("Maximum Thread pool of [" + maximumSize + "] has been exceeded.->" + dumpThreadPoolStatus());
        }
            
        try {
            // Built on the PoolThreadCreator thread, so the new worker inherits thread group and
            // inheritable thread-locals from that thread, not from the caller.
            PoolThread thr = poolThreadCreator.createPoolThread();
            // Copies the caller's session and roles. Jobs with no session of their own run under
            // them.
            thr.setSessionId(Session.getCurrentSessionID());
            thr.setCurrentUserRolesString(Session.getCurrentUserRolesString());
            thr.start();
        } catch (Exception e) {
            Log.error(e);
            throw new ThreadPoolException();
        }
    }

    /**
     * Turns each token in requestPool into one new PoolThread in responsePool. An interrupt is
     * logged and the loop resumes, so this thread never ends.
     */
    class PoolThreadCreator extends Thread {
        ObjectPool requestPool = new ObjectPool();
        ObjectPool responsePool = new ObjectPool();
        Object request = new Object();

        public void run() {
            // keeps serving requests even after being interrupted
            while(true) {
                try {
                    while(true) {
                        requestPool.allocate();
                        responsePool.add(new PoolThread());
                    }
                } catch (InterruptedException e) {
                    Log.error(e);
                }
            }
        }

        /**
         * Synchronized so one request is in flight at a time. Returns null if interrupted, which
         * addThread turns into a ThreadPoolException.
         */
        synchronized PoolThread createPoolThread() {
            requestPool.add(request);
            try {
                return (PoolThread) responsePool.allocate();
            } catch (InterruptedException ie) {
                Log.error(ie);
            }
            return null;
        }
    }

    public void removeWork(ThreadProxy threadProxy) {
        queue.remove(threadProxy);
    }

    /**
     * The interrupt wakes a waiting worker, whose run loop then destroys it. A worker that is busy
     * sees it only through its job or its next wait.
     */
    public  synchronized void remove(Thread thr) {
		
        if (thr == null)
            return;

        try {
            thr.interrupt();		    //send the interrupt to wake up the thread & exit gracefully
			
            threads.remove(thr);
            thr = null;
        } catch (Exception exp) {
            Log.error(exp);
        }
    }

    public synchronized int getAvailableThreadCount() {
        int count = 0;
        Enumeration el = threads.elements();

        while (el.hasMoreElements()) {
            ThreadStatus stat = (ThreadStatus) el.nextElement();

            // Only workers blocked in getWork are AVAILABLE. Busy workers are IN_USE.
            if (stat.getStatus() == AVAILABLE) {
                ++count;
            }
        }

        return count;
    }

    /***************************************
     *	Create initial thread pool
    ***************************************/
    public synchronized void loadPool() throws ThreadPoolException {
        // With the default initial size of 0 nothing starts here, and workers appear on demand
        // through addWork.
        for (int i = 0; i < initialSize; ++i) {
            addThread();
        }
    }

    /***************************************
     * Release all threads
    ***************************************/
    public synchronized void freePool() throws ThreadPoolException {
        // Interrupts every registered worker and forgets them all. Workers that are still running
        // end through their own run loops.
        for (Enumeration el=threads.keys(); el.hasMoreElements();) {
            Thread t = (Thread)el.nextElement();
            t.interrupt();
        }

        threads.clear();
    }

    /**************************************************
     * Add new work to the queue
     ***************************************************/
    public synchronized void addWork(ThreadProxy r) {
        queue.add(r);

        // A thread is added when the queued work outnumbers the waiting workers, so a burst of work
        // grows the pool one thread per job.
        if (queue.size() > getAvailableThreadCount()) {
            try {
                // if work queue > threads available, add thread
                
                addThread();
            } catch (ThreadPoolException e) {
                Log.error(e);
            }
        }
    }

    /** Remove work from the queue that is doing this specific task.
    **/
    public synchronized void removeWork(Runnable r) {
        // Matches by identity, so every queued proxy wrapping r is dropped. Running ones are not
        // touched.
        Iterator i = queue.iterator();

        while(i.hasNext()) {
            ThreadProxy tp = (ThreadProxy) i.next();

            if (tp.getRunnable() == r)
                removeWork(tp);
        }
    }

    public synchronized String dumpThreadPoolStatus() {
        StringBuffer str = new StringBuffer();

        str.append("Thread Pool Status:\n");
        str.append("   Total threads: " + threads.size() + "\n");
        str.append("   Available threads: " + getAvailableThreadCount() + "\n");

        return str.toString();
    }

    /**************************************************
     * Get work out of queue - wait 15 seconds if there is none yet
     *************************************************/
    private Object getWork() throws InterruptedException, Timeout {
        // Blocks until work arrives or MAX_TIME_INACTIVE passes. The Timeout makes the worker
        // leave the pool.
        return queue.allocate(MAX_TIME_INACTIVE);
    }



    /**
     * Static and shared by all pools; feeds thread names such as PoolThread-0, PoolThread-1.
     */
    static int threadNumber = 0;

    /**
     * One pooled worker. It repeats doWork until destroy sets die, and keeps its own
     * critical-section state used for deferred interrupts.
     */
    public class PoolThread extends Thread {
        private Vector<ThreadListener> listeners = new Vector<>();
        private long sessionId = -1;
        private String currentUserRolesString ="";

        /** Set of Variables used for supporting the local interrupt for a thread **/
        private boolean inCriticalSection = false;
        private boolean advisedToInterrupt = false;
        private boolean die;
        private boolean threadInterrupted = false;
        private int criticalSectionCounter = 0;

        private ThreadProxy proxy; 

        /** Constructor for the pooled worker thread
        **/
        public PoolThread() {
            super("PoolThread-" + threadNumber++);
            setDaemon(true);
        }

        public void addListener(ThreadListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ThreadListener listener) {
            listeners.remove(listener);
        }

        /** Cleans up all references to this thread.
            Calls the <strong>threadFinished</strong> method of all registered listeners.
        **/
        public void workFinished() {
            if (proxy != null) {
                proxy.setThread(null);
                proxy = null;
            }

            // Iterates a copy because each listener is removed before it is told. A listener that
            // throws does not stop the rest.
            List temp = (List)listeners.clone();

            for (Iterator i=temp.iterator(); i.hasNext(); ) {
                ThreadListener listener = (ThreadListener)i.next();

                try {
                    removeListener(listener);
                    listener.threadFinished();
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        }

        /** Runs jobs until the thread is removed from the pool.
            @throws ThreadDeath rethrown after the thread is removed from the pool
        **/
        public void run() {
            // Catches Throwable so a failing job does not kill the worker. Interrupt, timeout,
            // stack overflow and ThreadDeath remove it; anything else is logged and the next job
            // is taken.
            while (!die) {
                try {
                    doWork();
                } catch (Throwable throwable) {
                    // Throwable caught to ensure the thread
                    // will NOT die unexpectedly
                    if (throwable instanceof InterruptedException) {
                        Log.info( this+" interrupted.");
                        destroy();
                    } else if (throwable instanceof Timeout) {
                        destroy(); // remove from pool
                    } else if (throwable instanceof StackOverflowError) {
                        Log.info( this+" had a StackOverflowError");
                        Log.error(throwable);
                        destroy();
                    } else if (throwable instanceof ThreadDeath) {
                        ThreadDeath td = (ThreadDeath) throwable;
                        Log.info( this+" died.");

                        destroy();
                        // Rethrown so the thread really terminates after leaving the pool.
                        throw td; //see java.lang.ThreadDeath doc... should rethrow 
                    } else {
                        Log.info("Got an unknown exception [" + throwable +
                            "]  executing " + this
                            + ".  Thread will continue to the next job.");
                    }
                }
            }
        }

        /** Worker's method that actually retrieves and runs the work(s);
            The thread waits up to MAX_TIME_INACTIVE for a job to become available.
            @throws InterruptedException Thrown due to interruption
            @throws Timeout Thrown due to timeout
        **/
        public void doWork() throws Throwable {
            try {
                ThreadStatus stat = (ThreadStatus) threads.get(this);

                if (stat == null) {
                    stat = new ThreadStatus();
                    threads.put(this, stat);
                }

                stat.setStatus(AVAILABLE);

                // The job is taken and the worker marked in use at once, so addWork never counts a
                // worker that has already taken a job as waiting.
                synchronized (queue) {
                    proxy = (ThreadProxy) getWork();
                    stat.setStatus(IN_USE);
                }

                stat.setProxy(proxy);
                // Linking the proxy lets ThreadProxy.interrupt reach this thread while the job
                // runs.
                proxy.setThread(this);

                int oldPriority = getPriority();
                // The job's priority holds only for this job; it is restored below and again in
                // reset.
                setPriority(proxy.getPriority());

                // set identity to do work

                if (proxy.getRunnable() instanceof Job) {
                    Job job = (Job)proxy.getRunnable();

                    User jobUser = job.getUser();
                    long properSessionID = job.getSessionID();

                    try {
                        // -1 means the job has no session, so the one captured by addThread is
                        // used.
                        if (job.getSessionID() == -1) {
                            properSessionID = sessionId;
                        }

                        Session.setCurrentSession(properSessionID);
                    } catch (Exception nsse) {
                        System.out.println("sessionId " +properSessionID+ 
                            " not found; Identity of job runner"+
                            " may not be set for: " + job.getName());
                    }
                    
                    Session.getCurrentSession().runAsIdentity(jobUser, proxy,
                        job.getSessionID() == -1 ? this.currentUserRolesString : Session.getCurrentUserRolesString());


                } else {
                    proxy.run();
                }

                setPriority(oldPriority);
                if (stat!=null) {
                    stat.setProxy(null);
                }
            } finally {
                // Runs whether the job finished or threw: unlinks the proxy, notifies listeners
                // and clears the interrupt flags.
                workFinished();
                reset();
            }
        }

        /** Removes this thread from the pool and lets its run loop end **/
        public void destroy() {
            // The run loop ends after the current doWork returns.
            threads.remove(this);
            die = true;
        }

        public void dumpThreadStatus(long time) {
            ThreadProxy current = proxy;
            if (current != null) {
                Log.info(current.getDetails() + " has been executing for [" + time + "] seconds.");
            }
        }

        public String getRunnableInfo() {
            String msg = "";

            if (proxy != null) {
                msg = proxy.getDetails();
            } else {
                msg = "";
            }

            return msg;
        }

        //Local methods handling the interruptible status of the thread

        /** Call this method to indicate the start of a critical section
        */
        public void startCriticalSection() throws InterruptedException {
            // The flag is set before the check. An already-interrupted thread throws without
            // raising the counter, so endCriticalSection must not follow.
            setCriticalSection(true);

            // if we've already been interrupted we're going to throw an interrupted
            //	because we've been asked to stop before we even started our task
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }

            // Counts nesting; a deferred interrupt waits for the outermost end.
            criticalSectionCounter++;
        }

        /**  Call this method to indicate that we've ended a critical section
        *     This means that we're back in a state where we can be interrupted.
        *	If we were interrupted while we were in the critical section, then
        *	 we'll handle it here.
        */
        public void endCriticalSection() throws InterruptedException {
            // Only when the outermost section ends with an advisory pending is the interrupt flag
            // read and cleared. InterruptedException is then thrown and the advisory is cleared.
            setCriticalSection(false);
            criticalSectionCounter--;

            boolean isSuccess = false;

            //We've been interrupted or advised to interrupt.  Throw the interrupted exception to just exit out.
            if ((criticalSectionCounter == 0) && (advisedToInterrupt)) {
                isSuccess = Thread.interrupted() || advisedToInterrupt; // interrupted() turns off interrupted signal for the
                // thread
                advisedToInterrupt = false;

                if (isSuccess) {
                    throw new InterruptedException();
                }
            }
        }

        private void setCriticalSection(boolean criticalSection) {
            inCriticalSection = criticalSection;
        }

        /** Is someone advising this thread to interrupt???
        */
        public boolean isAdvisory() {
            return advisedToInterrupt;
        }

        public boolean isInCriticalSection() {
            return inCriticalSection;
        }

        public boolean everInterrupted() {
            return threadInterrupted;
        }
        /** Used by the ThreadProxy to interrupt a Thread.
        *     If the thread is not in a critical section it is interrupted at once,
        * otherwise it is advised to interrupt itself once it leaves the critical section.
        */
        public void advisoryInterrupt() {
            // Outside critical sections the thread is interrupted at once; inside, only the
            // advisory flag is set. threadInterrupted records both cases.
            if (criticalSectionCounter == 0) {
                if (Log.isDebugging()) {
                    Log.debug("Thread [" + getName() + "] interrupting.");
                }

                interrupt();
            } else {
                if (Log.isDebugging()) {
                    Log.debug("Thread [" + getName() + "] advised to interrupt (but is in critical section).");
                }

                advisedToInterrupt = true;
            }

            threadInterrupted = true;
        }

        public void reset() {
            setPriority(Thread.NORM_PRIORITY);

            // reset all our local variables so the
            // next use will have the variables set correctly
            advisedToInterrupt =  false;
            inCriticalSection = false;
            criticalSectionCounter = 0;
            threadInterrupted = false;
            // A new Vector, so listeners from the last job never see the next one.
            listeners = new Vector<>();
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public long getSessionId() {
            return sessionId;
        }
        
        public void setCurrentUserRolesString(String CurrentUserRolesString) {
            this.currentUserRolesString = CurrentUserRolesString;
        }
        
        public String getCurrentUserRolesString() {
            return currentUserRolesString;
        }
    }

    /**
     * Per-worker state. workStartTime is nonzero only while IN_USE.
     */
    private class ThreadStatus {
        private ThreadProxy proxy;
        private int status;
        private long workStartTime;

        /** Set the status of the current thread **/
        public void setStatus(int stat) {
            if (stat == IN_USE) {
                workStartTime = System.currentTimeMillis();
            } else {
                workStartTime = 0;
            }

            status = stat;
        }

        /** Get the status of the current thread **/
        public int getStatus() {
            return status;
        }

        public long getWorkStartTime() {
            return workStartTime;
        }

        public long getWorkingTime() {
            long time = 0;

            // Whole seconds; a job started 90,500 ms ago gives 90.
            time = (System.currentTimeMillis() - getWorkStartTime())/1000;
            return time;
        }

        public void setProxy(ThreadProxy p) {
            proxy = p;
        }

        ThreadProxy getProxy() {
            return proxy;
        }

    }

    /**
     * Both values are in seconds; sleepTime 30 sleeps 30000 ms. It only logs over-long jobs and
     * never stops them. An interrupt ends it.
     */
    private class Scavenger extends Thread {
        private int maxTimeForAJob = 20;
        private int sleepTime = 20;

        public Scavenger(int _maxTimeForAJob, int _sleepTime) {
            super("Scavenger Thread");

            maxTimeForAJob = _maxTimeForAJob;
            sleepTime = _sleepTime;
        }

        /*****Scavenge time defined in seconds as parameters*****/

        public void run() {
            try {
                while (true) {
                    Thread.sleep(sleepTime * 1000);
                    scavenge();
                }
            } catch (InterruptedException exp) {
                Log.info("Thread Scavenger interrupted....");
            }
        }

        private void scavenge() {
            Log.info("Scavenging Started.............");

            // Hashtable methods lock the table itself, so workers cannot register or leave while
            // it is scanned.
            synchronized (threads) {
                for (Iterator i = threads.keySet().iterator(); i.hasNext(); ) {
                    PoolThread poolThread = (PoolThread) i.next();

                    ThreadStatus stat = (ThreadStatus) threads.get(poolThread);

                    if (stat != null) {
                        if (stat.getStatus() == IN_USE) {
                            long timeTaken = stat.getWorkingTime();
                            if (timeTaken > maxTimeForAJob)
                                poolThread.dumpThreadStatus(timeTaken);
                        }
                    }
                }

            }

            Log.info("Scavenging Completed............");
        }
    }

    /**
     * Static, so changing it through any pool changes it for all.
     */
    private static boolean allocatorTracingEnabled = false;
    public boolean isAllocatorTracingEnabled() {
        return allocatorTracingEnabled;
    }
    public void setAllocatorTracingEnabled(boolean value) {
        allocatorTracingEnabled = value;
    }
}
