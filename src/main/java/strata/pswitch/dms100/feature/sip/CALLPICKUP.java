package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUUserProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.DMS100GroupFeature;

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
 *  AUTO_PROPERTY: name = name, abbreviation = CPUNAME, desc = This property can be used to identify the Call Pick-up group to which an agent extension should be assigned.
 *  AUTO_PROPERTY: name = SP, abbreviation = SYSPROFILE, desc = The System Service Provider (SP) for this service.
 *  AUTO_PROPERTY: name = status, abbreviation = STATUS, desc = If this property is enabled, the agent phone can be used by other agents (by pressing a key).
 * AUTO_FORM_ELEMENT: field = SYSPROFILE, type = text, table = 189, column = 1, row = -1, breakpercent = 20, prompt = ,
 * AUTO_FORM_ELEMENT: field = STATUS, type = yesno, table = 189, column = 2, row = -1, defaultvalue = false, breakpercent = 20, prompt = ,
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

public class CALLPICKUP extends DMS100GroupFeature {

	/**
	 * Activate adds the service, system profile, user profile and CPU group membership. Modify
	 * touches only the properties that changed. Deactivate removes only the service.
	 */
	@Override
	public void processSpecific(FeatureAction featureAction)
			throws ProvisioningException, RemoteException {
		
		String sipURI = lookupSIPURI(featureAction);
	    SwitchSummary a2Summary = lookupA2Summary(featureAction);

		if ( a2Summary == null ) {
			return;
		}

		/*
		 * Returns a Call Pick Up Service Profile Admin interface object, which is needed in
		 * order to add the necessary service attributes to the user profile.
		 */
		CPUServiceProfileAdminIF profileService = null;
		profileService = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);

		/*
		 * Returns a User Service Admin interface object, which is needed in order to
		 * add or remove a feature.
		 */

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary); 


		/*
		 * Returns a Pick-up Agent Administrator interface object, which is needed in 
		 * order to assign the pick-up agent to the CPU group, being the domain into 
		 * which the user gets added.
		 */
		CPUAdminIF adminService = null;
		adminService = OPIServiceManager.getCPUAdminService(a2Summary);

		/*
		 * Add the feature to the user.  The user is added to the CPU group specified by the 
		 * feature property value for NAME.  Hypothetically, if multiple features are added
		 * in the order instance, the user will be added to multiple CPU Agent group.
		 */
		if (featureAction.isActivate()) {

			/*
			 * The CPU Service (serviceID: callpickup, vendorID: nortel) has to be added to the user.
			 */
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("callpickup"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			userService.addServicesForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] { ssido }
					);

			// When this is false, only the service is added: no profile is set and no group is
			// joined.
			if ( isActivatingService( featureAction )) {

				/*
				 * Set the System Profile for the specified user.  The user and system profile
				 * have to be specified as natural keys.
				 */
				profileService.setSystemProfileForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue())
						);

				/*
				 * Set the pick-up user profile for the user, using the value of the property
				 * STATUS.
				 */

				CPUUserProfileDO cpuUserDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
				if( cpuUserDO == null ) {
					cpuUserDO = new CPUUserProfileDO();
				}

				// BooleanUtils.toBoolean treats "true", "yes" and "on" in any case as true. Null
				// or any other value is false.
				cpuUserDO.setAgentStatusEnabled( BooleanUtils.toBoolean( featureAction.getProperty("status").getValue() ));

				profileService.setUserProfile(
						new UserNaturalKeyDO(sipURI), 
						cpuUserDO
						);

				/*
				 * Assign the pick-up agent to the CPU group given by the feature property called NAME.
				 */

				adminService.addAgentToCPUGroup(
						new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
						new CPUGroupNaturalKeyDO(featureAction.getProperty("name").getValue()),
						new CPUAgentNaturalKeyDO(sipURI)
						);

			}

		} else if ( featureAction.isModify()) {

			// Modify does not re-add the service, unlike the other SIP features. The system
			// profile is rewritten only when SP changed.
			if (featureAction.isChangingProperty("SP")) {
				profileService.setSystemProfileForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue())
						);

			}

			/*
			 * Update CPU group the agent user is part of. 
			 */
			if (featureAction.isChangingProperty("name")) {
				/*
				 * Get the original CPU group the user is part of, remove him from it and place
				 * him in the CPU group specified in the property called NAME.  
				 */

				adminService.removeAgentFromCPUGroup(
						new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
						new CPUGroupNaturalKeyDO(featureAction.getOriginalFeatureMember().getPropertyValue("name")),
						new CPUAgentNaturalKeyDO(sipURI)
						);

				// The agent is added only after removal from the original group, so it ends up in
				// the new group alone. If the removal throws, the add is never attempted.
				adminService.addAgentToCPUGroup(
						new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
						new CPUGroupNaturalKeyDO(featureAction.getProperty("name").getValue()),
						new CPUAgentNaturalKeyDO(sipURI)
						);

			}

			// The profile is read, changed and written back, so other profile fields keep their
			// switch values.
			if (featureAction.isChangingProperty("status")) {

				CPUUserProfileDO cpuUserDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
				if( cpuUserDO == null ) {
					cpuUserDO = new CPUUserProfileDO();
				}

				cpuUserDO.setAgentStatusEnabled( BooleanUtils.toBoolean( featureAction.getProperty("status").getValue() ));

				profileService.setUserProfile(
						new UserNaturalKeyDO(sipURI), 
						cpuUserDO
						);
			}

		} else if (featureAction.isDeactivate()) {

			/*
			 * Remove the service from the switch user profile.  The user profile and the
			 * CPU group membership are left as they are.
			 */
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("callpickup"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] { ssido }
					);

		}

	}

}
