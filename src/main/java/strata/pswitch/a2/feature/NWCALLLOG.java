package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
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

/**
 * 
 * Handles NWCALLLOG feature.<br>
 * This class handles the following functionality;
 * <ul>
 * <li> Activate the NWCALLLOG service</li>
 * <li> Modify the NWCALLLOG SP information</li>
 * <li> Deactivate the NWCALLLOG service</li>
 * 
 * <li>Required properties for NWCALLLOG</li>
 * <ul>
 * 	<li>SP</li> - SVC_PROFILE for NWCALLLOG
 * <ul/>
 * 
 */
public class NWCALLLOG extends SIPSimpleFeature {
	static final long serialVersionUID = 2460879320376739933L;
	
	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
	{
	    String sipURI = this.getURI( featureAction );
	    // The lowercased feature code doubles as the service name, so NWCALLLOG is added and
	    // removed as nwcalllog.
	    String featureCode = featureAction.getFeatureCode().toLowerCase();
	    SwitchSummary a2Summary = this.lookupA2Summary( featureAction );
	    
	    // Without a switch summary there is nothing to provision, so the action is dropped without
	    // an error.
	    if ( a2Summary == null ) {
	        return;
	    }
	    
	    // Get needed admin service objects
	    UserServiceAdminIF userService = null;
	    
        userService = OPIServiceManager.getUserServiceAdminService( a2Summary );
	    
        // process request
        if ( featureAction.isActivate() || featureAction.isModify() ) {
            // Get needed admin service objects
            CallLogServiceProfileAdminIF profileService = null;
        
            // Only the activate and modify path needs the call log profile service, so
            // deactivation never fetches it.
            profileService = OPIServiceManager.getNWCallLogSPAdminService( a2Summary );
            
            // if the service is already enabled, then skip add service step
            if ( !this.isServiceEnabled( userService, new UserNaturalKeyDO( sipURI ), featureCode ) ) {
                // Need to activate the service for the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                // Skipping the add when the service is already enabled lets a modify, or a
                // repeated activate, reach the SP step without adding the service twice.
                ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
                ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
                //Add the service to the user
                userService.addServicesForUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
            }
            
            // Always set the SP in case it was changed.
            profileService.setSystemProfileForUser(
                    new UserNaturalKeyDO( sipURI ), 
                    new SystemSPNaturalKeyDO( featureAction.getProperty( "SP" ).getValue() )
                );
        } else if ( featureAction.isDeactivate() ) {
            // Need to deactivate the service for the user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            // Deactivation removes only the service; the system profile set on activation is not
            // cleared here.
            ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
            ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
            //Remove the service from the user
            userService.removeServicesFromUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
        }
    }
}
