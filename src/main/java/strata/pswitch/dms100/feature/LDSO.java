/*
 * Validates LDSO so that it cannot be removed from a station while an LDSA that depends on it
 * stays.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class LDSO extends SimpleFeature{

	/**
	 * Performs validation; LDSO can't be deactivated while LDSA stays
	 *
	 * @exception RuleViolationException
	 */
	public void validate(FeatureMember instance)
		throws RuleViolationException {
		super.validate(instance);

		// Fails only when this action is a deactivate, the station holds both LDSA and LDSO, and
		// that LDSA is not itself being deactivated. Deactivating both together therefore passes.
		assertFalse( ((instance.getStation().findFeatureMember("LDSA") != null) && 
		                   (instance.getStation().findFeatureMember("LDSO") != null)
		                  && !(instance.getStation().findFeatureMember("LDSA")).isBeingDeactivated() 
		                  && instance.getAction().isDeactivate()), 
		                  "VLD_RQ_DEL_FEA", new String[]{"[LDSA]", instance.getFeatureCode()});

	}
}
