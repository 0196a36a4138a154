package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

/**
 * Multiple Registration Device wrapper for interface with Nortel A2 Communication Service Manager.
 * <p>
 * Provides processSpecific method for enabling/disabling Multiple Registration Device via the Nortel A2 
 * Communication Service Manager.  It uses the OPI SOAP Web Services Multiple Registration Service 
 * Profile API.  In addition, it 
 * uses the <code>UserServiceAdminService</code> to assign/remove the Multiple Registration Device service 
 * to the user.
 */
public class MULTIPLEREGISTER extends SIPSimpleFeature
{
    static final long serialVersionUID = -364925751070563019L;

    /**
     * Interfaces with Nortel A2 Communications Service Manager
     * 
     * @param featureAction the strata feature to be processed
     */
    @Override
    public void processSpecific(FeatureAction featureAction)
        throws ProvisioningException, RemoteException
    {
        String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		
		/*
		 * retrieve the SwitchSummary for the user
	   	 */
   		SwitchSummary a2Summary = lookupA2Summary(featureAction);
   		if (a2Summary == null) return;

   		MLRServiceProfileAdminIF profileService = OPIServiceManager.getMultipleRegisterSPAdminService(a2Summary);
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		
		// Activate and modify are handled alike. The SP system profile is sent on every call, even
		// when SP is unchanged.
		if (featureAction.isActivate() || featureAction.isModify())
		{
			// The service is added only when it is not already enabled, so a repeated activate or
			// modify does not add it twice.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
			}
            // set the system profile
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
        }
        else if (featureAction.isDeactivate())
        {
        	// remove the service from the user
        	SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));			
			// On deactivate only the service is removed; the system profile set on activation is
			// left in place.
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});            
        }
    }
    
    /**
	 * Validation of
	 * <ul>
	 * <li>the incompatibility with the CONVMOBILITY feature.
	 * <li>If the IMS User Type is an ASIMS user, then that is incompatible.
	 * </ul>
	 */
    @Override
    public void validate(FeatureMember instance)
    throws RuleViolationException
    {
       // The parent checks run first, so their errors are reported before the conflicts below.
       super.validate(instance);
       // A member holding both CONVMOBILITY and this feature is rejected with VLD_OPTOPT.
       if(instance.findFeatureMember("CONVMOBILITY") != null)
       {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {instance.getFeatureCode(), "CONVMOBILITY"});
            throw new RuleViolationException(msg);
       }
        
       if (instance.findFeatureMember("USER") != null)
       {
    	   // "asims" is matched ignoring case.
    	   if (instance.findFeatureMember("USER").getPropertyValue("USER_TYPE").equalsIgnoreCase("asims"))
		   {
	   			FeatureActionMsg msg = new FeatureActionMsg("VLD_IMSFEAT", new String[] {instance.getFeatureCode()});
	   			throw new RuleViolationException(msg);            		
		   }	
       }           
    }
}
