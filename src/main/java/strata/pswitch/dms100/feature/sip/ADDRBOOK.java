/*
 * Grants or removes the address-book service for one SIP user through the OPI SOAP admin services.
 * The user's SIP URI and switch summary are looked up from the action. Activate and modify both
 * add the "addrbook" service from vendor "nortel" to the user, and when isActivatingService also
 * holds, the system service profile named by the SP property is attached. Deactivate removes the
 * same service, and any other action type makes no remote call.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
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
 * This is the Nortel implementation of the ADDRBOOK feature.  
 * 
 */
public class ADDRBOOK extends SIPSimpleFeature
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
	// The user-service handle is used on both branches, so it is fetched before the action type is
	// checked.
	userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        if (featureAction.isActivate() || featureAction.isModify())
        {
            AddrBookServiceProfileAdminIF profileService = null;
            // Only the add path makes a profile call, so the profile handle is fetched here rather
            // than up front.
            profileService = OPIServiceManager.getAddrBookServiceProfileAdminService(a2Summary);

            // add addrbook service to user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("addrbook"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
            // The service is added on every activate or modify; the profile step runs after it,
            // and only when isActivatingService returns true for this action.
            if (isActivatingService(featureAction)) {
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                                                        new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
            }
        }
        else if (featureAction.isDeactivate())
        {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("addrbook"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            // Deactivation removes only the service entry; no profile call is made here.
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[]{ssido});
        }
    }
}
