/*
 * Provisions the hotline service for a SIP user and adjusts how the feature is validated.
 * processSpecific adds the service on activate or modify. When isActivatingService agrees, it also
 * sets the system service profile, but only on switches that DMSSwitchType reports as pre-CVM14.
 * It then writes the called party and key label into the user's hotline profile, reusing any
 * stored profile. The validation overrides make SP optional, strip SP from the instance on newer
 * switches, and reject an empty calledParty for most action types.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineUserProfileDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class HOTLINE extends SIPSimpleFeature {
    /**
     * These property codes are used both to read values from the feature action and to match
     * members during validation.
     */
    public static String PROPERTY_SERVICE_PROFILE = "SP";
    public static String PROPERTY_CALLED_PARTY = "calledParty";
    public static String PROPERTY_KEY_LEBEL = "keyLabel";

    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = lookupSIPURI(featureAction);

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // With no session server summary found, the action is dropped without provisioning
        // anything.
        if (a2Summary == null)
            return;

        HotlineServiceProfileAdminIF profileService = null;
        profileService = OPIServiceManager.getHotlineService(a2Summary);
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        // If activating or modifying
        if (featureAction.isActivate() || featureAction.isModify()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("hotline"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

            if (isActivatingService(featureAction)) {
                // only pre-CVM14 switches get the service profile set
                if (DMSSwitchType.isPreCVM14(featureAction.getFeatureMember().getSwitchSummary().getSwitchGeneric())) {
                    profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                            new SystemSPNaturalKeyDO(featureAction.getProperty(PROPERTY_SERVICE_PROFILE).getValue()));
                }
                // Starting from the stored profile keeps any fields that the two properties do not
                // cover. A new profile is built only when the user has none.
                HotlineUserProfileDO profileDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
                if (profileDO == null) {
                    profileDO = new HotlineUserProfileDO();
                }
                profileDO.setCalledParty(featureAction.getProperty(PROPERTY_CALLED_PARTY).getValue());
                profileDO.setKeyLabel(featureAction.getProperty(PROPERTY_KEY_LEBEL).getValue());
                // The profile is written on every switch generation, even where the system profile
                // step above was skipped.
                profileService.setUserProfile(new UserNaturalKeyDO(sipURI), profileDO);
            }
        } else if (featureAction.isDeactivate()) {
            // Deactivation only removes the service assignment. Neither the hotline profile nor
            // the system profile set on activation is cleared here.
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("hotline"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
        }

    }

    private SwitchSummary lookupA2Summary(Integer pkSwitch) {
        SwitchSummary a2Summary = null;
        try {
            a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
        } catch (Exception e) {
            Log.error(e, "Error looking up SessionServer for switch: " + pkSwitch);
        }
        return a2Summary;
    }

    // the service profile is never required; every other property is
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        return !PROPERTY_SERVICE_PROFILE.equals(propertyDef.getName());
    }

    // drops the service profile on CVM14 and later, and requires a called party unless modifying
    @Override
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        // This uses the same isPreCVM14 test as processSpecific, so SP is dropped from the
        // instance on exactly the switches where it is never sent.
        if (!DMSSwitchType.isPreCVM14(instance.getSwitchSummary().getSwitchGeneric())) {
            Iterator propMemIterator = instance.featurePropertyMembers.iterator();
            while (propMemIterator.hasNext()) {
                FeaturePropertyMember fm = (FeaturePropertyMember) propMemIterator.next();
                if (PROPERTY_SERVICE_PROFILE.equals(fm.getKey().featurePropertyCode)) {
                    // Removing through the iterator lets members be deleted while the collection
                    // is being walked without a ConcurrentModificationException.
                    propMemIterator.remove();
                }
            }
        }

        int actionType;
        try {
            // A null action makes this call throw. The NullPointerException is caught and the type
            // is taken as 3, so the called-party check below is skipped.
            actionType = instance.getAction().getActionTypeCode();
        } catch (java.lang.NullPointerException npe) {
            actionType = 3;
        }
        // Types 2 and 3 skip the check. Any other type, for example 1, scans every property and
        // throws VLD_REQPRP, naming the property's abbreviation and this feature code, at the
        // first calledParty whose value equals the empty string.
        if (!(actionType == 2 || actionType == 3)) {
            Property p;
            String codePropertyText;
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()) {
                p = (Property) i.next();
                codePropertyText = p.getName();
                if (codePropertyText.equals(PROPERTY_CALLED_PARTY) && p.valueEquals("")) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {
                            p.getPropertyDef().getAbbreviation(), instance.getFeatureCode() });
                    throw new RuleViolationException(msg);
                }
            }
        }
    }

    /**
     * calledParty serves as the activation key, the same property whose emptiness is checked
     * above.
     */
    @Override
    protected String getActivationKey() {
        return "calledParty";
    }

}
