/*
 * Exposes address-book service-profile and match-criteria administration for one switch by
 * forwarding each call to that switch's remote provisioning services. Every method follows the
 * same path: it resolves the switch summary from pkSwitch, gets the matching admin service from
 * OPIServiceManager, wraps plain names in natural-key objects, and makes one or more remote calls.
 * Profile objects are converted by AddressBookTranslator in both directions. A
 * ProvisioningException is turned into a RemoteException that carries only getMessage1(), so
 * callers see a single exception type. The class keeps no state between calls.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIF;
import com.nortelnetworks.ws.ldap.MatchCriteriaDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.AddressBookTranslator;
import strata.nortel.service.opi.vo.serviceprofile.AddressBookSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class AddressBookServiceAdminImpl extends BaseWebServiceImpl  implements AddressBookServiceAdmin {
	/**
	 * Get an AddressBookSystemProfile by name.
	 * @param pkSwitch
	 * @param serviceProfileName
	 * @return AddressBookSystemProfile
	 * @throws RemoteException
	 */
	public AddressBookSystemProfile getAddressBookServiceProfile(
			Integer pkSwitch,String serviceProfileName)
			throws RemoteException {

		// The summary from getA2Summary decides which switch's provisioning service every later
		// call in this method reaches.
		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		// A service is fetched on each call rather than cached, so each request is bound to the
		// switch named by its own pkSwitch.
		AddrBookServiceProfileAdminIF service = OPIServiceManager
		.getAddrBookServiceProfileAdminService(switchATwoSummary);

		AddrBookSystemProfileDO a2ServiceProfile = null;
		// The remote API looks profiles up by a natural key, so the plain name is wrapped before
		// the lookup.
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(serviceProfileName);
		
		try {
			a2ServiceProfile = service.getSystemProfile(serviceProfileDO);
		} catch (ProvisioningException e) {
			// Only getMessage1() is copied into the RemoteException and the ProvisioningException
			// is not attached as its cause, so callers get the message but not the original stack
			// trace.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// The remote profile object is converted to this layer's AddressBookSystemProfile before
		// it is returned.
		return (AddressBookTranslator.fromA2SystemProfile(a2ServiceProfile));
	}

	/**
	 * Get the names of all SystemProfiles.
	 * @return AllAddressBookSystemProfileNames
	 * @throws RemoteException
	 */
	public String[] getAddressBookAllServiceProfileNames(Integer pkSwitch)
			throws RemoteException {

		SystemSPNaturalKeyDO[] a2ServiceProfiles = null;
		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		AddrBookServiceProfileAdminIF service = OPIServiceManager
				.getAddrBookServiceProfileAdminService(switchATwoSummary);

		try {
			a2ServiceProfiles = service.getAllSystemProfileNames();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		List<String> serviceProfiles = new ArrayList<String>();

		// Each natural key is reduced to its name, and the remote order is kept, so two keys named
		// "A" and "B" give the array {"A", "B"}.
		for (SystemSPNaturalKeyDO profileName : a2ServiceProfiles) {
			serviceProfiles.add(profileName.getName());
		}
		// Passing an array of the exact size lets toArray fill it directly instead of allocating a
		// new one.
		return serviceProfiles.toArray(new String[serviceProfiles
				.size()]);
	}

	/**
	 * Modify an AddressBookSystemProfile.
	 * @param originalServiceProfileName
	 * @param updatedAddressBookSystemProfile
	 * @throws RemoteException
	 */
	public void modifyAddressBookServiceProfile(Integer pkSwitch,
			String originalServiceProfileName,
			AddressBookSystemProfile updatedAddressBookSystemProfile)
			throws RemoteException {

		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		AddrBookServiceProfileAdminIF service = OPIServiceManager
				.getAddrBookServiceProfileAdminService(switchATwoSummary);

		// The updated profile is translated before the remote call; the original name goes in a
		// separate key so the profile can also be renamed.
		AddrBookSystemProfileDO updatedAddressBookServiceProfileDO = AddressBookTranslator
				.toA2SystemProfile(updatedAddressBookSystemProfile);

		// This key names the profile as it exists now, while the translated object carries the new
		// values, which may include a new name.
		SystemSPNaturalKeyDO originalServiceProfileNameDO = new SystemSPNaturalKeyDO();
        originalServiceProfileNameDO.setName(originalServiceProfileName);
		
		try {
			service.modifySystemProfile(originalServiceProfileNameDO,
					updatedAddressBookServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}
	
	public void addAddressBookServiceProfile(Integer pkSwitch,
			AddressBookSystemProfile updatedAddressBookSystemProfile)
			throws RemoteException {


		// get the switch information
		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		// get the service
		AddrBookServiceProfileAdminIF service = OPIServiceManager
				.getAddrBookServiceProfileAdminService(switchATwoSummary);

		// The profile is added under the name inside the translated object, so that name must be
		// set on the input profile.
		AddrBookSystemProfileDO a2AddrBookSystemProfileDO =  AddressBookTranslator
		.toA2SystemProfile(updatedAddressBookSystemProfile);

		SystemSPNaturalKeyDO a2serviceProfileDO = new SystemSPNaturalKeyDO();
		a2serviceProfileDO.setName(a2AddrBookSystemProfileDO.getName());

		try {

			//adding the SP
		 service.addSystemProfile(a2AddrBookSystemProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		  
	}

	/**
	 * Delete an AddressBookServiceProfile.
	 * 
	 * @param serviceProfileName
	 * @throws RemoteException
	 */
	public void deleteAddressBookServiceProfile(Integer pkSwitch,
			String serviceProfileName) throws RemoteException {

		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		AddrBookServiceProfileAdminIF service = OPIServiceManager
		.getAddrBookServiceProfileAdminService(switchATwoSummary);

		// This key is built through the name constructor, where other methods call setName; both
		// produce a key for one profile name.
		SystemSPNaturalKeyDO serviceProfileToRemove = new SystemSPNaturalKeyDO(serviceProfileName);

		try {
			service.removeSystemProfile(serviceProfileToRemove);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Copy the specified service profile under a new profile
	 * name, optionally copying its domain assignments.
	 * @param pkSwitch
	 * @param sp
	 * @param newProfileName
	 * @param copyDomains
	 * @throws RemoteException
	 */
	public void copyAddressBookServiceProfile(Integer pkSwitch,
			AddressBookSystemProfile sp,
			String newProfileName, boolean copyDomains)
			throws RemoteException {

		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);
		AddrBookServiceProfileAdminIF service = OPIServiceManager
				.getAddrBookServiceProfileAdminService(switchATwoSummary);

		// Translating first gives an object whose name still matches the source profile, which the
		// domain lookup below depends on.
		AddrBookSystemProfileDO spDO = AddressBookTranslator.toA2SystemProfile(sp);

		// An empty or missing new name is rejected before any remote call, so nothing is read or
		// created on the switch in that case.
		if (StringUtil.isEmpty(newProfileName)) {
            SystemMessage message = new SystemMessage(
                "WS_MISSING_REQUIRED_PARM",
                new String[] { "Service Profile Name" });
            RemoteException re = new RemoteException(message.toString());
		    throw re;
        }
		try
        {
		  // Domains stay null when copyDomains is false, and the null check below then skips the
		  // assignment step.
		  DomainNaturalKeyDO[] domains = null;
		  if (copyDomains) {
			  // This lookup runs while spDO still carries the source profile's name, so it returns
			  // the source profile's domains.
			  domains = service.getAllDomainsForSystemProfile(spDO);
		  }
		  // Renaming the same object after the lookup turns it into the new profile; if this step
		  // came before the lookup, it would ask for domains of a profile that does not exist yet.
		  spDO.setName(newProfileName);
		  service.addSystemProfile(spDO);
		  //only after copying, try assigning...
		  if (domains != null) {
			// Domains are assigned only after addSystemProfile has succeeded, so a failed add
			// leaves no domain assignments behind.
			service.addDomainsForSystemProfile(spDO, domains);
		  }
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
	}	

	/**
	 * Set the domain assignment for an AB SP
	 * 
	 * @param profileName
	 * @param originalDomainList
	 * @param newDomainList
	 * @throws RemoteException
	 */
	public void setAddressBookServiceProfileDomainAssignments(Integer pkSwitch,
			String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList)
		throws RemoteException 
	{

		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		AddrBookServiceProfileAdminIF service = OPIServiceManager
				.getAddrBookServiceProfileAdminService(switchATwoSummary);

		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(profileName);

		// Only newDomainList is used; it is sent as the complete list for the profile, and an
		// empty list gives a zero-length array.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList
				.size()];
		int count = 0;
		// The count index fills the array in list order, so the list ["d1", "d2"] becomes two keys
		// at positions 0 and 1.
		for (Iterator<String> i = newDomainList.iterator(); i.hasNext();) {
			String domain = i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		try {
			// This passes the full set of domains for the profile in one call, unlike the copy
			// method, which adds domains to a new profile.
			service
					.setDomainsForSystemProfile(aServiceProfileDO,
							domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	public String[] getAddressBookServiceProfileUsers(Integer pkSwitch,
			String profileName) throws RemoteException {
		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);
		AddrBookServiceProfileAdminIF service = OPIServiceManager
				.getAddrBookServiceProfileAdminService(switchATwoSummary);

		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(profileName);

		UserNaturalKeyDO[] userDOs = null;
		// The empty array is the result when the service returns null, so callers never receive
		// null from this method.
		String[] users = new String[0];

		try {
			userDOs = service.getAllUsersForSystemProfile(aServiceProfileDO);

		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// Each user key becomes its name at the same index, so an array of three users gives three
		// names in the same order.
		if (userDOs != null) {
			users = new String[userDOs.length];
			for (int i = 0; i < userDOs.length; i++) {
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		return users;
	}	
	
	
	public String[] getAllAddressBookDomainsForSystemProfile(Integer pkSwitch,
			String addressBookServiceProfileName) throws RemoteException {
		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		AddrBookServiceProfileAdminIF service = OPIServiceManager
				.getAddrBookServiceProfileAdminService(switchATwoSummary);
		
		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(addressBookServiceProfileName);
		
		// As with the user list, a null domain result from the service becomes an empty array.
		String[] domains = new String[0];
		
		DomainNaturalKeyDO[] a2Domains = null; 
		try {
			a2Domains = service.getAllDomainsForSystemProfile(aServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// Names are copied index by index, which keeps the service's domain order.
		if (a2Domains != null) {
			domains = new String[a2Domains.length];
			for (int i = 0; i < a2Domains.length; i++) {
				DomainNaturalKeyDO a2Domain = a2Domains[i];
				domains[i] = a2Domain.getName();
			}
		}
		return domains;
	}	
	
	/**
	 * Method getMatchCriteriaNumber.
	 * 
	 * @param pkSwitch
	 * @return int
	 * @throws RemoteException
	 */
	public int getMatchCriteriaNumber(Integer pkSwitch) throws RemoteException 
	{
		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);
		
        // The match-criteria methods use a separate admin service that works at switch level and
        // takes no profile key.
        MatchCriteriaAdminIF service =
        	OPIServiceManager.getMatchCriteriaAdmin(switchATwoSummary);
        	
        try
        {
        	// The service returns a match-criteria object, and only its number is returned to the
        	// caller.
        	return service.getMatchCriteriaNumber().getMatchCriteriaNumber();
           
        }
        catch (ProvisioningException e)
        {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
        }
				
	}


	/**
	 * Method setMatchCriteriaNumber.
	 * 
	 * @param pkSwitch
	 * @param matchCriteriaNumber
	 * @throws RemoteException
	 */
	public void setMatchCriteriaNumber(Integer pkSwitch, int matchCriteriaNumber)
			throws RemoteException {

		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);

		MatchCriteriaAdminIF service = OPIServiceManager
				.getMatchCriteriaAdmin(switchATwoSummary);

		// The int is wrapped in a MatchCriteriaDO because the remote setter takes that object and
		// not a raw number.
		MatchCriteriaDO a2MatchCriteriaDO = new MatchCriteriaDO();
		a2MatchCriteriaDO.setMatchCriteriaNumber(matchCriteriaNumber);

		try {
			service.setMatchCriteriaNumber(a2MatchCriteriaDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	/**
	 * Method removeMatchCriteriaNumber.
	 * 
	 * @param pkSwitch
	 * @throws RemoteException
	 */
	public void removeMatchCriteriaNumber(Integer pkSwitch)
			throws RemoteException 
	{
		SwitchSummary switchATwoSummary = getA2Summary(pkSwitch);
		MatchCriteriaAdminIF service = OPIServiceManager
				.getMatchCriteriaAdmin(switchATwoSummary);
		try {
			// No argument is needed, because the call removes the single match-criteria setting of
			// the switch that pkSwitch resolved to.
			service.removeMatchCriteriaNumber();
		} catch (ProvisioningException e) 
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
}
