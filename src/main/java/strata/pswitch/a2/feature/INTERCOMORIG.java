/*
 * Adds or removes the INTERCOMORIG service for a SIP user; unlike the neighbouring features, it
 * sets no profile or extra data. processSpecific resolves the URI and switch summary and returns
 * early when the summary is null. Otherwise it uses the user-service admin handle: activate or
 * modify adds the lowercased feature code as a service only when it is not already enabled, and
 * deactivate removes it.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.io.Serializable;
import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * Class INTERCOMORIG represents the functionality of a simple Feature 
 */

public class INTERCOMORIG extends SIPSimpleFeature implements Serializable {

	static final long serialVersionUID = 8442074173595491374L;
	
    /**
     * processSpecific reads the code from the action, not from this constant.
     */
    public static final String FEATURE_CODE = "INTERCOMORIG";

    
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    	String sipURI 			= getURI(featureAction);
        String featureCode 		= featureAction.getFeatureCode().toLowerCase();
        
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        
        if (a2Summary == null)
            return;
        
        UserNaturalKeyDO userDO = new UserNaturalKeyDO(sipURI);

        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
                 
	    if (featureAction.isActivate() || featureAction.isModify()) {
	    	// Modify behaves like activate; since there is nothing else to update, an already
	    	// enabled service means no remote write at all.
	    	if (!isServiceEnabled (userService, new UserNaturalKeyDO(sipURI), featureCode)) {
	    		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
	            ssido.setService(new ServiceNaturalKeyDO(featureCode));
	            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	               
				userService.addServicesForUser(userDO,  new SystemServiceIdentifierDO[] {ssido});
	    	}
	    } else if (featureAction.isDeactivate()) {
	    	// Removal is sent without first checking that the service is enabled.
	    	SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
	        ssido.setService(new ServiceNaturalKeyDO(featureCode));
	        ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });
	    }
    }
}
