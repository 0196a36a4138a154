package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * Intercom Termination Service Profile administration webservice
 */
public class IntercomTerminationSPAdminServiceImpl extends BaseWebServiceImpl implements
		IntercomTerminationSPAdminService {

		
	/**
	 * Get the names of all Intercom Termination Service Profiles
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getIntercomTerminationServiceProfiles(Integer pkSwitch) throws RemoteException {
		// The switch is resolved first, because the admin client for that switch is built from its
		// summary.
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		
		SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
		// This starts as an empty array so that a null result from the switch gives the caller an
		// empty array instead of null.
		String[] serviceProfiles = new String[0];

		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		try {
			serviceProfilesDOs = service.getAllSystemProfileNames();
		} catch (ProvisioningException e) {
			// Only the first message of the provisioning failure is carried over, and the original
			// exception is not attached as the cause.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		if (serviceProfilesDOs != null){
			serviceProfiles = new String[serviceProfilesDOs.length];
			for (int i = 0; i < serviceProfilesDOs.length; i++) { 
				SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
				String profileName = systemSPNaturalKeyDO.getName();
				// Names keep the index order the switch returned them in, and a null name passes
				// through as null.
				serviceProfiles[i] = profileName;
			}
		}
		return serviceProfiles;
	}

	
	/**
	 * Get the Intercom Termination Service Profile with the given name
	 * @param pkSwitch Switch record id
	 * @param profileName
	 * @return Intercom Termination Service Profile Object
	 * @throws RemoteException
	 */
	@Override
	public IPLSystemProfileDO getIntercomTerminationServiceProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
		
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);

		IPLSystemProfileDO serviceProfilesDO = null;
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		try {
			serviceProfilesDO = service.getSystemProfile(profileName);
			// put the requested name on the returned profile
			serviceProfilesDO.setName(profileName.getName());
			
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return serviceProfilesDO;
	}
	
	/**
	 * Add a new Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @throws RemoteException
	 */
	@Override
	public void addIntercomTerminationServiceProfile(
			Integer pkSwitch,IPLSystemProfileDO serviceProfileDO)
			throws RemoteException {
		
		// The name is checked before any switch lookup, so a missing name fails without contacting
		// the switch.
		if (StringUtil.isEmpty(serviceProfileDO.getName())){
			// The message key takes the missing field's label as its single parameter, and its
			// text becomes the RemoteException message.
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
	
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		try {
			service.addSystemProfile(serviceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	

	/**
	 * Delete a Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @throws RemoteException
	 */
	@Override
	public void deleteIntercomTerminationServiceProfile(
			Integer pkSwitch,SystemSPNaturalKeyDO serviceProfileDO)
			throws RemoteException {
	
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		try {
			service.removeSystemProfile(serviceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	

	
	/**
	 * Get all users for specified  Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param profileName
	 * @return array of users Strings for specified Intercom Termination Service Profile
	 * @throws RemoteException
	 */
	@Override
	public String[] getIntercomTerminationServiceProfileUsers(Integer pkSwitch,SystemSPNaturalKeyDO profileName) throws RemoteException{
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];

		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		try {
			// The profile key goes to the switch unchanged, and users come back as names only.
			userDOs = service.getAllUsersForSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		// A null result leaves the empty array in place, so the caller never gets null.
		if (userDOs != null){
			users = new String[userDOs.length];
			for (int i = 0; i < userDOs.length; i++) { 
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		return users;
	}
	
	

	
	/**
	 * Get all domains for an Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public DomainNaturalKeyDO[] getAllIntercomTerminationDomainsForSystemProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO serviceProfileDO)
			throws RemoteException {
	
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		
		DomainNaturalKeyDO[] domainDOs = null;
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		
		try {
			domainDOs = service.getAllDomainsForSystemProfile(serviceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		// Unlike the name lists, this is returned as the switch gave it, so it may be null.
		return domainDOs;
	}
	
	/**
	 * Add new Domains to an Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @param domainNames
	 * @throws RemoteException
	 */
	@Override
	public void addDomainsForIntercomTerminationSystemProfile(
			Integer pkSwitch,SystemSPNaturalKeyDO serviceProfileDO,
			DomainNaturalKeyDO[] domainNames) throws RemoteException {
		
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		try {
			service.addDomainsForSystemProfile(serviceProfileDO, domainNames);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	
	/**
	 * Remove a domain from the Intercom Termination Service Profile
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @param domainNameDO
	 * @throws RemoteException
	 */
	@Override
	public void removeDomainForIntercomTerminationSystemProfile(
			Integer pkSwitch,SystemSPNaturalKeyDO serviceProfileDO, DomainNaturalKeyDO domainNameDO) throws RemoteException {
		
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
		
		try {
			service.removeDomainFromSystemProfile(serviceProfileDO, domainNameDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	
	/**
	 * Copy an Intercom Termination Service Profile and optionally assign its domains to the copy
	 * @param pkSwitch Switch record id
	 * @param serviceProfileDO
	 * @param profileName
	 * @param copyDomains
	 * @throws RemoteException
	 */
	@Override
	public void copyIntercomTerminationSystemProfile(
			Integer pkSwitch, IPLSystemProfileDO serviceProfileDO, String profileName, boolean copyDomains)	throws RemoteException {
		
		// The new name is checked before the switch lookup, so an empty name fails without
		// contacting the switch.
		if (StringUtil.isEmpty(profileName)){
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
		
		// Here the switch lookup sits inside the try, but only ProvisioningException is
		// translated.
		try {
			SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
			IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		

			DomainNaturalKeyDO[] domains = null;
			// Domains are read before the rename below, while the DO still names the source
			// profile; reading them afterwards would query the new name instead.
			if (copyDomains){
				domains = service.getAllDomainsForSystemProfile(serviceProfileDO);
			}
			// This changes the caller's object, so after return it names the copy, not the source.
			serviceProfileDO.setName(profileName);
			
			// The copy must exist before domains can be attached to it. If attaching fails
			// afterwards, the copy stays without domains.
			service.addSystemProfile(serviceProfileDO);

			// This is null when copyDomains is false. An empty array from the switch is still
			// passed on.
			if (domains != null){
				service.addDomainsForSystemProfile(serviceProfileDO, domains);
			}
			
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	
	/**
	 * Set the domains of the Intercom Termination Service Profile to the new domain list
	 * @param pkSwitch
	 * @param systemProfileName
	 * @param originalDomainList
	 * @param newDomainList
	 * @throws RemoteException
	 */
	@Override
	public void assignDomainsForIntercomTermination(Integer pkSwitch,
			String systemProfileName, ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException {
		
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		

		// The key is built from the plain name alone.
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(systemProfileName);
	
		// The array is sized to the new list, so every slot is filled by the loop below.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		int count = 0;
		DomainNaturalKeyDO domainDO = null;
		for (Iterator<String> i = newDomainList.iterator(); i.hasNext();) {
			String domain = i.next();
			domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			// Domains keep the list's order, and duplicates are not removed.
			domainNamesToAssign[count++] = domainDO;
		}

		try {
			// The interface describes this as setting the domains to the new list. An empty
			// newDomainList sends an empty array.
			service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	/**
	 * Modify an existing Intercom Termination Service Profile
	 */
	@Override
	public void modifyIntercomTerminationSystemProfile(Integer pkSwitch,SystemSPNaturalKeyDO systemProfileNameToModify, IPLSystemProfileDO callTypeScrSystemProfileDO) throws RemoteException {
		// The switch lookup is inside the try, but only ProvisioningException is translated.
		try {
			SwitchSummary a2Summary = this.getA2Summary(pkSwitch);			 
			IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);		
			// The key names the existing profile, and the DO supplies the values sent for it.
			service.modifySystemProfile(systemProfileNameToModify,callTypeScrSystemProfileDO);
			
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
}
