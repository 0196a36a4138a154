/*
 * Provisions a SIP user as a UCD agent on the A2 application server tied to the feature's switch.
 * On activation it adds the "ucd"/"nortel" service to the user and, when isActivatingService
 * allows it, joins the user to the group named by the name property and pushes the agent status.
 * On modify, a changed group name moves the agent; otherwise only the status is resent.
 * Deactivation undoes activation in reverse order: group membership first, then the service.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.DMS100GroupFeature;

/**
 * This class is responsible for provisioning UCD SIP Agent feature to DMS100 Backend AS.
 * 
 */
public class UCD_SIP extends DMS100GroupFeature
{

  /**
   * Property code holding the UCD group name; getActivationKey returns it as well, so this one
   * property also serves as the activation key.
   */
  private static final String NAME = "name";

  /**
   * Maps the action onto both the user service admin and the UCD admin service, because UCD_SIP is handled as a
   * service, not a feature.
   */
  @Override
  public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
  {
    // A null summary means no A2 server is tied to the switch, and the action ends with no change.
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
    {
      return;
    }
    UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(a2Summary);
    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    if (featureAction.isActivate())
    {
      // The service identifier pairs service "ucd" with vendor "nortel"; deactivation builds the
      // same pair to remove it.
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO("ucd"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(lookupSIPURI(featureAction)),
        new SystemServiceIdentifierDO[] {ssido});
      // The service is added on every activation, but group membership and status are set only
      // when isActivatingService returns true.
      if (isActivatingService(featureAction))
      {
        addAgentToUCDGroup(featureAction, ucdService);
      }
    }
    else if (featureAction.isModify())
    {
      // Removal is keyed by the agent URI alone, so it drops the agent from its old group before
      // the add uses the new name value.
      if (featureAction.isChangingProperty(NAME))
      {
        removeAgentFromUCDGroup(featureAction, ucdService);
        addAgentToUCDGroup(featureAction, ucdService);
      }
      else
      {
        // A modify that keeps the group name only resends the status flag.
        modifyAgentStatus(featureAction, ucdService);
      }
    }
    else if (featureAction.isDeactivate())
    {
      // The agent leaves its group before the "ucd" service is taken off the user, the reverse of
      // the activation order.
      removeAgentFromUCDGroup(featureAction, ucdService);
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO("ucd"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(lookupSIPURI(featureAction)),
        new SystemServiceIdentifierDO[] {ssido});
    }
  }

  /**
   * This methods adds the UCD agent to the UCD Group queue and activates the agent based on if the agent has been
   * provisioned to be active.
   */
  private void addAgentToUCDGroup(FeatureAction featureAction, UCDAdminIF ucdService) throws ProvisioningException,
      RemoteException
  {
    // The group name comes from the action's current name property, so after a rename it is the
    // new group.
    String ucdGroupName = featureAction.getProperty(NAME).getValue();
    UCDAgentNaturalKeyDO agentKey = new UCDAgentNaturalKeyDO(lookupSIPURI(featureAction));
    ucdService.addAgentToUCDGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)), new GroupNaturalKeyDO(
      ucdGroupName), agentKey);
    // The status is pushed right after the add, so a newly added agent takes its provisioned
    // active or inactive state.
    modifyAgentStatus(featureAction, ucdService);
  }

  private void modifyAgentStatus(FeatureAction featureAction, UCDAdminIF ucdService) throws ProvisioningException,
      RemoteException
  {
    // BooleanUtils.toBoolean maps "true", "on" or "yes" in any case to true; any other value,
    // including null, gives false.
    boolean status = BooleanUtils.toBoolean(featureAction.getProperty("status").getValue());
    UCDAgentNaturalKeyDO agentKey = new UCDAgentNaturalKeyDO(lookupSIPURI(featureAction));
    UCDAgentDO agentDO = new UCDAgentDO();
    // The agent name is set to the SIP URI, the same value used for the key.
    agentDO.setName(lookupSIPURI(featureAction));
    agentDO.setStatus(status);
    ucdService.setUCDGroupAgentStatus(agentKey, agentDO);
  }

  private void removeAgentFromUCDGroup(FeatureAction featureAction, UCDAdminIF ucdService)
      throws ProvisioningException, RemoteException
  {
    // Only the agent URI is passed, with no domain or group.
    ucdService.removeAgentFromUCDGroup(new UCDAgentNaturalKeyDO(lookupSIPURI(featureAction)));
  }

  @Override
  protected String getActivationKey()
  {
    return NAME;
  }
}
