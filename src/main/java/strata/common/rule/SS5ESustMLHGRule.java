package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * RULE:
 * Sust can't be set to Y with MLHG.
 * 
 * WARNING, only works when both SUST and MLHG features are present together 
 * (can't use this rule for the deactivation of one feature leaving the other)
 */
public class SS5ESustMLHGRule extends Rule {
	
	static final long serialVersionUID = -3448810674505969896L;

	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			// Only the DN feature member is checked.
			if (!fm.getFeatureCode().equals("DN"))
				return;
			
			FeatureMember mlhgFt = fm.getStation().findFeatureMember("MLHG");
			 
			if (mlhgFt != null) {
					// Only an exact "Y" violates. Any other SUST value passes even with MLHG
					// present.
					if (fm.getPropertyValue("SUST").equals("Y")) 
						throw new RuleViolationException(
									new FeatureActionMsg("VLD_MLHG_SUST"));
				}
			}
		
		}
}
