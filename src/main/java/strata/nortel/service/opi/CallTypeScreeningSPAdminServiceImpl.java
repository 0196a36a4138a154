/*
 * Implements the call type screening profile contract by delegating each request to the switch's
 * CallTypeScrServiceProfileAdminIF. Every method first turns pkSwitch into a SwitchSummary with
 * getA2Summary, then asks OPIServiceManager for that switch's admin interface, so no service
 * reference is held between calls. Methods that return names unwrap natural key objects into plain
 * strings, in the same order. Where a ProvisioningException is caught, it is rethrown as a
 * RemoteException built from getMessage1, so callers see only that text.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class CallTypeScreeningSPAdminServiceImpl extends BaseWebServiceImpl implements CallTypeScreeningSPAdminService {

	public String[] getAllCallTypeScreeningServiceProfiles(Integer pkSwitch) 
		throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);
		// getAllSystemProfiles yields CallTypeScrSystemProfileDO objects (see
		// getCallTypeScreeningServiceProfileDOs); here they are read through their
		// SystemSPNaturalKeyDO supertype, since only the name is kept.
		SystemSPNaturalKeyDO[] serviceProfilesDOs=ctsService.getAllSystemProfiles();
		String[] serviceProfiles = new String[serviceProfilesDOs.length];

		// Copies names index by index, so the result keeps the service's order and length; an
		// empty profile list gives an empty array.
		for(int i = 0; i < serviceProfilesDOs.length; i++ ) {
            SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
			String profileName = systemSPNaturalKeyDO.getName();
			serviceProfiles[i] = profileName;
		}
		return serviceProfiles;
	}


	public String[] getCallTypeScreeningServiceProfiles(Integer pkSwitch, String domain) 
		throws java.rmi.RemoteException { 
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		// The domain string is wrapped in a key object because the service takes a
		// DomainNaturalKeyDO rather than a plain name.
		DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
		domainKey.setName(domain);
		CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);

		SystemSPNaturalKeyDO[] serviceProfilesDOs=ctsService.getAllSystemProfilesForDomain(domainKey);
		String[] serviceProfiles = new String[serviceProfilesDOs.length];

		for(int i = 0; i < serviceProfilesDOs.length; i++ ) {
            SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
			String profileName = systemSPNaturalKeyDO.getName();
			serviceProfiles[i] = profileName;
		}
		return serviceProfiles;
	}

	public CallTypeScrSystemProfileDO getCallTypeScreeningSPsByName(Integer pkSwitch, SystemSPNaturalKeyDO systemProfileKey) 
		throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);

		// Returned as the service gives it, with no translation.
		CallTypeScrSystemProfileDO serviceProfilesDO =ctsService.getSystemProfile(systemProfileKey);

		return serviceProfilesDO;
	}

	public CallTypeScrSystemProfileDO[] getCallTypeScreeningServiceProfileDOs(Integer pkSwitch) 
		throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);
		// Unlike getAllCallTypeScreeningServiceProfiles, this keeps the full profile objects
		// instead of reducing them to names.
		CallTypeScrSystemProfileDO[] serviceProfilesDOs=ctsService.getAllSystemProfiles();
		return serviceProfilesDOs;
	}

	public void addCallTypeScreeningSystemProfile(Integer pkSwitch, 
			CallTypeScrSystemProfileDO systemProfileDO) 
		throws java.rmi.RemoteException {


		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);

			ctsService.addSystemProfile(systemProfileDO);
		} catch (ProvisioningException e) {
			// Only the getMessage1 text of the provisioning failure is carried into the
			// RemoteException.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	public void copyCallTypeScreeningSystemProfile(Integer pkSwitch, CallTypeScrSystemProfileDO serviceProfile, String newProfileName,
		boolean copyDomains) 
		throws java.rmi.RemoteException {


		// Checked before any switch lookup, so a missing new name fails at once with a
		// WS_MISSING_REQUIRED_PARM message naming the Service Profile Name parameter.
		if (StringUtil.isEmpty(newProfileName)) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" } );
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}

		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			CallTypeScrServiceProfileAdminIF service = OPIServiceManager.getCallTypeScrSPService(a2Summary);

			// Domains stay null when copyDomains is false, and that null later skips the domain
			// call. They are read before the rename below, while serviceProfile still carries the
			// source profile's name.
			DomainNaturalKeyDO[] domains = null;
			if (copyDomains) {
				domains = service.getAllDomainsForSystemProfile(serviceProfile);
			}
			// Now duplicate current profile
			serviceProfile.setName(newProfileName);
			service.addSystemProfile(serviceProfile);
			// Attaches the source's domains to the newly added profile, which is now identified by
			// its new name.
			if (domains != null) service.addDomainsForSystemProfile(serviceProfile, domains);

		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		

	}

	@Override
	public void modifyCallTypeScreeningSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO systemProfileNameToModify, CallTypeScrSystemProfileDO callTypeScrSystemProfileDO) 
		throws java.rmi.RemoteException {
		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			CallTypeScrServiceProfileAdminIF service = OPIServiceManager.getCallTypeScrSPService(a2Summary);
			// The existing profile is named by the key and the new values come in the data object;
			// both go to the service in one call.
			service.modifySystemProfile(systemProfileNameToModify, callTypeScrSystemProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void deleteCallTypeScreeningSystemProfile(Integer pkSwitch, 
			CallTypeScrSystemProfileDO systemProfileDOToDelete) 
			throws java.rmi.RemoteException {

		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);
			// Removal is requested with the whole profile object, not with a name key.
			ctsService.removeSystemProfile(systemProfileDOToDelete);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	public void addDomainsForCallTypeScreeningSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames) 
			throws java.rmi.RemoteException {
		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);

			// The domain array goes to the service as given, for the profile named by the key.
			ctsService.addDomainsForSystemProfile(profileName, domainNames);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}
	

	public int getUserCountForCallTypeScreeningSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName) 
			throws java.rmi.RemoteException {
		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);

			CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(a2Summary);
			int userCount = ctsService.getUserCountForSystemProfile(profileName);

			return userCount;
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	public String[] getCallTypeScreeningServiceProfileUsers(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName) 
		throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UserNaturalKeyDO[] userDOs=null;
		// Starts as an empty array, so a null answer from the service yields zero names rather
		// than null.
		String[] users = new String[0];
		CallTypeScrServiceProfileAdminIF service = OPIServiceManager.getCallTypeScrSPService(a2Summary);
		try {
			userDOs=service.getAllUsersForSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		if (userDOs != null) {
			users = new String[userDOs.length];

			for(int i = 0; i < userDOs.length; i++ ) {
                UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		return users;
	}

	
	public String[] getAllCallTypeScreeningUsersForSystemProfileInRange(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName, int startRecord, int stopRecord) 
		throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UserNaturalKeyDO[] userDOs=null;
		String[] users = new String[0];

		// The range is forwarded as given: for example, startRecord 0 and stopRecord 49 become
		// start 0 and stop 49, with no ordering or bounds check here.
		StartStopDO startStopDO = new StartStopDO();
		startStopDO.setStart(startRecord);
		startStopDO.setStop(stopRecord);
		CallTypeScrServiceProfileAdminIF service = OPIServiceManager.getCallTypeScrSPService(a2Summary);

		try {
			userDOs=service.getAllUsersForSystemProfileInRange(profileName, startStopDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		if (userDOs != null) {
			users = new String[userDOs.length];

			for(int i = 0; i < userDOs.length; i++ ) {
                UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		return users;
	}
	
	public void assignDomainsForCallTypeScreening(Integer pkSwitch, String profileName, 
					java.util.ArrayList<String> originalDomainList, java.util.ArrayList<String> newDomainList) 
	throws java.rmi.RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallTypeScrServiceProfileAdminIF service = OPIServiceManager.getCallTypeScrSPService(a2Summary);

		// The profile is known here only by name, so a bare key object is built for it.
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(profileName);

		// Builds one key per entry of newDomainList: for ["a", "b"] the loop fills slots 0 and 1,
		// and an empty list sends an empty array.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		
		// Create an iterator
		Iterator<String> i2 = newDomainList.iterator();
		int count = 0;
		String domain = null;
		DomainNaturalKeyDO domainDO = null;
		while (i2.hasNext()) {
			domain = i2.next();
			domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		try {
			// The whole new domain array goes to the service in a single
			// setDomainsForSystemProfile call.
			service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
	}
	
	@Override
	public DomainNaturalKeyDO[] getAllCallTypeScreeningDomainsForSystemProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileName)
			throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO[] domainDOs = null;
		CallTypeScrServiceProfileAdminIF service = OPIServiceManager.getCallTypeScrSPService(a2Summary);
		try {
			domainDOs = service.getAllDomainsForSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		// Returned unchanged, so the caller gets whatever the service returned, including null if
		// the service returns null.
		return domainDOs;
		
	}

}
