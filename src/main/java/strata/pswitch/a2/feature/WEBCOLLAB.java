/*
 * Provisions the web collaboration service for a user on the switch and fills its read-only prefix
 * property for editing. processSpecific finds the switch summary and, on activate, enables the
 * service if it is not already enabled. On activate or modify it then pushes the conference
 * extension, proxy, location and group as a user profile. If that push fails during activate, the
 * service is removed from the user again before a translated ProvisioningException is thrown.
 * Deactivate only removes the service. executeFeatureRules reads the prefix from the domain's
 * ScreenSharingService config, or from the switch when the config has none.
 */
package strata.pswitch.a2.feature;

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
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.WebCollabAdminService;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.nortel.service.opi.vo.WebCollaborationUserData;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * @pattern ForAdminFeature
 * <p>
 * the web conference service gives the user a the feature to conduct web conference
 * </p>
 *
 */
public class WEBCOLLAB extends SIPSimpleFeature implements Serializable {
	static final long serialVersionUID = -4189345721508926371L;

	public static final String FEATURE_CODE = "WEBCOLLAB";

    private static HashSet<String> incompatibleServices=new HashSet<String>(1);
	static {
		incompatibleServices.add("VIDEOCOLLAB");

	}

	/**
	 * <p>Enable/disable the web collab service on the a2 switch
	 *
	 * @chain1st 0 action
	 * @param <CODE>FeatureAction featureAction</CODE> The action
	 * @exception ProvisioningException
	 * @exception RemoteException
	 * @see Feature#process(FeatureAction)
	 */
	public void processSpecific(FeatureAction featureAction)
				throws ProvisioningException, RemoteException {
		String sipURI = getURI(featureAction);

		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary(featureAction);

		// A null summary means no switch handles this action, so nothing is provisioned.
		if (a2Summary == null) {
			return;
		}

		// Stays false on activate, so an activation always creates the profile with setUserProfile
		// rather than modifying one.
		boolean isUserDataExisting = false;
		UserServiceAdminIF userService = null;

		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate()) {
			if (!isServiceEnabled(userService,
					new UserNaturalKeyDO(sipURI), featureCode)) {
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemServiceIdentifierDO[] { ssido });
			}
		}	
		else if (featureAction.isModify()) {
		  String oldValue =
			  featureAction.getSourceFeatureMember().getPropertyValue("confExtnNumber");
		  // The extension number on the source member tells whether a profile already exists. For
		  // example, an old value of "" sends a modify through setUserProfile, while "4100" sends
		  // it through modifyUserProfile.
		  isUserDataExisting = StringUtil.isNotEmpty(oldValue);  
		}
		if ( featureAction.isActivate() || featureAction.isModify()) {
			OPIManager.getInstance();
			WebCollabAdminService webCollabService =
							OPIManager.getWebCollabAdminService();
			WebCollaborationUserData wbUserData =
					new WebCollaborationUserData();

			// Each of the four properties is read without a null check, so all must be present on
			// the action.
			String number =
				featureAction.getProperty("confExtnNumber").getValue();
			String proxy =
				featureAction.getProperty("webCollaborationProxyName").getValue();
			String location =
				featureAction.getProperty("webCollaborationLocation").getValue();
			String group =
				featureAction.getProperty("webCollaborationGroup").getValue();

			wbUserData.setConfExtnNumber(number);
			wbUserData.setProxy(proxy);
			wbUserData.setLocation(location);
			wbUserData.setGroup(group);
			try{
                // Only activate and modify reach this block. That makes the inner isModify test
                // always true here, and every case other than a modify with existing data uses
                // setUserProfile.
                if(!featureAction.isActivate() && isUserDataExisting) {
                    if(featureAction.isModify()) {
                       webCollabService.modifyUserProfile(a2Summary, sipURI, wbUserData);
               }
            }
               else {
                 webCollabService.setUserProfile(a2Summary, sipURI, wbUserData);
            }
            }
            catch(APIException e){
                // The message argument is the feature code joined directly to the API error text.
                // The resulting message becomes the APIException's message code, which is then
                // used as the fault string.
                FeatureActionMsg msg = new FeatureActionMsg("OPI_PROVISION_ERROR", new String[]{featureAction.getFeatureCode() + e.getLocalizedMessage()});
                e.setMsgCode(msg.getMessage());
                ProvisioningException translatedException = new ProvisioningException();
				translatedException.setErrorCode(msg.toString());
				translatedException.setFaultString(e.getMsgCode());
                // Rolls back the enablement so a failed profile push on activate does not leave
                // the service on without profile data. It runs even when the service was already
                // enabled before this action.
                if(featureAction.isActivate()){
                    SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                    ssido.setService(new ServiceNaturalKeyDO(featureCode));
                    ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                    userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
                }
                throw translatedException;
            }
		} 
		else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(
                    new UserNaturalKeyDO(sipURI),
                    new SystemServiceIdentifierDO[] { ssido });
        }
			
	}
	/**
	 * conferenceExtnPrefix is a a2 specific prefix, which should not be editable
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
		// The prefix comes from the switch domain and is never user-editable.
		if(fpm.getFeaturePropertyCode().equals("conferenceExtnPrefix"))
			return false;
		// On a template station every property of this feature is blanked and locked, so templates
		// never carry a user's extension.
		if(fpm.getStation().getStationAction().isTemplate()){
			try {
				fpm.setValue("");
			} catch (PropertyTypeException e) {
				Log.error(e, "Exception occured When cleaning extension for template");
			}
		   return false;
		}
		return super.isPropertyEditable(fpm);
	}
	/**
	 * <p>This tree conference prefix property is not saved with the data base
	 * set the value with out trarcking at edit time</p>
	 *
	 * @see strata.common.bo.Feature#executeFeatureRules(strata.common.bo.FeatureMember)
	 */
	public void executeFeatureRules(FeatureMember instance)
				throws RuleViolationException {
		super.executeFeatureRules(instance);
		FeaturePropertyMember fpm = 
		  (FeaturePropertyMember)instance.getProperty("conferenceExtnPrefix");
		// Uses the first USER member on the station; validate requires that a USER member exists.
		FeatureMember usrFeature = 
		  (FeatureMember)fpm.getStation().getFeatureMembersOnStation("USER").get(0);
		
        String domainName;
        // An empty SUBDOMAIN falls back to the station's SIP domain, so a user without a subdomain
        // is looked up under the main domain.
        if( usrFeature.getProperty("SUBDOMAIN").getValue().isEmpty())
            domainName = instance.getStation().getSIPDomainName();
        else
            domainName = usrFeature.getProperty("SUBDOMAIN").getValue();
        SwitchSummary switchSummary = SwitchManager.getSwitchManager().
                                        getSwitchSummary(instance.getPkSwitch());
        A2Domain domain =
        		A2DomainUtils.getDomain(domainName, switchSummary);
        Config webCollabSrvCfg = domain.getChildConfig("ScreenSharingService");
        
        String confExtPrefix =
          webCollabSrvCfg.getPropertyValue("conferenceExtnPrefix");
        // The switch is queried only when the domain config has no prefix. Any failure is logged,
        // and the prefix is then set to whatever value remains, possibly empty or null.
        if (StringUtil.isEmpty(confExtPrefix)) {
        	try{
        		OPIManager.getInstance();
	        	WebCollaborationData wcDomainData =
					OPIManager.getWebCollabAdminService().
										getWebCollabDomainData(switchSummary,	domainName);
	        	if (wcDomainData != null) {
	        		confExtPrefix = wcDomainData.getConferenceExtnPrefix();
	        	}
        	}
        	catch(Exception e) {
        		Log.error(e, "Error retrieving data from A2 with WebCollab Domain Data.");
        	}
    				
        }
        // The prefix is shown on the property at edit time and is not saved to the database.
        try{
          fpm.setValue(confExtPrefix);
        }
        catch(PropertyTypeException e) {
          Log.error(e, "Unable to display collab prefix value");
        }  
	}
	
	/**
	 * A copied station gets the default extension number instead of the source's extension. A
	 * failure to set the default is turned into an unchecked IllegalStateException.
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		 try {
			copiedMember.setToDefaultValue("confExtnNumber");
		} catch (PropertyTypeException pExp) {
			throw new IllegalStateException
			("Exception setting default:"+pExp.getMessage());
		}
	}
	/**
	 * @see Feature#validate(FeatureMember)
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		// The feature is rejected unless the parent station also carries a USER feature member;
		// the USER member supplies the subdomain used for the prefix.
		assertTrue( instance.getParentKey().getParentStation().isFeatureMemberPresent("USER"),"VLD_RQ_FEA", new String[]{FEATURE_CODE,"USER"});
		 super.validate(instance);
	}
	}
