/*
 * Applies an audio-conference feature action to one SIP user. Activate and modify enable the
 * lower-cased feature code as a user service if it is absent, then set the user's system profile
 * to the SP property through the conference profile admin. Deactivate removes the service only.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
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

public class AUDIOCONF extends SIPSimpleFeature
{

	static final long serialVersionUID = -3269489469769402705L;

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException

	{
		String sipURI = this.getURI(featureAction);
		// Lower-casing turns "AUDIOCONF" into the service key "audioconf".
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = this.lookupA2Summary(featureAction);
		// No summary means no admin service can be obtained, so nothing is provisioned and no
		// error is raised.
		if (a2Summary == null)
		{
			return;
		}

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify())
		{

			AdhocConfServiceProfileAdminIF profileService = null;
			// The profile admin is fetched only on this path, because deactivation never touches
			// the profile.
			profileService = OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);

			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{

				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));

				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			}

			// The profile is set on every activate or modify, whether or not the service had to be
			// added first.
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
