package strata.pswitch.a2.feature;

import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

/**
 * @pattern ForAdminFeature
 * <p>
 * used to control the processing for the WAKEUPCALL service
 */
public class WAKEUPCALL extends SIPSimpleFeature {
	static final long serialVersionUID = 8367502262192611832L;

	/**
	 * <p>
	 * if turning on or modifying then add the service for the user if it is not
	 * enabled yet and set the system profile for the user, if turning off then
	 * remove the service from the user.
	 *
	 * @chain1st 0 action
	 * @param <CODE>
	 *            FeatureAction featureAction</CODE> the action
	 * @exception ProvisioningException
	 * @exception RemoteException
	 */
	public void processSpecific(FeatureAction featureAction)
			throws ProvisioningException, RemoteException {
		// The service key is built from the lower-cased feature code. Activate, modify and
		// deactivate all use this same key.
		String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		// A null summary means no switch handles this action, so nothing is provisioned.
		if (a2Summary == null) {
			return;
		}
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		WakeUpCallAdminIF profileService;
		profileService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {
			if (!isServiceEnabled(userService,
					new UserNaturalKeyDO(sipURI), featureCode)) {
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemServiceIdentifierDO[] { ssido });
			}
			// This runs on every activate or modify, even when the service was already on the
			// user. So a changed "SP" value is pushed each time, and it is pushed only after the
			// service exists.
			profileService.setSystemProfileForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemSPNaturalKeyDO(featureAction.getProperty("SP")
                            .getValue()));

		} else if (featureAction.isDeactivate()) {
			// Removal does not first check whether the service is enabled.
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] { ssido });
		}
	}

	/**
	 * @see Feature#validate(FeatureMember)
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
	}
}
