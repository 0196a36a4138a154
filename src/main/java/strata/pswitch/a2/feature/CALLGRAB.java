/*
 * Provisions a call grab service for one SIP user on an A2 switch through the OPI admin services,
 * and governs which of its properties may be changed. processSpecific adds the service on activate
 * or modify if missing, then uses "SUS", the authorized calling party. When it is empty, the user
 * profile is removed and only the "SP" system profile is set. Otherwise, the system profile is set
 * and the stored user profile is updated with that party. On deactivate the service is removed.
 * checkRequiredProperties requires all properties but "SUS". isPropertyEditable locks "SUS" on
 * template stations during a change.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.callgrab.CallGrabAuthCallPartyIdNKDO;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabUserDO;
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
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.Property;
import strata.util.RuleViolationException;

public class CALLGRAB extends SIPSimpleFeature {

    static final long serialVersionUID = 6929758729439952337L;

    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null) {
            return;
        }
        // One user-service handle serves both the enablement check and the add or remove calls
        // below.
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        if (featureAction.isActivate() || featureAction.isModify()) {
            CallGrabServiceProfileAdminIF profileService = null;
            profileService = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);

            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
                //Adding the service to the user
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
            }
            String authorizedCallingPartyID = featureAction.getProperty("SUS").getValue();
            // Null and "" are treated alike as "no authorized calling party".
            if (authorizedCallingPartyID == null || authorizedCallingPartyID.equals("")) {
                // remove the user profile if there is no authorized calling party
                profileService.removeUserProfile(new UserNaturalKeyDO(sipURI));
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
            } else {
                //sets the service profile
                profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
                // The stored profile is read and updated, not replaced, so its other fields are
                // kept; a null result means no profile exists yet and a fresh one is started.
                CallGrabUserDO callGrabDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
                if (callGrabDO == null) {
                    callGrabDO = new CallGrabUserDO();
                }
                CallGrabAuthCallPartyIdNKDO callGrabAuthCallPartyIdNKDO = new CallGrabAuthCallPartyIdNKDO();
                // The "SUS" value becomes the name of the authorized calling party key.
                callGrabAuthCallPartyIdNKDO.setName(authorizedCallingPartyID);
                callGrabDO.setAuthorizedCallingPartyID(callGrabAuthCallPartyIdNKDO);
                profileService.setUserProfile(new UserNaturalKeyDO(sipURI), callGrabDO);
            }
        } else if (featureAction.isDeactivate()) {
            // The identifier matches the one used when adding, the "nortel" vendor plus the
            // lowercased code, so the same service is removed.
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
            // A member with no action throws here and is treated as action type 3, which skips the
            // check.
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            // no action available
            actionType = 3;
        }
        // Skip the required property check for action types 2 and 3
        if ((actionType == 2) || (actionType == 3)) return;

        for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
            Property p = (Property)i.next();
            // True for every property except an empty "SUS". So "SUS"="" passes, while "SP"=""
            // reaches the inner test and throws VLD_REQPRP with its abbreviation and the feature
            // code.
            if (!(p.getName().equals("SUS") && p.valueEquals(""))) {
                if (p.valueEquals("")) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                            new String[]{p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
                    throw new RuleViolationException(msg);
                }
            }
        }
    }

    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
        // A veto from the superclass always wins over the rules below.
        if (!super.isPropertyEditable(fpm)) {
            return false;
        }
        FeatureMember fm = fpm.getFeatureMember();
        // With no pending action, nothing is being changed, so the property stays editable.
        if (fm.getAction() == null) {
            // feature is not being modified
            return true;
        }
        // Only "SUS" carries the template restriction; every other property passing the superclass
        // is editable.
        if (!fpm.getFeaturePropertyCode().equals("SUS")) {
            return true;
        }
        // During a change, "SUS" is locked when the station's action is a template.
        if (fpm.getStation().getStationAction().isTemplate()) {
            // if the station is a template then don't allow updates
            return false;
        }
        return true;
    }
}
