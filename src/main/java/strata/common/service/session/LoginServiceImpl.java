/*
 * Server-side LoginService that delegates session work to LoginManager and credential checks to
 * the realm delegate.
 */
package strata.common.service.session;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.security.auth.login.LoginException;

import strata.common.Config;
import strata.common.bo.User;
import strata.common.service.log.Log;
import strata.security.C3CRealmDelegate;

public class LoginServiceImpl implements LoginService {
	LoginServiceImpl() throws RemoteException {
	}

	/**
	 * Builds the session through LoginManager.loginRemote, then checks call filtering again
	 * against its identity. A disallowed role gets its just-built session closed and a
	 * LoginException.
	 */
	@Override
	public Session login(String userID, SessionClientInfo clientInfo) throws LoginException, RemoteException {
		Session session = LoginManager.loginRemote(userID, clientInfo);
		if (CallSecurityManager.instance().loginAllowed((User) session.getIdentity())) {
			Log.info("Session established: " + session);
		} else {
			User user = (User) session.getIdentity();
			Log.info("Session terminated for " + userID + ". Logins for role " + user.getRoleName() + " disallowed by call filtering.");
			session.close(true);
			throw new LoginException();
		}
		return session;
	}

	@Override
	public Collection authenticate(String userID, String password, boolean identityAssertionMode) throws LoginException, RemoteException {
		return C3CRealmDelegate.getInstance().authenticate(userID, password, identityAssertionMode);
	}

	@Override
	public void authenticateSelfCareUser(String userID, String password, boolean identityAssertionMode) throws LoginException, RemoteException {
		C3CRealmDelegate.getInstance().authenticateSelfCareUser(userID, password, identityAssertionMode);
	}

	/**
	 * In proxy mode the lookup is forwarded upstream through LoginManager; otherwise the local
	 * session registry answers.
	 */
	@Override
	public Session getSession(Long sessionID) throws NoSuchSessionException {
		if (Config.isProxyMode()) {
			return LoginManager.getSession(sessionID);
		} else {
			return Session.getSession(sessionID);
		}
	}
}
