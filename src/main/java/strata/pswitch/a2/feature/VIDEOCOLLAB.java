/*
 * Provisions a SIP user's video collaboration service on the A2 switch and keeps its station-side
 * properties in step. processSpecific assigns or removes the service through the OPI user service
 * interface. On activate or modify it also writes the user profile (conference extension, proxy,
 * location, group) through the video collaboration admin service, and removes the service again if
 * an activate fails there. executeFeatureRules fills the conference extension prefix from the
 * user's domain, isPropertyEditable keeps that prefix and all template-station properties
 * read-only, and validate requires a USER feature on the station.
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
import strata.nortel.service.opi.VideoCollabAdminService;
import strata.nortel.service.opi.vo.VideoCollabDomainDataInfo;
import strata.nortel.service.opi.vo.VideoCollabUserProfileInfo;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Binds the VIDEOCOLLAB feature member to the OPI video collaboration service.
 */
public class VIDEOCOLLAB extends SIPSimpleFeature implements Serializable {

    static final long serialVersionUID = 6893958528250236533L;
    public static final String FEATURE_CODE = "VIDEOCOLLAB";
    private static HashSet<String> incompatibleServices = new HashSet<String>(1);
    static {
    	incompatibleServices.add("WEBCOLLAB");
    }

    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);

        if (a2Summary == null) {
            return;
        }

        boolean isUserDataExisting = false;
        
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        if (featureAction.isActivate()) {
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(
                    new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido}
                );
            }
        }else if (featureAction.isModify()) {
            // The old value comes from the source feature member, the state before this action;
            // for example, an old confExtnNumber of "" leaves isUserDataExisting false, so the
            // code below creates the profile instead of modifying it.
            String oldValue = featureAction.getSourceFeatureMember().getPropertyValue("confExtnNumber");
            //A user profile exists on A2 only if a conference extension was already set
            isUserDataExisting = StringUtil.isNotEmpty(oldValue);
        }

        if (featureAction.isActivate() || featureAction.isModify()) {

            // This admin service comes from the OPIManager singleton, not from the switch summary,
            // so the summary is passed to each profile call instead.
            VideoCollabAdminService videoCollabService =  OPIManager.getInstance().getVideoCollabAdminService();
            VideoCollabUserProfileInfo vCUserProfileInfo = new VideoCollabUserProfileInfo();

            String number = featureAction.getProperty("confExtnNumber").getValue();
            String proxy = featureAction.getProperty("videoCollaborationProxyName").getValue();
            String location = featureAction.getProperty("videoCollaborationLocation").getValue();            
            String group = featureAction.getProperty("videoCollaborationGroup").getValue();            
            
            vCUserProfileInfo.setConfExtnNumber(number);
            vCUserProfileInfo.setProxy(proxy);
            vCUserProfileInfo.setLocation(location);
            vCUserProfileInfo.setGroup(group);
            
            try {
            	// Activate always creates the profile; modify creates it when no previous
            	// extension existed and otherwise modifies the existing one.
            	if (featureAction.isActivate() || !isUserDataExisting){ 
                    videoCollabService.setUserProfile(a2Summary,sipURI ,vCUserProfileInfo);
            	
            	} else if(featureAction.isModify()){
            		videoCollabService.modifyUserProfile(a2Summary,sipURI ,vCUserProfileInfo);       
            	}
            } catch (APIException e) {
            	// The APIException is turned into a ProvisioningException carrying the
            	// OPI_PROVISION_ERROR message as error code and the message text as fault string,
            	// matching the exception type this method declares.
            	FeatureActionMsg msg = new FeatureActionMsg("OPI_PROVISION_ERROR", 
					new String[]{featureAction.getFeatureCode() + e.getLocalizedMessage()}
            	);
            	e.setMsgCode(msg.getMessage());
            	ProvisioningException translatedException = new ProvisioningException();
            	translatedException.setErrorCode(msg.toString());
            	translatedException.setFaultString(e.getMsgCode());
            	
            	//Rollback
            	if (featureAction.isActivate()) {
            		// Only an activate is rolled back: the service added above is removed so the
            		// user is not left with the service but no profile; a failed modify leaves the
            		// service assigned.
            		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            		ssido.setService(new ServiceNaturalKeyDO(featureCode));
            		ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            		userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
            	}
            	throw translatedException;
			}

            
        } else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(
                new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido}
            );
        }
    }

    
     /**
     * Determines whether specified feature property is editable or not.
     *
     * @param fpm feature property of type <code>FeaturePropertyMember</code>.
     * @return <code>true</code> if feature property is editable;
     *         otherwise <code>false</code>.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {

    	/* The conference extension prefix cannot be modified by users.
    	 */
    	String propCode = fpm.getFeaturePropertyCode();
    	// The prefix is filled from the domain configuration in executeFeatureRules, so users can
    	// never edit it on any station.
    	if (propCode.equals("conferenceExtnPrefix")) {
    		return false;
    	}

    	/* On template stations the property value is cleared and
    	 * the property is not editable.
    	 */		
    	if(fpm.getStation().getStationAction().isTemplate()) {
    		// On template stations the value is blanked as a side effect of this check; a failure
    		// to clear it is only logged, and the property is still reported as not editable.
    		try {
    			fpm.setValue("");
    		} catch (PropertyTypeException e) {
    			Log.error(e,"Exception occured When cleaning extension for template");
    		}
    		return false;
    	}

    	// Only properties that pass both checks above reach the superclass rule.
    	return super.isPropertyEditable(fpm);
    }
    
    
    /**
     * Runs the inherited rules first, then fills conferenceExtnPrefix from the user's A2 domain.
     * The domain is the SUBDOMAIN of the first USER feature on the station, or the station's SIP
     * domain when SUBDOMAIN is empty. The prefix comes from that domain's VideoCollabService
     * config and, when that is blank, from the OPI video collaboration domain data.
     */
    public void executeFeatureRules(FeatureMember instance) throws RuleViolationException {
    	super.executeFeatureRules(instance);
    	FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("conferenceExtnPrefix");
    	FeatureMember usrFeature= (FeatureMember) fpm.getStation().getFeatureMembersOnStation("USER").get(0);
    	String domainName;

        if (usrFeature.getProperty("SUBDOMAIN").getValue().isEmpty()){
        	domainName= instance.getStation().getSIPDomainName();
        } else {
        	domainName = usrFeature.getProperty("SUBDOMAIN").getValue();
        }
        
        SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(instance.getPkSwitch());
        A2Domain domain = A2DomainUtils.getDomain(domainName,switchSummary);
        Config videoCollabSrvCfg = domain.getChildConfig("VideoCollabService");
        String confExtPrefix = videoCollabSrvCfg.getPropertyValue("conferenceExtnPrefix");
    	
    	if( StringUtil.isEmpty(confExtPrefix )){

			try {
				// Any failure reading the domain data is logged and swallowed, so the rules still
				// complete and the property gets whatever the config gave, possibly empty.
				VideoCollabDomainDataInfo vcDomainData = OPIManager.getInstance().getVideoCollabAdminService().getVideoCollabDomainData(switchSummary,domainName);
				if (vcDomainData!=null) {
					confExtPrefix = vcDomainData.getConferenceExtnPrefix();
				}
			} catch (Exception e) {
				Log.error(e,"Error retrieving data from A2 with VideoCollab Domain Data.");
			}
    	}
        
    	try {
			fpm.setValue(confExtPrefix);
		} catch (PropertyTypeException e) {
			Log.error(e, "Unable to display collab prefix value");
		}
    }
    
    
    /**
     * On station copy the conference extension is reset to its default, so the copy does not keep
     * the source's number; a property type failure is rethrown as an unchecked
     * IllegalStateException.
     */
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		try {
			copiedMember.setToDefaultValue("confExtnNumber");
		} catch (PropertyTypeException pExp) {
			throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
		}
    }
    
    /**
    * Pre-requisite for VIDEOCOLLAB
    *  
    */            
    public void validate(FeatureMember instance) throws RuleViolationException{
        // The USER feature must be present on the parent station before the inherited validation
        // runs; assertTrue gets VLD_RQ_FEA with VIDEOCOLLAB and USER as its message arguments.
        assertTrue(instance.getParentKey().getParentStation().isFeatureMemberPresent("USER"),
        	"VLD_RQ_FEA", new String[]{ FEATURE_CODE, "USER"});
    	
    	super.validate(instance);
    }

}
