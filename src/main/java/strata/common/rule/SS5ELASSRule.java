package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Rule requiring that a station in an MLHG is either member 1 or has
 * NONHUNT set to a value other than N or empty.
 */
public class SS5ELASSRule extends Rule {

	static final long serialVersionUID = -6869673603778690482L;

	public void execute(Object context) throws RuleViolationException {

		FeatureMember fm = null;

		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;

			// skip deleted features
			if (fm.getAction() != null
					&& fm.getAction().getActionTypeCode() == 2) {
				return;
			}

			FeatureMember mlhg = StationValidationUtil.getMLHG(fm);
			
			if (mlhg == null) {
				// No MLHG, nothing to check
				return;
			}
			
			String member = mlhg.getPropertyValue("MEMBER");
			// NONHUNT is read from the station's DN feature, not from the MLHG.
			String nonhunt = StationValidationUtil.getDNFeature(fm).getPropertyValue(
					"NONHUNT");
			
			// A null or empty MEMBER is treated as not member 1. NONHUNT that is null, empty or N
			// then fails. For example, MEMBER 2 with NONHUNT Y passes, and MEMBER 2 with NONHUNT N
			// fails.
			if ( member == null || member.equals("")) {
				if (nonhunt==null || nonhunt.equals("N") || nonhunt.equals(""))
					throw new RuleViolationException(new FeatureActionMsg("MEM_1_OR_NONHUNT"));
			} else {

				// Member 1 passes whatever NONHUNT holds.
				if (!member.equals("1") && (nonhunt==null || nonhunt.equals("N") || nonhunt.equals(""))) {
					throw new RuleViolationException(new FeatureActionMsg("MEM_1_OR_NONHUNT"));
				}
			}
			return;
		}
	}

}
