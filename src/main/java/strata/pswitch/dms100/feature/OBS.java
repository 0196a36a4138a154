/*
 * Chains OBS property requirements from OBSTYPE down to FOBSTYPE and its two dependants, and
 * rebuilds modifies as a delete plus an activation. After the inherited validation, when the
 * station has a customer resource profile, a given FOBSACDDN must be among the values of that
 * profile's DN map.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class OBS extends SimpleFeature {

	static final long serialVersionUID = -8217819329566150291L;

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		if (propertyDef.getName().equals("ACDGROUP")) {
		     String obsType = instance.getPropertyValue("OBSTYPE");
		     if (obsType != null && (obsType.equals("BASIC") || obsType.equals("FOBS")))
		            return true;
		     return false;
		}
		
		if (propertyDef.getName().equals("FOBSTYPE")) {
		     String obsType = instance.getPropertyValue("OBSTYPE");
		     if (obsType != null && obsType.equals("FOBS"))
		            return true;
		     return false;
		}

		// FOBSSGRP and FOBSACDDN follow FOBSTYPE's current value, not OBSTYPE, so a leftover
		// FOBSTYPE still drives them when OBSTYPE is BASIC.
		if (propertyDef.getName().equals("FOBSSGRP")) {
		     String fobsType = instance.getPropertyValue("FOBSTYPE");
		     if (fobsType != null && fobsType.equals("SUBGROUP"))
		            return true;
		     return false;
		}

		if (propertyDef.getName().equals("FOBSACDDN")) {
		     String fobsType = instance.getPropertyValue("FOBSTYPE");
		     if (fobsType != null && fobsType.equals("DN"))
		            return true;
		     return false;
		}
		return true;
	}
	
	
	/**
	 * Modify messages are treated like a delete then activate.
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getModifyMessage(strata.common.bo.FeatureMember)
	 */
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		// Same delete-then-activate build as NonChfFeature, with the two parts separated by a
		// newline.
		StringBuffer command = new StringBuffer(100);
		
		command.append(getDeleteMessage(instance));
		command.append("\n");
		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);		
		command.append(getActivateMessageSuffix(instance));			
		return new StringSwitchMessage(command.toString());
	}
	
	/**
	 * Validates that FOBSACDDN is valid to the profile.
	 * @see strata.pswitch.dms100.feature.SimpleFeature#validate(strata.common.bo.FeatureMember)
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
       super.validate(instance);
       // Without a profile the FOBSACDDN check is skipped entirely.
       CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
       if (crp != null) {
          validateFeaturesFromCRP(instance, crp) ;
       }
	}
	
	/**
	 * Validates FOBSACDDN property.
	 * @param instance
	 * @param crp
	 * @throws RuleViolationException
	 */
	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {
		String dN = instance.getPropertyValue("FOBSACDDN");
		// An empty FOBSACDDN passes. A non-empty one fails when the profile has no DN map or the
		// map's values lack it, e.g. "5000" against a map holding only "5001".
		if (StringUtil.isNotEmpty(dN) && ((crp.getDnMap() != null && !crp.getDnMap().containsValue(dN)) ||
		      (crp.getDnMap() == null))) {
			// The error is logged before throwRuleViolation reports VLD_FEAT_NOT_IN_PROFILE with
			// the property name, the value and the profile name.
			Log.error("FOBSACDDN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");			
	    	throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {"FOBSACDDN", dN, crp.getResourceProfileName()});				
		}		
	}	
}
