package strata.common.service.event;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import strata.common.Config;
import strata.common.service.OneWay;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.session.NoSuchSessionException;
import strata.common.service.session.ServiceUtil;
import strata.common.service.session.Session;
import strata.util.ObjectPool;
import strata.util.ParamSet;
import strata.util.Semaphore;

/**
 * Per-process event registry, kept as a singleton. On the hub, fired events go straight to the
 * actions in actionInfoTree. Elsewhere, events go through the event service, and the server calls
 * back into this process through slaveAction.
 */
public final class EventRegistry {

  /**
   * -1 means no limit for both the lifetime and the count arguments.
   */
  public static final long UNLIMITED_LIFETIME = -1;
  public static final int UNLIMITED_COUNT = -1;
  
  /**
   * Created eagerly, so loading the class also exports the slave proxy and starts the dispatcher
   * thread.
   */
  private static EventRegistry eventRegistry = new EventRegistry();  
  /**
   * Maps a local registration ID to the ID the server returned for the slave action registered for
   * it. RemoteUnregistrar reads it to undo the server side.
   */
  HashMap registeredSlaves = new HashMap(1000); //HashMap<ObjID slaveID, ObjID masterID>
  private ActionInfoTree actionInfoTree = new ActionInfoTree();
  
  /**
   * Exported proxy of one SlaveAction per process. Every remote registration made here hands this
   * same object to the server.
   */
  private ActionDef slaveAction;
  
  
  //Maximum number of event threads running at the same time
  private static final int MAX_THREADS = 100;

  //Time after which a still running event thread is reported as possibly stuck
  static final long THREAD_STUCK_WARNING_MILLIS = 20 * 1000L;
  
  //Time after the warning at which a still running event thread is interrupted
  static final long THREAD_STUCK_ERROR_MILLIS = 20 * 1000L;
  
  /**
   * Caps concurrent event threads at MAX_THREADS. The dispatcher blocks on allocate once all are
   * in use, and RunnableWrapper returns each permit.
   */
  private Semaphore threadSemaphore = new Semaphore(MAX_THREADS);
  /**
   * Warns when fewer than 50 of the 100 permits remain, i.e. more than 50 event threads are
   * running.
   */
  private static final int AVAILABLE_THREAD_WARNING_THRESHOLD = 50;

  private Timer timer = new Timer(true);

  /**
   * Runs 20s after a thread starts. If the thread is still alive, it schedules a killer 20s later,
   * so interruption happens about 40s after the start.
   */
  private class ThreadWarnerTask extends TimerTask {
    Thread thread;

    ThreadWarnerTask(Thread thread) {
      this.thread = thread;
    }

    public void run() {
      if (thread.isAlive()) {
        Log.warning("Thread may be stuck: " + thread.getName());
        //Warning will run once; but set up an error to kill the thread

        ThreadKillerTask tkt = new ThreadKillerTask(thread);
        timer.schedule(tkt, THREAD_STUCK_ERROR_MILLIS);
      }
    }
  }

  /**
   * interrupt only requests a stop. Code that ignores it keeps running, hence the short join and
   * the second isAlive check.
   */
  private class ThreadKillerTask extends TimerTask {

    Thread thread;

    ThreadKillerTask(Thread thread) {
      this.thread = thread;
    }

    public void run() {

      // Most likely this has already finished, but just in case
      if (thread.isAlive()) {
        Log.error("Thread probably stuck (now interrupting): " + thread.getName());
        thread.interrupt();
        // Poll for thread to join
        try {
          thread.join(500L);
        } catch (InterruptedException e) {

        }
        if (thread.isAlive()) {
          Log.error("Thread won't  interrupt: " + thread.getName());
        } else {
          Log.error("Thread has stopped: " + thread.getName());
        }
      }
    }

  }
  
  // runs a doAction and then frees the entry in the thread semaphore

  private class RunnableWrapper implements Runnable {

    Runnable runnable;

    RunnableWrapper(Runnable runnable) {
      this.runnable = runnable;
    }

    /**
     * The finally returns the permit even when the action throws. Without it, each failure would
     * hold a permit for good, and after 100 the dispatcher would block forever.
     */
    public void run() {
      try {
        runnable.run();
      } finally {
        threadSemaphore.free();
      }
    }
  }

