/*
 * Accepts CCW without CWT only on multi-button stations; otherwise it fails with CCW_REQ_CWT
 * before the superclass validation runs.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class CCW extends SimpleFeature {

	public void validate(FeatureMember instance) throws RuleViolationException {
		if (instance.findFeatureMember("CWT") == null) {
			assertTrue(instance.isMultiButton(), "CCW_REQ_CWT", new String[] {"CCW", "CWT"});
		}
		super.validate(instance);
	}
}
