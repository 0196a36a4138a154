/*
 * Provisions the IM feature for one SIP user on a switch. processSpecific resolves the user URI
 * and the switch summary, then fetches the user-service and InstantMessagingSPAdminIF handles. On
 * activate or modify it adds the lowercased feature code as a user service only if absent, then
 * assigns the system profile named by the SP property. On deactivate it removes that service. A
 * null switch summary ends processing with no remote call.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

public class IM extends SIPSimpleFeature {

	static final long serialVersionUID = -1323559887861973245L;
	
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    	String sipURI 			= getURI(featureAction);
        // The lowercased code serves as the service key for the enabled check, the add call and
        // the remove call; e.g. a code of IM becomes im.
        String featureCode 		= featureAction.getFeatureCode().toLowerCase();

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        
        // Without a switch summary there is no switch to reach, so the method returns without
        // error or any remote call.
        if (a2Summary == null)
            return;

        InstantMessagingSPAdminIF profileService = null;
        profileService = OPIServiceManager.getInstantMessagingSPAdminService(a2Summary);
 
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        
        if ((featureAction.isActivate() || featureAction.isModify())
        	){
								
        	// Add service to user if service s not there   
        	if (! isServiceEnabled (userService, new UserNaturalKeyDO(sipURI), featureCode))
        		{
        			// The service is added only when the check reports it absent, so repeated
        			// activate or modify actions do not add it twice.
        			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                    ssido.setService(new ServiceNaturalKeyDO(featureCode));
                    ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                       
        			userService.addServicesForUser(
        					new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });
        		}
        	
        	// The profile is set on every activate or modify, even when the service already
        	// existed, so a modify can move the user to another profile.
        	profileService.setSystemProfileForUser (
        		new UserNaturalKeyDO(sipURI),
		        new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
        	
        } else if (featureAction.isDeactivate()) {
	        // Deactivate removes only the service; the profile assignment is not touched here.
	        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	
	        userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });
        }
    }
}
