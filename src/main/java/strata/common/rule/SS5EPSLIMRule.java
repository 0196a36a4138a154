package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * Ensure that PSLIM does not equal 'N' if the OE code of the line starts with D, N or T.
 * 
 */
public class SS5EPSLIMRule extends Rule {

	static final long serialVersionUID = 7079526200716730431L;
	
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
			
			// Rule is only invoked on add or change
			if (fm.getAction() != null
				&& fm.getAction().getActionTypeCode() == 2)
				return;
			
			if (fm.getOECode() != null && !fm.getOECode().equals("")) {
				// Only the first character is tested, ignoring case, so "d12" counts as D. Empty
				// codes are skipped above, so substring(0,1) has a character to take.
				String oeType = fm.getOECode().substring(0,1);
				
				// If the OE code starts with D, N or T
				if (oeType.equalsIgnoreCase("D")
					|| oeType.equalsIgnoreCase("N")
					|| oeType.equalsIgnoreCase("T")) {
					
					// A missing PSLIM passes. Only an exact uppercase "N" violates.
					String pslim = fm.getPropertyValue("PSLIM");
					
					// PSLIM must not equal N
					if (pslim != null && pslim.equals("N")) 
						throw new RuleViolationException(
								new FeatureActionMsg("VLD_PSLIM_OE"));
				}
			}
		}
	}
}
