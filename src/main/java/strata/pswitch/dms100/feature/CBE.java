/*
 * Rejects CBE on a multi-button station whose CFB sits on a different key, before the superclass
 * validation runs.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class CBE extends SimpleFeature {

	public void validate(FeatureMember instance) throws RuleViolationException {
		if (instance.getStation().findFeatureMember("CFB") != null) {
			if (instance.findFeatureMember("CBE").getKeyNumber() != instance.getStation().findFeatureMember("CFB").getKeyNumber()) {
				assertFalse(instance.isMultiButton(), "VLD_CFB_REQ_CBE");
			}
		}
		super.validate(instance);
	}
}
