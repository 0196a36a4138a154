/*
 * Provisions the short message service for a user on an A2 switch. processSpecific, called from
 * SIPSimpleFeature.process, enables the shortmessage service if it is missing and assigns the
 * system service profile from the SP property. It then writes the user's two SMS sender numbers
 * and their types into the user profile. On deactivation it only removes the service. The service
 * name is fixed rather than taken from the feature code.
 */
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

/** SHORTMESSAGE service for the A2 switch type.
 * 
 */
public class SHORTMESSAGE extends SIPSimpleFeature {
    static final long serialVersionUID = -474701702552812643L;

    /**
     * These texts are compared, ignoring case, against the smsSenderPhoneNumber1Type and
     * smsSenderPhoneNumber2Type property values to choose the numeric sender type.
     */
    private static final String MOBILE_PHONE_NUMBER = "Mobile Phone Number";
    private static final String FIXED_PHONE_NUMBER = "Fixed Phone Number";
    private static final int MOBILE_PHONE_TYPE = 0; // 0 = MobilePhoneNumber
    private static final int FIXED_PHONE_TYPE = 1; // 1 = FixedPhoneNumber

    /*
     * (non-Javadoc)
     * 
     * @see strata.pswitch.a2.feature.SIPSimpleFeature#processSpecific(strata.common.bo.FeatureAction)
     */
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = "shortmessage";

        SwitchSummary a2Summary = lookupA2Summary(featureAction);

        if (null == a2Summary) {
            return;
        }

        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        if (featureAction.isActivate() || featureAction.isModify()) {

            ShortMessageServiceProfileAdminIF shortMessageServiceProfileAdminService = null;
            // The short message admin service is fetched only for activate and modify, the only
            // branch that uses it.
            shortMessageServiceProfileAdminService = OPIServiceManager.getShortMessageService(a2Summary);

            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO("shortmessage"));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));

                // Add Service for user
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
            }

            // Assign System SP to User
            shortMessageServiceProfileAdminService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));

            // Assign/modify Message Profile for a User
            ShortMessageUserProfileDO smupDO = shortMessageServiceProfileAdminService.getUserProfile(new UserNaturalKeyDO(
                    sipURI));
            // When the user has no stored profile, a new one is built; an existing one is updated
            // in place, so the fields set below replace its sender numbers and types.
            if (smupDO == null) {
                smupDO = new ShortMessageUserProfileDO();
            }

            smupDO.setSmsSenderDN1(featureAction.getProperty("smsSenderPhoneNumber1").getValue());
            String dn1Type = featureAction.getProperty("smsSenderPhoneNumber1Type").getValue();
            // Sender 1 defaults to fixed: only a value equal to Mobile Phone Number, ignoring
            // case, gives 0; any other text, e.g. Fixed or mobile, gives 1.
            if (dn1Type.equalsIgnoreCase(MOBILE_PHONE_NUMBER)) {
                smupDO.setSmsSenderDN1Type(MOBILE_PHONE_TYPE);
            } else {
                smupDO.setSmsSenderDN1Type(FIXED_PHONE_TYPE);
            }

            smupDO.setSmsSenderDN2(featureAction.getProperty("smsSenderPhoneNumber2").getValue());
            String dn2Type = featureAction.getProperty("smsSenderPhoneNumber2Type").getValue();
            // Sender 2 defaults the other way: only Fixed Phone Number, ignoring case, gives 1;
            // any other value, e.g. an empty string, gives 0.
            if (dn2Type.equalsIgnoreCase(FIXED_PHONE_NUMBER)) {
                smupDO.setSmsSenderDN2Type(FIXED_PHONE_TYPE);
            } else {
                smupDO.setSmsSenderDN2Type(MOBILE_PHONE_TYPE);
            }

            // Stores the profile after both numbers and types are set, so the switch receives them
            // in one call.
            shortMessageServiceProfileAdminService.setUserProfile(new UserNaturalKeyDO(sipURI), smupDO);
        }

        else if (featureAction.isDeactivate()) {
            // Deactivation removes the service but leaves the user profile and system profile as
            // they are.
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("shortmessage"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));

            // Remove Service for user
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

        }
    }

}
