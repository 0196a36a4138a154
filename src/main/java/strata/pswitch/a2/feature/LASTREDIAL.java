/*
 * Turns the LASTREDIAL service on or off for a SIP user by adding or removing the lowercased
 * feature code in the user's service list. processSpecific stops when no switch summary is found.
 * Activate and modify add the service only when it is not yet enabled, since there is no other
 * data to send, and deactivate removes it unconditionally. validate keeps the inherited checks
 * unchanged.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class LASTREDIAL extends SIPSimpleFeature {

    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    	String sipURI 			= getURI(featureAction);
        String featureCode 		= featureAction.getFeatureCode().toLowerCase();

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        
        if (a2Summary == null)
            return;
        
        
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
                 
        if (featureAction.isActivate() || featureAction.isModify()) {
        	// The enabled check means no add call is sent when the service is already present, so
        	// a modify usually makes only this one remote query.
        	if (!isServiceEnabled (userService, new UserNaturalKeyDO(sipURI), featureCode)) {
        		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                   
    			userService.addServicesForUser(
    					new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });
        	}
        } else if (featureAction.isDeactivate()) {
        	SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
		        
	        // The remove call is sent without first checking that the service is enabled.
	        userService.removeServicesFromUser(
				new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });         
        }     
    }
    
    /**
     * Adds no rules of its own; the inherited validation applies as is.
     */
    public void validate(FeatureMember instance)
            throws RuleViolationException {
        super.validate(instance);
    }
}
