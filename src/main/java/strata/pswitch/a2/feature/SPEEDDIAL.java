/*
 * Provisions speed dial for a SIP user on the switch. The user's URI comes from getURI, and the
 * lowercased feature code serves as the service name. When no switch summary is found, the method
 * returns without calling any service. Activate and modify add the service only if
 * isServiceEnabled reports it missing, then assign the profile named by the SP property;
 * deactivate removes the service only.
 */
package strata.pswitch.a2.feature;

import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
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

/**
 * Speed dial feature. On activation or modification the service is enabled for the
 * user and the speed dial service profile is assigned; on deactivation the service
 * is removed from the user.
 */

public class SPEEDDIAL extends SIPSimpleFeature

{

    static final long serialVersionUID = -6917472367318840859L;

    public SPEEDDIAL()
    {
        super();

    }

    /**
     * method for processing switch-specific update
     *
     * @param featureAction FeatureAction to process switch update for
     * @throws ProvisioningException
     */
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
    {

        String sipURI = getURI(featureAction);
        // The feature code is lowercased to form the service name, so "SPEEDDIAL" becomes
        // "speeddial".
        String featureCode = featureAction.getFeatureCode().toLowerCase();

        SwitchSummary a2Summary = lookupA2Summary(featureAction);

        if (a2Summary == null)
           return;

        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        if (featureAction.isActivate() || (featureAction.isModify()))

        { 
          
    		com.genband.ws.speeddial.SpeedDialSPAdminIF profileService = null;
    		profileService = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);

            // The service is added only when it is missing, but the profile is assigned on every
            // activate or modify, so a changed SP value is always sent.
            if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))            
            {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();

                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
				new SystemServiceIdentifierDO[] { ssido });
            }

			profileService.setSystemProfileForUser(
				new UserNaturalKeyDO(sipURI),
				new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
        } else if (featureAction.isDeactivate())
        {
            SystemServiceIdentifierDO ssido= new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            // Deactivation removes the service from the user; no profile call is made.
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), 
                    new SystemServiceIdentifierDO[] { ssido });
        }
    }

    /**
     * Adds no checks beyond the superclass validation.
     */
    public void validate(FeatureMember instance) throws RuleViolationException
    {
        super.validate(instance);
    }

}
