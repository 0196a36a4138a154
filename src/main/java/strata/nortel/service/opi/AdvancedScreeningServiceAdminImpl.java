/*
 * Administers Advanced Screening system service profiles on a switch by translating between the
 * application's profile value objects and the remote web-service data objects. Most operations
 * follow one path: resolve the switch summary from the switch key, get that switch's remote admin
 * interface, build the request objects, make one or more remote calls, and turn any
 * ProvisioningException into a RemoteException. Profiles are addressed by name through a
 * natural-key object, so renames, copies and domain assignments depend on which name that key
 * carries at the time of each call.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.AdvancedScreeningServiceTranslator;
import strata.nortel.service.opi.vo.serviceprofile.AdvancedScreeningSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class AdvancedScreeningServiceAdminImpl extends BaseWebServiceImpl implements AdvancedScreeningServiceAdmin {

	public void addAdvancedScreeningServiceProfile(Integer pkSwitch, AdvancedScreeningSystemProfile newAdvancedScreeningSystemProfile) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		AdvScrSystemProfileDO newA2AdvancedScreeningSystemProfile = AdvancedScreeningServiceTranslator.toA2SystemProfile(newAdvancedScreeningSystemProfile);

		try {
			service.addSystemProfile(newA2AdvancedScreeningSystemProfile);
		} catch (ProvisioningException e) {
			// Only the first message text of the provisioning error is carried over, and the
			// original exception is not attached as a cause. Every remote call below converts
			// errors the same way.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public String[] getAdvancedScreeningAllServiceProfileNames(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);

		SystemSPNaturalKeyDO[] a2ServiceProfiles = null;
		try {
			a2ServiceProfiles = service.getAllSystemProfileNames();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		List<String> serviceProfiles = new ArrayList<String>();
		// Each natural key contributes only its name, in the order the switch returned them; for
		// example, keys named A and B give {"A","B"}.
		for (SystemSPNaturalKeyDO profileName : a2ServiceProfiles) {
			serviceProfiles.add(profileName.getName());
		}

		return serviceProfiles.toArray(new String[serviceProfiles.size()]);
	}

	public AdvancedScreeningSystemProfile getAdvancedScreeningServiceProfile(Integer pkSwitch, String serviceProfileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);

		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(serviceProfileName);
		AdvScrSystemProfileDO retrievedA2AdvancedScreeningSystemProfile = null;
		try {
			retrievedA2AdvancedScreeningSystemProfile = service.getSystemProfile(serviceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		AdvancedScreeningSystemProfile advancedScreeningSystemProfile = AdvancedScreeningServiceTranslator.fromA2SystemProfile(retrievedA2AdvancedScreeningSystemProfile);

		return advancedScreeningSystemProfile;
	}

	public void modifyAdvancedScreeningServiceProfile(Integer pkSwitch, String originalServiceProfileName, AdvancedScreeningSystemProfile modifiedAdvancedScreeningSystemProfile)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		AdvScrSystemProfileDO updatedAdvancedScreeningServiceProfileDO = AdvancedScreeningServiceTranslator.toA2SystemProfile(modifiedAdvancedScreeningSystemProfile);

		// The lookup key carries the original name while the translated profile carries the
		// possibly new one, so one call can both rename a profile and change its settings.
		SystemSPNaturalKeyDO originalServiceProfileNameDO = new SystemSPNaturalKeyDO();
		originalServiceProfileNameDO.setName(originalServiceProfileName);
		try {
			service.modifySystemProfile(originalServiceProfileNameDO, updatedAdvancedScreeningServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		getAllAdvancedScreeningDomainNamesForSystemProfile(pkSwitch,
				modifiedAdvancedScreeningSystemProfile.getName());
	}

	public void deleteAdvancedScreeningServiceProfile(Integer pkSwitch, String serviceProfileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);

		SystemSPNaturalKeyDO serviceProfileToRemove = new SystemSPNaturalKeyDO(serviceProfileName);
		try {
			service.removeSystemProfile(serviceProfileToRemove);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void copyAdvancedScreeningServiceProfile(Integer pkSwitch, AdvancedScreeningSystemProfile originalServiceProfile, String newProfileName,
			boolean copyDomains) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		AdvScrSystemProfileDO a2AdvancedScreeningSystemProfileDO = AdvancedScreeningServiceTranslator.toA2SystemProfile(originalServiceProfile);

		List<String> userNames = new ArrayList<String>();

		// The name check runs before any remote call, so a blank name fails without touching the
		// switch. The message comes from the WS_MISSING_REQUIRED_PARM system message, with the
		// parameter label as its argument.
		if (StringUtil.isEmpty(newProfileName)) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}

		try {
			DomainNaturalKeyDO[] domains = null;
			// Domains must be read while the data object still carries the original profile name,
			// because the next step renames that same object.
			if (copyDomains) {
				domains = service.getAllDomainsForSystemProfile(a2AdvancedScreeningSystemProfileDO);
			}

			// Renaming the translated copy and adding it creates a new profile with the original's
			// settings under the new name.
			a2AdvancedScreeningSystemProfileDO.setName(newProfileName);
			service.addSystemProfile(a2AdvancedScreeningSystemProfileDO);

			// domains is non-null only when copyDomains was true. If adding the domains fails, the
			// new profile already exists on the switch without them.
			if (domains != null) {
				service.addDomainsForSystemProfile(a2AdvancedScreeningSystemProfileDO, domains);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void setAdvancedScreeningServiceProfileDomainAssignments(
			Integer pkSwitch, String profileName,
			ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(profileName);

		// Builds one domain key per requested name, in list order; for example, ["d1","d2"]
		// becomes two keys named d1 and d2, and an empty list sends an empty array.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList
				.size()];
		int count = 0;
		for (Iterator i = newDomainList.iterator(); i.hasNext();) {
			String domain = (String) i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		
		try {
			// Passes the complete new list for the profile, not the differences from the original
			// list.
			service.setDomainsForSystemProfile(aServiceProfileDO,
					domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public String[] getAdvancedScreeningServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();

		aServiceProfileDO.setName(profileName);
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];

		try {
			userDOs = service.getAllUsersForSystemProfile(aServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// A null reply from the switch yields an empty array instead of null; the domain lookup
		// below follows the same rule.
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

	public String[] getAllAdvancedScreeningDomainNamesForSystemProfile(Integer pkSwitch, String advancedScreeningServiceProfileName)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdvScrServiceProfileAdminIF service = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		SystemSPNaturalKeyDO aServiceProfileDO = new SystemSPNaturalKeyDO();
		aServiceProfileDO.setName(advancedScreeningServiceProfileName);
		DomainNaturalKeyDO[] a2Domains = null;
		try {
			a2Domains = service.getAllDomainsForSystemProfile(aServiceProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		String[] domains = new String[0];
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
	 * Copies a profile's presence-routing flag into the stored configuration of each assigned
	 * domain. spDO must be an AdvScrSystemProfileDO, or the cast throws ClassCastException, and
	 * its name must be non-null for the comparison below. A null domain list or profile does
	 * nothing, and missing domains, config groups or child lists are skipped.
	 */
	public void updateDomainConfigAttributes(SwitchSummary a2Summary, String[] assignedDomains, SystemSPNaturalKeyDO spDO) throws RemoteException {
		AdvScrSystemProfileDO advScrSPDO = (AdvScrSystemProfileDO)spDO;		

		if (assignedDomains != null && advScrSPDO != null) {
			for (String domainName: assignedDomains) {
				A2Domain a2Domain = A2DomainUtils.getDomain(domainName, a2Summary);
				if (a2Domain != null) {
					// Per-domain profile settings are child configs under the AdvScrSPs group,
					// each identified by its name property.
					Config spsConfigs = a2Domain.getChildConfig("AdvScrSPs");
					if (spsConfigs != null) {
						List<Config> spConfigList = spsConfigs.getChildConfigs();
						if(spConfigList != null) {
							for(Config spConfig:spConfigList) {								
								if (advScrSPDO.getName().equals(spConfig.getPropertyValue("name"))) {
									try {
										// The flag is stored as Y or N; for example, enabled
										// presence routing writes Y to pbRouteEnabled. A
										// successful store stops the search at the first matching
										// config. A failure is logged, and the search goes on with
										// the domain's next config.
										spConfig.setPropertyValue("pbRouteEnabled", advScrSPDO.isPresenceRoutingEnabled()?"Y":"N");
										spConfig.store();
								        break;
									} catch (Exception e) {
										Log.error(e);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public void updateSwitchConfigAttributes(String profileName, boolean isMarkedForDelete, Integer pkSwitch) {
	}
}
