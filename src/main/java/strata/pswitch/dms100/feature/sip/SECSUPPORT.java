/*
 * Adds or removes the secsupport service for a SIP user on the switch that the inherited lookups
 * return. A null switch summary ends processSpecific before any admin service is fetched. validate
 * also requires that CALLPARK, PRESENCE and ADVSCR members be present before the feature is
 * accepted.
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

public class SECSUPPORT extends SIPSimpleFeature {
	public SECSUPPORT() {
		super();
	}
	
	public void processSpecific(FeatureAction featureAction) throws  ProvisioningException, RemoteException {
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		// When this check returns, no service is fetched and nothing is added or removed.
		if (a2Summary == null) return; // we don't have to do anything for non A2's

		UserServiceAdminIF userService = null;

		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		// Modify repeats the same add as activate, with no check of whether the service is already
		// enabled. Any other action type makes no call.
		if (featureAction.isActivate() || featureAction.isModify()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("secsupport"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		} else if (featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("secsupport"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
	}
	
	/**
	 * After the inherited rules pass, each required member is looked up in turn, and a null result
	 * counts as missing. The first missing one throws VLD_RQ_FEA with this feature's code and the
	 * missing code, so later members are not checked: a missing CALLPARK hides a missing ADVSCR.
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
