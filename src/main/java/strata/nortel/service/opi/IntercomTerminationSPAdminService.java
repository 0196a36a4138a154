package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

/**
 * Every operation names the target switch by its record id, and the implementation looks up that
 * switch before calling it. Each provisioning failure reaches the caller as a RemoteException that
 * carries only the failure's first message. Add and copy reject a missing or empty profile name
 * before the switch is contacted. The list methods for profile names and users return an empty
 * array, never null, when the switch returns nothing. Domain lookups pass the switch result
 * through unchanged, so they may return null. Copy renames the DO passed in, so the caller's
 * object carries the new name afterwards.
 */
public interface IntercomTerminationSPAdminService extends Service {
	
	/**
	 * Return all information of specified Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param profileName
	 * @return
	 * @throws RemoteException
	 */
	public IPLSystemProfileDO getIntercomTerminationServiceProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException;
	
	/**
	 * Add a new Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @throws RemoteException
	 */
	public void addIntercomTerminationServiceProfile(Integer pkSwitch, IPLSystemProfileDO serviceProfileDO) throws RemoteException;
	
	/**
	 * Delete a Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @throws RemoteException
	 */
	public void deleteIntercomTerminationServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfileDO) throws RemoteException;
	
	/**
	 * Get the names of all Intercom Termination Service Profiles
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	
	public String[] getIntercomTerminationServiceProfiles(Integer pkSwitch) throws RemoteException;
	

	
	/**
	 * Get all users for specified  Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param profileName
	 * @return array of users Strings for specified Intercom Termination Service Profile
	 * @throws RemoteException
	 */
	public String[] getIntercomTerminationServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException;
	
	
	/**
	 * Get all domains for an Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @return
	 * @throws RemoteException
	 */
	public DomainNaturalKeyDO[] getAllIntercomTerminationDomainsForSystemProfile(
			Integer pkSwitch,SystemSPNaturalKeyDO serviceProfileDO) throws RemoteException;
	
	/**
	 * Add new Domains to an Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param profileName
	 * @param domainNames
	 * @throws RemoteException
	 */
	public void addDomainsForIntercomTerminationSystemProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames) throws RemoteException;
	
	/**
	 * Remove a domain from the Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param profileName
	 * @param domainName
	 * @throws RemoteException
	 */
	public void removeDomainForIntercomTerminationSystemProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO domainName) throws RemoteException;
	
	/**
	 * Copy an Intercom Termination Service Profile and optionally assign its domains to the copy
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @param profileName
	 * @param copyDomains
	 * @throws RemoteException
	 */
	public void copyIntercomTerminationSystemProfile(
			Integer pkSwitch, IPLSystemProfileDO serviceProfileDO, String profileName, boolean copyDomains) throws RemoteException;
	
	
	/**
	 * Set the domains of the Intercom Termination Service Profile to the new domain list
	 * @param pkSwitch
	 * @param systemProfileName
	 * @param originalDomainList
	 * @param newDomainList
	 * @throws RemoteException
	 */
	public void assignDomainsForIntercomTermination(Integer pkSwitch,
			String systemProfileName, ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException;

	/**
	 * Modify an existing Intercom Termination Service Profile
	 */

	public void modifyIntercomTerminationSystemProfile(
			Integer pkSwitch,
			SystemSPNaturalKeyDO systemProfileNameToModify,
			IPLSystemProfileDO callTypeScrSystemProfileDO) throws RemoteException;


	
}
