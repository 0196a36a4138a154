/*
 * Rejects this feature when the member's DN feature has a non-empty csgProfileName, then passes on
 * to the inherited validation.
 */
package strata.pswitch.safari.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class ResidentialOnlyFeature extends SimpleFeature {


	public ResidentialOnlyFeature() {
	}

	/**
	 * Validate a feature instance.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {

		// This feature must not be in a CSG profile
		FeatureMember dnFeature = instance.findFeatureMember("DN");
		if (dnFeature != null) {
			String csgProfileName = dnFeature
					.getPropertyValue("csgProfileName");
			// An empty profile name passes; any other value fails with MUST_NOT_BE_IN_CSG before
			// the superclass checks run.
			if (!StringUtil.isEmpty(csgProfileName)) {
				throw new RuleViolationException(new FeatureActionMsg(
						"MUST_NOT_BE_IN_CSG", new String[]{instance
						.getFeature().getAbbreviation()}));
			}
		}

		super.validate(instance);
	}
}
