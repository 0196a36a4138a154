package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * If the station has only one key and the MEMBER property is in the range 3000-3999,
 * then the non-hunt flag on the directory number must be set to 'Y'. The message
 * id is 'NONHUNT_SET_TO_Y'.
 */
public class SS5EOutdialRule extends Rule {

	static final long serialVersionUID = 6453767583007060528L;

	/**
	 * Applies only to single-key stations. A MEMBER that is missing, empty or not a number never
	 * triggers the NONHUNT check.
	 */
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			// Rule is only invoked on add or change
			if (fm.getAction() != null
				&& fm.getAction().getActionTypeCode() == 2)
				return;
			
			if (fm.getStation().getNumberOfKeys() == 1) {
				String member = fm.getPropertyValue("MEMBER");
				
				
				
				// Get the DIRNUM feature which has a property of NONHUNT
				String nonhunt = StationValidationUtil.getDNFeature(fm).getPropertyValue("NONHUNT");
	            
				if (member != null && !member.equals("")) {
					// A non-numeric MEMBER such as "3A00" becomes 0. That is outside 3000-3999, so
					// the rule passes.
					Integer memberI = new Integer(0);
					try {
						memberI = new Integer(member);
					} catch (NumberFormatException nfe) {
						// If it is not a number set to zero
						memberI = new Integer(0);
					}
					
					if (memberI.intValue() >= 3000 && memberI.intValue() <= 3999) {
					    // A missing, empty or "N" NONHUNT violates. Any other value, not only "Y",
					    // passes.
					    if (nonhunt == null || nonhunt.equals("N") || nonhunt.equals(""))
						    throw new RuleViolationException(
								new FeatureActionMsg("NONHUNT_SET_TO_Y"));
					}
				}
			}
		}
	}
}
