package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnUserProfileDO;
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
 * AUTO_PROPERTY: name = callReturnEnabled, abbreviation = RETURNEN, desc = This flag is used to indicate whether the SIP client is allowed to use the call return feature.
 * AUTO_FORM_ELEMENT: field = SYSPROFILE, type = text, table = 191, column = 1, row = -1, breakpercent = 20,
 * AUTO_FORM_ELEMENT: field = RETURNEN, type = yesno, table = 191, column = 2, row = -1, defaultvalue = false, breakpercent = 50, prompt = ,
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

public class CALLRETURN extends SIPSimpleFeature {

	/**
	 * Activate and modify add the callreturn service. Only an activating service also gets its
	 * system profile and user profile written. Deactivate removes the profile, the system profile
	 * and the service.
	 */
	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException,
			RemoteException {
		
		String sipURI = lookupSIPURI(featureAction);
	    SwitchSummary a2Summary = lookupA2Summary(featureAction);

		if ( a2Summary == null ) {
			return;
		}

		/*
		 * Returns a Call Return Service Profile Admin interface object, which is needed in
		 * order to add the necessary service attributes to the user profile and for removing
		 * the user profile.
		 */
		
		CallReturnServiceProfileAdminIF profileService = null;
		profileService = OPIServiceManager.getCallReturnSPAdminService(a2Summary);
		
		
		/*
		 * Returns a User Service Admin interface object, which is needed in order to
		 * add or remove a feature.
		 */
		
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary); 
		
		// Modify re-adds the service on every call, even when no property changed.
		if (featureAction.isActivate() || featureAction.isModify() ) {
		
			/*
		     * Adds the Call Return System Service (ID: "callreturn" / "nortel") to the 
		     * specified user (the user from the Feature Instance Action). 
		     */
		    
		    SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("callreturn"));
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
				 * Here, we set the Call Return User Profile.  If the profile doesn't exist on the 
				 * switch, the profile will be created.  If the user profile is valid, the user's
				 * profile will be modified.  The description of the user's profile is not updated 
				 * by the component.
				 */
				
				
				/*
				 * The user profile field for Call Return is:
				 * •callReturnEnabled - This flag is used to indicate whether the SIP client is allowed to use the call return feature.
				 */	
				
				CallReturnUserProfileDO callReturnDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
				// A missing profile is replaced by a new one. An existing one keeps any fields not
				// set below.
				if(callReturnDO == null ) {
					callReturnDO = new CallReturnUserProfileDO();
				}

				// BooleanUtils.toBoolean treats "true", "yes" and "on" in any case as true. Null,
				// empty or other text disables call return.
				callReturnDO.setCallReturnEnabled( BooleanUtils.toBoolean( featureAction.getProperty("callReturnEnabled").getValue() ) );
				
				profileService.setUserProfile(
						new UserNaturalKeyDO(sipURI), 
						callReturnDO
					);
				 
			}
			
		} else if (featureAction.isDeactivate()) {
			
			 /*
		     * Remove the Call Return System Service/Vendor from the specified user (the user from the 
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
			ssido.setService(new ServiceNaturalKeyDO("callreturn"));
			ssido.setVendor(  new VendorNaturalKeyDO("nortel") );
			
			
			// The service is removed last, after both profile removals have succeeded.
			userService.removeServicesFromUser(
				new UserNaturalKeyDO( sipURI ),
				new SystemServiceIdentifierDO[]{ ssido }
			);
			
		};

	}



}
