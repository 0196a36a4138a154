package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * RULE:
 * A block of numbers must not have RAX equal zero if an MLHG element is also present.
 * 
 * WARNING, only works when both RAX and MLHG features are present together 
 * (can't use this rule for the deactivation of one feature leaving the other)
 */
public class SS5ERAXMLHGRule extends Rule {

	static final long serialVersionUID = -4388590760926381972L;

	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			// Only the DN feature member is checked. Every other feature returns at once.
			if (!fm.getFeatureCode().equals("DN"))
				return;
			
			FeatureMember mlhgFt = fm.getStation().findFeatureMember("MLHG");
			 
			// The MLHG member may be anywhere on the station. Only RAX exactly equal to "0" raises
			// VLD_MLHG_RAX.
			if (mlhgFt != null && fm.getPropertyValue("RAX").equals("0")) {
						throw new RuleViolationException(
									new FeatureActionMsg("VLD_MLHG_RAX"));
				}
			}
		
		}
}
