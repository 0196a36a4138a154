/*
 * An instance serves one switch: the constructor fetches the BLF port once through the inherited
 * getService and keeps it with the switch key, and every later call goes to that port. Switch
 * calls wrap names in natural key objects and turn a ProvisioningException into a RemoteException
 * with its message1 text. Methods that also change the database do so only after the switch call
 * returns. updateSwitchServiceProfile and updateDomainServiceProfile instead rewrite the array
 * config of a Switch or A2Domain object and never call the switch.
 */
package strata.nortel.service.opi;

import com.genband.ws.blf.BLFServiceProfileAdminIF;
import com.genband.ws.blf.BLFSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.BLFServiceProfileMapper;
import strata.nortel.service.opi.translation.DomainNaturalKeyTranslator;
import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.util.StringUtil;

/**
 * Busy lamp field (BLF) system service profiles of the A2 serving one switch, through the A2's
 * BLF service profile port. Changes the switch accepts are also recorded in the database under the
 * profile type "Busy_Lamp_Field", as the other service profile services do.
 */
public class BLFServiceProfileAdminServiceImpl extends OPIBaseService implements BLFSPAdminService {

	/**
	 * Locator class name and service name handed to getService to obtain the port.
	 */
	private final static String LOCATOR = "com.genband.ws.blf.BLFServiceProfileAdminIFServiceLocator";
	private final static String SERVICE_NAME = "BLFSPAdminService";
	private final static String PROFILE_TYPE = "Busy_Lamp_Field";

	private final BLFServiceProfileMapper mapper = BLFServiceProfileMapper.INSTANCE;
	/**
	 * Fixed at construction; working with another switch needs a new instance.
	 */
	private final BLFServiceProfileAdminIF service;
	/**
	 * Key used by addServiceProfile and deleteServiceProfile for their database updates.
	 */
	private final Integer pkSwitch;

	public BLFServiceProfileAdminServiceImpl(Integer switchId) {
		this.pkSwitch = switchId;
		this.service = (BLFServiceProfileAdminIF) getService(switchId, LOCATOR, SERVICE_NAME);
	}

