/*
 * Carries out speed-dial system profile changes on a switch. Each method turns the switch primary
 * key into a summary through the inherited getA2Summary, fetches the SpeedDialSPAdminIF for it
 * from OPIServiceManager, and calls the matching admin operation. A ProvisioningException from the
 * service is rethrown as a RemoteException that carries only its getMessage1 text. The add and
 * copy methods reject an empty profile name before any switch is contacted.
 */
package strata.nortel.service.opi.serviceprofile;

import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 *
 * OPI Speed Dial Service Profile Service Implementation
 */
public class SpeedDialServiceProfileImpl extends BaseWebServiceImpl implements SpeedDialServiceProfile {

	/**
	 * This method changes a Speed Dial Service Profile.
	 *
	 * @param pkSwitch The primary key of the switch
	 * @param profileName The profile name
	 * @param spData SpeedDialSystemProfileDO object
	 * @throws java.rmi.RemoteException
	 */
	@Override
	public void modifySpeedDialSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
            SpeedDialSystemProfileDO spData)
			throws java.rmi.RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);
		try {
			service.modifySystemProfile(profileName, spData);
		} catch (ProvisioningException e) {
			// Only the message text is kept; the ProvisioningException is not set as the cause, so
			// its stack trace does not reach the caller.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public void addSpeedDialServiceProfile(Integer pkSwitch, SpeedDialSystemProfileDO serviceProfile)
			throws RemoteException {

		// Checked before getA2Summary, so a nameless profile fails with a WS_MISSING_REQUIRED_PARM
		// message instead of a switch error.
		if (StringUtil.isEmpty(serviceProfile.getName())) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);
		try {
			service.addSystemProfile(serviceProfile);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public void removeSpeedDialSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
			throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);
		try {
			service.removeSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public void copySpeedDialSystemProfile(Integer pkSwitch, SpeedDialSystemProfileDO serviceProfile,
            String newProfileName, boolean copyDomains)
			throws RemoteException {

		// The new name is checked here, not serviceProfile's current name, which still identifies
		// the source profile.
		if (StringUtil.isEmpty(newProfileName)) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);

			// A null value means nothing is copied, either because copyDomains is false or because
			// the service returned null.
			DomainNaturalKeyDO[] domains = null;
			if (copyDomains) {
				// Read before setName below, while serviceProfile still holds the source name, so
				// the domains come from the original profile.
				domains = service.getAllDomainsForSystemProfile(serviceProfile);
			}

			// Renames the caller's object in place; after this call serviceProfile carries
			// newProfileName.
			serviceProfile.setName(newProfileName);
			service.addSystemProfile(serviceProfile);

			if (domains != null) {
				// Runs only after addSystemProfile succeeds, so a failed add leaves no domains
				// attached.
				service.addDomainsForSystemProfile(serviceProfile, domains);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
}
