/*
 * Validates LDSA. After the inherited checks, an activation fails with VLD_RQ_FEA unless the
 * station already has an LDSO feature member.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class LDSA extends SimpleFeature{

	/**
	 * Performs validation; LDSA requires LDSO on the station
	 *
	 * @exception RuleViolationException
	 */
	public void validate(FeatureMember instance)
		throws RuleViolationException {
		super.validate(instance);

		// Non-activate actions, such as a deactivation, pass whether or not LDSO is present.
		assertTrue(((instance.getStation().findFeatureMember("LDSO") != null) || !instance.getAction().isActivate()),
					"VLD_RQ_FEA", new String[]{instance.getFeatureCode(), "[LDSO]"});
	}
}
