/*
 * Declares the distinctive alerting service profile operations of a switch, each addressed by the
 * switch's primary key pkSwitch. It covers the profile lifecycle (list, read, add, modify, copy,
 * remove), the domains assigned to a profile, and the users and profiles tied to a user. The
 * signatures mix the project's value objects with the switch's DO types, and every method declares
 * both RemoteException and ProvisioningException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.ServiceProfileService;
import strata.nortel.service.opi.vo.DistinctiveAlertingUserProfile;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.DistinctiveAlertingSystemProfile;

public interface DistinctiveAlertingAdminService extends ServiceProfileService {

	DistinctiveAlertingSystemProfile getServiceProfile(Integer pkSwitch, String profileName)
			throws RemoteException, ProvisioningException;
			
	public String [] getServiceProfiles(Integer pkSwitch)
			throws RemoteException, com.nortelnetworks.ws.common.ProvisioningException ;
			
	public void  modifyServiceProfile( Integer pkSwitch, String name, 
			DistinctiveAlertingSystemProfile sp)
			throws RemoteException, ProvisioningException;

	public void addServiceProfile(Integer pkSwitch, DistinctiveAlertingSystemProfile dasp)
			 throws RemoteException, ProvisioningException;

	void removeServiceProfile(Integer pkSwitch, String serviceProfile)
			throws RemoteException, ProvisioningException;

	/**
	 * When copyDomains is true, the implementation also gives the new profile named profileName
	 * the domains of the source profile.
	 */
	void copyServiceProfile(Integer pkSwitch, DistinctiveAlertingSystemProfile dasp, String profileName, boolean copyDomains)
			throws RemoteException, ProvisioningException;

	void assignDomainsForDistinctiveAlertingSP(Integer pkSwitch, String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign)
			throws RemoteException, ProvisioningException;

	/**
	 * The two overloads differ in both key and return type: this one takes a profile key and
	 * returns the names of that profile's users, while the next takes a user key and returns that
	 * user's profile key.
	 */
	String[] getServiceProfileForUser(Integer pkSwitch, SystemSPNaturalKey spNaturalKey)
			throws RemoteException, ProvisioningException;

	SystemSPNaturalKeyDO getServiceProfileForUser(Integer pkSwitch, UserNaturalKeyDO userNaturalKeyDO)
			throws RemoteException , ProvisioningException;

	/**
	 * Takes a SystemSPNaturalKey that SPKeyTranslator converts, while the overload below builds
	 * its key directly from a plain profile name.
	 */
	String[] getAllDomainsForDistinctiveAlertingSP(Integer pkSwitch, SystemSPNaturalKey key)
			throws RemoteException, ProvisioningException;

	String [] getAllDomainsForDistinctiveAlertingSP(Integer pkSwitch, String serviceProfile)
		throws RemoteException, ProvisioningException;

	DistinctiveAlertingUserProfile getUserProfile(Integer pkSwitch, UserNaturalKeyDO paramUserNaturalKeyDO) 
			throws RemoteException , ProvisioningException;

	String[] getAllUsersForSystemProfile(Integer pkSwitch, String serviceProfile)
			throws RemoteException , ProvisioningException;

}
