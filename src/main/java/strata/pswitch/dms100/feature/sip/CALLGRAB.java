package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.callgrab.CallGrabAuthCallPartyIdNKDO;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabUserDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * 
 * @SVR:FEATURE_DOC
 * Service Infrastructure & Procedures:
 * 
 * AUTO_CODE:
 * 
 * Usage: TASK_EXECUTE, POST_TEST, TMPL_POST_TEST
 * 
 * AUTO_AFFECTS_ORDER:
 * 
 * AUTO_PROPERTY: name = SP, abbreviation = SYSPROFILE, desc = The System Service Provider (SP) for this service.
 * AUTO_PROPERTY: name = authorizedCallingPartyID, abbreviation = AUTHOR, desc = The user for whom the grabbed calls are authorized.
 * AUTO_FORM_ELEMENT: field = SYSPROFILE, type = text, table = 187, column = 1, row = -1, breakpercent = 20, prompt = ,
 * AUTO_FORM_ELEMENT: field = authorizedCallingPartyID, type = text, table = 187, column = 2, row = -1, breakpercent = 20, prompt = ,
 * 
 * AUTO_DB_DISPLAY:
 * 
 * AUTO_INSTANCE_DISPLAY:
 * 
 * AUTO_REQUIREMENT:
 * 
 * AUTO_A1_STATE_REQUIREMENTS:
 * 
 * AUTO_A2_STATE_REQUIREMENTS:
 * 
 * 
 **/
public class CALLGRAB extends SIPSimpleFeature {

	/**
	 * Activate and modify both add the callgrab service each time. The system profile and user
	 * profile are written only when isActivatingService holds. Deactivate removes only the
	 * service, and any other action type changes nothing.
	 */
	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException,
	RemoteException {

		String sipURI = lookupSIPURI(featureAction);
	    SwitchSummary a2Summary = lookupA2Summary(featureAction);

		// Without a switch summary nothing is provisioned and the action ends silently.
		if (a2Summary == null) {
			return;
		}

		/*
		 * Returns a User Service Admin interface object, which is needed in order to
		 * add or remove a feature.
		 */

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		if ( featureAction.isActivate() || featureAction.isModify()) {
			/*
			 * Returns a Call Grab Service Profile Admin interface object, which is needed in
			 * order to add the necessary service attributes to the user profile.
			 */
			CallGrabServiceProfileAdminIF profileService = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);

			/*
			 * Adds the Call Grab System Service/Vendor (ID: "callgrab" / "nortel") to the
			 * specified user (the user from the Feature Instance Action).
			 */

			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO( "callgrab"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			userService.addServicesForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] { ssido }
					);

			// When this is false, adding the service is the only change made for an activate or
			// modify.
			if ( isActivatingService(featureAction)) {

				/*
				 * Set the System Profile for the specified user.  The user and system profile
				 * have to be specified as natural keys.
				 */
				profileService.setSystemProfileForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue())
						);

				/*
				 * For the Call Grab feature, the user profile field defines the "authorizedCallingPartyID"
				 * of the grabbed calls.
				 * 
				 * CallGrabAuthCallPartyIdNKDO : Natural Key of Call Grab authorized calling party ID
				 */

				CallGrabUserDO callGrabDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
				// A user with no profile yet gets a new empty one. Otherwise the fetched profile
				// is reused, so fields not set here keep their switch values.
				if (callGrabDO == null) {
					callGrabDO = new CallGrabUserDO();
				}

				String authorizedCallingPartyID = featureAction.getProperty("authorizedCallingPartyID").getValue();
				// An empty authorizedCallingPartyID removes the whole user profile rather than
				// clearing just this field.
				if (!StringUtil.isEmpty(authorizedCallingPartyID)) {
					CallGrabAuthCallPartyIdNKDO callingPartyID = new CallGrabAuthCallPartyIdNKDO();
					// This reads the same property as authorizedCallingPartyID above.
					callingPartyID.setName(featureAction.getProperty("authorizedCallingPartyID").getValue());
					callGrabDO.setAuthorizedCallingPartyID(callingPartyID);

					profileService.setUserProfile(
							new UserNaturalKeyDO(sipURI),
							callGrabDO
							);
				} else {
					profileService.removeUserProfile(
							new UserNaturalKeyDO(sipURI)
							);
				}

			}

		}
		else if ( featureAction.isDeactivate()) {

			/*
			 * Remove the Call Grab Service/Vendor from the specified user (the user from the 
			 * Feature Instance Action).  When deactivating the feature, the user does not have
			 * to be removed from the Call Grab domain.
			 */

			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO( "callgrab"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			// The system profile and user profile stay on the switch after deactivation.
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] { ssido }
					);
		}

	}

	@Override
	public boolean isPropertyEditable(FeaturePropertyMember fpm) {
		// Only authorizedCallingPartyID is locked, and only on template stations. Every other
		// property is always editable.
		if ( !fpm.getFeaturePropertyCode().equals("authorizedCallingPartyID") ) {
			return true;
		} else {
			if ( fpm.getStation().getStationAction().isTemplate() ) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {

		// The default 3 stands for a missing action. A NullPointerException from getAction()
		// leaves it at 3, so the check is skipped.
		int actionType = 3;
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch ( NullPointerException npe ) {}

		// Action types 2 and 3 (and a missing action) skip the required-property check
		if ( actionType == 2 || actionType == 3 ) {
			return;
		} else {
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();
				// authorizedCallingPartyID is exempt because an empty value is valid and removes
				// the profile. The first other property with an empty value throws VLD_REQPRP with
				// its abbreviation and the feature code.
				if ( !p.getName().equals("authorizedCallingPartyID") ) {
					if (p.valueEquals("")) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getPropertyDef().getAbbreviation(), instance.getFeatureCode() });
						throw new RuleViolationException(msg);
					}
				}
			}
		}

	}

}
