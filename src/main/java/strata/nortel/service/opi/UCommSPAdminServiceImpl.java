/*
 * Adapts switch-side administration of UComm system service profiles to the application's service
 * API, with each call keyed by a switch primary key. Every method turns pkSwitch into a
 * SwitchSummary with the inherited getA2Summary, asks OPIServiceManager for a
 * UCommServiceProfileAdminIF proxy for that switch, and makes one or more calls on it. No state is
 * kept between calls. Lookups that return keys are flattened to name arrays, and
 * ProvisioningException from mutating calls and from user or domain queries is rethrown as
 * RemoteException carrying only the getMessage1 text.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class UCommSPAdminServiceImpl extends BaseWebServiceImpl implements
		UCommSPAdminService {

	/**
	 * Returns the name of every system profile on the switch, one entry per returned key and in
	 * the same order, so an empty key array yields an empty result.
	 */
	@Override
	public String[] getAllUnifiedCommunicationsServiceProfiles(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO[] serviceProfilesDOs = ctsService.getAllSystemProfiles();
		String[] serviceProfiles = new String[serviceProfilesDOs.length];
		for (int i = 0; i < serviceProfilesDOs.length; i++)
		{
			SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
			String profileName = systemSPNaturalKeyDO.getName();
			serviceProfiles[i] = profileName;
		}
		return serviceProfiles;
	}

	/**
	 * Uses the same name flattening as the method above, but limits the query to profiles tied to
	 * the given domain, which is wrapped in a DomainNaturalKeyDO holding only its name.
	 */
	@Override
	public String[] getUnifiedCommunicationsServiceProfiles(Integer pkSwitch, String domain) throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
		domainKey.setName(domain);
		UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO[] serviceProfilesDOs = ctsService.getAllSystemProfilesForDomain(domainKey);
		String[] serviceProfiles = new String[serviceProfilesDOs.length];
		for (int i = 0; i < serviceProfilesDOs.length; i++)
		{
			SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
			String profileName = systemSPNaturalKeyDO.getName();
			serviceProfiles[i] = profileName;
		}
		return serviceProfiles;
	}
	
	/**
	 * Fetches one full profile by its natural key and returns the service's object as it arrives,
	 * with no conversion or null handling.
	 */
	@Override
	public UCommSystemProfileDO getUnifiedCommunicationsSPsByName(Integer pkSwitch, SystemSPNaturalKeyDO in0)
			throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		UCommSystemProfileDO serviceProfilesDO = ctsService.getSystemProfile(in0);
		return serviceProfilesDO;
	}
	
	/**
	 * Returns the full profile objects rather than names, and hands the service's array back
	 * unchanged.
	 */
	@Override
	public UCommSystemProfileDO[] getUnifiedCommunicationsServiceProfileDOs(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		UCommSystemProfileDO[] serviceProfilesDOs = ctsService.getAllSystemProfiles();
		return serviceProfilesDOs;
	}

	@Override
	public void addUnifiedCommunicationsSystemProfile(Integer pkSwitch, UCommSystemProfileDO systemProfileDO)
			throws RemoteException {
		try {
			SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
			UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
			ctsService.addSystemProfile(systemProfileDO);
		} catch (ProvisioningException e) {
			// Only the getMessage1 text of the ProvisioningException carries over. The original
			// exception is not attached as the cause, so its stack trace stops here.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	/**
	 * Creates a new profile from an existing one under newProfileName, and can also give it the
	 * same domains. For example, copying profile Gold to GoldCopy with copyDomains true reads
	 * Gold's domains, renames the passed object to GoldCopy, adds it, then attaches those domains
	 * to GoldCopy.
	 */
	@Override
	public void copyUnifiedCommunicationsSystemProfile(Integer pkSwitch, UCommSystemProfileDO serviceProfile,
			String newProfileName, boolean copyDomains) throws RemoteException {
		// A name for which StringUtil.isEmpty is true is rejected before any switch call, as a
		// RemoteException built from the WS_MISSING_REQUIRED_PARM system message.
		if (StringUtil.isEmpty(newProfileName))
		{
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
		try {
			SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
			UCommServiceProfileAdminIF service = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
			DomainNaturalKeyDO[] domains = null;
			// Domains must be read while serviceProfile still carries the source name, because
			// after the rename below the same object identifies the new profile.
			if (copyDomains)
			{
				domains = service.getAllDomainsForSystemProfile(serviceProfile);
			}
			// Renames the caller's object in place, so the caller sees newProfileName afterwards.
			// addSystemProfile then creates the copy from this object.
			serviceProfile.setName(newProfileName);
			service.addSystemProfile(serviceProfile);
			// Domains are added only when copying was requested and the lookup returned an array.
			// The call uses the renamed object, so the domains go to the new profile.
			if (domains != null)
			{
				service.addDomainsForSystemProfile(serviceProfile, domains);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	/**
	 * Removes the profile identified by the passed object, and reports a provisioning failure as
	 * RemoteException in the same way as the add methods.
	 */
	@Override
	public void deleteUnifiedCommunicationsSystemProfile(Integer pkSwitch, UCommSystemProfileDO systemProfileDOToDelete)
			throws RemoteException {
		try {
			SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
			UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
			ctsService.removeSystemProfile(systemProfileDOToDelete);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Adds the given domains to the named profile in a single service call, passing both arguments
	 * through unchanged.
	 */
	@Override
	public void addDomainsForUnifiedCommunicationsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames)
			throws RemoteException {
		try {
			SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
			UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
			ctsService.addDomainsForSystemProfile(profileName, domainNames);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	/**
	 * Returns the service's count of users assigned to the profile as a plain int.
	 */
	@Override
	public int getUserCountForUnifiedCommunicationsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
			throws RemoteException {
		try {
			SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
			UCommServiceProfileAdminIF ctsService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
			int userCount = ctsService.getUserCountForSystemProfile(profileName);
			return userCount;
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Lists the user names assigned to a profile. users starts as an empty array, so a null reply
	 * from the service yields an empty result, and the method never returns null.
	 */
	@Override
	public String[] getUnifiedCommunicationsServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];
		UCommServiceProfileAdminIF service = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		try {
			userDOs = service.getAllUsersForSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		if (userDOs != null) {
			users = new String[userDOs.length];
			for (int i = 0; i < userDOs.length; i++)
			{
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}	
		}
		return users;
	}
	
	/**
	 * Paged form of the user listing. startRecord and stopRecord go into a StartStopDO without any
	 * checks, so their meaning and bounds are whatever the service applies. A null reply again
	 * gives an empty array.
	 */
	@Override
	public String[] getAllUnifiedCommunicationsUsersForSystemProfileInRange(Integer pkSwitch, SystemSPNaturalKeyDO profileName, int startRecord,
			int stopRecord) throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];
		StartStopDO startStopDO = new StartStopDO();
		startStopDO.setStart(startRecord);
		startStopDO.setStop(stopRecord);
		UCommServiceProfileAdminIF service = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		try {
			userDOs = service.getAllUsersForSystemProfileInRange(profileName, startStopDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		if (userDOs != null) {
			users = new String[userDOs.length];
			for (int i = 0; i < userDOs.length; i++)
			{
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}	
		}
		return users;
	}

	/**
	 * Turns each name in newDomainList into a DomainNaturalKeyDO, in list order, and sends the
	 * whole array in one setDomainsForSystemProfile call for the profile named by profileName.
	 */
	@Override
	public void assignDomainsForUnifiedCommunications(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		UCommServiceProfileAdminIF service = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(profileName);
		// The array is sized from the list and filled by count. With newDomainList [a.com, b.com]
		// it holds two keys at indexes 0 and 1, and an empty list sends an empty array.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		int count = 0;
		for (Iterator<String> i = newDomainList.iterator(); i.hasNext(); )
		{
			String domain = i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		try {
			service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Returns the service's domain keys as they arrive, without flattening them to names and
	 * without a null check, so a null reply reaches the caller as null.
	 */
	@Override
	public DomainNaturalKeyDO[] getAllUnifiedCommunicationsDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
			throws RemoteException {
		SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
		DomainNaturalKeyDO[] domainDOs = null;
		UCommServiceProfileAdminIF service = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
		try {
			domainDOs = service.getAllDomainsForSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return domainDOs;
	}
}
