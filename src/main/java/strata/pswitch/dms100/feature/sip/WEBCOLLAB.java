/*
 * Provisions web collaboration for a SIP user by adding or removing the OPI user service named by
 * the lowercased feature code, and by storing the user's collaboration profile through
 * WebCollabAdminService. On activate the service is added only if not yet enabled, and then the
 * profile is set. On modify, the source member's old confExtnNumber decides whether the profile is
 * set or modified. If storing the profile fails during activate, the service is removed again
 * before a ProvisioningException is thrown. executeFeatureRules fills the read-only
 * conferenceExtnPrefix from domain configuration, falling back to the web collaboration domain
 * data.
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
import strata.nortel.service.opi.WebCollabAdminService;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.nortel.service.opi.vo.WebCollaborationUserData;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * This class implements the web collaboration feature.
 */
public class WEBCOLLAB
    extends SIPSimpleFeature
    implements Serializable {

  static final long serialVersionUID = -4189345721508926371L;

  public final static String FEATURE_CODE = "WEBCOLLAB";

  /**
   * Feature codes, filled once at class load with VIDEOCOLLAB.
   */
  private static HashSet<String> incompatibleServices = new HashSet<String>(1);

  static {
    incompatibleServices.add("VIDEOCOLLAB");
  }

  /**
   * Processes the feature activation, deactivation and modification specific to the DMS100.
   *
   * @param featureAction FeatureAction
   * @throws ProvisioningException
   * @throws java.rmi.RemoteException
   */
  @Override
  public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    String sipURI = lookupSIPURI(featureAction);
    // The lowercased code names the OPI service; for example "WEBCOLLAB" becomes "webcollab", used
    // for the enabled check, add and remove.
    String featureCode = featureAction.getFeatureCode().toLowerCase();
    boolean isUserDataExisting = false;
    SwitchSummary a2Summary = lookupA2Summary(featureAction);

    if (a2Summary == null) {
      return;
    }

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    if (featureAction.isActivate()) {
      // Skipping the add when the service is already enabled avoids adding it twice.
      if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
        ssido.setService(new ServiceNaturalKeyDO(featureCode));
        ssido.setVendor(new VendorNaturalKeyDO("nortel"));

        userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
            new SystemServiceIdentifierDO[] {ssido});
      }
    } else if (featureAction.isModify()) {
      // On modify, an empty old confExtnNumber means no profile was stored before, so
      // isUserDataExisting stays false.
      String oldValue = featureAction.getSourceFeatureMember().getPropertyValue("confExtnNumber");
      isUserDataExisting = StringUtil.isNotEmpty(oldValue);
    }

    if (featureAction.isActivate() || featureAction.isModify()) {

      OPIManager.getInstance();
      WebCollabAdminService webCollabService = OPIManager.getWebCollabAdminService();
      WebCollaborationUserData wbUserData = new WebCollaborationUserData();

      // set user input for all properties which must be user specified
      String number = featureAction.getProperty("confExtnNumber").getValue();
      String proxy = featureAction.getProperty("webCollaborationProxyName").getValue();
      String location = featureAction.getProperty("webCollaborationLocation").getValue();
      String group = featureAction.getProperty("webCollaborationGroup").getValue();

      wbUserData.setConfExtnNumber(number);
      wbUserData.setProxy(proxy);
      wbUserData.setLocation(location);
      wbUserData.setGroup(group);

      try {
        // For example, a modify whose old confExtnNumber was "" creates the profile with
        // setUserProfile. A modify with an old value updates it with modifyUserProfile. Activate
        // always uses setUserProfile.
        if (featureAction.isActivate() || !isUserDataExisting) {
          webCollabService.setUserProfile(a2Summary, sipURI,
              wbUserData);

        } else if (featureAction.isModify()) {
          webCollabService.modifyUserProfile(a2Summary, sipURI,
                wbUserData);
        }
      } catch (APIException e) {
        FeatureActionMsg msg = new FeatureActionMsg("OPI_PROVISION_ERROR",
            new String[] {
            featureAction.getFeatureCode() + e.getLocalizedMessage()});

        // The built message becomes the APIException's message code, which is then carried as the
        // fault string of the new exception.
        e.setMsgCode(msg.getMessage());

        // Wrap the APIException in a ProvisioningException carrying the
        // error msg created above.
        ProvisioningException translatedException = new
            ProvisioningException();
        translatedException.setErrorCode(msg.toString());
        translatedException.setFaultString(e.getMsgCode());

        // Only activate removes the service after a failed profile call; on modify the service
        // stays as it was.
        if (featureAction.isActivate()) {// roll back the service added above
          SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
          ssido.setService(new ServiceNaturalKeyDO(featureCode));
          ssido.setVendor(new VendorNaturalKeyDO("nortel"));

          userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
              new SystemServiceIdentifierDO[] {ssido});
        }

        // The caller sees only the error code and fault string; the APIException is not attached
        // as a cause.
        throw translatedException;

      }

    } else if (featureAction.isDeactivate()) {
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO(featureCode));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
          new SystemServiceIdentifierDO[] {ssido});
    }
  }

    @Override
    public boolean isPropertyEditable(FeaturePropertyMember wcfpm) {
      // The prefix is never user-editable; executeFeatureRules writes it.
      if (wcfpm.getFeaturePropertyCode().equals("conferenceExtnPrefix")) {
        return false;
      }
      // On a template station the property is cleared to "" and made read-only, so a template
      // carries no per-user value. A failed clear is only logged.
      if(wcfpm.getStation().getStationAction().isTemplate()) {
        try {
          wcfpm.setValue("");
        } catch (PropertyTypeException e) {
          Log.error(e, "Exception occured When cleaning extension for template");
        }
        return false;
      }
      return super.isPropertyEditable(wcfpm);
    }

    @Override
    public void executeFeatureRules(FeatureMember instance) throws RuleViolationException {
      super.executeFeatureRules(instance);
      WebCollaborationData wcDomainData = null;
      String domainName = null;
      FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("conferenceExtnPrefix");
      // Takes the first SIP_DATA member on the station, which validate requires to be present.
      FeatureMember sipData=(FeatureMember)fpm.getStation().getFeatureMembersOnStation("SIP_DATA").get(0);

      // The domain is SIP_SUBDOMAIN when it is non-empty, otherwise the station's SIP domain name.
      // For example, an empty subdomain on a station in a given domain looks up that station
      // domain.
      if (sipData!=null) {
        if(sipData.getProperty("SIP_SUBDOMAIN").getValue().isEmpty()){
          domainName=fpm.getStation().getSIPDomainName();
        }else{
          domainName= sipData.getProperty("SIP_SUBDOMAIN").getValue();
        }
      }
      SwitchSummary switchSummary=OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(fpm.getStation().getPkSwitch());
      A2Domain domain = A2DomainUtils.getDomain(domainName, switchSummary);
      // The prefix is first read from the domain's ScreenSharingService child configuration.
      Config webCollabSrvCfg=domain.getChildConfig("ScreenSharingService");
      String confExtPrefix=webCollabSrvCfg.getPropertyValue("conferenceExtnPrefix");
     // Only when the configured prefix is empty is the web collaboration domain data queried. Any
     // exception there is logged, and the prefix stays as it was.
     if (StringUtil.isEmpty(confExtPrefix))
     {
      try {
        OPIManager.getInstance();
        wcDomainData = OPIManager.getWebCollabAdminService().getWebCollabDomainData(switchSummary, domainName);
         if(wcDomainData != null) {
            confExtPrefix = wcDomainData.getConferenceExtnPrefix();
         }

      } catch (Exception e) {
        Log.error(e, "Error retrieving data from AS with WebCollab Domain Data.");
      }
     }
     try {
          // Whatever was resolved, including an empty or null prefix, is written into the
          // property.
          fpm.setValue(confExtPrefix);
        } catch (PropertyTypeException e1) {
          Log.error(e1, "Unable to display collab prefix value");
        }
    }

    /**
     * Resets the conference extension number of the copied member to its default value.
     *
     */
    @Override
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
      try {
        // The copy gets the default confExtnNumber instead of the source's extension. A failure
        // becomes an unchecked IllegalStateException, which stops the copy.
        copiedMember.setToDefaultValue("confExtnNumber");
      } catch (PropertyTypeException pExp) {
        throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
      }
    }

    /**
     * Requires SIP_DATA on the parent station, reported as VLD_RQ_FEA with WEBCOLLAB and SIP_DATA,
     * before the inherited validation runs.
     */
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
      // assert SIP_DATA is on the station
      assertTrue(instance.getParentKey().getParentStation().isFeatureMemberPresent("SIP_DATA"),
          "VLD_RQ_FEA",
          new String[] {"WEBCOLLAB", "SIP_DATA"});
      super.validate(instance);
    }
}
