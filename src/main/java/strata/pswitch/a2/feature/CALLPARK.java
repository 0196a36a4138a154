/*
 * Provisions a call park service for one SIP user on an A2 switch through the OPI admin services,
 * and validates the feature against conflicting features and its timer value. processSpecific adds
 * the service on activate or modify if missing, sets the "SP" system profile, and writes a user
 * profile built from "AUTO_RETRIEVE_ENABLED" and "AUTO_RETRIEVE_TIMER". On deactivate it removes
 * the service. validate rejects the feature when a conflicting feature is present, then checks the
 * timer through its property type unless the member is being kept, and finally runs the superclass
 * checks. isPropertyEditable clears and locks the timer while "SP" is empty.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkUserProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.sa.StationUtil;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public class CALLPARK extends SIPSimpleFeature {

    static final long serialVersionUID = -6111882892628575398L;

    private static final String FEATURE_CODE = "CALLPARK";

    /**
     * Codes of features that cannot coexist with call park; this static set is shared by all
     * instances and is only read, by validate.
     */
    private static HashSet<String> incompatibleServices = new HashSet<String>(3);
    static {
        incompatibleServices.add("CALLWAITINGDISABLE");
        incompatibleServices.add("TEENSERVICE");
        incompatibleServices.add("CLIR");
    }

    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // Without a switch summary nothing is provisioned and no error is raised.
        if (a2Summary == null) {
            return;
        }
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        if (featureAction.isActivate() || featureAction.isModify()) {

            CallParkServiceProfileAdminIF profileService = null;
            profileService = OPIServiceManager.getCallParkSPAdminService(a2Summary);

            // The check first avoids re-adding a service the user already holds on a repeated
            // activate or a modify.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
                //Adding the service to the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
            }

            //sets the service profile
            profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));

            // The user profile is built fresh each time, not read back, so both stored settings
            // are overwritten on every activate or modify.
            CallParkUserProfileDO callparkDo = new CallParkUserProfileDO();
            // BooleanUtils.toBoolean yields true only for values such as "true", "on" or "yes" in
            // any case; anything else, including null, gives false.
            callparkDo.setAutoRetrieveEnabled(BooleanUtils.toBoolean(featureAction.getProperty("AUTO_RETRIEVE_ENABLED").getValue()));
            // The timer is parsed as a decimal integer, so "30" becomes 30 while a non-numeric
            // value throws NumberFormatException.
            callparkDo.setAutoRetrieveTimer(new Integer(featureAction.getProperty("AUTO_RETRIEVE_TIMER").getValue()));
            profileService.setUserProfile(new UserNaturalKeyDO(sipURI), callparkDo);

        } else if (featureAction.isDeactivate()) {
            // Removal names the same "nortel" service, keyed by the lowercased code, that
            // activation added.
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            //Removes the service from the user
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
        }
    }

    public boolean isPropertyEditable(FeaturePropertyMember property) {
        // make the feature property editable according to whether the service profile is defined
        if (!super.isPropertyEditable(property)) {
            return false;
        }
        // only handle special case for this one property (all others editable)
        if (!property.getName().equals("AUTO_RETRIEVE_TIMER")) {
            return true;
        }
        // we want to lock down AUTO_RETRIEVE_TIMER if the service profile is empty
        // Go back to FeatureMember to get the SP member
        if (property.getFeatureMember().getPropertyValue("SP").isEmpty()) {
            // make the property uneditable
            try {
                // The timer is cleared so that no value remains while there is no service profile;
                // a failure to clear is only logged at debug level, and the property is still
                // reported as not editable.
                property.setValue("");
            } catch (PropertyTypeException e) {
                Log.debug(e, "Error setting property: " + property.toString());
            }
            return false;
        }
        return true;
    }

    public void validate(FeatureMember instance) throws RuleViolationException {
        // HashSet order is not fixed, so when several conflicting features are present, which one
        // is named in the error may vary.
        for (Iterator iter = incompatibleServices.iterator(); iter.hasNext();) {
            String service = (String) iter.next();
            if (instance.findFeatureMember(service) != null) {
                // Teen service conflicts only when this member is its primary subscriber;
                // otherwise the loop moves on to the next code.
                if (service.equals("TEENSERVICE")) {
                    // only a primary teen service subscriber conflicts
                    if (!StationUtil.isPrimaryTeenSubscriber(instance.findFeatureMember(service))) {
                        continue;
                    }
                }
                // These services conflict with CallPark
                FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
                                                            new String[] {instance.getFeatureCode(), service});
                // The VLD_OPTOPT message carries this feature's code and the conflicting code, and
                // the first conflict found ends validation.
                throw new RuleViolationException(msg);
            }
        }
        // A member that is being kept skips timer validation; only new or changed members are
        // checked.
        if (!instance.isBeingKept()) {
            // The timer's property type is looked up by the key 24 and the property name, and its
            // own rules decide what value is valid.
            PropertyType autoType = PropertyTypeManager.getType(24, "AUTO_RETRIEVE_TIMER");
            //validate the AutoRetrieve Timer
            try {
                autoType.validateValue(instance.getProperty("AUTO_RETRIEVE_TIMER").getValue(),
                                       instance.getProperty("AUTO_RETRIEVE_TIMER"));
            } catch (PropertyTypeException e) {
                Log.error(e, "Error validating AUTO_RETRIEVE_TIMER");
                // After logging, the type's system message is carried into the
                // RuleViolationException, so the caller sees the reason given by the property
                // type.
                throw new RuleViolationException(new FeatureActionMsg(e.getSystemMessage()));
            }
        }
        // Superclass validation runs only after the conflict and timer checks have passed.
        super.validate(instance);
    }
}
