/*
 * Base for jobs run on pooled threads, with an integer state machine, listener notification and
 * stop control. start sets state 1 and hands the job to ThreadPoolManager, whose thread calls the
 * final run. run moves the job to 2, calls validate and then the subclass's execute, and ends at 3
 * on success or 5 otherwise. Each state change is sent to the JobListeners, messages go to them
 * and to the single StatusListener, and JobStatus is refreshed each time. Interrupt and stop
 * requests go to the parent's ThreadProxy when a parent is set, otherwise to this job's own proxy,
 * or dequeue the job if it has none.
 */
package strata.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.service.NullStatusListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.session.NoSuchSessionException;
import strata.common.service.session.Session;
import strata.common.service.session.StrataSessionContext;
import strata.common.service.thread.ThreadPoolManager;
import strata.common.service.thread.ThreadProxy;
import strata.pswitch.dms100.DMS100SACollectorException;

public abstract class AbstractJob implements Job, Runnable, Serializable
{
	/**
	 * Synchronized so add and remove are safe across threads. Every notifier iterates over a copy
	 * made with new ArrayList(listeners), so a listener may add or remove listeners during a
	 * callback.
	 */
	protected List			 listeners = Collections.synchronizedList(new ArrayList());
	protected HashMap		parameters = new HashMap();

	protected int 			priority   = -20;
	protected int           state      = 0;

	protected ThreadProxy proxy;
	protected AbstractJob parent 	  = null;

	protected boolean  isForeground  = false;

	protected int 		 exitStatus;
	protected String	 exitStatusMessage;
	/**
	 * Starts as NullStatusListener.NULL_LISTENER rather than null, so the unguarded statusListener
	 * calls have a target until setStatusListener replaces it.
	 */
	protected StatusListener statusListener = NullStatusListener.NULL_LISTENER;

	protected JobID          id      = new JobID();

	int percentComplete;

	protected transient       StrataSessionContext securityContext;

  private String	name	= "Default Job Name";
  protected Integer scheduleSID;
  protected JobStatus status;
  protected boolean    logToStatusListener;

	private long sessionId = -1;

	private User runAsUser;

	public AbstractJob() {
		status = new JobStatus(this);

		// The user is chosen in this order: the run-as user of the job currently set on Log, then
		// the session identity if it is a User, then the session's real user. If the session is
		// unknown, the error is logged and no run-as user is set.
		if (Log.getJob() != null && Log.getJob().runAsUser != null) {
			this.setUser(Log.getJob().runAsUser);
		} else if (Session.getCurrentIdentity() instanceof User) {
			setUser((User) Session.getCurrentIdentity());
		} else {
			try {
				setUser(Session.getSession(Session.getCurrentSessionID()).getRealUser());
			} catch (NoSuchSessionException se) {
				Log.error(se, se.getSystemMessage().getMessage());
			}
		}

	}

	public long getSessionID() {
		return sessionId;
	}

	public final void run() {
		try
		{
			// While this job is set on Log, jobs constructed inside execute inherit its run-as
			// user through the constructor; the finally block clears it again.
			Log.setJob(this);
			setState(2);
			Log.debug("Validating job " + getID());
			validate();
			Log.debug("Executing job " + getID());
			execute();
			setState(3);
		}
		catch (RuleViolationException rve)
		{
			Log.error(rve, rve.getSystemMessage().getMessage());
			emitSystemMessage(rve.getSystemMessage().getMessage());
		}
		catch (DMS100SACollectorException e) {
			Log.error(e, e.getMessage());
			emitSystemMessage(e.getMessage());
		}
		catch (Exception e)
		{
			Log.error(e);
			emitSystemMessage(e.getMessage());
		}
		finally
		{
			// Any run that did not reach state 3, including one ended by an Error that no catch
			// block handles, is marked 5, and its StatusListener receives setComplete(false,
			// null).
			if (getState() != 3){
				setState(5);
        		try{
        			statusListener.setComplete(false,null);
        		} catch(Exception ex){
        			Log.error(ex);
        		}
        	}
			Log.setJob(null);
		}
	}

