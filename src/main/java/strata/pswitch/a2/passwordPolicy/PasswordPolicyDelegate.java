/*
 * Operations the password policy explorer hands to its delegate: moving one policy between the
 * switch and the detail panel, and listing, creating, changing and removing policies. Every remote
 * operation declares RemoteException.
 */
package strata.pswitch.a2.passwordPolicy;

import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO;

import java.rmi.RemoteException;

public interface PasswordPolicyDelegate {
	
	public PasswordPolicyDetailPanel getDetailPanel();
	
	public void updateDetailPanel(String policyName) throws RemoteException;

	public void clearDetailPanel();
	
	public void savePasswordPolicy(String policyName) throws RemoteException;

	public String[] getPasswordPolicies() throws RemoteException;
	
	public PMCPasswordPolicyDO getPasswordPolicy(Integer pkSwitch, String policyName) throws RemoteException;
	
	public void deletePasswordPolicy() throws RemoteException;
	
	public void addPasswordPolicy() throws RemoteException;

	/**
	 * The first name identifies the existing policy and the second names the result, so a rename
	 * is also done through this call.
	 */
	public void modifyPasswordPolicy(String policyNameCopyFrom, String policyNameCopyTo) throws RemoteException;
	
	public boolean isPolicyBeingModified();
}
