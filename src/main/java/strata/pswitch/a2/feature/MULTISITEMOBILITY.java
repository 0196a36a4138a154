/*
 * Rejects the multi-site mobility feature with VLD_IMSFEAT when the USER feature's USER_TYPE
 * equals "asims", ignoring case; superclass validation runs first and any error it throws wins.
 */
package strata.pswitch.a2.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class MULTISITEMOBILITY extends SIPSimpleFeature
{
    static final long serialVersionUID = -7960795394864384548L;

    public MULTISITEMOBILITY()
    {
    }    
    
    /**
     * Validation of
     * <ul>
     * <li>If the IMS User Type is an ASIMS user, then that is incompatible.
     * </ul>
     */         
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException
    {           
       
        super.validate(instance);
                
    	// When no USER feature is found, only the superclass rules apply.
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
