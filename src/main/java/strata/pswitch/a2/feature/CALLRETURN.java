package strata.pswitch.a2.feature;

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

/**
 * Implements the A2 Call Return Feature Type Commands
 * 
 * Property Name
 * --------------------------------------------------------------------------------------------
 * TF 	 		Call Return enabled ("true" / "false")
 * SP 			Call Return system service profile
 * 
 * Activate / Modify:  adds the user service if needed, sets the system
 * 		profile for the user and updates the user profile.
 * Deactivate:  removes the user service.
 */
public class CALLRETURN extends SIPSimpleFeature {

	static final long serialVersionUID = -7402432975482137791L;

	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
		
		String sipURI = getURI(featureAction);
		// The lower-cased feature code is used as the service name when the user service is added
		// or removed.
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		// Without a switch summary, nothing is provisioned and no error is raised.
		if(a2Summary==null){
			return;
		}
				
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		
		
		if (featureAction.isActivate() || featureAction.isModify()){
			// first verify and activate user service
			CallReturnServiceProfileAdminIF profileService = null;
			profileService = OPIServiceManager.getCallReturnSPAdminService(a2Summary);
			
			// The user service is added only when it is not already enabled, so repeated modifies
			// do not add it twice.
			if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)){
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
			}
					
			// set the system profile used by the user 
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(
					featureAction.getProperty("SP").getValue()));
			
			// Then create a new or modify the existing profile
			CallReturnUserProfileDO callReturnDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
			// An existing user profile is reused, so only the enabled flag changes. A new profile
			// is created when none exists.
			if (callReturnDO == null) {
				callReturnDO = new CallReturnUserProfileDO();
			}
			// BooleanUtils.toBoolean treats "true", "yes" and "on" as enabled, ignoring case. Any
			// other value, including null, disables Call Return.
			callReturnDO.setCallReturnEnabled(BooleanUtils.toBoolean(featureAction.getProperty("TF").getValue()));
			profileService.setUserProfile(new UserNaturalKeyDO(sipURI), callReturnDO);
			
		} 
		else if (featureAction.isDeactivate()){
			
			// in deactivating it only removes the user service 
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			// Deactivation removes only the user service. The system profile and user profile are
			// not touched.
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
		}		
	}

}
