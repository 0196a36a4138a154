/*
 * Rejects a feature that has a non-empty ATTMLHG property when its OE code starts with N or D, in
 * either case. Action type code 2 skips the check, as does a missing or empty OE code.
 */
package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class SS5ENoATTMLHGOnFourWireRule extends Rule {
    static final long serialVersionUID = 9188524322559587901L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;		
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			if(fm.getAction() != null && fm.getAction().getActionTypeCode() == 2) {
				return;
			}
			
			// The rule only applies when the ATTMLHG property is set
			String attmlhg = fm.getPropertyValue("ATTMLHG");
			
			if (attmlhg != null && !attmlhg.equals("")){
			
				if (fm.getOECode() == null || fm.getOECode().equals(""))
					{
					  return;
					}
				
				// Only the first character is compared; for example "D123" fails and "A123"
				// passes.
				String oeType = fm.getOECode().substring(0, 1);
				
				if (oeType != null && (oeType.equalsIgnoreCase("N") || oeType.equalsIgnoreCase("D"))) {
					throw new RuleViolationException(new FeatureActionMsg("NO_ATT_ON_NORD"));
				}
			}
		}
	}
}
