/*
 * Static entry point that turns a user ID into a Session and keeps a bounded record of failed
 * logins. With an internal connection, login either forwards over RMI to the LoginService at the
 * address configured under PROXY_TO_URL or builds the session locally. A local session comes from
 * the user row, or from the subscriber record for self-care clients, and internal logins then fire
 * audit events. Without an internal connection, login goes through the core SOAP web service.
 * Failures in the local user and self-care flows, and in the package-level loginRemote, call
 * logFailedLogin, which updates a shared list and a counter that resetFailedLoginAttempts clears
 * together.
 */
package strata.common.service.session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SelfCareProperty;
import strata.common.bo.User;
import strata.common.db.DBUser;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.AuthenticationEvent;
import strata.common.service.auditTrail.SessionChangeEvent;
import strata.common.service.jdbc.ConnectionPoolException;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordDb;
import strata.identity.services.bt.BtUtils;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.selfcare.DBSelfCareService;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.service.SubscriberAdminService;
import strata.ws.coreui.CoreWSClient;

public class LoginManager {

	private LoginManager() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Holds recent failures, oldest first; logFailedLogin drops index 0 once the size exceeds
	 * MAX_FAILED_LOGINS_TO_TRACK, so the list holds at most 1001 entries.
	 */
	private static List failedLoginAttempts = Collections.synchronizedList(new LinkedList());
	/**
	 * Counts failures since the last reset and is never trimmed, so it can exceed the list size.
	 */
	private static int numberFailedLoginAttempts = 0;

	private static final int MAX_FAILED_LOGINS_TO_TRACK = 1000;

	private static final String PROXY_TO_URL = "PROXY_TO_URL";

	private static final String USER_LOACKED = "userLocked";

	/**
	 * At size 1000 nothing is dropped and the add brings the list to 1001; at 1001 the oldest
	 * entry is dropped before the add, so the size stays 1001. Being synchronized on the class
	 * keeps the trim, append and count in step with resetFailedLoginAttempts.
	 */
	private static synchronized void logFailedLogin(String userID, SessionClientInfo clientInfo) {
		if (failedLoginAttempts.size() > MAX_FAILED_LOGINS_TO_TRACK) {
			failedLoginAttempts.remove(0);
		}
		failedLoginAttempts.add(new FailedLogin(userID, clientInfo));
		++numberFailedLoginAttempts;
	}

