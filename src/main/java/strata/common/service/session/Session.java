package strata.common.service.session;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import javax.security.auth.Subject;
import javax.security.jacc.PolicyContext;

import strata.common.Config;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.service.Service;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SessionChangeEvent;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.messagebroker.MessageBroker;
import strata.common.service.messagebroker.TimeoutMessageType;
import strata.common.service.time.TimeManager;
import strata.security.StrataPrincipalIdentity;
import strata.util.GUID;
import strata.util.NumberUtil;
import strata.util.Util;

/**
 * CEM Session is a mechanism which keeps track of an application user's state.
 * Session has many Services that extend functionality to serve a particular
 * application's needs.
 * 
 */
public class Session implements Serializable
{
	/** A principal holding other principals (the container's role groups); java.security.acl.Group until Java 14. */
	interface Group extends java.security.Principal { Enumeration<? extends java.security.Principal> members(); }
	/**
	 * Keep this fixed so serialized sessions stay readable; the transient state and context are
	 * null after deserialization.
	 */
	static final long serialVersionUID = 6818873717932331526L;

	/** state of the Session */
	private transient State state;

	/**
	 * the ID of the Session. This ID can be used to uniquely reference the
	 * session so users don't need to know of the identity
	 */
	private final Long sessionID = Long.valueOf(GUID.createCRC32GUID());

	/** listeners notified when sessions start and end */
	private static final List<SessionListener> sessionListeners = Collections.synchronizedList(new ArrayList<SessionListener>());

	/**
	 * the amount of milliseconds that a Session can last without a lease
	 * renewal.
	 **/
	public static final int LEASE_TIME_MILLIS = 180000;

	/** maximum time in milliseconds a Session can live regardless of use */
	private static int maxExpirationEilliseconds = 0;

	/** the maximum idle time in milliseconds a session can sit non-active */
	private static int inactiveExpirationMilliseconds = 0;

	/**
	 * the time in milliseconds that a session will provide notification of its
	 * impending timeout
	 */
	private static int warningPeriodBeforeTimeoutMilliseconds = 0;

	/**
	 * Configured values are minutes and are stored as milliseconds, defaulting to 0; for example
	 * 30 minutes gives 1,800,000 ms. The product is an int, so values above 35791 minutes do not
	 * fit.
	 */
	static
	{
		maxExpirationEilliseconds = 60000 * Config.getInteger("strata.common.service.session.sessionExpirationMaxMinutes", 0);
		inactiveExpirationMilliseconds = 60000 * Config.getInteger("strata.common.service.session.sessionExpirationInactiveMinutes", 0);
		warningPeriodBeforeTimeoutMilliseconds = 60000 * Config.getInteger("strata.common.service.session.warningPeriodBeforeTimeoutMinutes",
				0);
	}

	private final Hashtable<String, Object> attribute = new Hashtable<String, Object>();

	/**
	 * Return the sessionID for the session
	 * 
	 * @return the session ID
	 */
	public Long getSessionID()
	{
		return sessionID;
	}

	/**
	 * Return the session ID bound to the calling thread
	 * 
	 * @return the session ID of the current thread, or null if none is bound
	 */
	public static Long getCurrentSessionID()
	{
		// Returns the raw thread binding, which may be null or may name a session that is already
		// closed. Unlike getCurrentSession, it applies no fallback.
		return currentSession.get();
	}

	/**
	 * Get the State of the Session
	 * 
	 * @return the State of this Session
	 */
	public State getState()
	{
		return state;
	}

	/**
	 * Set the State of this Session to be a specified state type Note that in
	 * order to have some unique Session type, e.g. a TimeBoundSession, the way
	 * to change the State of a Session is to send it a specific State. For
	 * instance, a specific type of State may be setup when a Session is
	 * intended to last only 2 hours and then it should be automatically closed
	 * to all future calls from the client.
	 * 
	 * @param state
	 *            the State to change the State to
	 */
	public void setState(State state)
	{
		if (state instanceof MaxTimeoutWarningState)
		{
			sendMessage(TimeoutMessageType.MAX_TIMEOUT);
		}
		if (state instanceof InactiveWarningState)
		{
			sendMessage(TimeoutMessageType.INACTIVE_TIMEOUT);
		}
		// close() returns at once when the state is already a ClosedState, so it must run before
		// the new state is assigned below; assigning first would skip the whole close.
		if (state instanceof ClosedState)
		{
			try
			{
				close(true);
			}
			catch (RemoteException e)
			{
				// this is on the server side, no remote exception will occur.
				Log.error(e);
			}
		}
		// The warning messages and the close are sent before the state changes, so listeners and
		// the client act while the previous state is still in place.
		this.state = state;
	}

	private void sendMessage(TimeoutMessageType messageType)
	{
		WarningMessage timeoutWarningMessage = new WarningMessage(getClientVMID(), messageType,
				(warningPeriodBeforeTimeoutMilliseconds / 60000));
		MessageBroker.instance().send(timeoutWarningMessage);
	}

	private void initState()
	{
		if (state == null)
		{
			if (isUserSession())
			{
				// User sessions get an active, time-driven state; the other sessions get a
				// constant state.
				state = State.createActiveState(this);
			}
			else
			{
				state = State.createConstantState(this);
			}
		}
	}

	public static int getMaxExpirationMilliSeconds()
	{
		return maxExpirationEilliseconds;
	}

	/**
	 * The value is static, so it applies to every session.
	 */
	public static void setMaxExpirationEilliseconds(int maxExpirationEilliseconds)
	{
		Session.maxExpirationEilliseconds = maxExpirationEilliseconds;
	}

	public static int getInactiveExpirationMilliseconds()
	{
		return inactiveExpirationMilliseconds;
	}

