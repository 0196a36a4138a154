/*
 * Administers originating-ID restriction system profiles on the switch chosen by pkSwitch by
 * delegating each operation to a remote CLIR service-profile admin interface. Every method
 * resolves the switch summary through the inherited getA2Summary and gets the CLIR admin service
 * for it from OPIServiceManager. It then converts between local and remote types, using
 * OriginatingIDRestrictionServiceTranslator for whole profiles or wrapping bare names in
 * natural-key DOs, and makes one or more remote calls. Any ProvisioningException from those calls
 * is rethrown as a RemoteException carrying its getMessage1 text. The class declares no fields, so
 * no state is carried between calls.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.OriginatingIDRestrictionServiceTranslator;
import strata.nortel.service.opi.vo.serviceprofile.OriginatingIDRestrictionSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class OriginatingIDRestrictionAdminServiceImpl extends BaseWebServiceImpl implements
		OriginatingIDRestrictionAdminService {

	@Override
	public void addOriginatingIDRestrictionServiceProfile(
			Integer pkSwitch,
			OriginatingIDRestrictionSystemProfile newOriginatingIDRestrictionSystemProfile)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		CLIRSystemProfileDO newA2OriginatingIDRestrictionSystemProfile = OriginatingIDRestrictionServiceTranslator.toA2SystemProfile(newOriginatingIDRestrictionSystemProfile);
		try {
			service.addSystemProfile(newA2OriginatingIDRestrictionSystemProfile);
		} catch (ProvisioningException e) {
			// The RemoteException is built from getMessage1 alone and no cause is attached, so
			// callers receive the message text but not the original ProvisioningException; every
			// method in this class repeats this wrapping.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public String[] getOriginatingIDRestrictionAllServiceProfileNames(Integer pkSwitch)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO[] a2ServiceProfiles = null;
		try {
			a2ServiceProfiles = service.getAllSystemProfileNames();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// Names are collected in the order the service returns them, and the result array has
		// exactly one entry per returned key.
		List<String> serviceProfiles = new ArrayList<String>();
		for (SystemSPNaturalKeyDO profileName : a2ServiceProfiles) {
			serviceProfiles.add(profileName.getName());
		}
		return serviceProfiles.toArray(new String[serviceProfiles.size()]);
	}

	@Override
	public OriginatingIDRestrictionSystemProfile getOriginatingIDRestrictionServiceProfile(Integer pkSwitch,
			String serviceProfileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		// A natural key holding only the name is what the service uses to pick the profile to
		// fetch.
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(serviceProfileName);
		CLIRSystemProfileDO retrievedA2OriginatingIDRestrictionSystemProfile = null;
		try {
			retrievedA2OriginatingIDRestrictionSystemProfile = service.getSystemProfile(serviceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		OriginatingIDRestrictionSystemProfile OriginatingIDRestrictionSystemProfile = OriginatingIDRestrictionServiceTranslator.fromA2SystemProfile(retrievedA2OriginatingIDRestrictionSystemProfile);
		return OriginatingIDRestrictionSystemProfile;
	}

	@Override
	public void modifyOriginatingIDRestrictionServiceProfile(
			Integer pkSwitch,
			String originalServiceProfileName,
			OriginatingIDRestrictionSystemProfile modifiedOriginatingIDRestrictionSystemProfile)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		CLIRSystemProfileDO updatedOriginatingIDRestrictionServiceProfileDO = OriginatingIDRestrictionServiceTranslator.toA2SystemProfile(modifiedOriginatingIDRestrictionSystemProfile);
		// The profile to change is located by originalServiceProfileName, not by any name inside
		// the modified profile object.
		SystemSPNaturalKeyDO originalServiceProfileNameDO = new SystemSPNaturalKeyDO();
		originalServiceProfileNameDO.setName(originalServiceProfileName);
		try {
			service.modifySystemProfile(originalServiceProfileNameDO, updatedOriginatingIDRestrictionServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public void deleteOriginatingIDRestrictionServiceProfile(
			Integer pkSwitch, String serviceProfileName)
			throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO serviceProfileToRemove = new SystemSPNaturalKeyDO(serviceProfileName);
		try {
			service.removeSystemProfile(serviceProfileToRemove);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public void copyOriginatingIDRestrictionServiceProfile(
			Integer pkSwitch,
			OriginatingIDRestrictionSystemProfile originalServiceProfile,
			String newProfileName, boolean copyDomains) throws RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		CLIRSystemProfileDO a2OriginatingIDRestrictionSystemProfileDO = OriginatingIDRestrictionServiceTranslator.toA2SystemProfile(originalServiceProfile);
		// A new name that StringUtil.isEmpty reports as empty is rejected before any remote call;
		// the SystemMessage keyed WS_MISSING_REQUIRED_PARM names the missing field, and its
		// toString text becomes the RemoteException message.
		if (StringUtil.isEmpty(newProfileName)) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
		try {
			DomainNaturalKeyDO[] domains = null;
			// Domains are read while the DO still carries the source profile's name, so they come
			// from the original profile; renaming before this lookup would query the new name
			// instead, under which no profile has been added yet.
			if (copyDomains) {
				domains = service.getAllDomainsForSystemProfile(a2OriginatingIDRestrictionSystemProfileDO);
			}
			a2OriginatingIDRestrictionSystemProfileDO.setName(newProfileName);
			// The add happens before any domains are attached; if addDomainsForSystemProfile then
			// throws, the new profile has already been added without domains and the caller still
			// receives a RemoteException.
			service.addSystemProfile(a2OriginatingIDRestrictionSystemProfileDO);
			// domains stays null when copyDomains is false or when the service returned null, and
			// in both cases no domain call is made.
			if (domains != null) {
				service.addDomainsForSystemProfile(a2OriginatingIDRestrictionSystemProfileDO, domains);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public void setOriginatingIDRestrictionServiceProfileDomainAssignments(Integer pkSwitch,
			String profileName, ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(profileName);
		// The array has one slot per new domain name, filled in list order; for example, a
		// newDomainList of a and b yields two DomainNaturalKeyDO entries named a and b.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		int count = 0;
		for (Iterator<String> i = newDomainList.iterator(); i.hasNext();) {
			String domain = i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		try {
			// Only the new list is sent, as the complete assignment for the profile; an empty
			// newDomainList sends a zero-length array.
			service.setDomainsForSystemProfile(aServiceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public String[] getOriginatingIDRestrictionServiceProfileUsers(
			Integer pkSwitch, String profileName) throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(profileName);
		UserNaturalKeyDO[] userDOs = null;
		// users starts as an empty array, so a null reply from the service returns {} rather than
		// null.
		String[] users = {};
		try {
			userDOs = service.getAllUsersForSystemProfile(aServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		if (userDOs != null) {
			// Each user key is mapped to its name at the same index; for example, two keys named
			// u1 and u2 give {u1, u2}.
			users = new String[userDOs.length];
			for (int i=0; i < userDOs.length; i++) {
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		return users;
	}

	@Override
	public String[] getAllOriginatingIDRestrictionDomainNamesForSystemProfile(
			Integer pkSwitch,
			String originatingIDRestrictionserviceProfileName)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CLIRServiceProfileAdminIF service = OPIServiceManager.getCLIRServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(originatingIDRestrictionserviceProfileName);
		DomainNaturalKeyDO[] a2Domains = null;
		try {
			a2Domains = service.getAllDomainsForSystemProfile(aServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// As with the user lookup, a null reply from the service leaves this as an empty array, so
		// callers never receive null.
		String[] domains = new String[]{};
		if (a2Domains != null) {
			domains = new String[a2Domains.length];
			for (int i=0; i < a2Domains.length; i++) {
				DomainNaturalKeyDO a2Domain = a2Domains[i];
				domains[i] = a2Domain.getName();
			}
		}
		return domains;
	}
}
