/*
 * Adds or removes the selreject service for a SIP user and, on activation, assigns the user a
 * system service profile. processSpecific fetches both the selective call reject profile admin and
 * the user service admin for the switch summary. On activation it adds the service first and then
 * sets the profile.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class SELREJECT extends SIPSimpleFeature {
	public SELREJECT() {
		super();
	}
	
	public void processSpecific(FeatureAction featureAction) throws  ProvisioningException, RemoteException {
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return; // we don't have to do anything for non A2's

		SelectiveCallRejectServiceProfileAdminIF profileService = null;
		// Both admin services are fetched before the action type is examined, so a deactivation
		// also fetches the profile admin even though it uses only the user service.
		profileService = OPIServiceManager.getSelectiveCallRejectServiceProfileAdminService(a2Summary);
		UserServiceAdminIF userService = null;
	
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("selreject"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});

			// The profile is set only when isActivatingService reports true, so the action must
			// then carry an SP property, whose value is taken as the system profile name. In the
			// other cases this code makes no profile call.
			if (isActivatingService(featureAction)) {
				profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		} else if (featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("selreject"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
		
	}
	

}
