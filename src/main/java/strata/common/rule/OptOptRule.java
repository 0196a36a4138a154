/*
 * Skips input that is not a feature member and members being deactivated, then hands the whole
 * check to OptOptValidator, rethrowing its RuleViolationException unchanged.
 */
package strata.common.rule;

import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class OptOptRule extends Rule{
	static final long serialVersionUID = -1759017811526316024L;

	@Override
	public void execute(Object bo) throws RuleViolationException {
		FeatureMember fm = null;
		if (bo instanceof FeatureMember) {
			fm = (FeatureMember) bo;
		} 
		
		if (fm == null || fm.isBeingDeactivated())
			return;

		try {
			OptOptValidator.validate(fm);
		}
		catch (RuleViolationException r) {
			throw r;
		}
	}
}
