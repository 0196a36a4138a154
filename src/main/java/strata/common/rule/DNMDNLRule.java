package strata.common.rule;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * Prevents changing the TN of, or deactivating, the DN on a station
 * that is not multi-button and has MDNL.
 */
 
 public class DNMDNLRule extends Rule {

	static final long serialVersionUID = 6816720340937271090L;

	public void execute(Object objectToValidate)
		throws RuleViolationException {

		FeatureMember fm = null;
		if (objectToValidate != null && objectToValidate instanceof FeatureMember) {
			fm = (FeatureMember) objectToValidate;
			if (fm.getStation().isMultiButton()) {
				return; // not possible
			}

			if (fm.getStation().findFeatureMember("MDNL") == null) {
				return; // has no MDNL feature
			}

			FeatureAction fa = fm.getAction();
			if (fa == null) {
				return; // no action on this member
			}

			// Deactivating either the DN action or the whole station is refused. A modify is
			// refused only when TN changes, so other property edits pass.
			if (!fa.isDeactivate() && !fa.getStationAction().isDeactivate()) {
				if ((fa.isModify() && !fa.getOriginalFeatureMember().getPropertyValue("TN").equals(
																								fa.getTargetFeatureMember().getPropertyValue(
																																						 "TN")))) {
					throw new RuleViolationException(new FeatureActionMsg("DN_MDNL_CHANGE"));
				}
			} else {
				throw new RuleViolationException(new FeatureActionMsg("DN_MDNL_DEACTIVATE"));
			}
		}
	} //execute
} //DNMDNLRule