	public static void setInactiveExpirationMilliseconds(int inactiveExpirationMilliseconds)
	{
		Session.inactiveExpirationMilliseconds = inactiveExpirationMilliseconds;
	}

	public static int getWarningPeriodBeforeTimeoutMilliseconds()
	{
		return warningPeriodBeforeTimeoutMilliseconds;
	}

	public static void setWarningPeriodBeforeTimeoutMilliseconds(int warningPeriodBeforeTimeoutMilliseconds)
	{
		Session.warningPeriodBeforeTimeoutMilliseconds = warningPeriodBeforeTimeoutMilliseconds;
	}

	static void startSessionReaper()
	{
		if (StrataClient.isConnectedInternal())
		{
			// The first check runs after 60 seconds and then repeats every 60 seconds, only when
			// internally connected.
			timer.schedule(new SessionStateCheckerTask(), 1000 * 60, 1000 * 60);
		}
	}

	private boolean isUserSession()
	{
		boolean userSession = true;
		// Identities with user ID "server" or "NULL_USER" are not user sessions; an identity that
		// is not a User always counts as one.
		if (identity instanceof User
				&& (((User) identity).getUserID().equals("server") || ((User) identity).getUserID().equals("NULL_USER")))
		{
			userSession = false;
		}
		boolean isNullSession = (this == Session.NULL_SESSION);
		return userSession;
	}

	/**
	 * The identity must be set before initState(), because the state type depends on
	 * isUserSession(). internSession() registers the session and binds the calling thread to it
	 * before any service implementation is created.
	 */
	private Session(StrataSessionContext context, SessionClientInfo clientInfo, boolean needsSessionImpl)
	{
		sessionContext = context;
		identity = sessionContext.getIdentity();
		this.clientInfo = clientInfo;
		initState();
		Session.internSession(this);
		if (needsSessionImpl)
		{
			// A client in another VM gets an exported proxy; a client in this VM gets an internal
			// proxy to a fresh implementation.
			if (clientInfo.getVmid() != Config.getVMID())
			{
				sessionService = (SessionService) getExportedServiceImpl("Session");
			}
			else
			{
				sessionService = (SessionService) getLocalServiceImpl("Session");
			}
		}

		// The server-wide flag is copied once, so later setDebugging calls do not change sessions
		// that already exist.
		debuggingSession = debuggingServer;

		if (debuggingSession)
		{
			monitorCalls();
		}
	}

	/**
	 * Create a new Session with a specific context
	 * 
	 * @param context
	 *            the session context
	 */
	public Session(StrataSessionContext context, SessionClientInfo clientInfoIn)
	{
		this(context, clientInfoIn, true);
	}

	/**
	 * Check the current state of the Session and take appropriate action.
	 * Currently closes the session if that state is expired.
	 */
	public void checkState()
	{
		// Never null after construction, because the constructor always assigns a state.
		getState().directActionBaseOnTime();
	}

	/**
	 * Return whether this Session is being run on a server VM
	 * 
	 * @return if this is the case
	 */
	private boolean isServerVM()
	{
		return StrataClient.isConnectedInternal() && !Config.isProxyMode();
	}

	/**
	 * Intern a Session in the Hashtable of active Sessions
	 * 
	 * @param session
	 *            the Session to intern
	 */
	static void internSession(Session session)
	{
		// Listener failures are logged and do not stop the other listeners or the registration.
		sessions.put(session.sessionID, session);

		try
		{
			setCurrentSession(session.sessionID);
			for (SessionListener listener : sessionListeners)
			{
				try
				{
					listener.sessionStarted(new SessionEvent(session));
				}
				catch (Exception e)
				{
					Log.error(e);
				}
			}
		}
		catch (SessionException exc)
		{
			Log.error(exc);
		}

		// Check to see if the new session is for someone in the role we are
		// monitoring. If so, turn monitoring on for that session and reset
		// the monitored role id. There can only be one monitoring session and
		// one monitored role at a time.
		if (Session.roleToMonitor == ((User) session.getIdentity()).getUserTypeCode())
		{
			Session.roleToMonitor = -1;
			session.monitorCalls();
		}
	}

	private static Service createServiceImpl(String serviceName)
	{
		// The implementation class name comes from the property "service." followed by the service
		// name.
		String implName = Config.getProperty("service." + serviceName);

		StrataSessionBean service = null;

		try
		{
			// A failure in the class lookup or the constructor returns null. A failure in
			// initialize() still returns the instance that was constructed.
			service = (StrataSessionBean) Class.forName(implName).newInstance();
			service.initialize();
		}
		catch (Exception e)
		{
			Log.error(e);
		}

		return (Service) service;
	}

	private static Service createServiceImpl(String serviceName, Integer switchId)
	{
		String implName = Config.getProperty("service." + serviceName);

		StrataSessionBean service = null;

		try
		{
			// The implementation needs a public constructor that takes a single Integer.
			Constructor<?> constructor = Class.forName(implName).getConstructor(Integer.class);

			service = (StrataSessionBean) constructor.newInstance(switchId);

			service.initialize();
		}
		catch (Exception e)
		{
			Log.error(e);
		}

		return (Service) service;
	}

	private Service getLocalServiceImpl(String serviceName)
	{
		return ServiceUtil.getInternalProxy(createServiceImpl(serviceName));
	}

	private Service getLocalServiceImpl(String serviceName, Integer switchId)
	{
		return ServiceUtil.getInternalProxy(createServiceImpl(serviceName, switchId));
	}

	private Service getExportedServiceImpl(String serviceName)
	{
		return ServiceUtil.getExportedProxy(createServiceImpl(serviceName));
	}

	private Service getExportedServiceImpl(String serviceName, Integer switchId)
	{
		return ServiceUtil.getExportedProxy(createServiceImpl(serviceName, switchId));
	}

