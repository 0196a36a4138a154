/*
 * Attaches the network call log service to a SIP user, or detaches it. After resolving the user
 * URI and switch summary, and returning early when the summary is missing, activate and modify add
 * the core service association. When the service is being activated, they also link the user to
 * the system profile named by the SP property. Deactivate removes only the core service
 * association.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

/**
 * A parsed service featureaction apply specific to NWCALLLOG (in other words,
 * attached and activate the related CORESVCS system profile)
 */

public class NWCALLLOG extends SIPSimpleFeature {

  public NWCALLLOG() {
    super();
  }

  public void processSpecific(FeatureAction featureAction)
      throws ProvisioningException, RemoteException {

    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
      return;

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    if (featureAction.isActivate() || featureAction.isModify()) {
      // The call log profile interface is fetched only inside this branch, since only the activate
      // and modify path uses it.
      CallLogServiceProfileAdminIF profileService = null;
      profileService =
          OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
      
      // add the core service association
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      // The single-entry array adds just this one service, keyed by fixed service and vendor
      // strings.
      ssa[0] = new SystemServiceIdentifierDO();
      ssa[0].setService(new ServiceNaturalKeyDO("nwcalllog"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(sipURI), ssa);
      // The SP property must be present when activating, because its value is read without a null
      // check; on a modify that does not activate, no profile call is made.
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
      ssa[0].setService(new ServiceNaturalKeyDO("nwcalllog"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), ssa);
    }
  }
}
