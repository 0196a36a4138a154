package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.common.service.password.PasswordException;

/**
 * Functions for working with PMC password policies
 */
public interface PMCPasswordPolicyAdminService extends Service {
	
	/**
	 * Get the valid maximum number of failed logins
	 * @return
	 * @throws RemoteException
	 */
	public String[] getPasswordMaximumFailedLoginValidValues() throws RemoteException;

	/**
	 * Get the valid minimum number of characters
	 * @return
	 * @throws RemoteException
	 */
	public String[] getPasswordMinCharactersValidValues() throws RemoteException;

	/**
	 * Get the valid minimum number of digits
	 * @return
	 * @throws RemoteException
	 */
	public String[] getPasswordMinDigitsValidValues() throws RemoteException;

	/**
	 * Get the valid minimum length
	 * @return
	 * @throws RemoteException
	 */
	public String[] getPasswordMinLengthValidValues() throws RemoteException;

	/**
	 * Get the details of a PMC password policy
	 * @param policyName
	 * @return
	 * @throws RemoteException
	 */
	public PMCPasswordPolicyDO getPMCPasswordPolicy(String policyName) throws RemoteException;

	/**
	 * Add a password policy
	 * @param policyDO
	 * @throws RemoteException
	 */
	public void addPMCPasswordPolicy(PMCPasswordPolicyDO policyDO) throws RemoteException;

	/**
	 * Modify a password policy
	 * @param policyKeyDO
	 * @param policyDO
	 * @throws RemoteException
	 */
	public void modifyPMCPasswordPolicy(PasswordPolicyNaturalKeyDO policyKeyDO, PMCPasswordPolicyDO policyDO)
			throws RemoteException;

	/**
	 * Delete a password policy
	 * @param policyKeyDO
	 * @throws RemoteException
	 */
	public void deletePMCPasswordPolicy(PasswordPolicyNaturalKeyDO policyKeyDO) throws RemoteException;

	/**
	 * Get all of the password policies
	 * @return
	 * @throws RemoteException
	 */
	public String[] getAllPMCPasswordPolicies() throws RemoteException;

	/**
	 * Get the PMC password policy associated with a domain
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	public String getPMCPasswordPolicyForDomain(String domainName) throws RemoteException;

	/**
	 * Set the PMC password policy associated with a domain
	 * @param policyName
	 * @param domainName
	 * @throws RemoteException
	 */
	public void setPMCPasswordPolicyForDomain(String policyName, String domainName) throws RemoteException;

	/**
	 * Process any users that are set for automatic disabling/reenabling
	 * due to login failures based on the password policy that is setup.
	 *  
	 * @throws ProvisioningException
	 * @throws RemoteException
	 */
	public void processPMCPasswordPolicies() throws ProvisioningException, RemoteException;

	/**
	 * Generate a password for a given password policy.
	 * 
	 * @param policyName
	 * @return
	 * @throws PasswordException
	 */
	public String generateRandomPMCPasswordForPolicy(String policyName) throws PasswordException;

}
