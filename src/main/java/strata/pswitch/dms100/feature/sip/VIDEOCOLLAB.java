/*
 * Provisions video collaboration for a SIP user. The lowercased feature code serves as the A2
 * service name, and a user profile is built from four conference properties. Activation enables
 * the service if it is not already on and then creates the profile. Modify creates or updates the
 * profile depending on whether the old conference number was empty. A profile failure is rethrown
 * as a ProvisioningException, and on activation the service is first removed again. The rule and
 * validation hooks require a SIP_DATA member on the station and fill the read-only
 * conferenceExtnPrefix from domain config or the AS.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashSet;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.VideoCollabAdminService;
import strata.nortel.service.opi.vo.VideoCollabDomainDataInfo;
import strata.nortel.service.opi.vo.VideoCollabUserProfileInfo;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class VIDEOCOLLAB extends SIPSimpleFeature implements Serializable
{
  static final long serialVersionUID = -4418091510885183259L;
  public static final String FEATURE_CODE = "VIDEOCOLLAB";
  private static HashSet<String> incompatibleServices = new HashSet<String>(1);
  static
  {
    incompatibleServices.add("WEBCOLLAB");
  }

  @Override
  public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
  {

    String sipURI = lookupSIPURI(featureAction);
    // The lowercased code is the service key; for example, "VIDEOCOLLAB" becomes "videocollab".
    String featureCode = featureAction.getFeatureCode().toLowerCase();
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
    {
      return;
    }
    // This flag stays false on activation; only a modify can set it, from the old conference
    // number.
    boolean isUserDataExisting = false;
    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
    if (featureAction.isActivate())
    {
      // The service is added only when isServiceEnabled reports it is not already enabled for the
      // user.
      if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
      {
        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
        ssido.setService(new ServiceNaturalKeyDO(featureCode));
        ssido.setVendor(new VendorNaturalKeyDO("nortel"));
        userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
      }

    }
    else if (featureAction.isModify())
    {
      // A non-empty old confExtnNumber on the source member is taken to mean a profile already
      // exists, so modifyUserProfile is used rather than setUserProfile.
      String oldValue = featureAction.getSourceFeatureMember().getPropertyValue("confExtnNumber");
      isUserDataExisting = StringUtil.isNotEmpty(oldValue);
    }
    if (featureAction.isActivate() || featureAction.isModify())
    {
      OPIManager.getInstance();
      final VideoCollabAdminService videoCollabService = OPIManager.getVideoCollabAdminService();

      // The profile is built from four properties of the current action: conference number, proxy,
      // location and group.
      final VideoCollabUserProfileInfo vCUserProfileInfo = new VideoCollabUserProfileInfo();
      String number = featureAction.getProperty("confExtnNumber").getValue();
      String proxy = featureAction.getProperty("videoCollaborationProxyName").getValue();
      String location = featureAction.getProperty("videoCollaborationLocation").getValue();
      String group = featureAction.getProperty("videoCollaborationGroup").getValue();
      vCUserProfileInfo.setConfExtnNumber(number);
      vCUserProfileInfo.setProxy(proxy);
      vCUserProfileInfo.setLocation(location);
      vCUserProfileInfo.setGroup(group);
      try
      {
        // Activation always creates. A modify creates when the old number was empty and otherwise
        // modifies. For example, a modify from "" to "4100" calls setUserProfile.
        if (featureAction.isActivate() || !isUserDataExisting)
        {
          videoCollabService.setUserProfile(a2Summary, sipURI, vCUserProfileInfo);
        }
        else if (featureAction.isModify())
        {
          videoCollabService.modifyUserProfile(a2Summary, sipURI, vCUserProfileInfo);
        }
      }
      catch (APIException e)
      {
        // The message argument is the feature code joined directly to the exception's localized
        // message with no separator.
        FeatureActionMsg msg = new FeatureActionMsg("OPI_PROVISION_ERROR",
            new String[] {featureAction.getFeatureCode() + e.getLocalizedMessage()});
        e.setMsgCode(msg.getMessage());
        ProvisioningException translatedException = new ProvisioningException();
        translatedException.setErrorCode(msg.toString());
        translatedException.setFaultString(e.getMsgCode());
        // On activation the service is taken off the user before the exception is thrown; a failed
        // modify leaves the service as it was.
        if (featureAction.isActivate())
        {
          // remove the SERVICE
          SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
          ssido.setService(new ServiceNaturalKeyDO(featureCode));
          ssido.setVendor(new VendorNaturalKeyDO("nortel"));
          userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});

        }
        // The translated exception replaces the APIException, so callers see only a
        // ProvisioningException.
        throw(translatedException);
      }

    }
    else if (featureAction.isDeactivate())
    {
      // Deactivation removes the service entry only; the collaboration profile gets no call here.
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO(featureCode));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
    }

  }

  /**
   * Input fields from the GUI can be editable or not. The "conferenceExtnPrefix" property is never editable, and on
   * templates no property is editable and its value is cleared.
   * 
   * @param fpm FeaturePropertyMember
   * @return true if editable false if not
   */
  @Override
  public boolean isPropertyEditable(FeaturePropertyMember fpm)
  {
    if (fpm.getFeaturePropertyCode().equals("conferenceExtnPrefix"))
    {
      return (false);
    }
    if (fpm.getStation().getStationAction().isTemplate())
    {
      try
      {
        // The check clears a template's value as a side effect. A failure to clear is logged, and
        // the property is still reported as not editable.
        fpm.setValue("");
      }
      catch (PropertyTypeException e)
      {
         Log.error(e, "Exception occured When cleaning extension for template");
      }
      return (false);
    }
    else
    {
      return (super.isPropertyEditable(fpm));
    }
  }

  @Override
  public void executeFeatureRules(FeatureMember instance) throws RuleViolationException
  {
    // The base class rules run first, then the prefix is filled in.
    super.executeFeatureRules(instance);

    String domainName = null;

    FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("conferenceExtnPrefix");
    
    // The first SIP_DATA member on the station picks the domain: its SIP_SUBDOMAIN when non-empty,
    // else the station's SIP domain name.
    FeatureMember sipData = (FeatureMember)fpm.getStation().getFeatureMembersOnStation("SIP_DATA").get(0);    
    if(sipData!=null){
        if(sipData.getProperty("SIP_SUBDOMAIN").getValue().isEmpty()){
            domainName = fpm.getStation().getSIPDomainName();
        }else{
            domainName = sipData.getProperty("SIP_SUBDOMAIN").getValue();
        }
    }

    // The A2 summary is resolved from the station's switch key so that the domain lookup and the
    // AS query go to the same server.
    final SwitchSummary switchSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(
        fpm.getStation().getPkSwitch());
    A2Domain domain = A2DomainUtils.getDomain(domainName, switchSummary);

    String confExtPrefix = null;
    // The prefix is taken first from the domain's VideoCollabService config. Only when that is
    // empty is the AS queried for domain data.
    Config videoCollabSrvCfg = domain.getChildConfig("VideoCollabService");
    confExtPrefix = videoCollabSrvCfg.getPropertyValue("conferenceExtnPrefix");

    if (StringUtil.isEmpty(confExtPrefix))
    {
      try
      {
        OPIManager.getInstance();
        final VideoCollabDomainDataInfo vcDomainData = OPIManager.getVideoCollabAdminService().getVideoCollabDomainData(
            switchSummary, domainName);

        if (vcDomainData != null)
        {
          confExtPrefix = vcDomainData.getConferenceExtnPrefix();
        }
      }
      catch (Exception e)
      {
        // Any failure from the AS lookup is only logged, so the prefix stays empty and is still
        // written below.
        Log.error(e, "Error retrieving data from AS with VideoCollab Domain Data.");
      }
    }

    try
    {
      // Whatever prefix was found, even none, is written into the non-editable property for
      // display.
      fpm.setValue(confExtPrefix);
    }
    catch (PropertyTypeException e)
    {
      Log.error(e, "Unable to display collab prefix value");
    }

  }

  @Override
  public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
  {
    try
    {
      // A copied station always gets confExtnNumber reset to its default, and a
      // PropertyTypeException becomes an unchecked IllegalStateException.
      copiedMember.setToDefaultValue("confExtnNumber");
    }
    catch (PropertyTypeException pExp)
    {
      throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
    }
  }

  @Override
  public void validate(FeatureMember instance) throws RuleViolationException
  {

    // A station without SIP_DATA fails with VLD_RQ_FEA naming VIDEOCOLLAB and SIP_DATA, before the
    // base validation runs.
    assertTrue(instance.getParentKey().getParentStation().isFeatureMemberPresent("SIP_DATA"), "VLD_RQ_FEA",
      new String[] {"VIDEOCOLLAB", "SIP_DATA"});
    super.validate(instance);

  }

}
