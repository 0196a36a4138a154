/*
 * Provisions the allowed-clients service for one SIP user through the admin services of the
 * looked-up switch summary. Activate and modify share one path: add the lower-cased feature code
 * as a service when it is not already enabled, then assign the system profile named by the SP
 * property. Deactivate removes the service and nothing else.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

public class ALLOWEDCLIENTS extends SIPSimpleFeature
{

	static final long serialVersionUID = -8945674892000665958L;

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException

	{
		String sipURI = this.getURI(featureAction);
		// The same lower-cased code names the service that is checked, added and removed; for
		// example "ALLOWEDCLIENTS" becomes "allowedclients".
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = this.lookupA2Summary(featureAction);
		// A missing summary ends the action before any remote call is made.
		if (a2Summary == null)
		{
			return;
		}

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify())
		{

			AllowedClientsServiceProfileAdminIF profileService = null;
			profileService = OPIServiceManager.getAllowedClientsSPAdminService(a2Summary);

			// This check keeps a repeated activate, or a modify, from adding the service a second
			// time.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{

				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));

				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			}

			// The profile is set after the add, so the user already holds the service when the
			// profile is assigned.
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty(
					"SP").getValue()));

		}
		else if (featureAction.isDeactivate())
		{

			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

		}

	}
}
