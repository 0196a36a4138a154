/*
 * Provisions the address-book service for one SIP user. Activate or modify makes sure the
 * lower-cased feature code is among the user's services, then binds the user to the system profile
 * named by the SP property. Deactivate only removes the service, and any other action changes
 * nothing.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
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

public class ADDRBOOK extends SIPSimpleFeature
{

	static final long serialVersionUID = 4494745289546778043L;

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException

	{
		String sipURI = this.getURI(featureAction);
		// A code of "ADDRBOOK" becomes the service key "addrbook", which is used for the check,
		// the add and the remove.
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = this.lookupA2Summary(featureAction);
		// With no summary no admin service can be reached, so the action ends here without an
		// error.
		if (a2Summary == null)
		{
			return;
		}

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify())
		{

			AddrBookServiceProfileAdminIF profileService = null;
			profileService = OPIServiceManager.getAddrBookServiceProfileAdminService(a2Summary);

			// The add is skipped when the service is already present, so a modify goes straight to
			// the profile step.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{

				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));

				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			}

			// This runs on each activate or modify, so a modify that names another SP rebinds the
			// user.
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty(
					"SP").getValue()));

		}
		else if (featureAction.isDeactivate())
		{

			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			// The profile binding is left as it is; only the service entry is removed.
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

		}

	}

}
