/*
 * Adds one rule after the inherited validation: a member that finds CLF but no CHD is rejected
 * with VLD_CWX_CLF.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public final class CWX extends SimpleFeature {

    public void validate (FeatureMember instance)
        throws RuleViolationException {
    		    		
		super.validate(instance);
		FeatureMember clf = instance.findFeatureMember( "CLF" );
		FeatureMember chd = instance.findFeatureMember( "CHD" );
		if(chd == null && clf != null)
		{
		    FeatureActionMsg msg = new FeatureActionMsg("VLD_CWX_CLF");
		    throw new RuleViolationException(msg);

		}
    }
}