  /**
   * One queued unit of work. Non-foreground items run at minimum priority.
   */
  private static class Dispatchable {

    Runnable runnable;
    boolean foreground;
    String name;

    Dispatchable(Runnable runnable, boolean foreground, String name) {
      this.runnable = runnable;
      this.foreground = foreground;
      this.name = name;
    }
  }

  private class ThreadDispatcher extends Thread {

    ObjectPool dispatchables = new ObjectPool();

    ThreadDispatcher() {
      setName("EventRegistry ThreadDispatcher");
      setDaemon(true);
    }

    /**
     * Takes the next item, then a thread permit. An exception from one item is logged so the loop
     * carries on with the next.
     */
    public void run() {
      while (!interrupted()) {
        try {
          Dispatchable dispatchable = (Dispatchable) dispatchables.allocate();
          threadSemaphore.allocate();
          if (threadSemaphore.available() < AVAILABLE_THREAD_WARNING_THRESHOLD) {
            Log.warning("Event thread warning. Only " +
                threadSemaphore.available() + " remaining threads for events.");
          }

          Thread t = new Thread(new RunnableWrapper(dispatchable.runnable));
          t.setName(dispatchable.name);
          // Daemon, so a stuck event thread does not keep the JVM alive.
          t.setDaemon(true);

          if (!dispatchable.foreground) {
            t.setPriority(Thread.MIN_PRIORITY);
          }

          ThreadWarnerTask tw = new ThreadWarnerTask(t);

          t.start();

          //If t takes too long to join, warn and then error
          timer.schedule(tw, THREAD_STUCK_WARNING_MILLIS);
			} catch (Exception e) {
					//Keep going in here!
					Log.error(e);
			}
      }
    }
		/**
		 * Queues the work and returns at once; the caller never waits for the action to run.
		 */
		private void add(Runnable runnable, boolean foreground, String name) {
			Dispatchable dispatchable = new Dispatchable(runnable, foreground,name);
			dispatchables.add(dispatchable);
    }

  }

  ThreadDispatcher threadDispatcher = new ThreadDispatcher();

  private void executeOnThread(Runnable runnable, boolean foreground, String name) {
    threadDispatcher.add(runnable, foreground, name);
  }

  /**
   * Resets the static counters, exports the slave proxy and starts the dispatcher. The proxy must
   * implement RemoteActionDef, so it is OneWay.
   */
  private EventRegistry() {
    firedEventsCount = 0;
    dispatchedEventsCount = 0;

    SlaveAction tempSlaveAction = new SlaveAction(this);
    slaveAction = (RemoteActionDef) ServiceUtil.getExportedProxy(tempSlaveAction);
    threadDispatcher.start();
  }

  public static EventRegistry getEventRegistry() {
    return eventRegistry;
  }

  /**
   * Afterwards getEventRegistry returns null, so no caller may use the registry again.
   */
  public static void destroyInstance() {
    eventRegistry.actionInfoTree = null;
		eventRegistry = null;
  }

  /**
   * Returns null when the lookup fails. Callers that dereference it get a NullPointerException,
   * caught by their own handlers.
   */
  private static EventService getService() {
    try {
      return (EventService) StrataClient.getService("Event");
    } catch (ServiceException e) {
      Log.error(e);
      return null;
    }
  }

  /** Fires an event with no arguments.
   *  @param eventName The event to fire */
  public static void fireEvent(String eventName) {
    getEventRegistry().fireEvent(eventName, new ParamSet());
  }

  /** Returns true if the client is connected internally to the server
   * or this process runs in proxy mode
   */
  private boolean isHub() {
    return (StrataClient.isConnectedInternal() || Config.isProxyMode());
  }

  /** Fires an event, either through the event service or, on the hub,
   * to the registered actions directly
   * @param eventName the fired event
   */
  public void fireEvent(String eventName, ParamSet args) {
    try {
      if (Log.isDebugging()) {
        Log.debug("Firing event: " + eventName);
      }

      if (!isHub()) {
        getService().fireEvent(eventName, args);
        setFiredEventsCount(1);
      } else {
        fireEventFromMaster(eventName, args);
      }
    } catch (Exception e) {
      Log.error(e, "C3CE00705-Error getting event registry");
    }
  }

