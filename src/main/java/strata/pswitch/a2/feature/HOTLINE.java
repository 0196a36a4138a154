/*
 * Provisions the hotline feature for a SIP user on an A2 switch and validates its members.
 * Activation or modification enrolls the user in the service if needed, then reads the user's
 * hotline profile, overwrites its called party and key label from the SUS and SUS1 properties and
 * writes it back; deactivation only removes the service. Validation rejects a member alongside
 * MOBEXTN or HUNTING, and the required-property check lets the key label stay empty.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineUserProfileDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.Property;
import strata.util.RuleViolationException;

public class HOTLINE extends SIPSimpleFeature {

	static final long serialVersionUID = -9155205901754383783L;

	@SuppressWarnings("deprecation")
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {

		String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) {
			return;
		}

		HotlineServiceProfileAdminIF profileService = null;
		profileService = OPIServiceManager.getHotlineService(a2Summary);
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {

			// Check if this service is enabled for the user. If yes, don't do anything.
			// Else add the service.
			if (isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode) == false) {

				// Enrollment happens only when the service is not yet enabled, and it comes before
				// the profile write for the same user.
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

			}

			// Starting from the stored profile keeps any fields this code does not set; a null
			// result, as for a user with no profile yet, falls back to a new empty one.
			HotlineUserProfileDO profileDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
			if (profileDO == null) {
				profileDO = new HotlineUserProfileDO();
			}

			// SUS supplies the called party and SUS1 the key label; both are overwritten on every
			// activate or modify.
			profileDO.setCalledParty(featureAction.getProperty("SUS").getValue());
			profileDO.setKeyLabel(featureAction.getProperty("SUS1").getValue());
			profileService.setUserProfile(new UserNaturalKeyDO(sipURI), profileDO);

		} else if (featureAction.isDeactivate()) {

			// Remove the service from the user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			// Deactivation leaves the hotline profile untouched and only removes the service key
			// that activation adds.
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

		}
	}

	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {

		super.validate(instance);

		// Validate dependents/mutexes
		if (instance.findFeatureMember("MOBEXTN") != null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] { instance.getFeatureCode(), "MOBEXTN" });
			throw new RuleViolationException(msg);
		} else {
			if (instance.findFeatureMember("HUNTING") != null) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] { instance.getFeatureCode(), "HUNTING" });
				throw new RuleViolationException(msg);
			}
		}
	}

	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {

		int actionType;
		// A NullPointerException here, as when the member has no action, falls back to type 3,
		// which the next test exempts from the check.
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3;
		}

		// Property values are only checked for action types other than 2 and 3
		if (2 == actionType || 3 == actionType) {
			return;
		}

		// The first empty property other than SUS1 ends the loop with VLD_REQPRP, giving its
		// abbreviation and the feature code; later empty properties are not reported.
		for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();

			// The key label may be left empty
			if ("SUS1".equals(p.getName())) {
				continue;
			}

			if (p.valueEquals("")) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getPropertyDef().getAbbreviation(), instance.getFeatureCode() });
				throw new RuleViolationException(msg);
			}
		}
	}
}
