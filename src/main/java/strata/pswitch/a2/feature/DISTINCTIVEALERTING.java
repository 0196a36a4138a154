package strata.pswitch.a2.feature;

import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.genband.ws.distinctivealerting.DistinctiveAlertingUPDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.a2.A2SwitchType;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Provisions distinctive alerting on an A2 switch. Activate and modify enable the service if
 * needed, assign the SP and set the external and internal ringtones. Deactivate only removes the
 * service.
 */
public class DISTINCTIVEALERTING extends SIPSimpleFeature implements Serializable {

  private static final long serialVersionUID = -4163820917696010249L;

  private static final String CFG_ARR_NAME = "DISTINCTIVESPs";

  public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    
    String sipURI = getURI(featureAction);
    // The lowercased feature code is the service name used for the enabled check, the add and the
    // remove.
    String featureCode = featureAction.getFeatureCode().toLowerCase();

    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    // Without an A2 summary there is nothing to provision, so the action ends quietly.
    if (a2Summary == null) {
	return;
    }

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
    // Activate and modify run the same steps. The service is only added when it is not already
    // enabled, so repeating the action does not add it twice.
    if (featureAction.isActivate() || featureAction.isModify()) {
      DistinctiveAlertingAdminIF profileService = null;
      profileService = OPIServiceManager.getDistinctiveAlertingAdminService(a2Summary);
      
      //Check if this service is enabled for the user. If yes, don't do anything.
      //Else add the service.
      if(isServiceEnabled(userService,new UserNaturalKeyDO(sipURI), featureCode ) == false){
        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
        ssido.setService(new ServiceNaturalKeyDO(featureCode));
        ssido.setVendor(new VendorNaturalKeyDO("nortel"));
        userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
      }
      
      //Assign the SP
      profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
      
      RingToneAdminIF ringToneService = null;
      RingToneDO externalRingToneDO = null;
      RingToneDO internalRingToneDO = null;
      // Each ringtone name is looked up on the switch, so the profile gets the name and URL the
      // switch holds.
      ringToneService = OPIServiceManager.getRingToneAdminService(a2Summary);
      
      //Assign the external ringtone name to an object
      externalRingToneDO = ringToneService.getRingTone(new RingToneNaturalKeyDO(featureAction.getProperty("externalRingtone").getValue()));
      //Assign the internal ringtone name to an object
      internalRingToneDO = ringToneService.getRingTone(new RingToneNaturalKeyDO(featureAction.getProperty("internalRingtone").getValue()));
      
      // Create a new UserProfile DO & set the ringtones
      DistinctiveAlertingUPDO distinctiveAlertingUPDO = new DistinctiveAlertingUPDO();
      // The SP is already assigned by this point. A failure from here on leaves the user with the
      // SP but without the ringtone profile.
      distinctiveAlertingUPDO.setExternalRingtone(new RingToneDO(externalRingToneDO.getName(), externalRingToneDO.getUrl()));
      distinctiveAlertingUPDO.setInternalRingtone(new RingToneDO(internalRingToneDO.getName(), internalRingToneDO.getUrl()));
      
      // Set the ringtones to the user by calling the DA service
      profileService.setUserProfile(new UserNaturalKeyDO(sipURI),distinctiveAlertingUPDO);
      
    } else if (featureAction.isDeactivate()) {

	// Remove the service from the user
	SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
	ssido.setService(new ServiceNaturalKeyDO(featureCode));
	ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	// Only the service is removed; the SP and the ringtones are not cleared here.
	userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});

    }

  }

  /* 
   * For an A2 switch, validate that
   *   - the 18.0.20 generic is installed
   *   - either the external ringtone is a valid ringtone for the selected profile
   *       or the internal ringtone is a valid ringtone for the selected profile
   * 
   * (non-Javadoc)
   * @see strata.pswitch.a2.feature.SIPSimpleFeature#validate(strata.common.bo.FeatureMember)
   */
  public void validate(FeatureMember instance)
      throws RuleViolationException {

    super.validate(instance);

    /*
     * Now do additional checking specific to this feature.
     */

    SwitchSummary swSum;

    swSum = SwitchManager.getSwitchManager().getSwitchSummary(instance.getPkSwitch());
    // An unknown switch or a non-A2 switch skips the generic and ringtone checks.
    if ((swSum == null) || !"A2".equals(swSum.getSwitchTypeCode())) {

      /*
       * Further validation only applies to a loaded A2 switch.
       */

      return;
    }

    // Validate if the A2 is at the correct release for the feature to work

    if (!A2SwitchType.isVersion18_0_20_0OrLater(swSum
	.getSwitchGeneric())) {
      SystemMessage systemMessage = new SystemMessage(
	  "GENERIC_REQUIRED",
	  new String[] { instance.getFeatureCode(), "18.0.20" });

      throw new RuleViolationException(systemMessage);

    }

    // The ringtone check only runs once the generic check has passed.
    validateRingtone(instance);

  }
  
  public void validateRingtone(FeatureMember instance) throws RuleViolationException {
    int actionType;
    String externalRingtone;
    String internalRingtone;
    
    /*
     * For action type 3 (also assumed when the member has no action) outside a switch synch order, either the internal
     * or the external ringtone must be valid for the selected ringtone profile. Otherwise both ringtones are cleared
     * and the member is rejected.
     */
    
    try {
   	  actionType = instance.getAction().getActionTypeCode();
    } catch (NullPointerException npe) {
   	  actionType = 3;
    }
    
    if (actionType == 3) {
      if (!instance.getOrder().isSwitchSynchOrder()) {

	    externalRingtone = instance.getPropertyValue("externalRingtone");
        internalRingtone = instance.getPropertyValue("internalRingtone");
        // This is null when no configured SP matches, and it is passed on as RINGTONE_PROFILE
        // unchanged.
        String ringtoneSP = getRingtoneProfile(instance);
        
        ParamSet ps = new ParamSet();
        ps.setParam("PK_SWITCH", instance.getPKSwitch().toString());
        ps.setParam("RINGTONE_PROFILE", ringtoneSP);
 
        PropertyType type = PropertyTypeManager.getType(24,"A2_SP_RINGTONES");
        Map m = type.getValues(ps);
        // Only the keys of the value map are compared, and null keys are skipped.
        List ringtoneList = new ArrayList<String>();
        for (Object key : m.keySet()) {
        	if (key != null)
        		ringtoneList.add(key.toString());
        }
        // At least one of the two names must be in the list. An empty list rejects every member.
        if (!ringtoneList.contains(externalRingtone) && !ringtoneList.contains(internalRingtone)) {
        	try {
				// A failure to clear a ringtone is only logged; the member is still rejected.
				instance.setPropertyValue("externalRingtone","");
				instance.setPropertyValue("internalRingtone", "");
			} catch (PropertyTypeException e) {
				Log.error(e, "Error setting ringtone values");
			}

	        throw new RuleViolationException();
        }
      }
    }

  }
  
  /**
   * Returns the RINGTONE_PROFILE of the first entry under DISTINCTIVESPs whose name equals the
   * member's SP. Returns null when the array or its children are missing or nothing matches.
   */
  private String getRingtoneProfile(FeatureMember instance) {
 
	  
	SwitchSummary a2Summary = null;

	String domainName = instance.getStation().getSIPDomainName();
	String profileName = null;
		
	//Assign the A2Summary to an object
	try {
		a2Summary = SwitchManager.getService().getSwitchSummary(instance.getPkSwitch());
	} catch (RemoteException e) {
		// On a RemoteException, a2Summary stays null and is still passed to the domain lookup.
		Log.error(e, "Error loading a2Summary");
	}
		
	A2Domain a2Domain = A2DomainUtils.getDomain(domainName,a2Summary);	
	
	Config featureConfig = a2Domain.getChildConfig(CFG_ARR_NAME);
	List<Config> featureConfigList = null;
	
	if (featureConfig !=null) {
		featureConfigList = featureConfig.getChildConfigs();
		if (featureConfigList !=null) {
		  for (Config config : featureConfigList){
		    if(instance.getPropertyValue("SP").equals(config.getPropertyValue("name"))){
			  try {
				  profileName = config.getPropertyValue("RINGTONE_PROFILE");
				  return profileName;
			  } catch (Exception e){
				Log.error(e);
			  }
		    }
		  }
	    }
	}
	return profileName;
  }

}
