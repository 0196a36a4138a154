/*
 * Provisions the "clientcollab" service for a SIP user through the remote admin interfaces of the
 * switch summary found for the action. processSpecific returns early, with no remote calls, when
 * no summary is found. Activate or modify adds the service and, only when isActivatingService
 * holds, assigns the system profile named by property "SP". Deactivate removes the service and
 * makes no profile call.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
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
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class CLIENTCOLLAB extends SIPSimpleFeature{

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException{
		
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return;

		ClientCollabServiceProfileAdminIF profileService = null;
		profileService = OPIServiceManager.getClientCollaborationSPAdminService(a2Summary); 

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		// An action that is none of activate, modify or deactivate matches neither branch, so no
		// remote change is made beyond obtaining the two services.
		if (featureAction.isActivate() || featureAction.isModify()){
			// add clientcollab service to user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			// This identifier pair matches the one built for removal below, so adding and removing
			// target the same user service entry.
			ssido.setService(new ServiceNaturalKeyDO("clientcollab"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});

			// set the system profile on the user
			if (isActivatingService(featureAction)){
				// The profile key is the raw "SP" property value; if this remote call throws, the
				// exception propagates after the service has already been added.
				profileService.setSystemProfileForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		} else if (featureAction.isDeactivate()){
			// remove clientcollab service from user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("clientcollab"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});
		}
	}
}
