/*
 * Validates a CIR feature member and orders its commands. Validation fails unless the MLH member
 * has PILOT "Y", or, only when no MLH exists, the DNH member does. A DNH that is being modified is
 * added as a command delegator of the CIR.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class CIR extends SimpleFeature
{
    static final long serialVersionUID = 6896028421704887526L;
	
    public void validate(FeatureMember instance)
        throws RuleViolationException
    {
        super.validate(instance);
	    
		FeatureMember hunt = instance.findFeatureMember("MLH"); 
		if (hunt == null) // try to find DNH feature
		    hunt = instance.findFeatureMember("DNH"); 
		assertTrue(hunt != null && hunt.getPropertyValue("PILOT").equals("Y"), 
		        "CIR_REQ_MLH_DNH"); 
	} 

    public void establishActionDependencies(FeatureMember cir) {
        FeatureMember dnh = cir.findFeatureMember("DNH");

        if (dnh != null && dnh.isBeingModified()) {
            cir.addCommandDelegator(dnh);

        }
    }

}
