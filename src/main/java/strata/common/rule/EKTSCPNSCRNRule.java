package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Business Requirement: If EKTS is assigned, then CPNSCRN
 *                       must be Y.
 * 
 * The rule will fire if we have a valid property for EKTS and CPNSCRN 
 * is not Y.
 */
public class EKTSCPNSCRNRule extends Rule {
	static final long serialVersionUID = -4774118553683148096L;

	/* (non-Javadoc)
	 * @see strata.common.bo.Rule#execute(java.lang.Object)
	 */
	@Override
	public void execute(Object obj) throws RuleViolationException {
		FeatureMember fm = null;
		if (obj instanceof FeatureMember)
			fm = (FeatureMember) obj;

		if (fm != null) {
			// bypass check if there is only one key for the line.
			if (StationValidationUtil.getNumberOfKeys(fm) == 1) {
				return;
			}
			String ekts = fm.getPropertyValue("EKTS");
			String cpnScrn = fm.getPropertyValue("CPNSCRN");
			
			// If EKTS is absent or empty, there is nothing to enforce.
			if(ekts == null || ekts.equals("")){
				return;
			}
			
			// A null CPNSCRN passes. Only a present value other than Y fires the rule.
			if((cpnScrn != null) && (!cpnScrn.equals("Y"))){
				throw new RuleViolationException(buildSystemMessage());
			}
		}
	} // END EXECUTE
	
	private FeatureActionMsg buildSystemMessage() {
		BOCollection boc = new BOCollection();
		return new FeatureActionMsg("Invalid entry for CPNSCRN. Valid value Y if EKTS is set.",
				"VLD_CPNSCRN", boc);
	}
}
