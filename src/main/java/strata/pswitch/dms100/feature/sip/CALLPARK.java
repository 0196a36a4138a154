package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkUserProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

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
 * AUTO_PROPERTY: name = autoRetrieveEnabled, abbreviation = AUTOEN, desc = If the call park auto retrieve feature is enabled, the call dialed by a second 
 * AUTO_FORM_ELEMENT: field = SYSPROFILE, type = text, table = 187, column = 1, row = -1, breakpercent = 20,
 * AUTO_FORM_ELEMENT: field = AUTOEN, type = yesno, table = 188, column = 1, row = -1, defaultvalue = false, breakpercent = 50, prompt = ,
 * AUTO_PROPERTY: name = autoRetrieveTimer, abbreviation = AUTOTI, desc = If the call parking automatic retrieve feature is enabled on the Call Park single, the timer describes how long the parked call is available to be retrieved from the parked queue.
 * AUTO_FORM_ELEMENT: field = AUTOTI, type = list, table = 188, column = 2, row = -1, defaultvalue = 60, breakpercent = 50, prompt = ,
 * AUTO_PROPERTY: name = SP, abbreviation = SYSPROFILE, desc = The System Service Provider (SP) for this service.
 * AUTO_FORM_ELEMENT: field = SYSPROFILE, type = text, table = 188, column = 3, row = -1, defaultvalue = false, breakpercent = 20, prompt = ,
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
*/

public class CALLPARK extends SIPSimpleFeature{
	
	/**
	 * Activate and modify add the callpark service. Only an activating service also gets its
	 * system profile and user profile written. Deactivate removes the profile, the system profile
	 * and the service.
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
		 * Returns a Call Park Service Profile Admin interface object, which is needed in
		 * order to add the necessary service attributes to the user profile and for removing
		 * the user profile.
		 */
		
		CallParkServiceProfileAdminIF profileService = null;
		// This is fetched before branching because deactivate needs it as well.
		profileService = OPIServiceManager.getCallParkSPAdminService( a2Summary);
		
		
		/*
		 * Returns a User Service Admin interface object, which is needed in order to
		 * add or remove a feature.
		 */
		
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary); 
		
		if (featureAction.isActivate() || featureAction.isModify() ) {
		
			/*
		     * Adds the Call Park System Service (ID: "callpark" / "nortel") to the 
		     * specified user (the user from the Feature Instance Action). 
		     */
		    
		    SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService( new ServiceNaturalKeyDO("callpark"));
			ssido.setVendor(  new VendorNaturalKeyDO("nortel") );
			
			userService.addServicesForUser(
				new UserNaturalKeyDO( sipURI ),
				new SystemServiceIdentifierDO[]{ ssido }
			);
			
			// When this is false, adding the service is the only change made.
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
				 * Here, we set the Call Park User Profile.  If the profile doesn't exist on the 
				 * switch, the profile will be created.  If the user profile is valid, the user's
				 * profile will be modified.  The description of the user's profile is not updated 
				 * by the component.
				 */
				
				
				/*
				 * The user profile fields for Call Park:
				 * •autoRetrieveEnabled - whether the Call park automatic retrieve feature is enabled
				 * •autoRetrieveTimer - The timer describes how long the parked call is available to be retrieved from the parked queue.
				 */
				
				CallParkUserProfileDO cpDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
				// A missing profile is replaced by a new one. An existing one keeps any fields not
				// set below.
				if( cpDO == null ) {
					cpDO = new CallParkUserProfileDO();
				}
				
				// Boolean.valueOf gives true only for "true" in any case. Null or any other text
				// gives false.
				cpDO.setAutoRetrieveEnabled(Boolean.valueOf(featureAction.getProperty("autoRetrieveEnabled").getValue()));
				// Integer.valueOf turns "60" into 60 but throws NumberFormatException on an empty
				// or non-numeric value. The service and system profile set above stay in place if
				// it throws.
				cpDO.setAutoRetrieveTimer(Integer.valueOf(featureAction.getProperty("autoRetrieveTimer").getValue()));
				
				profileService.setUserProfile(
						new UserNaturalKeyDO(sipURI), 
						cpDO
					);
				 
			}
			
		} else if (featureAction.isDeactivate()) {
			
			 /*
		     * Remove the Call Park System Service/Vendor from the specified user (the user from the 
		     * Feature Instance Action).  We first need to remove the user profile (if it exists)
		     * and its system profile.
		     */
			
			profileService.removeUserProfile(
					new UserNaturalKeyDO(sipURI)
				);
			profileService.removeSystemProfileFromUser(
					new UserNaturalKeyDO(sipURI)
				);
		
		
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService( new ServiceNaturalKeyDO("callpark"));
			ssido.setVendor(  new VendorNaturalKeyDO("nortel") );
			
			
			// The service is removed last, after both profile removals have succeeded.
			userService.removeServicesFromUser(
				new UserNaturalKeyDO( sipURI ),
				new SystemServiceIdentifierDO[]{ ssido }
			);
			
		};
		

	}

}