	public String[] getAllServiceProfiles() throws RemoteException {
		try {
			// A null answer from the switch gives an empty array.
			return names(service.getAllSystemProfiles()).toArray(new String[0]);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public BLFServiceProfile getServiceProfile(String profileName) throws RemoteException {
		try {
			return mapper.mapToBLFServiceProfile(service.getSystemProfile(new SystemSPNaturalKeyDO(profileName)));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * The database is updated only after the switch accepts the profile.
	 */
	public void addServiceProfile(BLFServiceProfile serviceProfile) throws RemoteException {
		// Checked before anything is sent, so a rejected name changes neither switch nor database.
		validateProfileNameIsEmpty(serviceProfile.getName());
		try {
			service.addSystemProfile(mapper.mapToBLFServiceProfileDO(serviceProfile));
			OPIManager.getServiceProfileAdminService().updateDBForAddServiceProfile(pkSwitch, PROFILE_TYPE, serviceProfile.getName());
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void deleteServiceProfile(String profileName) throws RemoteException {
		try {
			service.removeSystemProfile(new SystemSPNaturalKeyDO(profileName));
			// The switch configuration row is removed through OPIManager.getService only after the
			// switch has removed the profile.
			OPIManager.getService().removeSwitchServiceProfileConfig(PROFILE_TYPE, profileName, pkSwitch);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public String[] getServiceProfileUsers(String profileName) throws RemoteException {
		try {
			return names(service.getAllUsersForSystemProfile(new SystemSPNaturalKeyDO(profileName))).toArray(new String[0]);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public String[] getAllDomainsForServiceProfile(String profileName) throws RemoteException {
		try {
			return names(service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(profileName))).toArray(new String[0]);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void removeAllDomainsFromServiceProfile(String profileName) throws RemoteException {
		try {
			// Changes the switch only; no database record is updated here.
			service.removeAllDomainsFromSystemProfile(new SystemSPNaturalKeyDO(profileName));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * Adds a profile of the new name with the settings of the one given; with copyDomains it is
	 * also assigned to the domains of the original.
	 */
	public void copyServiceProfile(Integer pkSwitch, BLFServiceProfile serviceProfile, String newProfileName, boolean copyDomains) throws RemoteException {
		// Only the new name is checked; the switch gets the settings of serviceProfile as passed,
		// renamed, not a fresh read of the original.
		validateProfileNameIsEmpty(newProfileName);
		try {
			BLFSystemProfileDO spDO = mapper.mapToBLFServiceProfileDO(serviceProfile);
			spDO.setName(newProfileName);
			service.addSystemProfile(spDO);
			// Recorded under the pkSwitch argument, which shadows the field, while the profile
			// itself went to the constructor's switch.
			OPIManager.getServiceProfileAdminService().updateDBForAddServiceProfile(pkSwitch, PROFILE_TYPE, newProfileName);
			if (copyDomains) {
				// Domains are read by the original's name after the copy is added; with none, no
				// set call is made.
				DomainNaturalKeyDO[] domains = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(serviceProfile.getName()));
				if (domains != null && domains.length > 0) {
					service.setDomainsForSystemProfile(new SystemSPNaturalKeyDO(newProfileName), domains);
				}
			}
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void assignDomainsForServiceProfile(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException {
		// A null or empty newDomainList sends an empty array to the switch.
		DomainNaturalKeyDO[] domains = new DomainNaturalKeyDO[0];
		if (newDomainList != null && newDomainList.size() > 0) {
			domains = new DomainNaturalKeyTranslator().convertToDomainNaturalKeyDO(newDomainList.toArray(new String[0]));
		}
		try {
			service.setDomainsForSystemProfile(new SystemSPNaturalKeyDO(profileName), domains);
			// As in copyServiceProfile, the database save uses the pkSwitch argument and runs only
			// if the switch call returned.
			OPIManager.getServiceProfileAdminService().saveDomainsServiceProfile(pkSwitch, PROFILE_TYPE, PROFILE_TYPE,
					profileName, originalDomainList, newDomainList);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void modifyServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileToModify, BLFServiceProfile serviceProfile) throws RemoteException {
		try {
			// The switch finds the profile by profileToModify; no database record is touched.
			service.modifySystemProfile(profileToModify, mapper.mapToBLFServiceProfileDO(serviceProfile));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public List<String> getAllServiceProfilesforDomain(String domainName) throws RemoteException {
		try {
			return names(service.getAllSystemProfilesForDomain(new DomainNaturalKeyDO(domainName)));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * Gives the same names as getAllServiceProfiles, as a List instead of an array; an empty
	 * switch answer gives an empty list.
	 */
	public List<String> getAllServiceProfileNames() throws RemoteException {
		try {
			return names(service.getAllSystemProfiles());
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * Replaces the switch's list of profiles under the array config named.
	 */
	public void updateSwitchServiceProfile(Switch aSwitch, String[] serviceProfiles, String arrayCfgName) {
		// Removing the whole array first keeps old entries past the new count from staying: with
		// three stored and two new, entry [2] would otherwise remain. A null serviceProfiles
		// leaves the array empty.
		aSwitch.getConfig().removeChild(arrayCfgName);
		if (serviceProfiles != null) {
			for (int i = 0; i < serviceProfiles.length; i++) {
				try {
					// Entries are written as arrayCfgName[0].name, arrayCfgName[1].name and so on;
					// one that fails is logged and the rest are still set at their own indexes.
					aSwitch.setConfigPropertyValue(arrayCfgName + "[" + i + "].name", serviceProfiles[i]);
				} catch (Exception pte) {
					Log.error(pte, "Error setting values for AS Service Profiles <" + serviceProfiles[i] + ">");
				}
			}
		}
	}

	public void removeSystemProfilesFromDomain(DomainNaturalKeyDO domainName, SystemSPNaturalKeyDO[] serviceProfiles) throws RemoteException {
		try {
			// Passes the caller's own key objects straight to the switch, with no database update.
			service.removeSystemProfilesFromDomain(domainName, serviceProfiles);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void setSystemProfilesForDomain(DomainNaturalKeyDO domain, SystemSPNaturalKeyDO[] serviceProfiles) throws RemoteException {
		try {
			service.setSystemProfilesForDomain(domain, serviceProfiles);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * Replaces the domain's list of profiles under the array config named.
	 */
	public void updateDomainServiceProfile(A2Domain a2Domain, String[] serviceProfiles, String arrayCfgName) {
		// Same scheme as updateSwitchServiceProfile, written through setPropertyValue on the
		// domain.
		a2Domain.getConfig().removeChild(arrayCfgName);
		if (serviceProfiles != null) {
			for (int i = 0; i < serviceProfiles.length; i++) {
				try {
					a2Domain.setPropertyValue(arrayCfgName + "[" + i + "].name", serviceProfiles[i]);
				} catch (Exception pte) {
					Log.error(pte, "Error setting values for AS Domain Profiles <" + serviceProfiles[i] + ">");
				}
			}
		}
	}

	/**
	 * Keeps the switch's order; null keys give an empty list.
	 */
	private static List<String> names(com.nortelnetworks.ws.common.NaturalKeyDO[] keys) {
		List<String> names = new ArrayList<String>();
		if (keys != null) {
			for (com.nortelnetworks.ws.common.NaturalKeyDO key : keys) {
				names.add(key.getName());
			}
		}
		return names;
	}

	private void validateProfileNameIsEmpty(String profileName) throws RemoteException {
		// Throws when StringUtil.isEmpty rejects the name, with the message built from
		// WS_MISSING_REQUIRED_PARM and the label "Service Profile Name".
		if (StringUtil.isEmpty(profileName)) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
			throw new RemoteException(message.getMessage());
		}
	}
}