	public abstract void execute() throws Exception;

	public JobID getID() {
      return id;
   }

	public void setIsForeground(boolean v) {
		isForeground = v;
	}

	public boolean isForeground() {
		return isForeground;
	}

	/**
	 * Sets the new state and notifies the JobListeners
	 */
	protected void setState(int newState)
	{
		int oldState = state;
		state = newState;
		// JobStatus is refreshed before listeners are told of the change; an exception from a
		// listener propagates to the caller of setState.
		status.update();

		Iterator i = new ArrayList(listeners).iterator();
		while(i.hasNext())
		{
			JobListener listener = (JobListener)i.next();
			listener.jobStateChanged(
				new JobEvent(this),
				oldState, newState);
		}
	}

	public int getState()
	{
		return state;
	}

	public String getStateString()
	{
		int currentState = getState();

		// stateNames is indexed directly, so any state at or beyond its length yields "UNKNOWN".
		if (currentState < stateNames.length)
			return stateNames[currentState];
		else
			return "UNKNOWN";
	}

	public void setStatusListener(StatusListener statusListener) {
		// Outside an internal connection, a RemoteStatusListener is rejected with InternalError;
		// any other listener, null included, is accepted.
		if (! StrataClient.isConnectedInternal()) {
			if (statusListener instanceof RemoteStatusListener) {
				throw new InternalError("Do not attach a RemoteStatusListener " +
					"to a Job on the client-side. Pass it as arg, with the Job " +
					"to the server.");
			}
		}
		this.statusListener = statusListener;
	}

	public StatusListener getStatusListener()
	{
		return statusListener;
	}

	public void emitSystemMessage(SystemMessage message, int percentComplete)
	{
		// setPercentComplete already refreshes status and sends the percentage, so the
		// StatusListener gets both the percentage and the message. StatusListener failures are
		// logged and swallowed, while JobListener exceptions propagate.
		setPercentComplete(percentComplete);
		status.update();
		Iterator i = new ArrayList(listeners).iterator();

		while(i.hasNext())
		{
			JobListener listener = (JobListener)i.next();
			listener.receiveMessage(message);
		}

		try {
			statusListener.sendStatusMessage(message, percentComplete);
		} catch (Exception e) {
			Log.error(e);
		}
	}

	public void emitSystemMessage(SystemMessage message)
	{
		// Reuses the current percentComplete, so the percentage sent alongside the message is
		// unchanged.
		emitSystemMessage(message, percentComplete);
	}

	public void emitSystemMessage(String messageCode, String[] params, int percentComplete)
	{
		emitSystemMessage(
			new SystemMessage(null, messageCode, params),
			percentComplete);
	}

	public void emitSystemMessage(String messageCode, String[] params)
	{
		emitSystemMessage(new SystemMessage(null, messageCode, params));
	}

	public void emitSystemMessage(String messageCode, int percentComplete)
	{
		emitSystemMessage(new SystemMessage(messageCode), percentComplete);
	}

	/**
	 * Convenience method for creating SystemMessage and emitting it to
	 * JobListeners
	 */
	public void emitSystemMessage(String messageCode)
	{
		emitSystemMessage(new SystemMessage(messageCode));
	}

	public void setPercentComplete(int percentComplete)
	{
		this.percentComplete = percentComplete;
		status.update();

		try {
			statusListener.sendPercentComplete(percentComplete);
		} catch (Exception e) {
			Log.error(e);
		}
	}

	public int getPercentComplete()
	{
		return percentComplete;
	}

	/**
	 * Places this Job on another Thread
	 */
	public synchronized void start()
	{
		// State 1 is set before submission, so listeners see it before the worker thread can move
		// the job to 2.
		setState(1);

		if (isForeground())
			proxy = ThreadPoolManager.execute(this);
		else
			proxy = ThreadPoolManager.executeBackground(this);
	}

