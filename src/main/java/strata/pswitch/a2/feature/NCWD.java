package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF;
import com.nortelnetworks.ws.ncwd.NcwdUserProfileDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * NCWD wrapper class for interface with Nortel A2 Communication Service Manager.
 * <p>
 * Provides processSpecific method for enabling/disabling NCWD via the Nortel A2 
 * Communication Service Manager.  It uses the OPI SOAP Web Services NCWD Service 
 * Profile, the User Service Administration, and the NCWD User Profile APIs.  
 * 
 */
public class NCWD extends SIPSimpleFeature
{
    static final long serialVersionUID = -8219875800629903318L;

    /**
     * Interfaces with Nortel A2 Communications Service Manager
     * 
     * @param featureAction the strata feature to be processed
     */
    @Override
    public void processSpecific(FeatureAction featureAction)
        throws RemoteException
    {
        String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		
		/*
		 * retrieve the SwitchSummary for the user
	   	 */
   		SwitchSummary a2Summary = lookupA2Summary(featureAction);
   		if (a2Summary == null) return;
   		
   		NcwdServiceProfileAdminIF profileService = OPIServiceManager.getNcwdServiceProfileAdminService(a2Summary);
		UserServiceAdminIF userService = null;

		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		
		// Activate and modify are handled alike. The SP system profile and the user profile are
		// both sent on every call, even when unchanged.
		if (featureAction.isActivate() || featureAction.isModify())
		{
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
			}
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			boolean ncwdEnabled = false;
			// The flag becomes true only when NCWDDSBL is exactly "Y"; "y", "N" or an empty value
			// give false.
			if (featureAction.getProperty("NCWDDSBL").getValue().equals("Y"))
			{
				ncwdEnabled = true;
			}
			profileService.setUserProfile(new UserNaturalKeyDO(sipURI), new NcwdUserProfileDO(ncwdEnabled));
        }
        else if (featureAction.isDeactivate())
        {
        	// remove the service from the user
        	SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			// On deactivate only the service is removed; the system and user profiles are left in
			// place.
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
        }
	}
}
