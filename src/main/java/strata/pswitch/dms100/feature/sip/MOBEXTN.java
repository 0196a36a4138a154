/*
 * Provisions the mobile extension service for one SIP user through admin interfaces resolved from
 * the switch summary. processSpecific looks up the user's URI and switch summary, and stops
 * without changes when no summary is found. Otherwise it adds or removes the user's core service
 * association and mobile extension profiles. On activation, the five mobile extension properties
 * decide whether the user profile is written or removed. checkRequiredProperties treats those five
 * properties as optional and requires a non-empty value for every other property, except for
 * action type codes 2 and 3.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.mobextn.MEVoipFixedDNNKDO;
import com.nortelnetworks.ws.mobextn.MEVoipMobileDNNKDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionDNNKDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionUserProfileDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.apache.axis.utils.StringUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.Property;
import strata.util.RuleViolationException;

public class MOBEXTN extends SIPSimpleFeature {

  /** Standard property names for this feature. */
  public static final String DMSPROPNAME_MOBEXTN_AUDIO_PREFIX = "audioDevicePrefix";
  /**
   * Property names read from the feature action in processSpecific and skipped by the
   * required-property check; each value is copied into one field of the user profile.
   */
  public static final String DMSPROPNAME_MOBEXTN_MOBILE_DN = "mobileDN";
  public static final String DMSPROPNAME_MOBEXTN_MOBILE_VOIP = "mobileVoipDN";
  public static final String DMSPROPNAME_MOBEXTN_FIXED_VOIP = "fixedVoipDN";

  /**
   * The value is turned into a boolean with Boolean.valueOf, so only "true" in any letter case
   * sets the flag; "yes", an empty value or null give false.
   */
  public static final String PROPNAME_MOBEXTN_VOIP_IF_NO_SUBS =
      "VOIP_IF_NO_SUBS";

  public MOBEXTN() {
    super();
  }

  public void processSpecific(FeatureAction featureAction)
      throws ProvisioningException, RemoteException {

    // Both lookups run before the null check; only a missing switch summary ends the method, and
    // nothing is written.
    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
      return;

    MobileExtensionServiceProfileAdminIF profileService = null;
    profileService =
        OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    // Modify shares the activate path, so the service association is added again on each modify;
    // profile changes follow only when isActivatingService is true.
    if (featureAction.isActivate() || featureAction.isModify()) {
      // add the core service association
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      ssa[0].setService(new ServiceNaturalKeyDO("mobextn"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(sipURI), ssa);
      if (isActivatingService(featureAction)) {
        // Associate the user with the system profile.
        if (featureAction.isChangingProperty("SP"))
          profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
              new SystemSPNaturalKeyDO(featureAction.getProperty("SP")
                  .getValue()));
        // Every one of the five properties must be present on the action, since getValue is called
        // on each lookup result unchecked. The profile is removed only when all five values are
        // null or empty; a single non-empty value sends the action to the update branch, which
        // writes all five, empty ones included.
        if (StringUtils
            .isEmpty(featureAction.getProperty(DMSPROPNAME_MOBEXTN_AUDIO_PREFIX)
                .getValue())
            && StringUtils.isEmpty(featureAction.getProperty(
                DMSPROPNAME_MOBEXTN_MOBILE_DN).getValue())
            && StringUtils.isEmpty(featureAction.getProperty(
                DMSPROPNAME_MOBEXTN_MOBILE_VOIP).getValue())
            && StringUtils.isEmpty(featureAction.getProperty(
                DMSPROPNAME_MOBEXTN_FIXED_VOIP).getValue())
            && StringUtils.isEmpty(featureAction.getProperty(
                PROPNAME_MOBEXTN_VOIP_IF_NO_SUBS).getValue())) {
          // no mobile extension properties given:
          // pull existing user node and remove it
          MobileExtensionUserProfileDO mobExtnDO =
              profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
          // Removal is called only when a stored profile was read, so clearing a user with no
          // profile makes no remove call.
          if (mobExtnDO != null)
            profileService.removeUserProfile(new UserNaturalKeyDO(sipURI));
        } else {
          // pull existing user node and set properties
          MobileExtensionUserProfileDO mobExtnDO =
              profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
          // Starting from the stored profile keeps any fields not set below; a new object is used
          // only when none is stored.
          if (mobExtnDO == null) {
            mobExtnDO = new MobileExtensionUserProfileDO();
          }
          mobExtnDO.setAudioDevicePrefix(featureAction.getProperty(
              DMSPROPNAME_MOBEXTN_AUDIO_PREFIX).getValue());
          mobExtnDO.setMobileDN(new MobileExtensionDNNKDO(featureAction
              .getProperty(DMSPROPNAME_MOBEXTN_MOBILE_DN).getValue()));
          mobExtnDO.setMobileVoipDN(new MEVoipMobileDNNKDO(featureAction
              .getProperty(DMSPROPNAME_MOBEXTN_MOBILE_VOIP).getValue()));
          mobExtnDO.setFixedVoipDN(new MEVoipFixedDNNKDO(featureAction
              .getProperty(DMSPROPNAME_MOBEXTN_FIXED_VOIP).getValue()));
          // Set to true on every write, whatever the action holds.
          mobExtnDO.setRccWithTPClient(true);
          String voipIfNoSubs = featureAction
              .getProperty(PROPNAME_MOBEXTN_VOIP_IF_NO_SUBS)
              .getValue();
          mobExtnDO.setVoIPifNoSubscription(Boolean.valueOf(voipIfNoSubs));
          // The whole profile object is written back in one call.
          profileService.setUserProfile(new UserNaturalKeyDO(sipURI),
              mobExtnDO);
        }
      }
    } else if (featureAction.isDeactivate()) {
      // Teardown runs in the reverse order of setup: user profile first, then the system profile
      // link, then the core service association.
      profileService.removeUserProfile(new UserNaturalKeyDO(sipURI));
      profileService.removeSystemProfileFromUser(new UserNaturalKeyDO(sipURI));
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      ssa[0].setService(new ServiceNaturalKeyDO("mobextn"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), ssa);
    }
  }

  /**
   * Validation for MOBEXTN; currently only the basic checks of the
   * superclass.
   */
  @Override
  public void validate(FeatureMember instance) throws RuleViolationException {
    // super.validate performs basic (structural) checking
    super.validate(instance);
  }

  /**
   * Override / implement validation of required members for MOBEXTN. The
   * MOBEXTN properties are optional; no check is done for action types 2 and
   * 3 (or when the action type is unavailable).
   */
  @Override
  public void checkRequiredProperties(FeatureMember instance)
      throws RuleViolationException {
    // If the action is missing, the NullPointerException is caught and mapped to code 3, which
    // skips the check below.
    int actionType = 0;
    try {
      actionType = instance.getAction().getActionTypeCode();
    } catch (NullPointerException npe) {
      actionType = 3;
    }
    if (actionType == 2
        || actionType == 3)
      return;

    // the mobextn props are optional; check all others
    for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
      Property p = (Property) i.next();
      // Names are compared exactly and case-sensitively; a property matching any of the five
      // optional names is never checked for a value.
      if (p.getName().equals(DMSPROPNAME_MOBEXTN_AUDIO_PREFIX)
          || DMSPROPNAME_MOBEXTN_FIXED_VOIP.equals(p.getName())
          || DMSPROPNAME_MOBEXTN_MOBILE_DN.equals(p.getName())
          || DMSPROPNAME_MOBEXTN_MOBILE_VOIP.equals(p.getName())
          || PROPNAME_MOBEXTN_VOIP_IF_NO_SUBS.equals(p.getName())) {
        continue;
      }
      // check required
      if (p.valueEquals("")) {
        // The check stops at the first empty property, so only one is reported; the message
        // carries that property's abbreviation and the feature code.
        FeatureActionMsg msg =
            new FeatureActionMsg("VLD_REQPRP", new String[] {
                p.getPropertyDef().getAbbreviation(),
                instance.getFeatureCode() });
        throw new RuleViolationException(msg);
      }
    }
  }
}