	public synchronized ThreadProxy getProxy()
	{
		return proxy;
	}

	public Job getParentJob()
	{
		return parent;
	}

	public void setParent(AbstractJob parent) {
		this.parent = parent;
	}
	public AbstractJob getParent() {
		return parent;
	}

	/**
	 * Interrupts this Job
	 */
	public void interrupt()
	{
		// Unlike immediateInterrupt and stop, this signals both the parent's proxy and this job's
		// own proxy.
		if (getParent() != null) {
			getParent().getProxy().interrupt();
		}

		if (getProxy() != null) {
			getProxy().interrupt();
		} else {
			// Without a proxy there is no worker to signal, so the job is passed to
			// ThreadPoolManager.removeWork and marked 3.
			ThreadPoolManager.removeWork(this);
			setState(3);
		}
	}

	public void advisoryInterrupt() {
      emitSystemMessage("GEN_JOB_AD_INTER");
		interrupt();
	}
	public void immediateInterrupt() {
		emitSystemMessage("GEN_JOB_INTER");

		// The parent's proxy takes precedence, so a child job's own proxy is not signalled when a
		// parent is set.
		if (getParent() != null) {
			getParent().getProxy().immediateInterrupt();
		} else if (getProxy() != null) {
			getProxy().immediateInterrupt();
		} else {
			ThreadPoolManager.removeWork(this);
			setState(3);
		}
	}

	public void stop() {
        emitSystemMessage("GEN_JOB_STOP");
        try{
        	statusListener.setComplete(false,null);
        } catch(Exception ex){
        	Log.error(ex);
        }

		if (getParent() != null) {
			getParent().getProxy().stop();
		} else if (getProxy() != null) {
			getProxy().stop();
		} else {
			ThreadPoolManager.removeWork(this);
			setState(3);
		}

		// After signalling, waits 2 s, then up to 15 s for the lead worker thread. The state
		// becomes 5 if the thread is still alive and 3 otherwise, so stop can block its caller for
		// about 17 s.
		try {
			Thread.sleep(2000);
			ThreadProxy leadProxy = null;
			if (getParent() != null) {
				leadProxy = getParent().getProxy();
			} else if (getProxy() != null) {
				leadProxy = getProxy();
			}
			if (leadProxy != null) {
				Thread workerThread = leadProxy.getWorkerThread();
				if (workerThread != null) {
					workerThread.join(15000);
					if (workerThread.isAlive()) {
						Log.error("Job [" + id + "] not stopping.  Setting Defunct.");
						setState(5); // Could not stop.
					} else {
						Log.warning("Job [" + id + "] stopped.");
						setState(3); // Stopped
					}
				} else {
					setState(3); // Stopped
				}

				// release thread regardless.
				leadProxy.threadFinished();
			} else {
				setState(3); // Stopped
			}
		} catch (InterruptedException ie) {
			// If this thread is interrupted while waiting, the error is logged and the state is
			// left as it was, without threadFinished being called.
			Log.error(ie);
		}
	}

	/**
	 * Stop Job as gracefully as possible
	 */
	public void gracefulStop() {
		// Escalates: advisory interrupt, 5 s, immediate interrupt, 2 s, then stop(). The worst
		// case is about 5+2+2+15 = 24 s. Interrupting this thread ends the escalation and keeps
		// the interrupt status set.
		setState(4);
		advisoryInterrupt();
		try {
			Thread.sleep(5000);
			if (getState() != 3) {
				immediateInterrupt();
				Thread.sleep(2000);
			}
			if (getState() != 3) {
				Log.warning("Job [" + id + "] will not interrupt. Stopping.");
				stop();
			}
		} catch (InterruptedException ie) {
			Log.error(ie);
			Thread.currentThread().interrupt();
		}
	}

	public boolean isInterrupted()
	{
		ThreadProxy proxy = getProxy();
      if (proxy == null)
         return false;

		return getProxy().isInterrupted();
	}