  /**
   * Fires the event to the locally registered actions only.
   *
   * @param eventName  the fired event
   * @param args  the args
   */
  public void fireLocalEvent(String eventName, ParamSet args) {
    //Always stays local here
    fireEventFromMaster(eventName, args);
  }

  public void fireLocalEvent(String eventName) {
    fireLocalEvent(eventName, new ParamSet());
  }

  /**
   * Runs a non-OneWay action on a dispatcher thread. Any failure removes the registration,
   * whatever the session state. Only the last case logs the error.
   */
  private class ActionDispatcher implements Runnable {

    ActionInfo actionInfo;
    String eventName;
    ParamSet args;

    public ActionDispatcher(ActionInfo actionInfo, String eventName, ParamSet args) {
      this.actionInfo = actionInfo;
      this.eventName = eventName;
      this.args = args;
    }

		public void run() {
      ActionDef action = actionInfo.getAction();
      try {
        action.doAction(eventName, args);
        // Counted as dispatched only when doAction returns normally.
        EventRegistry.eventRegistry.setDispatchedEventsCount(1);


      } catch (Exception e) {
        try {
          Session.getSession(actionInfo.sessionID);
          // The session is valid but the event can no longer reach the Client Manager
          unregisterAction(eventName, actionInfo.getID());
        } catch (NoSuchSessionException err) {
          // The session is expired  or no longer exists
          unregisterAction(eventName, actionInfo.getID());
        } catch (Exception err) {
          // Some other exception
          Log.error(e);
          unregisterAction(eventName, actionInfo.getID());
        }
      }

    }

    public String toString() {
      StringBuffer buff = new StringBuffer();
      buff.append("Event ActionDispatcher\n");
      buff.append("eventName=");
      buff.append(eventName);
      if (args == null || args.size() == 0) {
        return buff.toString();
      }
      buff.append("\n");
      buff.append("args={");
      Enumeration i = args.getParamNames();
      while (i.hasMoreElements()) {
        String name = (String) i.nextElement();
        String value = args.getParam(name);
        buff.append(name);
        buff.append("=");
        buff.append(value);
        if (i.hasMoreElements()) {
          buff.append(",");
        }

      }
      buff.append("}");
      return buff.toString();
    }
  }

  /**
   * OneWay actions, including slave proxies of remote processes, run inline on the firing thread;
   * the rest run on a dispatcher thread named after the event.
   */
  private void performAction(ActionInfo actionInfo, String eventName, ParamSet args) {
    if (actionInfo.getAction() instanceof OneWay) {
      try {
        actionInfo.getAction().doAction(eventName, args);
      } catch (IOException e) {
        Log.error(e);
      }
    } else {
      executeOnThread(new ActionDispatcher(actionInfo, eventName, args), true, eventName);
    }
  }

  void fireEventFromMaster(String eventName, ParamSet args) {
    Vector slaveActions = new Vector();
    ActionInfo[] actionInfos = null;
    // Copies the registrations under the lock, then runs the actions without it, so actions may
    // register or unregister while the event fires.
    synchronized (actionInfoTree) {
      actionInfos = actionInfoTree.getAllActionInfos(eventName);
    }
    if (actionInfos == null) {
      return;
    }
    for (int i = 0; i < actionInfos.length; i++) {
      ActionDef action = actionInfos[i].getAction();

      // Slave doesn't know whether the remote action evaluated true
      // remote registration also checks the evaluate (earlier than master
      // for performance)
      if (actionInfos[i].getEval().evaluate(eventName, args) && !slaveActions.contains(action)) {
        // This action evaluates to true
        performAction(actionInfos[i], eventName, args);
        if (action instanceof RemoteActionDef) {
          slaveActions.addElement(action); //Only fire this once
        }
      }
    }
    // Counted once per event, even when no action matched, but not when the event has no
    // registrations.
    setFiredEventsCount(1);
  }

  /**
   * Registers only in the local tree; nothing is sent to the server.
   */
  public ObjID registerClientAction(String eventName, ActionDef actionDef, EvaluateDef evalDef) {
    if (Config.debugging) {
      Log.debug("Registering for client event: " + eventName);
    }
    ActionInfo info = new ActionInfo(actionDef, evalDef, UNLIMITED_COUNT);
    actionInfoTree.add(eventName, info);
    return info.getID();
  }

