/*
 * Provisions line identification restriction for a SIP user and decides whether the privacy prompt
 * property can be edited. processSpecific treats OIR and CLIR actions as the same clir service.
 * Activate and modify add the service if absent, bind the SP system profile and store the user's
 * privacy flag from the TF property; deactivate removes the service. validate rejects an instance
 * that also holds CALLPARK. isPropertyEditable layers base editability, user permission and the
 * switch's OIR system profile, and may overwrite the TF value to match that profile.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRUserProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.OriginatingIDRestrictionAdminService;
import strata.nortel.service.opi.vo.serviceprofile.OriginatingIDRestrictionSystemProfile;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * This will provision Line Identification Restriction.
 */
public class CLIR extends SIPSimpleFeature {

    static final long serialVersionUID = 3057106450210591822L;

    @Override
    public void processSpecific(FeatureAction featureAction)
            throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        
        /**
         * OIR is mapped to CLIR.
         */
        if (featureCode.equalsIgnoreCase("oir")) {
            // From here on, both oir and clir actions add, configure and remove the one clir
            // service.
            featureCode = "clir";
        }

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null) {
            return;
        }
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        if (featureAction.isActivate() || featureAction.isModify()) {
            CLIRServiceProfileAdminIF profileService = null;
            profileService = OPIServiceManager
                    .getCLIRServiceProfileAdminService(a2Summary);
            // Skipped when the user already holds the clir service; the key pairs the mapped code
            // with a fixed vendor key.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI),
                    featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
                        new SystemServiceIdentifierDO[] { ssido });
            }
            profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction
                            .getProperty("SP").getValue()));
            // Boolean.parseBoolean gives true only for "true" in any case, so any other TF value,
            // or null, stores privacy as disabled.
            Boolean privacyEnabled = Boolean.parseBoolean(featureAction
                    .getProperty("TF").getValue());
            CLIRUserProfileDO clirUserProfileDO = new CLIRUserProfileDO();
            clirUserProfileDO.setCallidPrivacyEnabled(privacyEnabled);
            profileService.setUserProfile(new UserNaturalKeyDO(sipURI),
                    clirUserProfileDO);
        } else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
                    new SystemServiceIdentifierDO[] { ssido });
        }
    }
    
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);

        // A CALLPARK member under this instance rejects it, with a message naming both codes, once
        // the inherited checks pass.
        if (instance.findFeatureMember("CALLPARK") != null) {
            FeatureActionMsg msg = new FeatureActionMsg(
                    "VLD_OPTOPT", new String [] { 
                    instance.getFeatureCode(), "CALLPARK" });
            throw new RuleViolationException(msg);
        }
    }
    
    @Override
    public boolean isPropertyEditable(FeaturePropertyMember property) {
        boolean isEditable = super.isPropertyEditable(property);
        if (!isEditable) {
            return false;
        }

        FeatureMember fm = property.getFeatureMember();
        // A member with no action has no SP property to look up, so it stays editable without the
        // permission or profile checks.
        if (fm.getAction() == null) {
            return true;
        }

        /*
         * Check if the user has the property editing permission.
         */
        isEditable = UserFeatAccRoleFacade.getInstance()
                .isUserGrantedFeatPropEditPerm(property);
        // A refusal from the role facade returns false before any remote profile lookup is made.
        if (!isEditable) {
            return false;
        }

        String featurePropertyCode = property.getFeaturePropertyCode();
        // Only TF is checked against the switch's system profile; any other property counts as
        // editable once permission is granted.
        if ("TF".equalsIgnoreCase(featurePropertyCode)) {
            String featureCode = property.getFeatureCode();
            OriginatingIDRestrictionSystemProfile oirSystemProfile;
            try {
                FeatureAction featureAction = property.getFeatureMember()
                        .getAction();
                // The system profile is fetched using the station's switch key and the SP value of
                // the current action.
                Integer pkSwitch = property.getStation().getPkSwitch();
                String serviceProfile = featureAction
                        .getProperty("SP").getValue();
                OriginatingIDRestrictionAdminService service = OPIManager
                        .getOriginatingIDRestrictionService();
                oirSystemProfile = service
                        .getOriginatingIDRestrictionServiceProfile(pkSwitch,
                                serviceProfile);
                /**
                 * If system level is allowed.
                 */
                boolean isSystemPrivacyEnabled = oirSystemProfile
                        .isCallidPrivacyEnabled();
                boolean isPermanent = oirSystemProfile.isPermanent();

                // Outcomes for OIR: a permanent profile locks TF to true, and a non-permanent
                // profile without system privacy locks it to false. A non-permanent profile with
                // system privacy leaves TF editable and unchanged; for example, isPermanent false
                // with isCallidPrivacyEnabled true keeps isEditable true. For CLIR only system
                // privacy matters: without it TF is locked to false, and permanence is not
                // consulted.
                if ("OIR".equalsIgnoreCase(featureCode)) {

                    /*
                     * A permanent OIR profile always prompts and cannot be
                     * edited; without system privacy there is no prompt.
                     */

                    if (isPermanent) {
                        isEditable = false;
                        //always prompt
                        property.setValue("true");
                    } else {
                        if(!isPermanent && !isSystemPrivacyEnabled){
                            //Non editable, No prompt
                            isEditable = false;
                            //do not prompt
                            property.setValue("false");
                        }
                    }
                } else if ("CLIR".equalsIgnoreCase(featureCode)
                        && !isSystemPrivacyEnabled) {
                    //Non editable, No prompt
                    isEditable = false;
                    //do not prompt
                    property.setValue("false");
                }

            } catch (RemoteException e1) {
                // If the profile cannot be fetched, the property stays editable and its value is
                // left as it was.
                isEditable = true;
            } catch (PropertyTypeException e) {
                // The exception is only logged. isEditable keeps the value it held at that point,
                // so the result depends on how far the checks got.
                Log.error("CLIR Exception seting privacy prompt", e);
            }
            
        }
        return isEditable;
    }
}