	public boolean everInterrupted() {
		ThreadProxy proxy = getProxy();
		if (proxy == null)
			return false;

		return getProxy().everInterrupted();
	}

	public void suspend()
	{
		throw new strata.util.Unimplemented();
	}

	public void addListener(JobListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(JobListener listener)
	{
		listeners.remove(listener);
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setExitStatus(int status)
	{
		exitStatus = status;
	}

	public void setExitStatusMessage(String msg)
	{
		exitStatusMessage = msg;
	}

	public int getExitStatus()
	{
		return exitStatus;
	}

	public String getExitStatusMessage()
	{
		return exitStatusMessage;
	}

	public void setParameters(HashMap map)
	{
		// A null map keeps the current parameters. Otherwise the map is stored as given, NAME
		// becomes the job name, and SCHEDULE_SID, which must be an Integer, becomes the schedule
		// key.
		if(map == null)
			return;

		parameters = map;
		if(parameters == null)
			return;

		if (parameters.get("NAME") != null)
			setName((String)parameters.get("NAME"));

		if (parameters.get("SCHEDULE_SID") != null)
		{
			System.out.println("ScheduleSID set to: " + parameters.get("SCHEDULE_SID"));
			scheduleSID = (Integer)parameters.get("SCHEDULE_SID");
		}
	}

	public HashMap getParameters()
	{
		if (parameters == null)
			parameters = new HashMap();

		return parameters;
	}

	public String getParameter(String name)
	{
		return StringUtil.safeString((String)getParameters().get(name));
	}

	public void startCriticalSection() throws InterruptedException
	{
		// Requires a proxy on the parent, or on this job when there is no parent, so start must
		// have run on that job; otherwise a NullPointerException follows.
		if (getParent() != null) {
			getParent().getProxy().startCriticalSection();
		} else {
			getProxy().startCriticalSection();
		}
	}

	public boolean isInCriticalSection()
	{
      ThreadProxy proxy = getProxy();
      if (proxy == null)
         return false;

		return getProxy().isInCriticalSection();
	}

	public void endCriticalSection() throws InterruptedException
	{
		if (getParent() != null) {
			getParent().getProxy().endCriticalSection();
		} else {
			getProxy().endCriticalSection();
		}
	}

	public JobStatus getStatus()
	{
		status.update();
		return status;
	}

	/**
	 * Binds this Job's status to the current Session and user.
	 */
	public void bindSecurityContext()
	{
		// Replaces the status created in the constructor and registers the new one as a listener,
		// so it receives the state-change and message callbacks.
		status = new JobStatus(this);
		addListener(status);

		sessionId = Session.getCurrentSessionID();

		status.setUser(getUser());
	}

	public StrataSessionContext getSecurityContext()
	{
		return securityContext;
	}

	public String toString()
	{
		return getStatus().toString();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String _name)
	{
		name = _name;
	}

	public void sendJobListenerMessage(String type, String msg)
	{
		Iterator i = new ArrayList(listeners).iterator();

		while(i.hasNext())
		{
			JobListener listener = (JobListener)i.next();
			listener.receiveMessage(type, msg);
		}
	}

	public Integer getScheduleSID()
	{
		return scheduleSID;
	}

	public void setScheduleSID(Integer scheduleSID)
   	{
	   this.scheduleSID = scheduleSID;
   	}

	public User getUser() {
		// The run-as user chosen at construction or by setUser wins; otherwise the current session
		// identity is cast to User on each call.
		if (runAsUser != null) { return runAsUser; }

		return (User) Session.getCurrentIdentity();
	}

	public void setUser(User user) {
		runAsUser = user;
	}

	/**
	 * No-op by default. run calls it before execute, and a RuleViolationException thrown here
	 * skips execute and ends the run in state 5.
	 */
	public void validate() throws RuleViolationException
	{
	}

	public boolean sendLogToStatusListener()
	{
		return logToStatusListener;
	}

	public void setLogToStatusListener(boolean which)
	{
		logToStatusListener = which;
	}
}
