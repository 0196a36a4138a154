/*
 * Provisions the presence service and its per-user presence settings for a SIP user on an A2
 * switch. validate adds no rules of its own. processSpecific resolves the URI, feature code and
 * switch summary, and stops if there is no summary. On activate or modify it adds the service if
 * it is missing and assigns the system profile from SP. It then reads the stored user profile, or
 * starts an empty one, overwrites four settings from the action's properties and writes the
 * profile back. On deactivate it removes the user profile, then the system profile assignment,
 * then the service, which is the reverse of the activation order.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceUserProfileDO;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;

/**
 * Handles the PRESENCE feature.
 * 
 */
public class PRESENCE extends SIPSimpleFeature 
{
    static final long serialVersionUID = 7570869843072928792L;

    @Override
    public void validate(FeatureMember instance) throws RuleViolationException
    {
    	// Only the inherited checks apply, so any presence-specific rule would have to be added
    	// here before or after this call.
    	super.validate(instance);
    }
	    
    /**
     * Entry point for feature processing
     */
    @Override
    public void processSpecific(FeatureAction action) throws ProvisioningException, RemoteException 
    {
        String sipURI = this.getURI( action );
        // The lower-cased feature code is used both to check whether the service is enabled and to
        // build the service identifier.
        String featureCode = action.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = this.lookupA2Summary( action );

        if ( a2Summary == null ) {
            return;
        }
        // Get needed admin service objects
        PresenceServiceProfileAdminIF profileService = null;
        UserServiceAdminIF userService = null;
        
        // Both services are fetched before branching because the deactivate branch needs the
        // profile service as well.
        profileService = OPIServiceManager.getPresenceServiceProfileAdminService( a2Summary );
        userService = OPIServiceManager.getUserServiceAdminService( a2Summary );
        
        // process request
        if ( action.isActivate() || action.isModify() ) 
        {
            // if the service is already enabled, then skip add service step
            if ( !this.isServiceEnabled( userService, new UserNaturalKeyDO( sipURI ), featureCode ) ) {
                // Need to activate the service for the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
                ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
                //Add the service to the user
                userService.addServicesForUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
            }
            // Always set the SP in case it was changed.
            profileService.setSystemProfileForUser(
                    new UserNaturalKeyDO( sipURI ), 
                    new SystemSPNaturalKeyDO( action.getProperty( "SP" ).getValue() )
                );
            
            // This is a read-modify-write, so any profile field not set below keeps its stored
            // value, and a missing profile starts from the object's defaults.
            PresenceUserProfileDO presenceDO = profileService.getUserProfile( new UserNaturalKeyDO( sipURI ) );
            
            if ( presenceDO == null ) {
                // Create the user profile beforehand to set the values.
                presenceDO = new PresenceUserProfileDO();
            }

            // inactivityTimer is converted to an int by NumberUtil.getInt before it is stored.
            presenceDO.setInactivityTimer(  NumberUtil.getInt( action.getProperty(      
                                                "inactivityTimer" 
                                            ).getValue()
                                    ) );
            // BooleanUtils.toBoolean(String) gives true only for "true", "on" or "yes" in any
            // case. For example, "Yes" gives true, while "1" or a null value gives false.
            presenceDO.setReportInactive( 
                            BooleanUtils.toBoolean( action.getProperty( 
                                    "reportInactive" 
                            ).getValue()
                    ) );
            presenceDO.setReportOnPhone( 
                            BooleanUtils.toBoolean( action.getProperty( 
                                    "reportOnPhone" 
                            ).getValue()
                    ) );
            // enhancedAuthorization is stored as an int, not as a boolean like the two report
            // flags.
            presenceDO.setEnhancedAuthorization(  NumberUtil.getInt( action.getProperty(      
                                                "enhancedAuthorization" 
                                            ).getValue()
                                    ) );   
            
            // Apply the updated Presence Profile Settings.
            profileService.setUserProfile( 
                    new UserNaturalKeyDO( sipURI ), 
                    presenceDO
                );
        } 
        else if ( action.isDeactivate() ) 
        {
            // delete everything associated with the profile
            profileService.removeUserProfile( new UserNaturalKeyDO( sipURI ) );
            // The user profile is removed before the system profile is unassigned, and the service
            // itself is removed last.
            profileService.removeSystemProfileFromUser( new UserNaturalKeyDO( sipURI ) );
            
            // Need to deactivate the service for the user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
            ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
            //Remove the service from the user
            userService.removeServicesFromUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
        }
    }


}