	/** map of sessionID (Long type) onto Session */
	private static final Hashtable<Long, Session> sessions = new Hashtable<Long, Session>();
	/** tie a session for the given thread id */
	private static final InheritableThreadLocal<Long> currentSession = new InheritableThreadLocal<Long>();
	/** service names we expect to implement locally */
	private static final HashSet<Object> localServiceSet = new HashSet<Object>();

	/** true if this Session is a copy */
	private boolean isCopy;

	/** timer which runs the session state checking (a daemon: it does not keep the program alive) */
	private final static Timer timer = new Timer(true);

	static
	{
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				// Timer's thread can only be reached from a task it runs, so this zero-delay task
				// names it and sets priority 6, one above Thread.NORM_PRIORITY.
				Thread.currentThread().setName("C3C Session Timer");
				Thread.currentThread().setPriority(6);
			}
		}, 0);
	}

	/** role to monitor when a session for that role starts up */
	private static int roleToMonitor = -1;

	/** effective identity bound to the current thread while running as another identity */
	private static InheritableThreadLocal<StrataPrincipalIdentity> thrLocalRunAsIdentity = new InheritableThreadLocal<StrataPrincipalIdentity>();

	/**
	 * null session used for cases where there is no active session
	 */
	public static final Session NULL_SESSION;

	/**
	 * Static blocks run in textual order, and this constructor uses sessions, currentSession,
	 * sessionListeners, timer and roleToMonitor through internSession, so those fields must stay
	 * declared above this block.
	 */
	static
	{
		StrataSessionContext ssc = new StrataSessionContext();

		// The "NULL_USER" ID makes isUserSession false, so NULL_SESSION gets a constant state and
		// is left out of getLoggedOnUsers.
		User user = new User(new UserBOKey(Integer.valueOf(0)));
		user.userID = "NULL_USER";
		user.userName = "NOBODY";
		ssc.setIdentity(user);

		// Built without a session service, so calls that go through sessionService are not
		// available on NULL_SESSION.
		NULL_SESSION = new Session(ssc, SessionClientInfo.getInstance(), /*
																		 * needsSessionImpl
																		 * =
																		 */false);

		if (Config.isProxyMode())
		{
			// In proxy mode the configuration is reloaded from the proxy file before LocalServices
			// is read.
			Config.initialize("/etc/ProxyConfig.properties");
		}
		
		String localServices = Config.getProperty("strata.common.service.session.LocalServices");
		 
		if (localServices != null)
		{
			// Default StringTokenizer delimiters are whitespace, so "Audit Billing" yields two
			// local service names.
			StringTokenizer st = new StringTokenizer(localServices);
			while (st.hasMoreElements())
			{
				localServiceSet.add(st.nextElement());
			}
		}
	}

	private Service getRemoteService(String serviceName) throws RemoteException
	{
		// Each session caches its remote service references, and the first lookup of a name goes
		// through sessionService.
		Service service = remoteServices.get(serviceName);

		if (service == null)
		{
			service = sessionService.getService(serviceName);
			remoteServices.put(serviceName, service);
		}
		return service;
	}

	private Service getRemoteService(String serviceName, Integer switchId) throws RemoteException
	{
		// The cache key is the name with the switch ID appended, e.g. "Billing" and 7 give
		// "Billing7". uncacheService with the plain name therefore leaves these entries in place.
		Service service = remoteServices.get(serviceName + switchId);

		if (service == null)
		{
			service = sessionService.getService(serviceName, switchId);
			remoteServices.put(serviceName + switchId, service);
		}

		return service;
	}

	/** map of service name onto service */
	private Hashtable<String, Service> remoteServices = new Hashtable<String, Service>();

	/**
	 * if true this session will monitor all calls made.
	 */
	private final boolean debuggingSession;

	/**
	 * Remove a cached remote service
	 * 
	 * @param serviceName
	 *            name of the service to remove from the cache
	 */
	public void uncacheService(String serviceName)
	{
		remoteServices.remove(serviceName);
	}

	/**
	 * Get a reference for the provided service.
	 * 
	 * @param serviceName
	 *            String name of service
	 * @return C3CService implementation
	 * @throws RemoteException
	 */
	public final Service getService(String serviceName) throws RemoteException
	{
		if (StrataClient.isConnectedInternal())
		{
			if (Config.isProxyMode())
			{
				if (isLocalService(serviceName))
					return getLocalServiceImpl(serviceName);
				// remote services are services but are not aware of being run
				// on the proxy node - this object passes requests for services
				// specified as remote to the main node
				return getRemoteService(serviceName);
			}
			else
			{
				// the client runs in this VM
				if (this.clientInfo.getVmid() == Config.getVMID())
					return getLocalServiceImpl(serviceName);
				return getExportedServiceImpl(serviceName);
			}
		}
		// not internally connected, therefore asking for remote services for
		// remote calls
		return getRemoteService(serviceName);
	}

	/**
	 * Get a reference for the provided service.
	 * 
	 * @param serviceName
	 *            String name of service
	 * @param switchId
	 *            the switch id passed to the service
	 * @return C3CService implementation
	 * @throws RemoteException
	 */
	public final Service getService(String serviceName, Integer switchId) throws RemoteException
	{
		if (StrataClient.isConnectedInternal())
		{
			if (Config.isProxyMode())
			{
				if (isLocalService(serviceName))
					return getLocalServiceImpl(serviceName, switchId);
				return getRemoteService(serviceName, switchId);
			}
			else
			{
				// the client runs in this VM
				if (this.clientInfo.getVmid() == Config.getVMID())
					return getLocalServiceImpl(serviceName, switchId);
				return getExportedServiceImpl(serviceName, switchId);
			}
		}

		return getRemoteService(serviceName, switchId);
	}

	/**
	 * Determine whether a serviceName indicates a local (not distributed)
	 * service
	 * 
	 * @param serviceName
	 * @return true if the service is configured as local
	 */
	private boolean isLocalService(String serviceName)
	{
		return localServiceSet.contains(serviceName);
	}

	public SessionService getSessionService()
	{
		return sessionService;
	}

	/**
	 * Close this Session. This can be triggered by a user, an exception being
	 * thrown, or a predefined expiration time
	 * 
	 * @throws RemoteException
	 *             RMI error
	 */
	public synchronized void close(boolean originatedFromServer) throws RemoteException
	{
		if (getState() instanceof ClosedState)
		{
			// if we are already being closed return
			return;
		}

		try
		{
			SessionClientInfo sci = this.getClientInfo();
			// The logout audit runs only outside proxy mode, and its failure is logged without
			// stopping the close.
			if (!Config.isProxyMode() && ((originatedFromServer || (sci != null)) && AuditEventManager.isEnabled()))
			{
				User user = (User) this.getIdentity();
				AuditEventManager.fireAuditEvent(new SessionChangeEvent(sci.getClientInterface(), SessionChangeEvent.LOGIN_LOGOUT_LOGOUT,
						user.getUserID()));
			}
		}
		catch (Exception e)
		{
			Log.error(e, "** UNABLE TO AUDIT TRAIL " + SessionChangeEvent.AUDIT_TYPE + " EVENT1");
		}

		// Off the server VM the close goes through the session service; a failure with no cause or
		// with a NoSuchSessionException cause is ignored. sessionService is cleared either way,
		// which makes a later renewLease return without doing anything.
		if (!isServerVM())
		{
			// not on the server VM: close the session through the session service
			try
			{
				sessionService.close();
			}
			catch (Exception t)
			{
				Throwable cause = t.getCause();

				if (cause == null || cause instanceof NoSuchSessionException)
					;
				else
				{
					cause.printStackTrace();
				}
			}
			finally
			{
				sessionService = null;
			}
		}
		else
		{
			// remove transient registrations
			EventRegistry.getEventRegistry().removeSessionRegistrations(sessionID);
		}

		Log.debug("DESTROYING C3C Session >>> sessionID = " + sessionID);

		sessions.remove(sessionID);
		// Only the calling thread's binding is cleared; other threads keep this session's ID, and
		// getCurrentSession falls back once the ID is no longer in the map.
		currentSession.set(null);

		// notify any listeners of the session removal
		for (SessionListener listener : sessionListeners)
		{
			try
			{
				listener.sessionExited(new SessionEvent(this));
			}
			catch (Exception e)
			{
				Log.error(e);
			}
		}
	}

	/**
	 * Get the identity of the current bound to the Session
	 * 
	 * @return the StrataPrincipalIdentity for this Session
	 */
	public static StrataPrincipalIdentity getCurrentIdentity()
	{
		return getCurrentSession().getIdentity();
	}

	public StrataPrincipalIdentity getIdentity()
	{
		// Precedence is the thread's run-as identity, then the session's run-as identity, then the
		// real identity.
		if (thrLocalRunAsIdentity.get() != null)
		{
			return thrLocalRunAsIdentity.get();
		}

		if (runAsIdentity != null)
		{
			return runAsIdentity;
		}
		return identity;
	}

	// Runs the runnable with the given identity bound to the current thread,
	// unbinding it again afterwards.
	public void runAsIdentity(StrataPrincipalIdentity identity, Runnable runnable, String currentUserRolesString) throws Exception
	{
		// The finally block clears the thread's run-as identity even if the runnable throws. The
		// roles string is not restored afterwards. Because the thread local is inheritable,
		// threads started inside the runnable keep the effective identity.
		try
		{
			if (Log.isDebugging())
			{
				Log.debug("Runnable [" + runnable + "] running for session identity " + this.identity
						+ " now running for effective user " + identity);
			}

			setThreadLocalRunAsIdentity(identity);
			// This needs to be done each time since effective user could
			// have multiple roles set and we need to make sure we get the correct
			// list on a subsequent retrieval
			setCurrentUserRolesString(currentUserRolesString);
			runnable.run();
		}
		finally
		{
			unsetThreadLocalRunAsIdentity();
			if (Log.isDebugging())
			{
				Log.debug("Runnable [" + runnable + "] running for effective user " + identity + " now running for session user "
						+ this.identity);
			}
		}
	}

	private void setThreadLocalRunAsIdentity(StrataPrincipalIdentity identity)
	{
		thrLocalRunAsIdentity.set(identity);
		// This stores the roles string that is current at this point; a non-blank roles argument
		// passed to runAsIdentity then replaces it.
		setCurrentUserRolesString(getCurrentUserRolesString());
	}

	private void unsetThreadLocalRunAsIdentity()
	{
		thrLocalRunAsIdentity.set(null);
	}

	/**
	 * Set the run as identity of the Session.
	 * 
	 * @param identity
	 *            the new effective identity of the Session
	 */
	public void setRunAsIdentity(StrataPrincipalIdentity identity)
	{
		this.runAsIdentity = identity;
		if (!Config.isProxyMode())
		{
			// In proxy mode the session context keeps its identity; only the session's effective
			// identity changes.
			this.sessionContext.setIdentity(identity);
		}
	}

	/**
	 * Unset the run as identity. The run as identity is the effective identity
	 * of the session.
	 */
	public void unsetRunAsIdentity()
	{
		runAsIdentity = null;
		if (!Config.isProxyMode())
		{
			this.sessionContext.setIdentity(identity);
		}
	}

	/**
	 * This method always gets the user id that logged in (Unless the proxy
	 * service logged in as 'server')
	 */
	public User getRealUser()
	{
		return (User) identity;
	}

	public StrataPrincipalIdentity getRealIdentity()
	{
		return identity;
	}

	private String runAsUserRolesString;

	public static String getCurrentUserRolesString()
	{
		String roles = null;
		if (Config.isProxyMode())
		{
			try
			{
				SessionService service = (SessionService) StrataClient.getService("Session");
				roles = service.getCurrentUserRolesString();
			}
			catch (ServiceException e)
			{
				Log.error(e, "Unable to get SessionService to check current runAsUserRoleString");
			}
		}
		else
		{
			roles = getCurrentSession().runAsUserRolesString;
		}
		// A blank stored roles string falls back to the role names from the server's Subject.
		if (roles == null || roles.trim().length() <= 0)
		{
			roles = getRoleNameString();
		}
		return roles;
	}

	/**
	 * Null or blank input is ignored, so this can never clear a roles string that was set earlier.
	 */
	public static void setCurrentUserRolesString(String runAsUserRolesString)
	{
		if (runAsUserRolesString == null || runAsUserRolesString.trim().length() == 0)
		{
			return;
		}
		if (Config.isProxyMode())
		{
			try
			{
				SessionService service = (SessionService) StrataClient.getService("Session");
				service.setCurrentUserRolesString(runAsUserRolesString);
			}
			catch (ServiceException e)
			{
				Log.error(e, "Unable to get SessionService to set current runAsUserRoleString");
			}
		}
		else
		{
			getCurrentSession().runAsUserRolesString = runAsUserRolesString;
		}
	}

	public StrataPrincipalIdentity resetIdentity() throws RemoteException
	{
		// Replaces the real identity with the service's answer; the session context is not
		// updated.
		return identity = sessionService.resetIdentity();
	}

	/**
	 * Return the currently configured CodeBase of the webserver. This is only
	 * applicable when connecting remotely
	 * 
	 * @return the web code base of the client
	 * @throws RemoteException
	 */
	public String getWebCodeBase() throws RemoteException
	{
		return clientInfo.getWebCodeBase();
	}

	/**
	 * Sets the current Session for the calling thread to the Session with the
	 * specified sessionID
	 * 
	 * @param sessionID
	 *            the session ID to tie to the current thread
	 * @throws SessionException
	 *             if sessionID not mapped to a Session
	 * @see strata.common.service.session.Session#getCurrentSession()
	 */
	public static void setCurrentSession(Long sessionID) throws SessionException
	{
		Session session = (Session) sessions.get(sessionID);
		if (session == null)
		{
			// Outside proxy mode an unknown ID clears the thread binding and throws. In proxy
			// mode, a session the base server cannot supply leaves the binding unchanged and
			// throws nothing.
			if (!Config.isProxyMode())
			{
				currentSession.set(null);
				throw new NoSuchSessionException();
			}
			else
			{
				if (LoginManager.debugging())
					System.out.println("Session [" + sessionID + "] not on this server. Fetching it from base server.");
				// on a proxy node the Session is fetched from the base server
				session = LoginManager.getSession(sessionID);
				if (session != null)
				{
					currentSession.set(sessionID);
				}
			}
		}
		else
		{
			currentSession.set(sessionID);
		}
		return;
	}

	/**
	 * Returns the Session associated with the current calling thread.
	 * 
	 * @return the Session bound to the current thread. If there is not Session
	 *         bound to the calling thread the VM Session or the null Session is
	 *         returned.
	 * @see strata.common.service.session.Session#setCurrentSession(java.lang.Long)
	 */
	public static Session getCurrentSession()
	{
		Session sess;

		// The thread binding is used only when internally connected and the ID is still
		// registered. Otherwise the thread is rebound to the VM session or to NULL_SESSION as a
		// side effect.
		if (StrataClient.isConnectedInternal())
		{
			Long threadSessionID = (Long) currentSession.get();
			if (threadSessionID != null)
			{
				sess = sessions.get(threadSessionID);
				if (sess != null)
					return sess;
			}
		}
		Session vmSession = StrataClient.getSession();
		if (vmSession != null)
		{
			currentSession.set(vmSession.getSessionID());
			return vmSession;
		}
		currentSession.set(NULL_SESSION.getSessionID());
		return NULL_SESSION;
	}

	/**
	 * Get the StrataSessionContext related to this Session
	 * 
	 * @return the StrataSessionContext
	 */
	public StrataSessionContext getSessionContext()
	{
		return sessionContext;
	}

	/** the local service proxy to client Service implementation */
	private SessionService sessionService;
	/** local time of server when this session was created */
	private final long startTime = System.currentTimeMillis();
	/** the StrataSessionContext related to this Session */
	private final transient StrataSessionContext sessionContext;
	/** the application user associated with this session */
	private StrataPrincipalIdentity identity;
	/** the effective identity of this session, if set */
	private StrataPrincipalIdentity runAsIdentity;

	static boolean debuggingServer;

	/** data related to the client tied to this service */
	private SessionClientInfo clientInfo;

	/** true if call performance observations are being collected */
	private boolean collectingPerformanceStatistics;

	/**
	 * collection of call observations if the user has enabled collection of
	 * performance metrics
	 */
	private transient List<CallPerformanceObservation> callPerformanceObservations;

	/** hashtable of CallInfos, keyed on method signature */
	private transient Hashtable<Long, CallInfo> monitoredCallData;
	/** true iff we are supposed to be gathering monitored calls */
	private boolean monitoring;

	/**
	 * prints a String representation of the Session
	 * 
	 * @return a String representation of the Session
	 */
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();

		buff.append("Session id=").append(sessionID);

		buff.append(" user=");

		User user = (User) getIdentity();
		if (user != null)
		{
			buff.append(user.getUserID());
			buff.append(" [");
			buff.append(user.getUserName());
			buff.append("]");
		}
		else
		{
			buff.append("nobody");
		}

		buff.append(" started ");
		buff.append(new Date(startTime));

		return buff.toString();
	}

	/**
	 * IFF true then Session is debugging and all Session information will be
	 * logged
	 * 
	 * @return a boolean
	 */
	public static boolean isDebugging()
	{
		// True when either the current session was created while server debugging was on, or
		// server debugging is on now.
		return getCurrentSession().debuggingSession || debuggingServer;
	}

	/**
	 * Sets whether Session is to be debugging and all Session information will
	 * be logged
	 * 
	 * @see strata.common.service.session.Session#isDebugging
	 */
	public static void setDebugging(boolean truth)
	{
		debuggingServer = (truth);
	}

	/**
	 * Number of milliseconds that the Session has existed
	 * 
	 * @return number of milliseconds that the Session has existed
	 */
	public long elapsedTime()
	{
		return System.currentTimeMillis() - startTime;
	}

	/**
	 * Renew lease. If the server has timed out the Session it is considered
	 * dead and will be closed. The server time returned by the renewal is
	 * passed to the TimeManager.
	 * 
	 * @see strata.common.service.session.SessionRenewLeaseTask
	 */
	public void renewLease()
	{
		try
		{
			SessionService sessionService = getSessionService();
			if (sessionService == null)
				return;
			long serverTime = sessionService.renewLease();
			TimeManager.setServerTime(serverTime);
		}
		catch (Exception t)
		{
			try
			{
				Util.printStatus("Lease renewal failed.");
				if (t instanceof NoSuchSessionException
						|| (t.getCause() != null && t.getCause() instanceof NoSuchSessionException))
				{
					System.err.println("Session terminated.");
					// Both failure branches close the session; an error while closing is logged by
					// the outer catch.
					handleClose();
				}
				else
				{
					Log.error(t);
					handleClose();
				}
			}
			catch (Exception inner)
			{
				Log.error(inner);
			}
		}
	}

	/**
	 * Checks the clients memory threshold and logs a warning IFF used memory is
	 * above threshold. The threshold is read from the client configuration
	 * property client.memory.threshold, default is 300,000,000 bytes.
	 */
	public static void checkClientMemoryStatus()
	{
		if (Config.isProxyMode())
		{
			return;
		}

		long freeMemory = Runtime.getRuntime().freeMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		// Values are reported in units of 1000 bytes; with the 300,000,000 default, 350,000,000
		// used bytes log as 350000 kb.
		long usedMemory = totalMemory - freeMemory;
		long memoryThreshold = NumberUtil.getLong(Config.getProperty("client.memory.threshold", "300000000"));

		if (usedMemory > memoryThreshold)
		{
			Log.warning("Client Memory Usage Exceeds Threshold." + " Used Memory: " + usedMemory / 1000 + " kb." + " Total Memory: "
					+ totalMemory / 1000 + " kb." + " Client Memory Threshold: " + memoryThreshold / 1000 + " kb.");
		}
	}

	/**
	 * Schedule SessionRenewLeaseTask passed in
	 * 
	 * @throws RemoteException
	 *             RMI error
	 */
	public void startLease() throws RemoteException
	{
		Timer timer = new Timer(true);
		// Each call creates its own Timer with a daemon thread. Renewal starts immediately and
		// repeats every 90,000 ms, half of the 180,000 ms lease.
		timer.schedule(new SessionRenewLeaseTask(this), 0, LEASE_TIME_MILLIS / 2);
	}

	/**
	 * Get all Users logged into the system
	 * 
	 * @return list of LoggedOnUser for the user sessions
	 */
	public static List getLoggedOnUsers()
	{
		Collection sessionCol = new ArrayList<Session>(Session.getSessions().values());
		List<LoggedOnUser> userList = new ArrayList<LoggedOnUser>(sessionCol.size());
		Iterator it = sessionCol.iterator();

		while (it.hasNext())
		{
			Session session = (Session) it.next();
			// Sessions for the "server" and "NULL_USER" identities are skipped.
			if (session.isUserSession())
			{
				LoggedOnUser lou = new LoggedOnUser(((User) session.getIdentity()).getUserID());
				lou.setClientHost(session.getSessionContext().getClientHost());
				lou.setLoggedOnDate(session.getSessionContext().getSessionStartDate());

				userList.add(lou);
			}
		}

		return userList;
	}

	/**
	 * Get all Sessions that are active
	 * 
	 * @return the Sessions map
	 */
	static Hashtable<Long, Session> getSessions()
	{
		return sessions;
	}

	/**
	 * Informs the Session of a call: tallies monitored calls and updates the
	 * Session state.
	 * 
	 * @param call
	 *            the call to pass in. The data on the Call can trigger Session
	 *            side actions
	 * @param targetObject
	 *            the object being called into
	 */
	public synchronized void informOfCall(Call call, Object targetObject)
	{
		if (monitoring)
		{
			// if the session is tracking calls, put add a CallInfo entry
			// (or tally the call if that entry exists).
			if (monitoredCallData == null)
			{
				monitoredCallData = new Hashtable<Long, CallInfo>();
			}

			CallInfo callInfo = (CallInfo) monitoredCallData.get(call.getMethodSignature());

			if (callInfo == null)
			{
				callInfo = new CallInfo(call);
				monitoredCallData.put(call.getMethodSignature(), callInfo);
			}

			callInfo.tallyCall();
		}

		// Matches by substring, so any method whose name contains "renewLease" renews the lease.
		if (call.getMethodName().contains("renewLease"))
		{
			getState().renewSessionLease();
		}

		// Calls aimed at the SessionService itself and message polling ("getMessages") do not
		// count as activity, so a client that only polls still reaches its inactivity timeout.
		if (StrataClient.isConnectedInternal() && !(targetObject instanceof SessionService)
				&& !call.getMethodName().contains("getMessages"))
		{
			getState().refresh();
		}
	}

	static void clearCurrentSession()
	{
		currentSession.set(null);
	}

	/**
	 * Get a specific session. Always gets local session.
	 * 
	 * @param sessionID
	 * @return Session for the id. If none found this will throw
	 *         NoSuchSessionException
	 */
	public static Session getSession(java.lang.Long sessionID) throws NoSuchSessionException
	{
		Session ret = sessions.get(sessionID);

		if (ret != null)
			return ret;

		throw new NoSuchSessionException();
	}

	/**
	 * Tells Session that we are supposed to start gathering all calls made on
	 * this session.
	 */
	public synchronized void monitorCalls()
	{
		// Monitoring is turned on only while no call data exists; once calls have been recorded,
		// resetMonitoredCalls must run before this has any effect.
		if (monitoredCallData == null)
		{
			monitoring = true;
		}
	}

	/**
	 * Return a list of currently monitored call data.
	 * 
	 * @return list of CallInfo
	 */
	public synchronized List getMonitoredCalls()
	{
		if (monitoredCallData == null)
		{
			// The empty list is immutable, while the non-empty result is a copy that callers may
			// modify.
			return Collections.EMPTY_LIST;
		}

		return new ArrayList<CallInfo>(monitoredCallData.values());
	}

	/**
	 * Stop tracking calls on this session.
	 */
	public synchronized void stopMonitoring()
	{
		monitoring = false;
	}

	/**
	 * Reset the monitored calls data on the current session
	 */
	public synchronized void resetMonitoredCalls()
	{
		monitoredCallData = null;
	}

	/**
	 * Get the subject for the current "logged-in" user
	 * 
	 * @return Subject corresponding to the "logged-in" user
	 */
	public static Subject getSubject()
	{
		try
		{
			// Only these two server modes yield a Subject; any other mode, or any exception, gives
			// null.
			if (Config.getServerMode() == 2)
			{
				return getSubject("weblogic.security.Security", "getCurrentSubject");
			}
			else if (Config.getServerMode() == 1 && StrataClient.isConnectedInternal())
			{
				return (Subject) PolicyContext.getContext("javax.security.auth.Subject.container");
			}

			return null;
		}
		catch (Exception e)
		{
			Log.error(e);
			return null;
		}
	}

	/**
	 * Nested groups are descended; group principals themselves are not added, only their non-group
	 * members.
	 */
	private static void flattenGroupPrincipals(List<Object> list, Group group)
	{
		Enumeration members = group.members();
		while (members.hasMoreElements())
		{
			Object member = members.nextElement();
			if (member instanceof Group)
			{
				flattenGroupPrincipals(list, (Group) member);
				continue;
			}
			list.add(member);
		}
	}

	private static Subject getSubject(String securityClassName, String methodName)
	{
		try
		{
			Class<?> clazz = Class.forName(securityClassName);
			// Loaded by reflection, so the security class is needed only at run time.
			// Method.invoke ignores the target object for a static method.
			Method getSubject = clazz.getMethod(methodName, new Class[0]);
			Object obj = clazz;
			Subject subject = (Subject) getSubject.invoke(obj);
			return subject;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Get the name of a principal through its getName method.
	 * 
	 * @return name of the principal, or an empty string if it cannot be read
	 */
	private static String getPrincipalName(Object principal)
	{
		Class<? extends Object> principalClass;
		principalClass = principal.getClass();

		try
		{
			Method method = principalClass.getMethod("getName", new Class[0]);

			if (method == null)
				return "";

			return (String) method.invoke(principal, new Object[0]);
		}
		catch (Exception e)
		{
			if (debuggingServer)
			{
				Log.error(e);
			}
		}

		return "";
	}

	/**
	 * Get the user id for the current "logged-in" user, as reported by the
	 * operational server.
	 * 
	 * @return userID string of the "logged-in" user
	 */
	public static String getUserPrincipalName()
	{
		Subject subject = getSubject();

		if (subject == null)
		{
			return "";
		}

		Set principals = subject.getPrincipals();

		if (principals == null)
		{
			return "";
		}

		// Returns the first principal, in the set's iteration order, whose name is not one of the
		// four role names. Groups are not flattened here, so a group principal's own name can be
		// returned.
		for (Object principal : principals)
		{
			String name = getPrincipalName(principal);

			if (!name.equals("c3cSelfCareUser") && !name.equals("c3cUser") && !name.equals("c3cSMBUser")
					&& !name.equals("c3cResellerWSUser"))
			{
				return name;
			}
		}

		return "";
	}

	/**
	 * Get the role for the current "logged-in" user, as reported by the
	 * operational server.
	 * 
	 * @return role string of the "logged-in" user
	 */
	public static String getRoleNameString()
	{
		Subject subject = getSubject();

		if (subject == null)
		{
			return "";
		}

		Set principals = subject.getPrincipals();

		if (principals == null)
		{
			return "";
		}

		ArrayList<Object> allPrincipals = new ArrayList<Object>();
		for (Object principal : principals)
		{
			if (principal instanceof Group)
			{
				flattenGroupPrincipals(allPrincipals, (Group) principal);
			}
			else
			{
				allPrincipals.add(principal);
			}
		}

		// Matching role names are joined with ", ", e.g. "c3cUser, c3cSMBUser", in the order of
		// the flattened principals.
		StringBuffer roleBuffer = new StringBuffer();
		for (Object principal : allPrincipals)
		{
			String name = getPrincipalName(principal);

			if (name.equals("c3cSelfCareUser") || name.equals("c3cUser") || name.equals("c3cSMBUser")
					|| name.equals("c3cResellerWSUser"))
			{
				if (roleBuffer.length() > 0)
				{
					roleBuffer.append(", ");
				}

				roleBuffer.append(name);
			}
		}

		return roleBuffer.toString();
	}

	/**
	 * Remove the nobody session from our hashtable so nobody can steal its
	 * credentials.
	 */
	public static void removeNobodySession()
	{
		Iterator i = sessions.values().iterator();
		while (i.hasNext())
		{
			Session s = (Session) i.next();
			// Removes only the first match, and compares the effective identity returned by
			// getIdentity().
			if (s.getIdentity().getIdentifier().equals("NOBODY"))
			{
				i.remove();
				return;
			}
		}
	}

	/**
	 * Sets the role to be monitored the next time it logs in. Only one role can
	 * be monitored at a time. When the session corresponding to the role logs
	 * in, it will automatically be monitored.
	 * 
	 * @param role
	 */
	public static void monitorRole(int role)
	{
		// Only roles 0, 1, 3 and 4 are accepted; any other value throws and leaves the current
		// setting unchanged.
		switch (role)
		{
		case 0:
		case 1:
		case 3:
		case 4:
			roleToMonitor = role;
			return;
		default:
			throw new RuntimeException("Invalid role number.");
		}
	}

	/**
	 * Records a call performance observation for this session.
	 * 
	 * @param call
	 * @param returnSize
	 * @param countMap
	 */
	public void recordCallPerformanceObservation(Call call, long sessionElapsedTime, long startTime, long finishTime, long returnSize,
			long returnSizeGzip, boolean usedGzipped, Map countMap)
	{
		// Put the call observation in the collection IFF the statistics
		// collection needs
		// to be done, and
		// the call is remote OR
		// this server is configured to collect
		// performance on local calls too.
		if (!collectingPerformanceStatistics)
		{
			return;
		}

		SessionController sc = (SessionController) SessionController.getInstance();

		if (call.isRemote() || sc.isPerformanceStatisticsIncludeLocalCalls())
		{
			CallPerformanceObservation observation = new CallPerformanceObservation(sessionElapsedTime, call.getClassName(),
					call.getMethodName(), startTime, finishTime, returnSize, returnSizeGzip, usedGzipped, countMap);
			callPerformanceObservations.add(observation);
		}
	}

	/**
	 * Resets the call observations that will be recorded for a session.
	 */
	public synchronized void resetCallObservations()
	{
		// Replaces the list, discarding earlier observations; 10000 is only the initial capacity.
		callPerformanceObservations = Collections.synchronizedList(new ArrayList<CallPerformanceObservation>(10000));
	}

	/**
	 * Returns the call completion observations made by the client tied to this
	 * session.
	 * 
	 * @return sorted list of observations
	 */
	public synchronized List getCallPerformanceObservations()
	{
		if (callPerformanceObservations != null)
		{
			// Sorting a copy leaves the shared list untouched; it relies on the observations'
			// natural ordering.
			ArrayList ret = new ArrayList(callPerformanceObservations);
			Collections.sort(ret);
			return ret;
		}

		return new ArrayList();
	}

	/**
	 * Accessor method to tell whether call data is being collected on this
	 * session.
	 * 
	 * @return true iff performance data is being collected on the session
	 */
	public boolean isCollectingPerformanceStatistics()
	{
		return collectingPerformanceStatistics;
	}

	/**
	 * Accessor method used to set/reset the flag that dictates whether the
	 * session will collect call observation statistics. If we are turning on
	 * performance statistics collection, we reset the call observations
	 * collection.
	 * 
	 * @param collectingPerformanceStatistics
	 */
	public void setCollectingPerformanceStatistics(boolean collectingPerformanceStatistics)
	{
		// The list is created before the flag is raised, so the recording method does not see the
		// flag set with no list.
		if (collectingPerformanceStatistics)
		{
			callPerformanceObservations = Collections.synchronizedList(new ArrayList<CallPerformanceObservation>(10000));
		}
		this.collectingPerformanceStatistics = collectingPerformanceStatistics;
	}

	/**
	 * Determine whether the object intern'd in the JVM is a copy or the actual
	 * sessions application user
	 * 
	 * @return if the Session is a copy
	 */
	public boolean isCopy()
	{
		return isCopy;
	}

	/**
	 * Set whether or not this session is a copy.
	 * 
	 * @param isCopy
	 */
	public void setCopy(boolean isCopy)
	{
		this.isCopy = isCopy;
	}

	public Locale getLocale()
	{
		return clientInfo.getLocale();
	}

	public long getClientVMID()
	{
		return clientInfo.getVmid();
	}

	/**
	 * Add a SessionListener to the listener list
	 * 
	 * @param listener
	 */
	public static void addSessionListener(SessionListener listener)
	{
		sessionListeners.add(listener);
	}

	/**
	 * Remove a SessionListener from the listener list
	 * 
	 * @param listener
	 */
	public static void removeSessionListener(SessionListener listener)
	{
		sessionListeners.remove(listener);
	}

	public void setClientInfo(SessionClientInfo clientInfo)
	{
		this.clientInfo = clientInfo;
	}

	public SessionClientInfo getClientInfo()
	{
		return clientInfo;
	}

	public Object getAttribute(String name)
	{
		return attribute.get(name);
	}

	public void setAttribute(String key, Object value)
	{
		// Hashtable rejects null keys and values, so those are logged at debug level and dropped
		// instead of throwing.
		if (key != null && value != null)
			attribute.put(key, value);
		else
			Log.debug("Tried to insert null value or key into Session using setAttribute");
	}

	public void removeAttribute(String key)
	{
		attribute.remove(key);
	}

	public Enumeration getAttributeNames()
	{
		return attribute.keys();
	}

	/**
	 * If the proxy server is running in the same VM then the session will
	 * already have been removed from the servers list
	 * 
	 * @throws RemoteException
	 */
	private void handleClose() throws RemoteException
	{
		// Inside the server, the session is closed only if it is still registered. A remote client
		// shuts down instead.
		if (StrataClient.isConnectedInternal())
		{
			if (getSessions().get(getSessionID()) != null)
				close(true);
		}
		else
			StrataClient.shutdown();
	}
}