	/**
	 * Reads the name through the principal's public no-argument getName, so any principal class
	 * exposing one works without a compile-time dependency.
	 */
	private static String getPrincipalName(Object principal) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Class clazz = principal.getClass();
		Method method = clazz.getMethod("getName");
		if (method != null) {
			return (String) method.invoke(principal);
		}
		return "";
	}

	/**
	 * Proxy-only: fetches the session from the upstream LoginService and flags it as a copy. Any
	 * failure other than NoSuchSessionException, such as a lookup or remote error, is reported as
	 * NoSuchSessionException.
	 */
	public static Session getSession(Long sessionID) throws NoSuchSessionException {
		if (!Config.isProxyMode()) {
			throw new IllegalStateException("Only call this from a proxy.");
		}
		String url = Config.getProperty(PROXY_TO_URL);
		try {
			LoginService ls = (LoginService) RMIUtil.lookup(url, "LoginService");
			Session session = ls.getSession(sessionID);
			session.setCopy(true);
			return session;
		} catch (NoSuchSessionException nsse) {
			throw nsse;
		} catch (Exception e) {
			throw new NoSuchSessionException();
		}
	}

	/**
	 * Only in server mode 2: loads the app server's Security class by name, takes the current JAAS
	 * Subject, and returns true when a principal's name equals userID. Other modes, and any
	 * reflection error (which is logged), yield false.
	 */
	public static boolean appServerAuthenticatedPrincipal(String userID) {
		if (Config.getServerMode() != 2) {
			return false;
		}
		try {
			if (Config.getServerMode() == 2) {
				Class clazz = Class.forName("weblogic.security.Security");
				Method getCurrentSubject = clazz.getMethod("getCurrentSubject");
				Subject subject = (Subject) getCurrentSubject.invoke(clazz);
				Set<?> principals = subject.getPrincipals();
				for (Object principal : principals) {
					if (getPrincipalName(principal).equals(userID)) {
						Log.info("User " + userID + " is authenticated in appserver.");
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.error(e);
		}
		return false;
	}

	public static boolean debugging() {
		return Config.getBoolean("strata.security.debug", false);
	}

	/**
	 * A LoginException from either loader propagates, so no session context is built for a denied
	 * user; the start date is stamped at creation.
	 */
	private static Session createSession(String userID, SessionClientInfo clientInfo) throws LoginException {
		boolean isSso = isSso();
		User user;
		if (clientInfo.isSelfCareClient()) {
			user = getSelfCareLogin(userID, clientInfo, isSso);
		} else {
			user = getUserLogin(userID, clientInfo, isSso);
		}

		/**
		 * Instantiate the session context
		 */
		StrataSessionContext sessionContext = new StrataSessionContext();
		sessionContext.setIdentity(user);
		sessionContext.setIsSystemAdministrator(user.isSystemAdministrator());
		sessionContext.setLocale(clientInfo.getLocale());
		sessionContext.setTimeZone(clientInfo.getTimeZone());
		sessionContext.setSessionStartDate(new Date());
		sessionContext.setClientHost(clientInfo.getHostAddress());

		Session session = new Session(sessionContext, clientInfo);
		if (clientInfo.isSelfCareClient()) {
			Log.info("C3CI00018-Created self-care session for " + userID);
		} else {
			Log.info("C3CI00018-Created server session for " + userID + (user.isSystemAdministrator() ? " as administrator " : ""));
		}
		return session;
	}

	/**
	 * Denies the login when the userLocked property is "Y" or when call filtering rejects the
	 * role. Every failure is recorded; failures other than LoginException, such as a failed read,
	 * become a plain LoginException.
	 */
	private static User getUserLogin(String userID, SessionClientInfo clientInfo, boolean isSso) throws LoginException {
		User user = null;
		boolean isLoginFail = false;
		try {
			user = getUser(userID, clientInfo, isSso);
			// The stored lastLoginTime is copied into clientInfo before the finally block reports
			// this attempt to PasswordDb.
			clientInfo.setLastLoginTime(user.getPropertyValue("lastLoginTime"));
			if (!user.getPropertyValue(USER_LOACKED).equals("") && (user.getPropertyValue(USER_LOACKED).equals("Y"))) {
				Log.info("Login for " + userID + " denied because account is locked.");
				isLoginFail = true;
				// The userLocked message lets callers tell a locked account apart from other
				// denials, which throw without a message.
				throw new LoginException(USER_LOACKED);
			} else if (!CallSecurityManager.instance().loginAllowed(user)) {
				Log.info("Login for " + userID + " denied. Logins for role " + user.getRoleName() + " disallowed by call filtering.");
				isLoginFail = true;
				throw new LoginException();
			}
		} catch (LoginException e) {
			logFailedLogin(userID, clientInfo);
			Log.info("C3CI00016-Login for " + userID + " failed.");
			throw e;
		} catch (Exception e) {
			logFailedLogin(userID, clientInfo);
			Log.error("C3CE00149-Failed to create password service instance.");
			Log.error(e);
			throw new LoginException();
		} finally {
			// Runs on success and on denial; isLoginFail is true only for the lock and filtering
			// denials. If the read itself failed, user is null and nothing is reported.
			if (user != null) {
				PasswordDb.instance().updateStatusLogin(user, isLoginFail);
			}
		}
		return user;
	}

	/**
	 * Binds a pooled connection to the thread for the persister, and clears the binding even when
	 * the read throws.
	 */
	private static User getUser (String userID, SessionClientInfo clientInfo, boolean isSso) throws ConnectionPoolException, PersisterException {
		Connection conn = null;
		User user;
		try {
			conn = ConnectionPoolManager.getConnection();
			PersisterImpl.setThreadConnection(conn);
			DBUser dbUser = new DBUser();
			String qryString = null;
			// Under SSO, clients using the C3C_API interface are still matched on userid and all
			// other clients on sso_uid; without SSO the match is always on userid.
			if (isSso) {
				if (clientInfo.getClientInterface().equals("C3C_API")) {
					qryString = "userid=" + DBUtil.q(userID);
				} else {
					qryString = "sso_uid=" + DBUtil.q(userID);
				}
			} else {
				qryString = "userid=" + DBUtil.q(userID);
			}
			user = (User) dbUser.read(qryString).remove(0);
			user.setIsPersistent(true);
		} finally {
			PersisterImpl.clearThreadConnection();
		}
		return user;
	}

	/**
	 * Self-care users are built as a transient User with type code 4 rather than read from a user
	 * row. The user gets its SSO role if SSO is on, then the subscriber's service provider,
	 * customer and self-care SID. Any failure after the SSO step is recorded and thrown as a
	 * LoginException.
	 */
	private static User getSelfCareLogin(String userID, SessionClientInfo clientInfo, boolean isSso) throws LoginException {
		User user = new User();
		user.setUserID(userID);
		user.setUserName(userID);
		user.setUserTypeCode(4);
		isSsoCreateSession(userID, clientInfo, user, isSso);
		try {
			SubscriberAdminService service = (SubscriberAdminService) StrataClient.getService("Subscriber");
			Subscriber sub = service.findSubscriberForSelfCareUser(userID);
			// The self-care SID comes from a separate query, which runs again below for
			// setSelfcareSID.
			String queryTail = "PK_SELFCARE=".concat(getSelfcareSIDForSubscriber(sub.getSID()).toString());
			Collection selfCareProperty = BO.readCollection(SelfCareProperty.class, queryTail);
			for (Object o : selfCareProperty) {
				SelfCareProperty prop = (SelfCareProperty) o;
				// Only lastLoginTime is used: it is copied into clientInfo and handed to
				// PasswordDb.
				if (prop.getName().equals("lastLoginTime")) {
					clientInfo.setLastLoginTime(prop.getValue());
					PasswordDb.instance().updateSelfCareLogin(prop);
				}
			}
			user.setServiceProviderID(sub.getServiceProviderSID());
			user.setPkCustomer(sub.getPkCustomer());
			user.setSelfcareSID(getSelfcareSIDForSubscriber(sub.getSID()));

		} catch (Exception e) {
			logFailedLogin(userID, clientInfo);
			Log.error("Failed to setup User object for SelfCare login.");
			Log.error(e);
			throw new LoginException();
		} finally {
			PersisterImpl.clearThreadConnection();
		}
		return user;
	}

	/**
	 * Does nothing unless SSO is on. It then copies the SSO role from the self-care service row
	 * whose sso_uid matches userID; a missing row or any error is recorded and thrown as a
	 * LoginException.
	 */
	private static void isSsoCreateSession(String userID, SessionClientInfo clientInfo, User user, boolean isSso) throws LoginException {
		if (isSso) {
			Connection conn = null;
			try {
				conn = ConnectionPoolManager.getConnection();
				PersisterImpl.setThreadConnection(conn);
				DBSelfCareService dbSCS = new DBSelfCareService();
				String qryString = null;
				qryString = "sso_uid=" + DBUtil.q(userID);
				SelfCareService scs = (SelfCareService) dbSCS.read(qryString).remove(0);
				scs.setIsPersistent(true);
				user.setSsoRole(scs.getSsoRole());
			} catch (Exception e) {
				logFailedLogin(userID, clientInfo);
				Log.error("C3CE00150-Failed to get sso_role.");
				Log.error(e);
				throw new LoginException();
			} finally {
				PersisterImpl.clearThreadConnection();
			}
		}
	}

	/**
	 * Returns the first selfcare_sid from joining the subscriber's SELFCARE service to IN_SELFCARE
	 * on definition_link. It returns null when no row matches or when an error occurs (logged),
	 * and resources are closed in every case.
	 */
	private static Integer getSelfcareSIDForSubscriber(Integer subscriberSID) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Integer rv = null;
		StringBuffer qry = new StringBuffer();
		try {
			qry.append("select selfcare_sid from IN_SELFCARE sc, IN_SBS_SERVICE sbs ");
			qry.append(" where subscriber_sid = " + subscriberSID);
			qry.append(" and sbs.code = 'SELFCARE' ");
			qry.append(" and sc.definition_link = sbs.definition_link ");
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(), "getSelfcareSIDForSubscriber");
			if (rset.next()) {
				rv = rset.getInt(1);
			}
		} catch (Exception e) {
			Log.error(e, "C3CE00332-General exception in DBAuditTrail.create");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return rv;
	}

	private static boolean isSso() {
		return BtUtils.isSso();
	}

	/**
	 * Creates a session for the specified user ID.
	 */
	public static Session login(String userID, String password) throws RemoteException, LoginException, PersisterException {
		return login(userID, password, null);
	}

	/**
	 * A null clientInfo defaults to SessionClientInfo.getInstance(). The proxy and SOAP sessions
	 * get startLease, the locally created one does not, and only internal connections fire audit
	 * events.
	 */
	public static Session login(String userID, String password, SessionClientInfo clientInfo) throws RemoteException, LoginException {
		if (clientInfo == null) {
			clientInfo = SessionClientInfo.getInstance();
		}
		Session session = null;

		if (StrataClient.isConnectedInternal()) {
			if (Config.getBoolean("PROXY_MODE", false)) {
				// Passes the key PROXY_TO_URL rather than a URL, because the three-argument
				// overload resolves it through Config; this path does not call logFailedLogin.
				session = loginRemote(PROXY_TO_URL, userID, clientInfo);
				session.startLease();
			} else {
				session = createSession(userID, clientInfo);
			}
			auditTrail();

		} else {
			session = loginRemoteSOAP(userID, password, clientInfo);
			assert session != null;
			session.startLease();
		}

		return session;
	}

	/**
	 * Fires an AuthenticationEvent for the current session's identity and, unless the user name is
	 * the internal server login, a login SessionChangeEvent. Errors are logged and swallowed so
	 * auditing never blocks a login.
	 */
	private static void auditTrail() {
		try {
			if (AuditEventManager.isEnabled()) {
				User user = (User) Session.getCurrentIdentity();
				String clientInterface = Session.getCurrentSession().getClientInfo().getClientInterface();
				AuditEventManager.fireAuditEvent(new AuthenticationEvent(user.getUserID(), clientInterface));
				if (!user.getUserName().equals("Server Login (internal)")) {
					AuditEventManager.fireAuditEvent(new SessionChangeEvent(clientInterface, SessionChangeEvent.LOGIN_LOGOUT_LOGIN));
				}
			}
		} catch (Exception e) {
			Log.error(e, "** UNABLE TO AUDIT TRAIL " + AuthenticationEvent.AUDIT_TYPE + " EVENT");
		}
	}

	/**
	 * Sends the credentials, this VM's ID and the default time zone and locale to the core web
	 * service. A null result is a LoginException. Otherwise the server's last login time is kept,
	 * the caller's clientInfo replaces the session's, and the session is interned.
	 */
	private static Session loginRemoteSOAP(String userID, String password, SessionClientInfo clientInfo) throws LoginException {
		try {
			CoreWSClient core = StrataClient.getCoreWebService();
			core.setUserID(userID);
			core.setPassword(password);
			core.setClientVMID(String.valueOf(Config.getVMID()));
			core.setClientTimeZone(TimeZone.getDefault().getID());
			core.setClientLocale(Locale.getDefault().toString());
			core.setClientInterface(clientInfo.getClientInterface());
			Session session = core.login();
			if (session == null) {
				throw new LoginException();
			} else {
				clientInfo.setLastLoginTime(session.getClientInfo().getLastLoginTime());
				session.setClientInfo(clientInfo);
			}
			Session.internSession(session);
			return session;
		} catch (LoginException e) {
			throw e;

		} catch (Exception t) {
			Log.error(t);
			throw new LoginException();
		}
	}

	/**
	 * Used by LoginServiceImpl. In proxy mode it records a failed login when the upstream returns
	 * null or throws; RemoteException and LoginException pass through unchanged and anything else
	 * becomes a LoginException. Outside proxy mode it builds the session locally.
	 */
	static Session loginRemote(String userID, SessionClientInfo clientInfo) throws RemoteException, LoginException {
		Session ret = null;
		if (Config.getBoolean("PROXY_MODE", false)) {

			try {
				ret = loginRemote(PROXY_TO_URL, userID, clientInfo);
				if (ret == null) {
					logFailedLogin(userID, clientInfo);
				}
				return ret;
			} catch (Exception e) {
				logFailedLogin(userID, clientInfo);
				if (e instanceof RemoteException) {
					throw (RemoteException) e;
				} else if (e instanceof LoginException) {
					throw (LoginException) e;
				} else {
					Log.error(e);
					throw new LoginException();
				}
			}

		} else {
			ret = createSession(userID, clientInfo);
			return ret;
		}
	}

	public static int getFailedLoginAttemptsCount() {
		return numberFailedLoginAttempts;
	}

	/**
	 * Returns a snapshot copy so callers can iterate without holding the list's lock.
	 */
	public static List<?> getFailedLoginAttemptsList() {
		return new ArrayList<>(failedLoginAttempts);
	}

	public static synchronized void resetFailedLoginAttempts() {
		failedLoginAttempts.clear();
		numberFailedLoginAttempts = 0;
	}

	/**
	 * Resolves urlKey through Config, looks up LoginService there over RMI, and interns the
	 * returned session locally; a naming failure is logged and reported as a LoginException.
	 */
	private static Session loginRemote(String urlKey, String userID, SessionClientInfo clientInfo) throws RemoteException, LoginException {
		String url = Config.getProperty(urlKey);
		try {
			LoginService ls = (LoginService) RMIUtil.lookup(url, "LoginService");
			Session session = ls.login(userID, clientInfo);
			Session.internSession(session);
			Session.setCurrentUserRolesString(Session.getCurrentUserRolesString());
			return session;
		} catch (NamingException e) {
			Log.error(e);
			throw new LoginException();
		} catch (LoginException e) {
			throw e;
		}
	}
}
