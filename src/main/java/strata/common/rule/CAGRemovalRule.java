/*
 * Rule run on a feature member. It returns with no effect for input that is not a FeatureMember
 * and for a station with a single key, and otherwise reads the member's action for a deactivation
 * test.
 */
package strata.common.rule;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class CAGRemovalRule extends Rule {
	
	static final long serialVersionUID = 3847352558352644323L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if(o instanceof FeatureMember) {
			fm = (FeatureMember) o;	
		}
		if(fm != null) {
			if (StationValidationUtil.getNumberOfKeys(fm) == 1)
				return; // if station has one key, don't continue
			FeatureAction ft = fm.getAction();
	        if(ft != null && ft.isDeactivate() && !ft.getStationAction().isDeactivate()) {
	        } 
		} 
	}
}
