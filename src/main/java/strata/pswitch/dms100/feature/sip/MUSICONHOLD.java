/*
 * Adds or removes the music-on-hold core service association for one SIP user, with no profile
 * data. processSpecific resolves the user URI and switch summary and returns without changes if
 * the summary is missing. It then calls the user-service admin interface to add the service on
 * activate or modify, or to remove it on deactivate.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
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
 * A parsed service featureaction apply specific to MUSICONHOLD (in other words,
 * add or remove the related core service association)
 */

public class MUSICONHOLD extends SIPSimpleFeature {

  public MUSICONHOLD() {
    super();
  }

  public void processSpecific(FeatureAction featureAction)
      throws ProvisioningException, RemoteException {

    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    // A missing switch summary ends the call without an exception, and nothing is changed.
    if (a2Summary == null)
      return;

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    // An action that is none of activate, modify or deactivate matches neither branch and changes
    // nothing.
    if (featureAction.isActivate() || featureAction.isModify()) {
      // add the core service association
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      // The single-entry array names one service by fixed service and vendor strings, so only this
      // service is added.
      ssa[0].setService(new ServiceNaturalKeyDO("musiconhold"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(sipURI), ssa);
    } else if (featureAction.isDeactivate()) {
      // remove all core service association only
      SystemServiceIdentifierDO[] ssa = new SystemServiceIdentifierDO[1];
      ssa[0] = new SystemServiceIdentifierDO();
      ssa[0].setService(new ServiceNaturalKeyDO("musiconhold"));
      ssa[0].setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), ssa);
    }
  }
}
