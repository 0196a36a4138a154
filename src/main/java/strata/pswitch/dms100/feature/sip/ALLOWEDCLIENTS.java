/*
 * Grants or removes the allowed-clients service for a SIP user through the OPI SOAP admin
 * services. With the SIP URI and switch summary resolved, activate and modify add the
 * "allowedclients" service from vendor "nortel" to the user. When isActivatingService also holds,
 * the system profile named by the SP property is attached. Deactivate removes the service, and a
 * missing switch summary ends the call before any remote request.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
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
 * This is the Nortel implementation of the ALLOWEDCLIENTS
 * feature.
 * 
 */
public class ALLOWEDCLIENTS extends SIPSimpleFeature
{
	
    public void processSpecific(final FeatureAction featureAction)
    	throws ProvisioningException, RemoteException
    {
        String sipURI = lookupSIPURI(featureAction);
		
        SwitchSummary a2Summary = lookupA2Summary(featureAction);

		// If lookup fails return
		if(a2Summary == null)
		    return;

		// SOAP Implementation
		UserServiceAdminIF userService = null;
		// One user-service handle serves both the add and the remove branch, so it is obtained
		// before the action is checked.
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
    	
        if(featureAction.isActivate() || featureAction.isModify())
        {
        	AllowedClientsServiceProfileAdminIF profileService = null;
        	// The profile handle is fetched only here, since the deactivate path makes no profile
        	// call.
        	profileService = OPIServiceManager.getAllowedClientsSPAdminService(a2Summary);	
        	
        	// add allowedclients service to user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("allowedclients"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
            // The profile is assigned only after the service has been added, and only when
            // isActivatingService returns true; a plain modify can stop at the add call.
            if (isActivatingService(featureAction)) {
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                                                        new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
            }
        }
        else if (featureAction.isDeactivate())
        {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("allowedclients"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            // Removal drops just the service entry; no profile is cleared on this path.
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
        }
    }
}
