/*
 * Remote contract for the login server: open a session for a user ID, fetch a session by ID, and
 * check credentials for staff users (returning a collection) or for self-care users.
 */
package strata.common.service.session;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.security.auth.login.LoginException;

import strata.common.service.Service;

public interface LoginService extends Service {
	public Session login(String userID, SessionClientInfo clientInfo) throws RemoteException, LoginException;
	public Session getSession(Long sessionID) throws RemoteException, NoSuchSessionException;
	public Collection authenticate(String userID, String password, boolean identityAssertionMode) throws LoginException, RemoteException;
	public void authenticateSelfCareUser(String userID, String password, boolean identityAssertionMode) throws LoginException, RemoteException;
}
