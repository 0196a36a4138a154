/*
 * Provisions the instant messaging service for one SIP user on the switch described by the A2
 * summary. processSpecific looks up the user's SIP URI and the switch summary, then uses two admin
 * services from OPIServiceManager. On activate or modify it adds service "im" from vendor "nortel"
 * to the user and, when isActivatingService holds, assigns the system service profile named by the
 * "SP" property. On deactivate it removes the service, and any other action changes nothing.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class IM extends SIPSimpleFeature {


    //================================================
    // Constructors
    //================================================

    public IM() {
      super();
    }


    //================================================
    // Overridden Methods
    //================================================

	@Override
	public void processSpecific(FeatureAction featureAction)
		throws ProvisioningException, RemoteException
	{
		String sipURI = lookupSIPURI( featureAction );
		SwitchSummary a2Summary = lookupA2Summary( featureAction );
        // With no A2 summary no service is contacted and the method returns quietly; the SIP URI
        // lookup above has already run by then.
        if (a2Summary == null)
            return;
			
		InstantMessagingSPAdminIF profileService = null;
		profileService = OPIServiceManager. getInstantMessagingSPAdminService( a2Summary );

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService( a2Summary );

		// Modify takes the same path as activate, so the service entry is added again on every
		// modify; only the profile step is limited to activation.
		if ( featureAction.isActivate() || featureAction.isModify() )
		{
            com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO ssido =
                new com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO();
            ssido.setService( new com.nortelnetworks.ws.common.ServiceNaturalKeyDO("im") );
            ssido.setVendor( new com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO("nortel") );

            userService.addServicesForUser( 
                new UserNaturalKeyDO(sipURI),
                new com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[]{ ssido } );

		    // The profile is assigned only after the service has been added to the user, and the
		    // raw "SP" property value is used as the profile key.
		    if ( isActivatingService( featureAction ) ) {
				profileService.setSystemProfileForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		}
		else if ( featureAction.isDeactivate() )
        {
            // Deactivation removes only the im service entry; the profile service fetched above is
            // not used on this path.
            com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO ssido =
                new com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO();
            ssido.setService( new com.nortelnetworks.ws.common.ServiceNaturalKeyDO("im") );
            ssido.setVendor( new com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO("nortel") );

            userService.removeServicesFromUser( 
                new UserNaturalKeyDO(sipURI),
                new com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[]{ ssido } );
        }                                               
    }

}
