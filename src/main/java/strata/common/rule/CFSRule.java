package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/*
 * CFS cannot have both FeatureProperties SIMULT and SCREEN set to N
 */
public class CFSRule extends Rule {

    static final long serialVersionUID = -1962944055490720141L;

    @Override
    public void execute(Object o) throws RuleViolationException
		{
			FeatureMember fm = null;
			if(o instanceof FeatureMember) 
			{
				fm = (FeatureMember)o;
				//If both SIMULT and SCREEN are 'N', the feature cannot be installed
	    	    if ((fm.getPropertyValue("SIMULT").equals("N") 
	    	    		&& (fm.getPropertyValue("SCREEN").equals("N"))
	    	    		)) {
					throw new RuleViolationException(new FeatureActionMsg("VLD_CFS_SIM_SCR"));
				}			
			}		
		}   		
}
