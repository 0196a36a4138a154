/*
 * Contract for a job run by a JobQueue. It covers an ID, a session, listeners, priority, exit
 * status, a small state machine, interrupt and stop requests, parameters, critical sections and a
 * security context. JobStatus implements JobListener and copies most of these getters into a
 * serializable snapshot of the job.
 */
package strata.util;

import java.util.HashMap;

import strata.common.bo.User;
import strata.common.service.StatusListener;
import strata.common.service.session.StrataSessionContext;

public interface Job extends Prioritized {

    /**
     * Fixed priority levels; MIN_PRIORITY and MAX_PRIORITY span the whole int range around them.
     */
    public static final int FOREGROUND_PRIORITY = 0;

    public static final int BACKGROUND_PRIORITY = -20;

    /**
     * Shared Prioritized constants pinned to the foreground or background level; setPriority
     * always throws, so neither level can be changed through them.
     */
    public static final Prioritized FOREGROUND_PRIORITIZED =
        new Prioritized() {
            public void setPriority(int value) {
                throw new RuntimeException("Can't set priority.");
            }
            public int getPriority() {
                return FOREGROUND_PRIORITY;
            }
        };

    public static final Prioritized BACKGROUND_PRIORITIZED =
        new Prioritized() {
            public void setPriority(int value) {
                throw new RuntimeException("Can't set priority.");
            }
            public int getPriority() {
                return BACKGROUND_PRIORITY;
            }
        };

    public static final int MIN_PRIORITY = Integer.MIN_VALUE;

    public static final int MAX_PRIORITY = Integer.MAX_VALUE;

    /**
     * Exit status 0 means success; -1 marks a status that is not known.
     */
    public static final int SUCCESSFUL_EXIT_STATUS  = 0;

    public static final int UNKNOWN_EXIT_STATUS = -1;

    /**
     * State codes 0 to 5 double as indexes into stateNames, so DEFUNCT (5) maps to "DEFUNCT". A
     * new state needs a matching name at the same position.
     */
    public static final int READY_TO_START  = 0;

    public static final int WAITING_FOR_THREAD = 1;

    public static final int RUNNING = 2;

    public static final int PROCESSED = 3;

    public static final int TERMINATING = 4;

    public static final int DEFUNCT = 5;

    public static final String stateNames[] = {"READY TO START", "WAITING FOR THREAD",
                                     "RUNNING", "PROCESSED", "TERMINATING", "DEFUNCT"};

    /**
     * Interrupt kinds; they use their own numbering, which overlaps the state codes because both
     * start at 0.
     */
    public static final int INTERRUPT = 0;

    public static final int HARD_INTERRUPT = 1;

    public static final int KILL = 2;

    public static final int GRACEFUL_STOP = 3;

    public void execute () throws Exception;

    public JobID getID ();

    public long getSessionID ();

    public void addListener (JobListener listener);

    public void removeListener (JobListener listener);

    public void setStatusListener (StatusListener listener);

    /**
     * Redeclared from Prioritized.
     */
    public void setPriority (int priority);

    public int getPriority ();

    public void setExitStatus (int status);

    public int getExitStatus ();

    public String getExitStatusMessage ();

    public void advisoryInterrupt ();

    public void interrupt ();

    public void immediateInterrupt ();

    public void stop ();

    public void gracefulStop ();

    public boolean isInterrupted ();

    public boolean everInterrupted();

    public void start ();

    public void setParameters (HashMap map);

    public HashMap getParameters ();

    public String getParameter (String name);

    public int getState ();

    public String getStateString ();

    public void startCriticalSection() throws InterruptedException;

    public boolean isInCriticalSection();

    public void endCriticalSection() throws InterruptedException;

    public boolean isForeground();

    public JobStatus getStatus();

    public void bindSecurityContext();

    public StrataSessionContext getSecurityContext();
    
    public void setPercentComplete (int percent);
    
    public int getPercentComplete();
    
    public String getName();
    
    public void setName(String name);
    
    public Job getParentJob();
    
    public Integer getScheduleSID();
    
    public User getUser ();

    public void setUser(User u);

    public void validate() throws RuleViolationException;

}
