/*
 * Provisions the equal access feature for a SIP user on an A2 switch. Activation or modification
 * adds the service to the user when it is not already enabled, then assigns the system profile
 * named by the SP property. Deactivation removes the service and makes no profile call; an action
 * that is none of these changes nothing.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

public class EQUALACCESS extends SIPSimpleFeature {

	static final long serialVersionUID = 633992324071488037L;

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {

		String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) {
			return;
		}

		EqualAccessServiceProfileAdminIF profileService = null;
		// Both admin services come from the same switch summary, so enrolling the user and
		// assigning the profile are sent to one switch.
		profileService = OPIServiceManager.getEqulAccServiceProfileAdminService(a2Summary);
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {

			// Check if this service is enabled for the user. If yes, don't do anything.
			// Else add the service.
			if (isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode) == false) {

				// The service is added only when absent, so repeating an activation does not
				// enroll the user twice.
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

			}
			// This runs on every activate and modify, whether or not the service was just added,
			// so a modify can switch the user to another profile.
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));

		} else if (featureAction.isDeactivate()) {

			// Remove the service from the user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			// Removal sends the same service and vendor key pair that activation adds.
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

		}

	}

}
