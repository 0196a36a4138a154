/*
 * Rejects the mobility feature when findFeatureMember finds MOBEXTN, or when the USER feature's
 * USER_TYPE is "asims" in any letter case. Superclass validation runs first, so its errors take
 * precedence.
 */
package strata.pswitch.a2.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class MOBILITY extends SIPSimpleFeature
{
    static final long serialVersionUID = 4600136159452186316L;

    public MOBILITY()
    {
    }    

    /**
     * Validation of
     * <ul>
     * <li>the incompatibility with Mobility Extension feature
     * <li>the IMS User Type is an ASIMS user, then that is incompatible.
     * </ul>
     */         
    @Override
    public void validate(FeatureMember instance)
        throws RuleViolationException
    {           
        super.validate(instance);
        // MOBEXTN is checked before the user type, so a member failing both gets VLD_OPTOPT.
        if(instance.findFeatureMember("MOBEXTN") != null){
            FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {instance.getFeatureCode(), "MOBEXTN"});
            throw new RuleViolationException(msg);
        }
        
    	// Without a USER feature the user-type check is skipped and validation passes.
    	if (instance.findFeatureMember("USER") != null)
    	{
			if (instance.findFeatureMember("USER").getPropertyValue("USER_TYPE").equalsIgnoreCase("asims"))
			{
    			FeatureActionMsg msg = new FeatureActionMsg("VLD_IMSFEAT", new String[] {instance.getFeatureCode()});
			    throw new RuleViolationException(msg);            					
			}	
    	}           
    }

}
