package strata.common.service.log;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import strata.common.service.StrataClient;
import strata.util.NameValueFilterCompileException;
import strata.util.ObjectPool;

/**
 * Utility class for sending Log messages.
 */
public class LogClient implements Serializable {

	/**
	 * Stays null until given to the constructor or setLogger. While null, reallySend never
	 * forwards anything to a remote filter.
	 */
	private LogFilter logger;

	private Vector localLogListeners = new Vector();


	/**
	 * Each instance starts its own forwarder thread, which runs until it is interrupted.
	 */
	public LogClient() {
		// Start the hubForwarder thread
		(new HubForwarder()).start();
	}

	public LogClient(LogFilter lf) {
		//Start the hubForwarder thread
		(new HubForwarder()).start();

		logger = lf;
	}

	public int addLogListener(LogListener logl, String filterRule)
	{
		return logger.addLogListener(logl, filterRule);
	}

	public void removeLogListener(int listenerID)
	{
		try {
			logger.removeLogListener(listenerID);
		} catch (Exception re) {
			System.err.println("Error removing LogListener");
			System.err.println(re);
		}
	}

	// Allow local objects to hook up to the logger
	// (It isn't actually local - but we're local to the client JVM...)
	public void addLocalLogListener(LogListener logl) {
		localLogListeners.addElement(logl);
	}

	public void removeLocalLogListener(LogListener logl) {
		localLogListeners.removeElement(logl);
	}

	/**
	 * A RemoteException from one listener is logged, and the remaining listeners still get the
	 * message.
	 */
	protected void fireLocalLogListeners(HashMap msg)
	{
		// Iterate over a copy so a listener may add or remove itself
		// in the body of the callback for this method

		Vector listeners = (Vector) localLogListeners.clone();
		for(int i=0; i < listeners.size(); i++) {
			LogListener listener = (LogListener) listeners.elementAt(i);
			try {
				listener.deliverMessage(msg);
			} catch (RemoteException e) {
				Log.error(e,"C3CE00757-Can't update local log listeners");
			}
		}
	}

	private ObjectPool messagePool = new ObjectPool();

	// Takes queued messages from the pool and forwards them until interrupted
	private class HubForwarder extends Thread
	{
		// It does not keep the program alive; the messages still queued when the JVM exits are sent then.
		HubForwarder() {
			setDaemon(true);
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					try {
						for (;;) reallySend((HashMap) messagePool.allocate(0));
					} catch (Exception empty) {
					}
				}
			});
		}

		@Override
		public void run()
		{
			setName("HubForwarder");
			// Priority 4 is just below Thread.NORM_PRIORITY, so forwarding yields to normal work.
			setPriority(4);

			// Only an InterruptedException ends the loop. Any other failure is logged and the next
			// queued message is taken.
			while (true) {
				try {
					HashMap msg = (HashMap)messagePool.allocate();
					reallySend(msg);
				} catch (Exception e) {
					if (e instanceof InterruptedException) {
						Log.info("Log HubForwarder interrupted");
						return;
					}
					Log.error(e);
				}
			}
		}
	}


	/**
	 * Read once at class load. It is true only if the system property DEBUG_LOCAL equals "true",
	 * ignoring case.
	 */
	static public boolean debugLocal;

	static {
		// Turn this on if you have a logging deadly embrace
		try {
			debugLocal = java.lang.Boolean.getBoolean("DEBUG_LOCAL");
		} catch (RuntimeException e) {
			debugLocal = false;
		}
	}

	/**
	 * This only queues the message. Delivery happens later on the HubForwarder thread, so callers
	 * never wait on the remote logger.
	 */
	public void send(HashMap msg)
	{
		messagePool.add(msg);
	}

	private void reallySend(HashMap msg) {
		// While disconnected, only local listeners see the message (the console when there are none).
		if (!StrataClient.isConnectedInternal() && !localLogListeners.isEmpty()) {
			fireLocalLogListeners(msg);
			return;
		}

		// A missing or non-LogType "type" entry throws here, and HubForwarder catches and logs it.
		LogType key = (LogType) msg.get("type");
		// Levels 7 and 8 are DEBUG_HIGH and DEBUG_LOW. With debugLocal set they are dropped here.
		boolean aDebug = key.getLevel() >= LogType.DEBUG_HIGH_TYPE.getLevel();
		if (logger != null) {
			if (aDebug && debugLocal) return;
			try {
				logger.send(msg);
			} catch (Exception e) {
				// deadly embrace in logging - don't send to System.out or we may DOS
			}
		} else if ((localLogListeners == null || localLogListeners.size() == 0) &&
				!StrataClient.isConnectedInternal() ){
			System.out.println(msg.get("message").toString());
		}
    }

	/**
	 * @return the remote log filter
	 */
	public LogFilter getLogger() {
		return(logger);
	}

	/**
	 * @param logger the logger to set
	 */
	public void setLogger(LogFilter logger) {
		this.logger = logger;
	}

	public void setListenerFilterRule(int listenerID, String filterText)
			throws NameValueFilterCompileException
	{
		logger.setListenerFilterRule(listenerID, filterText);
	}


}
