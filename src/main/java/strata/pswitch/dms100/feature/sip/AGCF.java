/*
 * Adds or removes the AGCF service for a SIP user over the OPI SOAP services. After the SIP URI
 * and switch summary are resolved, both the AGCF profile handle and the user-service handle are
 * obtained before the action is inspected. Activate and modify add the "agcf" service from vendor
 * "nortel" and, when isActivatingService holds, attach the profile named by the SP property.
 * Deactivate removes only the service.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF;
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
 * This is the Nortel implementation of the AGCF feature.
 * 
 * 
 */
public class AGCF extends SIPSimpleFeature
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
	AgcfServiceProfileAdminIF profileService = null;
	// Fetched for every action, though only the add path calls it.
	profileService = OPIServiceManager.getAgcfService(a2Summary);
	
	UserServiceAdminIF userService = null;
	userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

	if(featureAction.isActivate() || featureAction.isModify())
        {
			// add agcf service to user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("agcf"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
            // The profile step follows the service add and runs only when isActivatingService is
            // true; otherwise an activate or modify makes just the add call.
            if (isActivatingService(featureAction)) {
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
            }
        }
        else if (featureAction.isDeactivate())
        {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("agcf"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            // Deactivation leaves the system profile alone and removes just the service entry.
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
        }
    }
}
