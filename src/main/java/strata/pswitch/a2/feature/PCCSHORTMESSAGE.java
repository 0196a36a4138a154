package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageUserProfileDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * Handles PCCSHORTMESSAGE feature.<br>
 * 
 * <li>Required properties for PCCSHORTMESSAGE</li>
 * <ul>
 * 	<li>SP</li> - SVC_PROFILE for PCCSHORTMESSAGE
 * <ul/>
 * 
 *
 */
public class PCCSHORTMESSAGE extends SIPSimpleFeature
{

    static final long serialVersionUID = -2681883653116679777L;
    private static final String MOBILE_PHONE_NUMBER = "Mobile Phone Number";
    private static final String FIXED_PHONE_NUMBER = "Fixed Phone Number";
    private static final int MOBILE_PHONE_TYPE = 0;
    private static final int FIXED_PHONE_TYPE = 1;

    /**
     * Entry point for feature processing
     */
    @Override
    public void processSpecific(FeatureAction action) throws ProvisioningException, RemoteException
    {
        String sipURI = getURI(action);
        // The service name is fixed to shortmessage rather than taken from the feature code, and
        // the same literal is used in the add and remove keys below.
        String featureCode = "shortmessage";
        SwitchSummary a2Summary = lookupA2Summary(action);
        
        // No switch summary means nothing to provision; the action is dropped without an error.
        if ( a2Summary == null ) 
        {
            return;
        }
        
        // Get needed admin service objects
        UserServiceAdminIF userService = null;

        userService = OPIServiceManager.getUserServiceAdminService( a2Summary );
        
        // if action.isActivate or MODIFY
        if (action.isActivate() || action.isModify() ) 
        {
            ShortMessageServiceProfileAdminIF shortMessageServiceProfileAdminService = null;
            shortMessageServiceProfileAdminService = OPIServiceManager.getShortMessageService(a2Summary);
            
            // if the service is already enabled, then skip add service step
            if ( !this.isServiceEnabled( userService, new UserNaturalKeyDO( sipURI ), featureCode ) ) {
                // Need to activate the service for the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService( new ServiceNaturalKeyDO( "shortmessage" ) );
                ssido.setVendor( new VendorNaturalKeyDO( "nortel" ) );
                //Add the service to the user
                userService.addServicesForUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );
            }

            //Always set the SP in case it was changed.
            shortMessageServiceProfileAdminService.setSystemProfileForUser(
                    new UserNaturalKeyDO( sipURI ), 
                    new SystemSPNaturalKeyDO( action.getProperty( "SP" ).getValue() )
                    );
            
            // Setting UserProfile, retrieve the user profile to check if it exists.
            ShortMessageUserProfileDO smupDO = shortMessageServiceProfileAdminService.getUserProfile(new UserNaturalKeyDO( sipURI ) );
            // A stored profile is reused so fields not set below keep their stored values; only a
            // missing one starts from a new object.
            if( smupDO == null )
            {
                // Create the user profile beforehand to set the values.
                smupDO = new ShortMessageUserProfileDO();
            } 
            smupDO.setSmsSenderDN1(action.getProperty("smsSenderPhoneNumber1").getValue());
            // Only Mobile Phone Number, in any letter case, maps to mobile type 0; any other text,
            // including an empty value, becomes fixed type 1. A null value makes equalsIgnoreCase
            // throw NullPointerException.
            String dn1Type = action.getProperty("smsSenderPhoneNumber1Type").getValue();
            if(dn1Type.equalsIgnoreCase(MOBILE_PHONE_NUMBER) )
            {
                smupDO.setSmsSenderDN1Type(MOBILE_PHONE_TYPE);
            }
            else
            {
                smupDO.setSmsSenderDN1Type(FIXED_PHONE_TYPE);
            }
            
            smupDO.setSmsSenderDN2(action.getProperty("smsSenderPhoneNumber2").getValue());
            String dn2Type = action.getProperty("smsSenderPhoneNumber2Type").getValue();
            // The second number has the opposite default: only Fixed Phone Number maps to 1 and
            // every other value to mobile 0. For example Home gives type 1 for DN1 but type 0 for
            // DN2.
            if(dn2Type.equalsIgnoreCase(FIXED_PHONE_NUMBER) )
            {
                smupDO.setSmsSenderDN2Type(FIXED_PHONE_TYPE);
            }
            else
            {
                smupDO.setSmsSenderDN2Type(MOBILE_PHONE_TYPE);
            }
            
            // The profile is written back whole, whether it was read from the switch or newly
            // created, and only after the SP has been set.
            shortMessageServiceProfileAdminService.setUserProfile(new UserNaturalKeyDO( sipURI ), smupDO);
        } 
 	   // if action is DEACTIVATE
        else if (action.isDeactivate() ) 
        {
            // Need to deactivate the service for the user
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            // Deactivation removes only the service; the SP and the short message user profile are
            // left as they are.
            ssido.setService(new ServiceNaturalKeyDO( "shortmessage" ) );
            ssido.setVendor(new VendorNaturalKeyDO( "nortel" ) );
            //Remove the service from the user
            userService.removeServicesFromUser( new UserNaturalKeyDO( sipURI ), new SystemServiceIdentifierDO[] { ssido } );

        }
    }

}
