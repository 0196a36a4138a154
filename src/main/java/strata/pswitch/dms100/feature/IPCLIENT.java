package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * IPCLIENT feature, requires an SN07 or ISN07 generic.
 */
public class IPCLIENT extends SimpleFeature {
	/** Serial version UID for this class */
    static final long serialVersionUID = -5343785946538458182L;

	/**
     * Validate this FeatureMember instance within the context of the
     * Station. 
     *
     * @param   instance, FeatureMember instance to validate
     * @throw   RuleViolationException Thrown if the rules are violated
     */
	public void validate(FeatureMember instance)
	throws RuleViolationException{
    	super.validate(instance);
    	// Rule: switch generic must be SN07 or ISN07
    	String generic = instance.getSwitchSummary().getSwitchGeneric();
    	// Passes for an international generic at ISN07 or later, or for a non-international
    	// generic at SN07 or later. The violation names the feature code and both generics.
    	assertTrue( 
    			( strata.pswitch.dms100.DMSSwitchType.isInternationalGeneric(generic) 
    					&& !strata.pswitch.dms100.DMSSwitchType.isPreISN07(generic) ) 
    			|| (!strata.pswitch.dms100.DMSSwitchType.isInternationalGeneric(generic) 
    					&& !strata.pswitch.dms100.DMSSwitchType.isPreSN07(generic) ),
    			"GENERIC_REQUIRED",
    			new String[]{instance.getFeatureCode(),"SN07, ISN07"});
	}
}
