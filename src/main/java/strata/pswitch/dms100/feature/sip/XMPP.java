/*
 * Turns the "xmpp" OPI user service on for a SIP user on activate or modify, and off on
 * deactivate, through the user service admin of the user's switch. Processing is skipped when no
 * switch summary is found. Validation runs the inherited rules and then requires an IM feature
 * member.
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
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

/**
 * This class implements the XMPP (Jabber) feature for DMS100.
 */
public class XMPP extends SIPSimpleFeature {

  /**
   * Processes the feature activation, deactivation and modification specific to the DMS100.
   *
   * @param featureAction FeatureAction
   * @throws ProvisioningException
   * @throws java.rmi.RemoteException
   */
  @Override
  public void processSpecific(FeatureAction featureAction)
      throws ProvisioningException, RemoteException {

    SwitchSummary a2Summary;
    String sipURI = lookupSIPURI(featureAction);
    // A null summary means there is no switch to provision, so the action ends quietly.
    a2Summary = lookupA2Summary(featureAction);

    if (a2Summary == null) {
      return;
    }

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    // Modify re-adds the service exactly as activate does, with no check for whether it is already
    // present.
    if (featureAction.isActivate() || featureAction.isModify()) {

      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO("xmpp"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));

      userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
                                     new SystemServiceIdentifierDO[] {ssido});

    } else if (featureAction.isDeactivate()) {
      // Removal must name the same "xmpp" and "nortel" pair used when adding.
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO("xmpp"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));

      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
                                         new SystemServiceIdentifierDO[] {ssido});
    }
  }

  @Override
  public void validate(FeatureMember instance)
      throws RuleViolationException {
    // Inherited rules run first. A missing IM member then fails with VLD_RQ_FEA, naming this
    // feature's code and "IM".
    super.validate(instance);
    FeatureMember fm = instance.findFeatureMember("IM");
    if (fm == null) {
      FeatureActionMsg msg = new FeatureActionMsg( "VLD_RQ_FEA" , new String[] { instance.getFeatureCode(), "IM" } );
      throw new RuleViolationException( msg );
    }
  }

}
