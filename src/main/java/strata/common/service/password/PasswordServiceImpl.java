/*
 * Session bean for the password service. Each method forwards to PasswordDb or
 * PasswordPolicyManager, adding the caller's session identity where a method needs it.
 */
package strata.common.service.password;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.security.auth.login.LoginException;

import strata.common.bo.PasswordPolicy;
import strata.common.bo.User;
import strata.common.service.PrivilegeException;
import strata.common.service.StrataSessionBean;
import strata.common.service.security.SecurityTokenManager;

public class PasswordServiceImpl extends StrataSessionBean
											implements PasswordService {

	public PasswordServiceImpl() throws RemoteException {
	}

public void authenticate(String userID, byte[] passwordBytes)
	throws LoginException, PasswordServiceException {

	// The user id "server" authenticates with a security token instead of a stored password; any
	// other id is checked against the password store.
	if (userID.equals("server")) {
		SecurityTokenManager.checkToken(passwordBytes);
    } else {
		PasswordDb.instance().authenticate(userID, passwordBytes);
	}
    }

    public void setPassword(String userID, byte[] passwordDigest, String resetPw)
                                                           throws PasswordSetFailedException, PrivilegeException, PasswordServiceException {
	// The caller's session identity is passed along with the target user id, and the call can fail
	// with PrivilegeException.
	PasswordDb.instance().setPassword(userID, passwordDigest, 
                    (User)getSessionContext().getIdentity(), resetPw);
    }
    
    public void changePassword(String userID, byte[] oldPasswordDigest,
    		byte[] newPasswordDigest, String resetPw)
	    throws LoginException, PasswordException, PasswordServiceException {
	PasswordDb.instance().changePassword(
    		userID, oldPasswordDigest, newPasswordDigest, resetPw);
    }

	public boolean isUserPassChangeRequired() {
		// Checks the caller's own account, taken from the session, rather than a named user.
		return PasswordPolicyManager.instance().isUserPassChangeRequired((User)getSessionContext().getIdentity());
	}
	
	public boolean isUserPassChangeRequired(String userID) {
		return PasswordPolicyManager.instance().isUserPassChangeRequired(userID);
	}
	
	public Collection getPassPolicyPropertyDefs() {
		return PasswordPolicyManager.instance().getPasswordPolicyPropertyDefs();
	}

	public Collection getPassPolicyPropertyDefs(String policyName) {
		return PasswordPolicyManager.instance().getPasswordPolicyPropertyDefs(policyName);
	}

	public PasswordPolicy getPasswordPolicy() {
		return PasswordPolicyManager.instance().getPasswordPolicy();
	}

	public PasswordPolicy getPasswordPolicy(String policyName) {
		return PasswordPolicyManager.instance().getPasswordPolicy(policyName);
	}

	public void storeAndInstall(PasswordPolicy policy) {
		PasswordPolicyManager.instance().storeAndInstall(policy);
	}

	public void validatePasswordServer(String userName, String password) throws PasswordException {
		// Fetches the policy afresh on each call before validating.
		PasswordPolicyManager.instance().getPasswordPolicy().validatePassword(userName,password);
	}
	
}
