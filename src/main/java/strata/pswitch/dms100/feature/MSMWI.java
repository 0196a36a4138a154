/*
 * Checks that the station holding this MSMWI also carries MWI or EMW, then runs the inherited
 * checks. Because of the early return, a deactivation skips both the dependency check and the
 * inherited validation.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class MSMWI extends SimpleFeature {

	public void validate(FeatureMember instance) throws RuleViolationException {
		//No dependency check when deactivating
		if (instance.isBeingDeactivated()) {
		    return;
		}
		//See if MWI or EMW is present
		boolean mwiPresent = instance.getParentKey().getParentStation().isFeatureMemberPresent("MWI");
		boolean emwPresent = instance.getParentKey().getParentStation().isFeatureMemberPresent("EMW");
		assertTrue(mwiPresent||emwPresent, "VLD_RQ_FEA", new String[] {"MSMWI" , "MWI or EMW"});
		super.validate(instance);
	}
	
    public void establishActionDependencies(FeatureMember scwid) {
    	super.establishActionDependencies(scwid);
	}
}
