package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * Handles the Quality of Service Feature.<br>
 * 
 * <li>Required properties for QOS Modify or Activate:</li>
 * <ul>
 * 	<li>SP</li> - SVC_PROFILE for QOS
 * </ul>
 * 
 */
public class QOS extends SIPSimpleFeature {

    static final long serialVersionUID = 9031737920260174534L;

    /**
     * Entry point for feature processing
     */
    @Override
    public void processSpecific(FeatureAction action) throws ProvisioningException, RemoteException {
        
        String sipURI = this.getURI( action );
        // The lowercased feature code is used as the service name, so QOS becomes qos.
        String featureCode = action.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = this.lookupA2Summary( action );

        // No switch summary means nothing to provision; the action is dropped without an error.
        if ( a2Summary == null ) {
            return;
        }
        // Get needed admin service objects
        QoSServiceProfileAdminIF profileService = null;
        // Fetched before the branch, though only activate and modify use it.
        profileService = OPIServiceManager.getQOSAdminService( a2Summary );

        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService( a2Summary );
        
        // process request
        if ( action.isActivate() || action.isModify() ) 
        {
            // if the service is already enabled, then skip add service step
            if ( !this.isServiceEnabled( userService, new UserNaturalKeyDO( sipURI ), featureCode ) ) {
     
                // Need to activate the service for the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                // The add is skipped when the service is already enabled, so a modify or a
                // repeated activate goes straight to setting the SP.
                ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
                ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
                //Add the service to the user
                userService.addServicesForUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );

            }

            // Always set the SP in case it was changed.
            profileService.setSystemProfileForUser(
                            new UserNaturalKeyDO( sipURI ), 
                            new SystemSPNaturalKeyDO( 
                                    action.getProperty( "SP" )
                                            .getValue()
                            )
                        );
        } 
        else if ( action.isDeactivate() ) 
        {
            // Need to deactivate the service for the user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            // Deactivation removes only the service; the QoS system profile is not cleared.
            ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
            ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
            //Remove the service from the user
            userService.removeServicesFromUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
        }

    }
}
