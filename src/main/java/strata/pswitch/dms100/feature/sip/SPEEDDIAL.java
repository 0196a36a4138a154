/*
 * Adds or removes a speed dial service for a SIP user and, on activation, assigns a system profile
 * through the speed dial profile admin. The service key comes from the action's own feature code
 * in lower case, not from a fixed name. On activate or modify, the service is added only if
 * isServiceEnabled reports that it is not already enabled for the user.
 */
package strata.pswitch.dms100.feature.sip;

import com.genband.ws.speeddial.SpeedDialSPAdminIF;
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
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class SPEEDDIAL extends SIPSimpleFeature {
	public SPEEDDIAL() {
		super();
	}
	
	public void processSpecific(FeatureAction featureAction) throws  ProvisioningException, RemoteException {
		String sipURI = lookupSIPURI(featureAction);
		// Lower-casing turns the feature code into the service key; for example, SPEEDDIAL becomes
		// speeddial. That one key is used for the enabled check, the add and the remove.
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return; // we don't have to do anything for non A2's

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {
			
			SpeedDialSPAdminIF profileService = null;
			// The profile admin is fetched only in this branch, so a deactivation never obtains
			// it.
			profileService = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);

			// This guard means a modify on a user who already has the service sends no add
			// request.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
			}

			// When isActivatingService is true, the action must carry an SP property; its value
			// names the system profile.
			if (isActivatingService(featureAction)) {
				profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		} else if (featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
		
	}
	
	
	
	/**
	 * Only the inherited rules apply; this feature adds no member checks of its own.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

	}

}