  public ObjID registerClientAction(String eventName, ActionDef actionDef) {
    return registerClientAction(eventName, actionDef, new TrueEvaluate());
  }

  public void unregisterClientAction(String eventName, ObjID id) {
    if (Config.debugging) {
      Log.debug("Unregistering for client event: " + eventName);
    }
    actionInfoTree.remove(eventName, id);
  }

  /**
   * Registers this process's single slave action on the server with the local eval, so the server
   * only calls back when the event would match here.
   */
  private class RemoteRegistrar implements Runnable  {

    String eventName;
    ActionDef action;
    EvaluateDef eval;
    int count;
    long lifetime;
    ObjID slaveID;

    public RemoteRegistrar(String eventName, ActionDef action, EvaluateDef eval,
        int count, long lifetime, ObjID slaveID) {
      this.eventName = eventName;
      this.action = action;
      this.eval = eval;
      this.count = count;
      this.lifetime = lifetime;
      this.slaveID = slaveID;
    }

    public void run() {
      try {
        if (Config.debugging) {
          Log.info("Registering for remote event: " + eventName);
        }
        ObjID masterID = null;

        // unregisterOnClientExit must be true so master will unregister
        masterID = getService().registerRemoteAction(eventName,
            getSlaveAction(), eval, count, lifetime, true);

        // Keep track of all SlaveActions created by registrar on behalf of slave's slaveAction
        boolean unregistered;
        synchronized (registeredSlaves) {
          unregistered = registeredSlaves.containsKey(slaveID);
          if (unregistered) {
            registeredSlaves.remove(slaveID);
          } else {
            registeredSlaves.put(slaveID, masterID);
          }
        }
        if (unregistered) {
          getService().unregisterAction(eventName, masterID);
        }

      } catch (Exception e) {
        Log.error(e, "C3CE00707-Error registering for Remote Action");
      }
    }

  }

  /**
   * Removes the server-side registrations for a local ID, both under that ID and under the mapped
   * server ID. It is skipped during shutdown or while disconnected.
   */
  private class RemoteUnregistrar implements Runnable {

    String eventName;
    ActionDef action;
    EvaluateDef eval;
    int count;
    long lifetime;
    ObjID slaveID;

    public RemoteUnregistrar(String eventName, ObjID slaveID) {
      this.eventName = eventName;
      this.slaveID = slaveID;
    }

    public void run() {
      if (StrataClient.shuttingDown || !StrataClient.isConnected()) {
        return;
      }
      
      try {
        if (Config.debugging) {
          Log.info("Unregistering for remote event: " + eventName);
        }

        // Remove the slave's actionDef object .
        getService().unregisterAction(eventName, slaveID);

        ObjID masterID;
        synchronized (registeredSlaves) {
          masterID = (ObjID) registeredSlaves.remove(slaveID);
          if (masterID == null) {
            registeredSlaves.put(slaveID, null);
          }
        }
        if (masterID != null) {
          getService().unregisterAction(eventName, masterID);
        }

      } catch (Exception e) {
        Log.error(e, "C3CE00707-Error registering for Remote Action");
      }
    }
  }

  //Registers the action locally and, when not on the hub,
  //also registers the slave action with the server
  private ObjID registerLocalAction(String eventName, ActionDef action,
      EvaluateDef eval, int count, long lifetime) {
    ActionInfo info = new ActionInfo(action, eval, count);
    synchronized (actionInfoTree) {
      actionInfoTree.add(eventName, info);
    }
    if (!isHub()) {
      RemoteRegistrar rr = new RemoteRegistrar(eventName, action, eval, count, lifetime, info.getID());
      executeOnThread(rr, false, "RemoteRegistrar: " + eventName);
    }
    return info.getID();
  }

  private ActionDef getSlaveAction() {
    return slaveAction;
  }
  public ObjID registerLocalAction(String eventName, ActionDef action, EvaluateDef eval) {
    return registerLocalAction(eventName, action, eval, UNLIMITED_COUNT, UNLIMITED_LIFETIME);
  }

