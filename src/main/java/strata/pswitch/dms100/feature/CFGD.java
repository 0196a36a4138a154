/*
 * Validates a DMS-100 feature whose CFGDN property is required only when INTERNAL is N and whose
 * TIMEOUT is required only when SPECTIME is Y; every other property stays required. Validation
 * runs the inherited checks and then tests CFGDN against the station's customer resource profile
 * when one exists. Last, it looks for an MLH, DLH or DNH member, in that order, and requires that
 * member's PILOT to be Y.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CFGD extends SimpleFeature {
	static final long serialVersionUID = -8422261736549702383L;
	
	public static String FEATURE_NAME = "CFGD";

	public static String INTERNAL = "INTERNAL";
	public static String CFGDN = "CFGDN";
	public static String SPECTIME = "SPECTIME";
	public static String CFGTYPE = "CFGTYPE";

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		if (propertyDef.getName().equals("CFGDN")) {
			String internalVal = instance.getPropertyValue("INTERNAL");
	
			// Only the case-insensitive match decides; a null or other value returns false, so
			// CFGDN is required only when INTERNAL is n or N.
			if (internalVal != null && !internalVal.equals("") && internalVal.equalsIgnoreCase("N"))
					return true;
			return false;
		} else if (propertyDef.getName().equals("TIMEOUT")) {
			String specTVal = instance.getPropertyValue("SPECTIME");
	
			if (specTVal != null && !specTVal.equals("") && specTVal.equalsIgnoreCase("Y"))
					return true;
			return false;
		}
	
		return true;   // other properties are required
	}


	public void validate(FeatureMember instance) throws RuleViolationException {
	    super.validate(instance);
	
	    CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
	    if (crp != null) {
	       validateFeaturesFromCRP(instance, crp);
	    }
	    
	    FeatureMember fm = null;
	    // Only the first of MLH, DLH and DNH found is checked, so a non-pilot MLH throws even when
	    // a pilot DLH exists.
	    fm = instance.findFeatureMember("MLH");
	    if (fm == null)
	    	fm = instance.findFeatureMember("DLH");
	    if (fm == null)
	    	fm = instance.findFeatureMember("DNH");
	    if (fm == null)
			throw new RuleViolationException(new FeatureActionMsg("VLD_HUNT_PILOT_ONLY", 
							new String[] {instance.getFeatureCode()}));
	    else
	    {
	    	if ("MLH".equals(fm.getFeatureCode()) || "DLH".equals(fm.getFeatureCode()) || "DNH".equals(fm.getFeatureCode()))
	    	{
	    		String primary = fm.getPropertyValue("PILOT");
	    		// The match is case-sensitive, and a null PILOT also throws.
	    		if (!"Y".equals(primary))
	    			throw new RuleViolationException(new FeatureActionMsg("VLD_HUNT_PILOT_ONLY", 
	    					new String[] {instance.getFeatureCode()}));
	    	}
	    }
	}
	
	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException 
	{
		   String cfgDN = instance.getPropertyValue("CFGDN");
		   
		   // A null or empty CFGDN skips the profile check.
		   if (StringUtil.isNotEmpty(cfgDN)) {
		       // Throws both when the profile has no DN map and when no map value equals the
		       // CFGDN; for example, CFGDN 1234 against map values {1000, 1001} raises
		       // VLD_FEAT_NOT_IN_PROFILE.
		       if ((crp.getDnMap() != null && !crp.getDnMap().containsValue(cfgDN))|| crp.getDnMap() == null) {
		           Log.error("CFGDN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
		           throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {"CFGDN", cfgDN, crp.getResourceProfileName()});
		        }
		   }
	}
}
