package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.mobextn.MEVoipFixedDNNKDO;
import com.nortelnetworks.ws.mobextn.MEVoipMobileDNNKDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionDNNKDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionUserProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.property.A2UserDNs;
import strata.nortel.service.opi.OPIServiceManager;
import strata.sa.StationUtil;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Mobility Extension wrapper for interface with Nortel A2 Communication Service Manager.
 * <p>
 * Provides processSpecific method for enabling/disabling Mobile Extension via the Nortel A2 
 * Communication Service Manager.  It uses the OPI SOAP Web Services Mobile Extension Service 
 * Profile and Mobile Extension User Profile APIs.  In addition, it 
 * uses the <code>UserServiceAdminService</code> to assign/remove the Mobile Extension service 
 * to the user.
 *   
 */
public class MOBEXTN extends SIPSimpleFeature
{
	static final long serialVersionUID = -6840853115263968584L;
    private static final String FEATURE_CODE = "MOBEXTN";
    
    /**
     * Services that conflict with MOBEXTN. This set is shared by all instances and filled once in
     * the static block. TEENSERVICE blocks the feature only for a primary teen subscriber.
     */
    private static HashSet<String> incompatibleServices;  
    
    static
    {
    	incompatibleServices = new HashSet<String>(13);
    	incompatibleServices.add("CALLWAITINGDISABLE");
    	incompatibleServices.add("HOTLINE");
    	incompatibleServices.add("MOBILITY");
    	incompatibleServices.add("TEENSERVICE");
    	incompatibleServices.add("SECCONSOLE");
    	incompatibleServices.add("SECSUPPORT");
    	incompatibleServices.add("CALLPICKUP");
    	incompatibleServices.add("CALLTYPEBASED");
    	incompatibleServices.add("CONVMOBILITY");
    	incompatibleServices.add("DENYALLCALLS");
    	incompatibleServices.add("MCT");
    	incompatibleServices.add("UCD");
    	incompatibleServices.add("CRBT");
    }
    
	/**
	 * Interfaces with Nortel A2 Communications Service Manager
	 * 
	 * @param featureAction the strata feature to be processed
	 */
	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException , RemoteException
	{
		String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		
		/*
		 * retrieve the SwitchSummary for the user
	   	 */
   		SwitchSummary a2Summary = lookupA2Summary(featureAction);
   		if (a2Summary == null) return;
		
   		MobileExtensionServiceProfileAdminIF profileService = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
   		UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
   		if (featureAction.isActivate() || featureAction.isModify())
		{
   			
			// The service is added only when it is not already enabled, so a repeated activate or
			// modify does not add it twice.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
			}
			// set the system profile
			if (featureAction.isChangingProperty("SP"))
			{
				// The system profile is sent only when SP is changing; otherwise the switch keeps
				// its current one.
				profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		
			// set or remove the user profile
			if (featureAction.isChangingProperty("AUDIO_PREFIX") || featureAction.isChangingProperty("MOBILE_DN") ||
					featureAction.isChangingProperty("MOBILE_VOIP")|| featureAction.isChangingProperty("FIXED_VOIP") ||
					featureAction.isChangingProperty("VOIP_IF_NO_SUBS"))
			{
				// Once any of the five fields changes, all five are read and sent together, not
				// just the changed one.
				String audioPrefix = featureAction.getProperty("AUDIO_PREFIX").getValue();
				String mobileDN = featureAction.getProperty("MOBILE_DN").getValue();
				String mobileVoipDN = featureAction.getProperty("MOBILE_VOIP").getValue();	
				String fixedVoipDN = featureAction.getProperty("FIXED_VOIP").getValue();
				String voipIfNoSubs = featureAction.getProperty("VOIP_IF_NO_SUBS").getValue();
				// The existing profile is fetched first so that fields not set below keep their
				// switch values. It is fetched even when the profile is then removed.
				MobileExtensionUserProfileDO mobExtnDO = profileService.getUserProfile(new UserNaturalKeyDO(sipURI));
				
				// When all five fields are empty, the user profile is removed instead of written.
				if(StringUtil.isEmpty(audioPrefix) &&  StringUtil.isEmpty(mobileDN) &&
						StringUtil.isEmpty(mobileVoipDN) && StringUtil.isEmpty(fixedVoipDN) && StringUtil.isEmpty(voipIfNoSubs))
				{
					profileService.removeUserProfile(new UserNaturalKeyDO(sipURI));
				}else{
					
						mobExtnDO.setAudioDevicePrefix(audioPrefix);
						mobExtnDO.setMobileDN(new MobileExtensionDNNKDO(mobileDN));
						mobExtnDO.setMobileVoipDN(new MEVoipMobileDNNKDO(mobileVoipDN));	
						mobExtnDO.setFixedVoipDN(new MEVoipFixedDNNKDO(fixedVoipDN));
						// Always true, whatever the properties hold.
						mobExtnDO.setRccWithTPClient(true);
						// Boolean.valueOf gives true only for "true" in any letter case; "Y", "1"
						// or an empty value give false.
						mobExtnDO.setVoIPifNoSubscription(Boolean.valueOf(voipIfNoSubs));
						profileService.setUserProfile(new UserNaturalKeyDO(sipURI), mobExtnDO);
				}
			}									
		}
		else if (featureAction.isDeactivate())
		{
			// remove profile
			profileService.removeUserProfile(new UserNaturalKeyDO(sipURI));
			// remove the system profile
			profileService.removeSystemProfileFromUser(new UserNaturalKeyDO(sipURI));
			// remove the service from the user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));			
			// Teardown runs in the reverse of setup: the user profile and system profile are
			// removed before the service itself.
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
		}
	}

