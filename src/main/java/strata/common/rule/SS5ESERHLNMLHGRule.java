package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * RULE:
 * If the station has MLHG, SERHLN must not be set on the DN unless NONHUNT is 'Y'.
 * 
 * WARNING, only works when all features are present together 
 * (can't use this rule for the deactivation of one feature leaving the other)
 */
public class SS5ESERHLNMLHGRule extends Rule {

	static final long serialVersionUID = -521571736037390324L;

	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			// Only the DN feature member is checked.
			if (!fm.getFeatureCode().equals("DN"))
				return;
			
			FeatureMember mlhgFt = fm.getStation().findFeatureMember("MLHG");
			 
			if (mlhgFt != null) {
					// With MLHG on the station, any non-empty SERHLN violates unless NONHUNT is
					// exactly "Y".
					if (!fm.getPropertyValue("SERHLN").equals("") &&
						!fm.getPropertyValue("NONHUNT").equals("Y")) {
						throw new RuleViolationException(
									new FeatureActionMsg("VLD_SERHLN_MLHG"));
				}
			}
		}
	}
}
