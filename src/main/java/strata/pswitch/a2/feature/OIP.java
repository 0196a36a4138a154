/*
 * Provisions the OIP service for one SIP user on an A2 switch through the switch's admin
 * interfaces. processSpecific resolves the user URI, the lower-cased feature code and the switch
 * summary, and stops quietly if there is no summary. On activate or modify it adds the service
 * only when the user does not already have it, then assigns the system service profile from the SP
 * property, but only when that value is non-empty. On deactivate it removes the service. Any other
 * action does nothing beyond fetching the user service.
 */
package strata.pswitch.a2.feature;

import com.genband.ws.oip.OIPServiceProfileAdminIF;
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
import strata.util.StringUtil;

/**
 * Handles the OIP feature.
 * 
 */
public class OIP extends SIPSimpleFeature
{
	private static final long serialVersionUID = 6411159817439131651L;

	@Override
	public void processSpecific(FeatureAction action) throws ProvisioningException, RemoteException
	{
	    String sipURI = getURI( action );
        String featureCode = action.getFeatureCode().toLowerCase();
        // A null summary ends processing below without contacting the switch and without raising
        // an error.
        SwitchSummary a2Summary = lookupA2Summary( action );
        
        if ( a2Summary == null ) {
            return;
        }
        
        UserServiceAdminIF userService = null;
        
        userService = OPIServiceManager.getUserServiceAdminService( a2Summary );
        
        if ( action.isActivate() || action.isModify() ) {
            // The profile service is fetched only in this branch, because deactivation does not
            // touch the profile.
            OIPServiceProfileAdminIF profileService = OPIServiceManager.getOIPServiceProfileAdminIF( a2Summary );
            // Adding only when not yet enabled lets a modify, or a repeated activate, reach the
            // profile step without adding the service a second time.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI),
					featureCode)) {
				// Need to activate the service for the user
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));

				// Add the service to the user
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
						new SystemServiceIdentifierDO[] { ssido });
			}
			// Set the SP in case it was changed, when one is given.
			String serviceProfile = action.getProperty("SP").getValue();
			// An empty SP leaves the stored profile assignment unchanged. The check covers only
			// the value, because getProperty("SP") is dereferenced directly.
			if (!StringUtil.isEmpty(serviceProfile))
				profileService.setSystemProfileForUser(new UserNaturalKeyDO(
						sipURI), new SystemSPNaturalKeyDO(serviceProfile));
		} else if (action.isDeactivate()) {
			// Need to deactivate the service for the user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			// Deactivation builds the same service and vendor identifier as activation, so the
			// removal targets the entry that activation added.
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			// Remove the service from user
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] { ssido });
		}
	}
}
