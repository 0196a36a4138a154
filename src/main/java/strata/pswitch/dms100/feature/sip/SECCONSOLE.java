/*
 * Provisions the secconsole service for a SIP user on the switch that the inherited lookups find.
 * processSpecific gets the user's SIP URI and a switch summary, stops if the summary is null, and
 * otherwise adds or removes the service through the user service admin interface for that switch.
 * validate rejects the feature unless CALLPARK, PRESENCE and ADVSCR members are also found on the
 * instance.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class SECCONSOLE extends SIPSimpleFeature {
	public SECCONSOLE() {
		super();
	}
	
	public void processSpecific(FeatureAction featureAction) throws  ProvisioningException, RemoteException {
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		// The URI lookup has already run by this point, so it happens even for actions that then
		// return with no remote call.
		if (a2Summary == null) return; // we don't have to do anything for non A2's

		UserServiceAdminIF userService = null;
	
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		// Activate and modify send the same add request. An action that is none of activate,
		// modify or deactivate falls through with no call, although the admin service was already
		// fetched.
		if (featureAction.isActivate() || featureAction.isModify()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("secconsole"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		} else if (featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("secconsole"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
		
	}
	
	/**
	 * super.validate runs first, so its rules are checked before these. The members are checked in
	 * the order CALLPARK, PRESENCE, ADVSCR, and only the first one missing is reported: with
	 * PRESENCE and ADVSCR both absent, the message arguments are this feature code and PRESENCE.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

		FeatureMember fm = instance.findFeatureMember("CALLPARK");
		if (fm == null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(), "CALLPARK" });
			throw new RuleViolationException(msg);
		}
		fm = instance.findFeatureMember("PRESENCE");
		if (fm == null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(), "PRESENCE" });
			throw new RuleViolationException(msg);
		}
		fm = instance.findFeatureMember("ADVSCR");
		if (fm == null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(), "ADVSCR" });
			throw new RuleViolationException(msg);
		}
		
	}

}
