/*
 * Applies a BLF feature action to one SIP user. Activate or modify adds the lower-cased feature
 * code as a service when it is absent. It then sets the user's profile by passing a
 * BLFUserServiceProfile, holding the SP name and the URI, to a profile service that OPIManager
 * returns for the switch key. Deactivate removes the service only.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.vo.BLFUserServiceProfile;

public class BLF extends SIPSimpleFeature
{

	static final long serialVersionUID = 4493143499869785213L;

	public void processSpecific(FeatureAction featureAction) throws RemoteException

	{
		String sipURI = this.getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = this.lookupA2Summary(featureAction);
		// A missing summary returns before any remote call is made.
		if (a2Summary == null)
		{
			return;
		}

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify())
		{

			// The assert fires only when assertions are enabled; otherwise a null service is
			// passed on unchecked.
			assert userService != null;
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{

				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));

				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			}

			// The profile name and the user URI travel together in one value object rather than as
			// separate natural keys.
			BLFUserServiceProfile blfUserServiceProfile = new BLFUserServiceProfile();
			blfUserServiceProfile.setName(featureAction.getProperty("SP").getValue());
			blfUserServiceProfile.setSipURI(sipURI);

			// The profile service is looked up by the switch primary key taken from the summary.
			OPIManager.BLFServiceProfieUserService(a2Summary.getPkSwitch()).setSystemProfileForUser(blfUserServiceProfile);

		}
		else if (featureAction.isDeactivate())
		{

			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			assert userService != null;
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
		}
	}

}
