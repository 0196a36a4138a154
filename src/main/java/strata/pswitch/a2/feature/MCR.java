/*
 * Provisions the MCR feature for a SIP user: the user service plus a system profile held by
 * MCRServiceProfileAdminIF. On activate or modify, processSpecific adds the lowercased feature
 * code as a service when it is absent, then always assigns the profile named by the SP property;
 * deactivate removes only the service. validate requires a MOBEXTN member, rejects CONVMOB and
 * CONVMOBILITY members, and only then runs the inherited checks, so the first failing rule decides
 * the message.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class MCR extends SIPSimpleFeature {

	static final long serialVersionUID = 6746162716430398141L;

    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    	String sipURI 			= getURI(featureAction);
        String featureCode 		= featureAction.getFeatureCode().toLowerCase();

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        
        if (a2Summary == null)
            return;

        // Both admin handles are fetched before the action is inspected, even for deactivate,
        // which uses only the user service.
        MCRServiceProfileAdminIF profileService = OPIServiceManager.getMCRSPAdminService(a2Summary);
        
        UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        
        if ((featureAction.isActivate() || featureAction.isModify())) {
        	if (! isServiceEnabled (userService, new UserNaturalKeyDO(sipURI), featureCode))
        	{
        		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                   
    			userService.addServicesForUser(
    					new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });        		

        	}
        	
        	// The profile is set on every activate or modify, so a modify with a new SP value
        	// reassigns the profile even when the service already existed.
        	profileService.setSystemProfileForUser (new UserNaturalKeyDO(sipURI),
        			new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
        	
        } else if (featureAction.isDeactivate()) {
	        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	
	        userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });
	                    
        }
    }
    
    public void validate(FeatureMember instance) throws RuleViolationException {
        // The checks run in a fixed order, with a missing MOBEXTN reported as VLD_RQ_FEA before
        // any conflict; e.g. an order with CONVMOB but no MOBEXTN fails on the missing MOBEXTN.
        if ( instance.findFeatureMember("MOBEXTN") == null ) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA",
                                   new String[] { instance.getFeatureCode(), "MOBEXTN"});
            throw new RuleViolationException(msg);
        }
        
        // CONVMOB and CONVMOBILITY may not be combined with this feature
        if ( instance.findFeatureMember("CONVMOB") != null ) {
            // VLD_OPTOPT carries two arguments: the feature code and the conflicting member's
            // code.
            FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
                                   new String[] { instance.getFeatureCode(), "CONVMOB"});
            throw new RuleViolationException(msg);
        }
        
        if ( instance.findFeatureMember("CONVMOBILITY") != null ) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
                                   new String[] { instance.getFeatureCode(), "CONVMOBILITY"});
            throw new RuleViolationException(msg);
        }
        
        
        // The inherited checks run last, only once the feature-specific rules have passed.
        super.validate(instance);
    }

}
