/*
 * Adds no checks of its own; validating this feature is exactly the inherited SimpleFeature
 * validation.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class KSMOH extends SimpleFeature {

	/**
	 * Performs validation
	 *
	 * @exception RuleViolationException
	 */
	public void validate(FeatureMember instance)
		throws RuleViolationException {
		super.validate(instance);
	}
}