  public ObjID registerLocalAction(String eventName, ActionDef action) {
    return registerLocalAction(eventName, action, new TrueEvaluate(), UNLIMITED_COUNT, UNLIMITED_LIFETIME);
  }

  public ObjID registerSingleLocalAction(String eventName, ActionDef action) {
    return registerLocalAction(eventName, action, new TrueEvaluate(), UNLIMITED_COUNT, UNLIMITED_LIFETIME);
  }

  /** Registers to the Event Registry on the server.
   * @param eventName the event to receive
   * @param action the action to perform on that event
   * @return the registration ID for this event on the server
   */
  public ObjID registerRemoteAction(String eventName, ActionDef action,
      EvaluateDef eval, int count, long lifetime, boolean unregisterOnClientExit) {
    try {
      if (isHub()) {
        ActionInfo info = new ActionInfo(action, eval, count);
        actionInfoTree.add(eventName, info);
        return info.getID();
      } else {
        try {
          return getService().registerRemoteAction(eventName, action, eval, count,
              lifetime, unregisterOnClientExit);
        } catch (Exception e) {
          Log.error(e);
          return null;
        }
      }
    } catch (Exception e) {
      Log.error(e);
      return null;
    }
  }

  public void removeSessionRegistrations(Long sessionID) {
    actionInfoTree.removeSessionRegistrations(sessionID);
  }

  public ObjID registerRemoteAction(String eventName, ActionDef action, EvaluateDef eval) {
    return registerRemoteAction(eventName, action, eval, UNLIMITED_COUNT,
        UNLIMITED_LIFETIME, false);
  }

  public ObjID registerRemoteAction(String eventName, ActionDef action) {
    return registerRemoteAction(eventName, action, new TrueEvaluate());
  }

  /**
   * Removes the local entry at once; the server side is undone asynchronously on a foreground
   * dispatcher thread.
   */
  public void unregisterAction(String eventName, ObjID id) {
    synchronized (actionInfoTree) {
      actionInfoTree.remove(eventName, id);
    }
    try {
      if (!isHub()) {
        RemoteUnregistrar ur = new RemoteUnregistrar(eventName, id);
        executeOnThread(ur, true, "RemoteUnregistrar: " + eventName);
      }
    } catch (Exception e) {
      Log.error(e, "C3CE00708-Error unregistering for Event");
    }
  }

  // Help test fired and dispatched event counts
    protected static int firedEventsCount;
    /**
     * Static, so every instance shares the same counters.
     */
    protected static int dispatchedEventsCount;

    public int getFiredEventsCount() {
        return firedEventsCount;
    }

    /**
   * Adds the given amount to the number of fired events.
   *
   * @param firedEventsCount the amount to add
   */
  protected void setFiredEventsCount(int firedEventsCount) {
      // Adds rather than sets; a negative amount is how the counter is reset.
      try {
          synchronized (EventRegistry.class) {
              EventRegistry.firedEventsCount += firedEventsCount;
          }
      } catch (RuntimeException e) {
          Log.error(e, "C3CE-Error counting fired Event - setFiredEventsCount");
      }
  }


    public int getDispatchedEventsCount() {
        return dispatchedEventsCount;
    }

    /**
     * Adds the given amount to the number of dispatched events.
     *
     * @param dispatchedEventsCount the amount to add
     */
    protected void setDispatchedEventsCount(int dispatchedEventsCount) {
        try {
            synchronized (EventRegistry.class) {
                EventRegistry.dispatchedEventsCount += dispatchedEventsCount;
            }
        } catch (RuntimeException e) {
            Log.error(e, "C3CE-Error counting dispatched Event - setDispatchedEventsCount");
        }
    }

    protected ActionInfoTree getActionInfoTree() {
      return actionInfoTree;
    }
    /**
     * Removes all actions registered for the event from the local Action Info Tree
     * and, when not on the hub, also clears the event through the event service.
     *
     * @param eventName
     *           event name to be removed
     */
    public void clearEvents(String eventName) {

        actionInfoTree.removeAll(eventName);
        // clear the event on the server as well
        if (!isHub()) {
            try {
                getService().clearEvents(eventName);
            } catch (RemoteException e) {
                Log.error(e);
            }
        }
    }

}
