/*
 * Provisions the "crbt" service for a SIP user and requires the ADVSCR feature alongside it.
 * processSpecific returns early when no switch summary is found. Activate or modify adds the
 * service and, when isActivatingService holds, sets the system profile named by property "SP".
 * Deactivate removes the service. validate runs the inherited checks first and then rejects a
 * member that has no ADVSCR feature member.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class CRBT extends SIPSimpleFeature {

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException{
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return;

		CrbtServiceProfileAdminIF profileService = null;
		profileService = OPIServiceManager.getCrbtSPAdminService(a2Summary);
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		// Activate and modify both call addServicesForUser; only the profile assignment is limited
		// to isActivatingService.
		if (featureAction.isActivate() || featureAction.isModify()){
			// add service
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("crbt"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});

			/* set the system profile on the user */
			if (isActivatingService(featureAction)){
				// The profile is set after the service is added for the same SIP URI; if this
				// remote call fails, the exception propagates and the service stays added.
				profileService.setSystemProfileForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		} else if (featureAction.isDeactivate()){
			// remove service
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("crbt"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});
		}
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		FeatureMember fm = instance.findFeatureMember("ADVSCR");
		if (fm == null){ 
			// VLD_RQ_FEA carries this feature's code and "ADVSCR" as the feature it requires.
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA",new String[]{instance.getFeatureCode(), "ADVSCR"});
			throw new RuleViolationException(msg);
		}
	}	
}
