/*
 * Each public method fetches the allowed clients port for the given A2 afresh, wraps profile and
 * domain names in natural key objects, calls the port, and turns a ProvisioningException into a
 * RemoteException carrying only its message1 text. Lists coming back from the switch pass through
 * names, which yields plain names and an empty array for null. The class keeps no state of its
 * own, and assignDomainsForSystemProfile is the only method that also writes to the database.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.translation.AllowedClientsServiceProfileTranslator;
import strata.nortel.service.opi.translation.DomainNaturalKeyTranslator;
import strata.nortel.service.opi.vo.AllowedClientsSystemProfileData;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Allowed clients system service profiles of an A2, through its allowed clients service profile
 * port. Assignments the switch accepts are also recorded in the database under the profile type
 * "ALLOWED_CLIENTS".
 */
public class AllowedClientsAdminServiceImpl extends BaseWebServiceImpl implements AllowedClientsAdminService {

	/**
	 * Passed as both profile type arguments when domain assignments are saved to the database.
	 */
	private final static String PROFILE_TYPE = "ALLOWED_CLIENTS";

	public void addSystemProfile(SwitchSummary a2Summary, AllowedClientsSystemProfileData newAllowedClientsSystemProfile) throws RemoteException {
		try {
			// The translator turns the value object into the switch's data object before sending.
			port(a2Summary).addSystemProfile(AllowedClientsServiceProfileTranslator.convertToA2Object(newAllowedClientsSystemProfile));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public String[] getAllSystemProfiles(SwitchSummary a2Summary) throws RemoteException {
		try {
			// An empty or null answer from the switch gives an empty array.
			return names(port(a2Summary).getAllSystemProfiles());
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public AllowedClientsSystemProfileData getSystemProfile(SwitchSummary a2Summary, String serviceProfileName) throws RemoteException {
		try {
			return AllowedClientsServiceProfileTranslator.convertToGVPPObject(port(a2Summary).getSystemProfile(new SystemSPNaturalKeyDO(serviceProfileName)));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public void modifySystemProfile(SwitchSummary a2Summary, String originalProfileName, AllowedClientsSystemProfileData modifiedAllowedClientsSystemProfile) throws RemoteException {
		try {
			// The switch finds the profile by originalProfileName, not by the name inside the
			// modified data.
			port(a2Summary).modifySystemProfile(new SystemSPNaturalKeyDO(originalProfileName), AllowedClientsServiceProfileTranslator.convertToA2Object(modifiedAllowedClientsSystemProfile));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public void removeSystemProfile(SwitchSummary a2Summary, String serviceProfileName) throws RemoteException {
		try {
			port(a2Summary).removeSystemProfile(new SystemSPNaturalKeyDO(serviceProfileName));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public void copyAllowedClientsSystemProfile(SwitchSummary a2Summary, AllowedClientsSystemProfileData originalDNISProfile, String newProfileName, boolean copyDomains) throws RemoteException {
		try {
			AllowedClientsSystemProfileData copy = AllowedClientsServiceProfileTranslator.convertToGVPPObject(
				AllowedClientsServiceProfileTranslator.convertToA2Object(originalDNISProfile));
			copy.setName(newProfileName);
			// The renamed copy goes through addSystemProfile, so it reaches the switch the same
			// way a new profile does.
			addSystemProfile(a2Summary, copy);
			if (copyDomains) {
				// Domains are read by the original's name after the copy exists; when there are
				// none, no set call is made.
				DomainNaturalKeyDO[] domains = port(a2Summary).getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(originalDNISProfile.getName()));
				if (domains != null && domains.length > 0) {
					port(a2Summary).setDomainsForSystemProfile(new SystemSPNaturalKeyDO(newProfileName), domains);
				}
			}
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public void assignDomainsForSystemProfile(SwitchSummary a2Summary, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {
		try {
			// A null newDomainList sends an empty array. This calls the class's own
			// setDomainsForSystemProfile, which already turns a ProvisioningException into a
			// RemoteException, so a refused switch call skips the database save.
			setDomainsForSystemProfile(a2Summary, profileName, newDomainList == null ? new String[0] : newDomainList.toArray(new String[0]));
			// Both the original and the new domain lists go to the database side along with the
			// switch key.
			OPIManager.getServiceProfileAdminService().saveDomainsServiceProfile(a2Summary.getPkSwitch(), PROFILE_TYPE, PROFILE_TYPE,
					profileName, originalDomainList, newDomainList);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public void setDomainsForSystemProfile(SwitchSummary a2Summary, String profileName, String[] domainNames) throws RemoteException {
		try {
			// A null domainNames sends an empty key array through domains.
			port(a2Summary).setDomainsForSystemProfile(new SystemSPNaturalKeyDO(profileName), domains(domainNames));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public String[] getAllDomainsForSystemProfile(SwitchSummary a2Summary, String profileName) throws RemoteException {
		try {
			return names(port(a2Summary).getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(profileName)));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public void addDomainsForSystemProfile(SwitchSummary a2Summary, String[] domainNames, String profileName) throws RemoteException {
		try {
			port(a2Summary).addDomainsForSystemProfile(new SystemSPNaturalKeyDO(profileName), domains(domainNames));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public void addSystemProfilesForDomain(SwitchSummary a2Summary, String[] profileNames, String domainName) throws RemoteException {
		try {
			// A null profileNames sends an empty profile array.
			SystemSPNaturalKeyDO[] profiles = new SystemSPNaturalKeyDO[profileNames == null ? 0 : profileNames.length];
			for (int i = 0; i < profiles.length; i++) {
				profiles[i] = new SystemSPNaturalKeyDO(profileNames[i]);
			}
			port(a2Summary).addSystemProfilesForDomain(new DomainNaturalKeyDO(domainName), profiles);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	public String[] getAllUsersForSystemProfile(SwitchSummary a2Summary, String profileName) throws RemoteException {
		try {
			return names(port(a2Summary).getAllUsersForSystemProfile(new SystemSPNaturalKeyDO(profileName)));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
	private AllowedClientsServiceProfileAdminIF port(SwitchSummary a2Summary) {
		// No port is cached; each call asks OPIServiceManager for the one serving this A2.
		return OPIServiceManager.getAllowedClientsSPAdminService(a2Summary);
	}

	private static DomainNaturalKeyDO[] domains(String[] domainNames) {
		// A null array becomes an empty key array instead of going to the translator.
		return domainNames == null ? new DomainNaturalKeyDO[0] : new DomainNaturalKeyTranslator().convertToDomainNaturalKeyDO(domainNames);
	}

	/**
	 * Keeps the switch's order; a null element in keys would throw NullPointerException.
	 */
	private static String[] names(NaturalKeyDO[] keys) {
		if (keys == null) {
			return new String[0];
		}
		String[] names = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			names[i] = keys[i].getName();
		}
		return names;
	}
}
