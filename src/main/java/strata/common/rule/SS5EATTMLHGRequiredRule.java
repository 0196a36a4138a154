package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class SS5EATTMLHGRequiredRule extends Rule
{
	static final long serialVersionUID = 6742939252759927999L;

	/**
	 * The DN feature found for the member must carry an ATTMLHG value. Non-FeatureMember input,
	 * deactivations and members without a DN feature pass.
	 */
	public void execute(Object obj) throws RuleViolationException {
		FeatureMember fm = null;

		if (obj instanceof FeatureMember) {
			fm = (FeatureMember) obj;
			
			//Do not execute rule if one of key's multiple feature members are being deactivated
			if(fm.getAction()!=null && 
					fm.getAction().getActionTypeCode() == 2)
				return;
			
			//Execute only if there is a DN feature to check ATTMLHG against
			if(StationValidationUtil.getDNFeature(fm)==null)
				return;
			
			//Check ATTMLHG on the DN feature
			String attmlhg = StationValidationUtil.getDNFeature(fm).getPropertyValue("ATTMLHG");
			
			// Null and empty both count as missing.
			if(attmlhg!=null && !attmlhg.equals("")) return;
			
			throw new RuleViolationException(new FeatureActionMsg("ATTMLHG_REQ"));
		}

	}
}
