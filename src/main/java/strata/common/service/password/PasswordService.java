/*
 * Remote contract for password operations: authenticating a user, setting or changing a stored
 * password digest, checking whether a user must change password, and reading or installing
 * password policies and their property definitions. The implementation sends authentication and
 * password storage to PasswordDb and policy work to PasswordPolicyManager.
 */
package strata.common.service.password;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.security.auth.login.LoginException;

import strata.common.bo.PasswordPolicy;
import strata.common.service.PrivilegeException;
import strata.common.service.Service;

public interface PasswordService extends Service {

    public void authenticate(String userID, byte[] passwordBytes)
        throws RemoteException, LoginException, PasswordServiceException;

    public void setPassword(String userID, byte[] passwordDigest, String resetPw)
        throws RemoteException, PasswordSetFailedException, PrivilegeException, PasswordServiceException;

    public void changePassword(String userID, byte[] oldPasswordDigest,
    		byte[] newPasswordDigest, String resetPw)
        throws RemoteException, LoginException, PasswordException, PasswordServiceException;

	/**
	 * The no-argument form checks the account of the caller's own session identity.
	 */
	public boolean isUserPassChangeRequired() throws RemoteException;

	public boolean isUserPassChangeRequired(String userID) throws RemoteException;

	public PasswordPolicy getPasswordPolicy() throws RemoteException;

	public PasswordPolicy getPasswordPolicy(String policyName) throws RemoteException;

	public Collection getPassPolicyPropertyDefs() throws RemoteException;

	public Collection getPassPolicyPropertyDefs(String policyName) throws RemoteException;

	public void storeAndInstall(PasswordPolicy policy) throws RemoteException;

	/**
	 * Validates a plain password for the named user against the server's current policy, throwing
	 * PasswordException when it is rejected.
	 */
	public void validatePasswordServer(String userName, String password) throws PasswordException ;
}