	/**
	 * Validation of
	 * <ul>
	 * <li>the incompatibility with the services listed in <code>incompatibleServices</code>;
	 * TEENSERVICE is only incompatible for a primary teen subscriber.
	 * </ul>
	 */
	@Override
	public void validate(FeatureMember instance)
    throws RuleViolationException
    {	    	    	
    	// HashSet order is unspecified, so when several conflicting services are present, which
    	// one the VLD_OPTOPT message names is not fixed.
    	Iterator<String> iter = incompatibleServices.iterator();
    	while (iter.hasNext())
    	{
    		String incompatibleService = iter.next();
    		if (instance.findFeatureMember(incompatibleService) != null)
    		{
    			// The presence of TEENSERVICE alone does not fail here; it is tested separately
    			// below.
    			if(!"TEENSERVICE".equals(incompatibleService)){
    				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",new String[] {instance.getFeatureCode(), incompatibleService});
    				throw new RuleViolationException(msg);
    			}
    		}
    		if(incompatibleService.equals("TEENSERVICE"))
    		{
    			// Only a primary teen subscriber conflicts with MOBEXTN.
    			if(StationUtil.isPrimaryTeenSubscriber(instance.findFeatureMember(incompatibleService))){
    				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",new String[] {instance.getFeatureCode(), "TEENSERVICE"});
    				throw new RuleViolationException(msg);
    			}
	        }
    	}
    	// The conflict checks run before the parent's, so they are reported first.
    	super.validate(instance);
    }
	
	/**
	 * Validation of properties
	 * <p>
	 * The properties below are not required
	 * <ul>
	 * <li>AUDIO_PREFIX
	 * <li>MOBILE_DN
	 * <li>MOBILE_VOIP
	 * <li>FIXED_VOIP
	 * <li>VOIP_IF_NO_SUBS
	 * </ul>
	 * Overrides the checkRequiredProperties method, skips required property check for
	 * the above listed properties
	 */
	@Override
    public void checkRequiredProperties(FeatureMember instance)
    throws RuleViolationException
    {
    	// Bypass required property check for action types 2 and 3; a missing action counts as type 3
    	int actionType;
        try
        {
            // A member with no action throws NullPointerException here. It is treated as type 3,
            // so the check is skipped.
            actionType = instance.getAction().getActionTypeCode();
        }
        catch(NullPointerException npe)
        {
            actionType = 3;
        }
        if(actionType == 2 || actionType == 3) return;
        
    	for (Iterator i = instance.getProperties().iterator(); i.hasNext();)
       {
           Property p = (Property) i.next();
           // The five profile fields may be blank. Any other property equal to "" fails with
           // VLD_REQPRP, naming the first one found.
           if (
                 ( "AUDIO_PREFIX".equals(p.getName())     ||
		           "MOBILE_DN".equals(p.getName())  	   ||
		  		   "MOBILE_VOIP".equals(p.getName())	   ||
		           "FIXED_VOIP".equals(p.getName())	   ||
		           "VOIP_IF_NO_SUBS".equals(p.getName())    ) ||
		           !p.valueEquals("")) continue;
           FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
           throw new RuleViolationException(msg);
       }
    }
    
	@Override
    public boolean isPropertyEditable(FeaturePropertyMember fpm)
    {
    	if (!super.isPropertyEditable(fpm)) return false;
    	
    	FeatureMember fm = fpm.getFeatureMember();
    	
    	// on new actions, its not important yet
    	if (fm.getAction() == null) return true;
    	
    	// the mobile DN and VoIP fields are editable only if the user has directory numbers
		if (fpm.getFeaturePropertyCode().equals("FIXED_VOIP") || 
				fpm.getFeaturePropertyCode().equals("MOBILE_DN") || 
				fpm.getFeaturePropertyCode().equals("MOBILE_VOIP")||
				fpm.getFeaturePropertyCode().equals("VOIP_IF_NO_SUBS"))
		{
	    	// take the first USER feature on the station and extract its directory numbers
	    	FeatureMember user = (FeatureMember) fpm.getStation().getFeatureMembersOnStation("USER").get(0);
	    	// Only the first USER feature on the station is consulted.
	    	ArrayList userDNs = A2UserDNs.extractUserDNs(user.getPropertyValue("DIRECTORY_NUMBERS"));
	
	    	// With no directory numbers, the four DN and VoIP fields are locked.
	    	if (userDNs.isEmpty()) return false;
		}
    	
		// if this is a template, then it cannot be edited ever
		if (fpm.getStation().getStationAction().isTemplate()) return false;

    	// Reached only for non-template stations. Once an action exists, a template station locks
    	// every property.
    	return true;
    }
    

}
