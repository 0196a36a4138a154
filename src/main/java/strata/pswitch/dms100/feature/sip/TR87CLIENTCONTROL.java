/*
 * Adds or removes the tr87clientcontrol service for a SIP user and, on activation, assigns a
 * system profile through the TR87 client control profile admin. The switch summary comes from an
 * inherited lookup, and a null summary stops processing before any admin service is fetched.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class TR87CLIENTCONTROL extends SIPSimpleFeature {
	public TR87CLIENTCONTROL() {
		super();
	}
	
	public void processSpecific(FeatureAction featureAction) throws  ProvisioningException, RemoteException {
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return; // we don't have to do anything for non A2's

		TR87ClientControlServiceProfileAdminIF profileService = null;
		// The profile admin is fetched before the action type is known, so a deactivation obtains
		// it too but never calls it.
		profileService = OPIServiceManager.getTR87ClientControlService(a2Summary);
		UserServiceAdminIF userService = null;
	
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("tr87clientcontrol"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			// Activate and modify both reach this add. Actions that are neither of these nor a
			// deactivate do nothing further.
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});

			// When this is true, the action must carry an SP property; its value becomes the
			// system profile key for the user.
			if (isActivatingService(featureAction)) {
				profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		} else if (featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("tr87clientcontrol"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
		
	}
	
}
