/*
 * Attaches or detaches the multiple-register service for one SIP user. processSpecific resolves
 * the user URI and switch summary, returns without changes when the summary is missing, and
 * fetches the profile and user-service admin interfaces for that switch. Activate and modify add
 * the core service association and, when the service is being activated, link the user to the
 * system profile named by the SP property. Deactivate removes only the core service association.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

/**
 * A parsed service featureaction apply specific to MULTIPLEREGISTER
 * (attach the core service and its system profile).
 */

public class MULTIPLEREGISTER extends SIPSimpleFeature {

  public MULTIPLEREGISTER() {
    super();
  }

  public void processSpecific(FeatureAction featureAction)
      throws ProvisioningException, RemoteException {

    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
      return;

    MLRServiceProfileAdminIF profileService = null;
    profileService =
        OPIServiceManager.getMultipleRegisterSPAdminService(a2Summary);

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    // Modify adds the same association again; the system profile is linked only when
    // isActivatingService is true, and then the SP property must be present because its value is
    // read unchecked.
    if (featureAction.isActivate() || featureAction.isModify()) {
      // add the core service association
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      // The array holds exactly one entry keyed by fixed service and vendor strings, so one
      // service is added per call.
      ssa[0].setService(new ServiceNaturalKeyDO("multipleregister"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(sipURI), ssa);
      if (isActivatingService(featureAction)) {
        // Associate the user with the system (and not user) profile.
        profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
            new SystemSPNaturalKeyDO(
                featureAction.getProperty("SP").getValue()));
      }
    } else if (featureAction.isDeactivate()) {
      // remove all core service association only
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      ssa[0].setService(new ServiceNaturalKeyDO("multipleregister"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), ssa);
    }
  }
}
