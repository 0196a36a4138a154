/*
 * Provisions a call anchoring service for one SIP user on an A2 switch through the OPI admin
 * services, and checks its properties before that. processSpecific resolves the user URI and
 * switch summary. On activate or modify it adds the service if the user lacks it, sets the system
 * profile from "SP" and, only when both "SP" and "CALL_ANCH_DN" are given, stores a user profile
 * holding that DN. On deactivate it removes the service. checkRequiredProperties requires every
 * property except "CALL_ANCH_DN" to be non-empty.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchUserProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CALLANCHORING extends SIPSimpleFeature {

    static final long serialVersionUID = 2809547588874170851L;

    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        // The lowercased code is the service key for the enablement check, the add and the remove
        // alike, so a code "CALLANCHORING" is sent as "callanchoring".
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // Without a switch summary there is no switch to reach, so nothing is provisioned and no
        // error is raised.
        if (a2Summary == null) {
            return;
        }
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        if (featureAction.isActivate() || featureAction.isModify()) {
            CallAnchServiceProfileAdminIF profileService = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
            // Checking first means a repeated activate or a modify does not try to add a service
            // the user already holds.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
                //Adding the service to the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
            }
            // An empty "SP" skips both profile calls, so the switch keeps whatever system and user
            // profile it already had.
            String serviceProfile = featureAction.getProperty("SP").getValue();
            if (!StringUtil.isEmpty(serviceProfile)) {
                //sets the service profile
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                        new SystemSPNaturalKeyDO(serviceProfile));
                // The DN is only written after a system profile has been set; an empty DN leaves
                // the stored user profile untouched.
                String dn = featureAction.getProperty("CALL_ANCH_DN").getValue();
                if (!StringUtil.isEmpty(dn)) {
                    CallAnchDNNKDO dnDo = new CallAnchDNNKDO(dn);
                    CallAnchUserProfileDO userDO = new CallAnchUserProfileDO();
                    userDO.setCallAnchDn(dnDo);
                    profileService.setUserProfile(new UserNaturalKeyDO(sipURI), userDO);
                }
            }
        } else if (featureAction.isDeactivate()) {
            // Removal builds the same identifier as activation, the "nortel" vendor plus the
            // lowercased code, so it names the service that was added; other action types make no
            // switch calls.
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            //Removes the service from the user
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
        }
    }

    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        int actionType;
        try {
            // A member with no action makes this chain throw; the catch treats that as type 3, so
            // such a member skips the check.
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            // no action available
            actionType = 3;
        }
        // Skip the required property check for action types 2 and 3
        if ((actionType == 2) || (actionType == 3)) return;

        for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
            Property p = (Property)i.next();
            // "CALL_ANCH_DN" is the one optional property; the first other property with an empty
            // value stops the loop with VLD_REQPRP, naming its abbreviation and the feature code.
            if (!p.getName().equals("CALL_ANCH_DN")) {
                if (p.valueEquals("")) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                            new String[]{p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
                    throw new RuleViolationException(msg);
                }
            }
        }
    }

    /**
     * Call anchoring adds no rules of its own here.
     */
    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);
    }
}
