/*
 * Provisions a feature that is enabled as a user service and paired with a system service profile
 * from the AdvScr service profile admin. The user's URI comes from getURI, and the lowercased
 * feature code names the service. When no switch summary is found, the method returns without any
 * switch call. Activate and modify add the service and assign the profile named by the SP
 * property; deactivate removes the service only.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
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

public class ServiceProfileCommonFeature extends SIPSimpleFeature {

	static final long serialVersionUID = -3916273232218361531L;

	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException 
	{
		    String uri = getURI(featureAction);
		    // Lowercasing the feature code gives the service name sent to the switch.
		    String featureCode = featureAction.getFeatureCode().toLowerCase();

	        SwitchSummary a2Summary = lookupA2Summary(featureAction);

	        if (a2Summary == null)
		           return;

		    UserServiceAdminIF userService = null;
		    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		    if (featureAction.isActivate() || (featureAction.isModify()))

		    { 
		        AdvScrServiceProfileAdminIF profileService = null;
		        profileService = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		     
		        
		            // No check is made for an existing service, so every activate or modify sends
		            // the add request again before the profile is assigned.
		            SystemServiceIdentifierDO ssido= new SystemServiceIdentifierDO();
		            ssido.setService(new ServiceNaturalKeyDO(featureCode));
		            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				   userService.addServicesForUser(new UserNaturalKeyDO(uri),
					new SystemServiceIdentifierDO[] { ssido });

				profileService.setSystemProfileForUser(new UserNaturalKeyDO(
							uri), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
		    } else if (featureAction.isDeactivate())
		    {
            // Deactivation removes only the service; no profile call is made.
            SystemServiceIdentifierDO ssido= new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(uri), 
                    new SystemServiceIdentifierDO[] { ssido });
		    }
		    
	};

	
}
