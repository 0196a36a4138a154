/*
 * Administers system profiles on a switch's core service session manager through the remote
 * CoreSvcEnggSPAdminIF interface. Every method first turns the switch key into a SwitchSummary
 * with getA2Summary and asks OPIServiceManager for the interface bound to that switch, then makes
 * one or two remote calls. Lists of profile and user keys are flattened to name strings, while
 * full profile and domain objects are passed through as they are. ProvisioningException is
 * rethrown as a RemoteException carrying only its getMessage1 text, except in
 * getSystemProfileForUser, which converts it to an APIException instead.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSystemProfileDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class CoreSvcSPAdminServiceImpl extends BaseWebServiceImpl implements
		CoreSvcSPAdminService {

	public CoreSvcSPAdminServiceImpl() {
		super();
	}

	/**
	 * Returns the names of all system profiles on the switch, in the order the remote call gives
	 * them; a null reply yields an empty array rather than null, so callers can iterate without a
	 * null check.
	 */
	public String[] getCoreSvcSessionMgrServiceProfiles(Integer pkSwitch)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
		String[] serviceProfiles = new String[0];

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			serviceProfilesDOs = svc.getAllSystemProfiles();
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}
		if (serviceProfilesDOs != null) {
			String profileName = null;
			serviceProfiles = new String[serviceProfilesDOs.length];

			// Copies each key's name into the same index, so three profile keys give a
			// three-element array in the same order; a key whose getName returns null leaves null
			// in its slot.
			for (int i = 0; i < serviceProfilesDOs.length; i++) {

				SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];

				profileName = systemSPNaturalKeyDO.getName();

				serviceProfiles[i] = profileName;
			}

		}
		return serviceProfiles;
	}

	/**
	 * Whatever the remote getSystemProfile call returns for the key, including null, is handed
	 * back unchanged.
	 */
	public CoreSvcEnggSystemProfileDO getCoreSvcSessionMgrServiceProfile(
			Integer pkSw, SystemSPNaturalKeyDO profileName)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSw);
		CoreSvcEnggSystemProfileDO serviceProfilesDO = null;

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			serviceProfilesDO = svc.getSystemProfile(profileName);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}

		return serviceProfilesDO;
	}

	public void addCoreSvcSessionMgrServiceProfile(Integer pkSw,
			CoreSvcEnggSystemProfileDO serviceProfile) throws RemoteException {

		// The name is checked before the switch is contacted, so an empty name fails fast with a
		// WS_MISSING_REQUIRED_PARM message and no remote call is made.
		if (StringUtil.isEmpty(serviceProfile.getName())) {
			SystemMessage mess = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
			RemoteException re = new RemoteException(mess.toString());
			throw re;
		}

		SwitchSummary a2Summary = getA2Summary(pkSw);

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			svc.addSystemProfile(serviceProfile);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}

	}

	public void deleteCoreSvcSessionMgrServiceProfile(Integer pkSw,
			SystemSPNaturalKeyDO serviceProfile) throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSw);

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			svc.removeSystemProfile(serviceProfile);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}

	}

	/**
	 * Creates a new profile from an existing one under newProfileName, bound to the session
	 * manager named sesmName, and optionally gives it the source profile's domains. The passed
	 * serviceProfile object is changed in place, so after the call it carries the new name and
	 * session manager.
	 */
	public void copyCoreSvcSessionMgrSystemProfile(Integer pkSw,
			CoreSvcEnggSystemProfileDO serviceProfile, String newProfileName,
			String sesmName, boolean copyDomains) throws RemoteException {

		// Both required names are checked before any remote work, profile name first, so if both
		// are empty the error names the service profile.
		if (StringUtil.isEmpty(newProfileName)) {
			SystemMessage mess = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
			RemoteException re = new RemoteException(mess.getMessage());
			throw re;
		}

		if (StringUtil.isEmpty(sesmName)) {
			SystemMessage mess = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Session Manager" });
			RemoteException re = new RemoteException(mess.getMessage());
			throw re;
		}

		try {
			SwitchSummary a2Summary = getA2Summary(pkSw);

			CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
			DomainNaturalKeyDO[] domains = null;
			// Domains are read before the rename below, while serviceProfile still names the
			// source profile; reading them afterwards would look up the new name instead.
			if (copyDomains)
				domains = svc.getAllDomainsForSystemProfile(serviceProfile);

			serviceProfile.setName(newProfileName);

			SessMgrNaturalKeyDO sessionMgr = new SessMgrNaturalKeyDO();
			sessionMgr.setName(sesmName);

			serviceProfile.setSessionMgr(sessionMgr);
			serviceProfile.setSesmURL(serviceProfile.getSesmURL());
			serviceProfile.setSesmAlias(serviceProfile.getSesmAlias());
			// The new profile has to exist before domains can be attached to it. These are two
			// separate remote calls, so if adding the domains fails the new profile stays on the
			// switch without them.
			svc.addSystemProfile(serviceProfile);
			if (domains != null)
				svc.addDomainsForSystemProfile(serviceProfile, domains);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}

	}

	/**
	 * Same null-to-empty result and index-for-index name mapping as the profile list, applied to
	 * the users assigned to one profile.
	 */
	public String[] getCoreSvcSessionMgrServiceProfileUsers(Integer pkSw,
			SystemSPNaturalKeyDO profileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSw);
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			userDOs = svc.getAllUsersForSystemProfile(profileName);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}
		if (userDOs != null) {
			String userName = null;
			users = new String[userDOs.length];

			for (int i = 0; i < userDOs.length; i++) {

				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];

				userName = userNaturalKeyDO.getName();

				users[i] = userName;
			}

		}
		return users;
	}

	public void modifyCoreSvcSessionMgrSystemProfile(Integer pkSw,
			CoreSvcEnggSystemProfileDO systemProfileDOToModify,
			CoreSvcEnggSystemProfileDO systemProfileDO) throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSw);

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			svc.modifySystemProfile(systemProfileDOToModify, systemProfileDO);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}
	}

	public void addDomainsForCoreSvcSessionMgrSystemProfile(Integer pkSw,
			SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames)
			throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSw);

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			svc.addDomainsForSystemProfile(profileName, domainNames);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}

	}

	public void removeDomainForCoreSvcSessionMgrSystemProfile(Integer pkSw,
			SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO domainName)
			throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSw);

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			svc.removeDomainFromSystemProfile(profileName, domainName);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}

	}

	/**
	 * Replace the domains list of a CoreSvc profile with the domains in
	 * newDomainList.
	 * 
	 * @param pkSw
	 * @param profileName
	 * @param originalDomainList
	 * @param newDomainList
	 * @throws RemoteException
	 */
	public void assignDomainsForCoreSvcSessionManagerSystemProfile(Integer pkSw, String profileName,
			ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSw);

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);

		// The profile key is built from the plain name string; no other field is set on it.
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(profileName);

		// The array is sized from newDomainList and filled by position, so an empty list sends an
		// empty array and a null list throws a NullPointerException before
		// setDomainsForSystemProfile is called.
		DomainNaturalKeyDO domainNamesToAssign[] = new DomainNaturalKeyDO[newDomainList.size()];

		int count = 0;

		// Set up the domain names for the call to svc.setDomainsForSystemProfile
		for (Iterator<String> i = newDomainList.iterator(); i.hasNext();) {
			String domain = (String) i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}

		try {
			// The whole list goes over in one remote call; for example the list ["d1", "d2"]
			// becomes two DomainNaturalKeyDO entries in that order.
			svc.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException prov) {
			RemoteException re = new RemoteException(prov.getMessage1());
			throw re;
		}
	}

	public DomainNaturalKeyDO[] getAllCoreSvcSessionManagerDomainsForSystemProfile(
			Integer pkSw, SystemSPNaturalKeyDO profileName)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSw);
		DomainNaturalKeyDO[] domainDOs = null;

		CoreSvcEnggSPAdminIF svc = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		try {
			domainDOs = svc.getAllDomainsForSystemProfile(profileName);
		} catch (ProvisioningException prove) {
			RemoteException re = new RemoteException(prove.getMessage1());
			throw re;
		}

		return domainDOs;
	}

	/**
	 * Get the CoreSvcSessionManager System profile for the User.
	 * 
	 */
	public String getSystemProfileForUser(Integer pkSw, String userName)
			throws RemoteException, APIException {
		SwitchSummary a2Summary = getA2Summary(pkSw);
		CoreSvcEnggSPAdminIF wsIF = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
		// The user key is built straight from userName with no emptiness check, unlike the add and
		// copy methods.
		UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
		try {
			SystemSPNaturalKeyDO systemDO = wsIF
					.getSystemProfileForUser(userKeyDO);
			// A user with no system profile yields null rather than an exception.
			if (systemDO == null)
				return null;
			return systemDO.getName();
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
}
