/*
 * Rejects a feature member with VLD code ONLY_ONE_ED_FEAT whenever the map
 * StationValidationUtil.getSpecifiedFeatures returns for the /ED prefix is non-empty.
 */
package strata.common.rule;

import java.util.HashMap;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class SS5EEDOnlyOncePerStation extends Rule {

	static final long serialVersionUID = 1599950137241922736L;
	/**
	 * Replaced on every execute call and kept on the instance between calls.
	 */
	private HashMap hm = null;

	/**
	 * Rule
	 * 
	 */
	public void execute(Object context) throws RuleViolationException {
		FeatureMember fm = null;

		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;
		}

		if (fm != null) {

			FeatureAction ftAction = fm.getAction();
			// Unlike the null check in other rules, a member with no action is still checked.
			if (ftAction != null
					&& (ftAction.getActionTypeCode() == 2 || 
						ftAction.getActionTypeCode() == 4)) {
				return;
			}

			hm = StationValidationUtil.getSpecifiedFeatures(fm, "/ED");

			// A single entry is already enough to reject.
			if (hm.size() >= 1)
				throw new RuleViolationException(buildSystemMessage(fm));
		}
	}

	/**
	 * Builds the system message.
	 * 
	 * @param fm
	 * @return FeatureActionMsg
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {

		// The message holds only the code, with no parameters.
		return new FeatureActionMsg("ONLY_ONE_ED_FEAT");
	}
}
