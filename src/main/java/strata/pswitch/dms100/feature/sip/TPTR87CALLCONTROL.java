/*
 * Adds or removes the tptr87callcontrol service for a SIP user. On activation, instead of
 * assigning a system profile, it writes a user profile that holds an identifier name taken from
 * the action. The same property name, identifierName, is returned by getActivationKey, which
 * overrides the inherited key.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87IdentifierNKDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class TPTR87CALLCONTROL extends SIPSimpleFeature {
	public TPTR87CALLCONTROL() {
		super();
	}
	
	public void processSpecific(FeatureAction featureAction) throws  ProvisioningException, RemoteException {
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return; // we don't have to do anything for non A2's

		// The third party admin is fetched for every action, including a deactivation, which does
		// not use it.
		ThirdPartyTR87CallControlSPAdminIF tptr87AdminService = OPIServiceManager.getTPTR87CallControlService(a2Summary);
		UserServiceAdminIF userService = null;
	
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("tptr87callcontrol"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			// Activate and modify send the same add. Modify then skips the profile unless
			// isActivatingService is also true.
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});

			// The identifierName property must be present whenever this is true. Its value is
			// wrapped in an identifier object, and that object in a user profile, which replaces
			// the user's profile through setUserProfile.
			if (isActivatingService(featureAction)) {
				ThirdPartyTR87IdentifierNKDO identifierName = new ThirdPartyTR87IdentifierNKDO();
				identifierName.setName(featureAction.getProperty("identifierName").getValue());
				ThirdPartyTR87CallControlUPDO tptr87UPDO = new ThirdPartyTR87CallControlUPDO();
				tptr87UPDO.setIdentifierName(identifierName);
				tptr87AdminService.setUserProfile(new UserNaturalKeyDO(sipURI), tptr87UPDO);
			}
		} else if (featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("tptr87callcontrol"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
		
	}
	
	/**
	 * Overrides the inherited activation key with the property name that processSpecific reads
	 * when it builds the user profile.
	 */
	protected String getActivationKey() {
		return "identifierName";
	}

}
