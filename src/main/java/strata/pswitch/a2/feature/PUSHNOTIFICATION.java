package strata.pswitch.a2.feature;

import com.genband.ws.pushnotification.PushNotificationAdminIF;
import com.genband.ws.pushnotification.PushNotificationUserProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

/**
 * Handles PUSHNOTIFICATION feature.<br>
 * The 'pushNotificationEnabled' field is taken from the PUSH_NOTIFICATION_ENABLED property.
 * 
 * 
 */
public class PUSHNOTIFICATION extends SIPSimpleFeature
{

    static final long serialVersionUID = 7216578354556882189L;
    
    /**
     * Entry point for feature processing
     */
    @Override
    public void processSpecific(FeatureAction action) throws ProvisioningException, RemoteException
    {
        String sipURI = this.getURI( action );
        // The lowercased feature code is used as the service name, so PUSHNOTIFICATION becomes
        // pushnotification.
        String featureCode = action.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = this.lookupA2Summary( action );
        
        
        // No switch summary means nothing to provision; the action is dropped without an error.
        if ( a2Summary == null ) {
            return;
        }
        // Get needed admin service objects
        UserServiceAdminIF userService = null;
        
        userService = OPIServiceManager.getUserServiceAdminService( a2Summary );
        
        // process request
        if ( action.isActivate() || action.isModify() ) 
        {
            PushNotificationAdminIF profileService = null;
            // Only the activate and modify path uses the push notification service.
            profileService = OPIServiceManager.getPushNotificationAdminService( a2Summary );
            
            // if the service is already enabled, then skip add service step
            if ( !this.isServiceEnabled( userService, new UserNaturalKeyDO( sipURI ), featureCode ) ) {
                // Need to activate the service for the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
                ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
                //Add the service to the user
                userService.addServicesForUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
            }

            // User Profile, retrieve and update push notification.
            PushNotificationUserProfileDO pushNotificationDO = profileService.getUserProfile( new UserNaturalKeyDO( sipURI ) );
            // A stored profile is reused so its other fields are written back unchanged.
            if( pushNotificationDO == null ) {
                // Create a new empty Push Notification object
                pushNotificationDO = new PushNotificationUserProfileDO();
            }
            
            // BooleanUtils gives true only for true, yes or on in any case; 1, an empty value or
            // null all give false, which turns push notification off.
            pushNotificationDO.setPushNotificationEnabled(  BooleanUtils.toBoolean ( action.getProperty( 
                                    "PUSH_NOTIFICATION_ENABLED")
                                    .getValue()
                    ) );

            // Unlike the features that take an SP, no system profile is set here; the user profile
            // is the only setting.
            profileService.setUserProfile( new UserNaturalKeyDO( sipURI ), pushNotificationDO );
        } 
        else if ( action.isDeactivate() ) 
        {
           // Need to deactivate the service for the user
           SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
           // Deactivation removes only the service; the push notification user profile is not
           // removed.
           ssido.setService( new ServiceNaturalKeyDO( featureCode ) );
           ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
           //Remove the service from the user
           userService.removeServicesFromUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
           
        }
    }
    
    /**
     * Adds no rules of its own, so validation is exactly the parent's.
     */
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException
    {
        super.validate(instance);
    }
}
