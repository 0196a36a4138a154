/*
 * Provisions presence for one SIP user: core service association, system profile link and user
 * profile settings. processSpecific resolves the user URI and switch summary and returns early
 * when the summary is missing. On activation it links the system profile from the SP property,
 * then reads the stored user profile, overwrites four fields from the action's properties and
 * writes the profile back. A modify that does not activate only adds the service association
 * again. Deactivate undoes these steps in reverse order.
 */
package strata.pswitch.dms100.feature.sip;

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
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.NumberUtil;

/**
 * A parsed service featureaction apply specific to PRESENCE via OPIs. Attach
 * and activate the related system profile and map basic user presence
 * feature parameters from the provisioning action to the subscriber data
 * node.
 */
public class PRESENCE extends SIPSimpleFeature {

  /**
   * Property names looked up on the feature action; the four after SERVICE_PROFILE map one-to-one
   * onto user profile fields.
   */
  public static String FEATURE_NAME = "PRESENCE";

  public static String SERVICE_PROFILE = "SP";

  public static String INACTIVITY_TIMER = "inactivityTimer";

  public static String REPORT_INACTVE = "reportInactive";

  public static String REPORT_ON_PHONE = "reportOnPhone";

  public static String ENHANCED_AUTHORIZATION = "enhancedAuthorization";

  public PRESENCE() {
    super();
  }

  /**
   * Special processing code for PRESENCE.
   */
  public void processSpecific(FeatureAction featureAction)
      throws ProvisioningException, RemoteException {

    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
      return;

    PresenceServiceProfileAdminIF profileService = null;
    profileService =
        OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    if (featureAction.isActivate() || featureAction.isModify()) {
      // add the core service association
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      ssa[0].setService(new ServiceNaturalKeyDO("presence"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(sipURI), ssa);
      // Profile settings are written only when isActivatingService is true; a modify that does not
      // activate leaves the stored user profile as it was.
      if (isActivatingService(featureAction)) {
        // Associate the user with the system (and not user) profile.
        profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
          new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));

        // prefetch existing user node, or create a new one
        PresenceUserProfileDO presenceDO =
            profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
        // Starting from the stored profile keeps any fields not set below; a new object is used
        // when the read returns null.
        if (presenceDO == null)
          presenceDO = new PresenceUserProfileDO();
        presenceDO.setInactivityTimer(NumberUtil
          .getInt(featureAction.getProperty(INACTIVITY_TIMER).getValue()));
        // BooleanUtils.toBoolean gives true for "true", "on" or "yes" in any letter case; any
        // other text, or null, gives false.
        presenceDO.setReportInactive(BooleanUtils.toBoolean(featureAction
          .getProperty(REPORT_INACTVE).getValue()));
        presenceDO.setReportOnPhone(BooleanUtils.toBoolean(featureAction
          .getProperty(REPORT_ON_PHONE).getValue()));
        presenceDO.setEnhancedAuthorization(NumberUtil.getInt(featureAction
          .getProperty(ENHANCED_AUTHORIZATION).getValue()));
        // All four fields are written in one call, so each of the four properties must be present
        // on the action when activating.
        profileService.setUserProfile(new UserNaturalKeyDO(sipURI), presenceDO);
      }
    } else if (featureAction.isDeactivate()) {
      // remove the user profile and the system profile association
      profileService.removeUserProfile(new UserNaturalKeyDO(sipURI));
      profileService.removeSystemProfileFromUser(new UserNaturalKeyDO(sipURI));
      // remove the core service association last
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      ssa[0].setService(new ServiceNaturalKeyDO("presence"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), ssa);
    }
  }
}
