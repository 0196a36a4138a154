/*
 * Provisions ad hoc audio conferencing for a SIP user via the OPI SOAP services. Activate and
 * modify add the "audioconf" service from vendor "nortel". When isActivatingService holds, they
 * also set the SP system profile, then read the user profile, creating a new one if none exists,
 * set its adhocConfEnabled flag from the action property and write it back. Deactivate tears down
 * in the reverse order: user profile, then system profile, then the service itself.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfUserProfileDO;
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
 * This is the Nortel implementation of the AUDIOCONF feature.
 * 
 * 
 */
public class AUDIOCONF extends SIPSimpleFeature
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
		AdhocConfServiceProfileAdminIF profileService = null;
		// The profile handle is needed on both branches here, because deactivate also clears
		// profiles.
		profileService = OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		
        if(featureAction.isActivate() || featureAction.isModify())
        {
			// add audioconf service to user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("audioconf"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
            if (isActivatingService(featureAction)) {
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                                                        new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
                // Reading the stored profile first means any fields already on it are written back
                // unchanged; only the enabled flag is altered.
                AdhocConfUserProfileDO audConfDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
                // A user with no stored profile gets a fresh object, so the flag can still be set
                // and saved.
                if (audConfDO == null) {
                    audConfDO =  new AdhocConfUserProfileDO();
                }
                // Boolean.valueOf yields true only for "true" in any letter case; "yes", "Y" or an
                // empty value all give false.
                audConfDO.setAdhocConfEnabled(Boolean.valueOf(featureAction.getProperty("adhocConfEnabled").getValue()));
                profileService.setUserProfile(new UserNaturalKeyDO(sipURI),audConfDO);
            }
        }
        else if (featureAction.isDeactivate())
        {
        	// The user profile is removed before the system profile, and both before the service
        	// entry, which is the reverse of the setup order.
        	profileService.removeUserProfile(new UserNaturalKeyDO(sipURI));
        	profileService.removeSystemProfileFromUser(new UserNaturalKeyDO(sipURI));
        	
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("audioconf"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
        }
    }
}
