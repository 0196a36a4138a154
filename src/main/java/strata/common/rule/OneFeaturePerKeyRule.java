package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Custom-build code validation class. Checks a given FeatureMember to see if it is the sole resident of a Key
 */
public class OneFeaturePerKeyRule extends Rule

{
	static final long serialVersionUID = -2240347007372435655L;

	/*
	 * 
	 * Validates rule: Throwing exception indicates the FeatureMember's Key holds other features
	 */

	@Override
	public void execute(Object pObject) throws RuleViolationException

	{
		FeatureMember fm = null;
		if (pObject instanceof FeatureMember)
		{
			fm = (FeatureMember) pObject;
		}
		if (fm != null)
		{
			// Only validated for multi-button stations
			if (!fm.getStation().isMultiButton()) 
				return;
			
			// Switch synch orders skip the check.
			if (fm.getOrder().isSwitchSynchOrder())
				return;
			
			//
			// - Not validated if this is a removal
			//
			FeatureAction ft = fm.getAction();
			if (ft != null)
			{
				if (ft.getActionTypeCode() == 2)
					return;
			}

			// Action type 3 is also exempt.
			if (fm.getAction().getActionTypeCode() == 3)
				return;

			// The count covers every feature on fm's key.
			int numberOfFeaturesOnKey = StationValidationUtil.getNumberOfFeaturesOnKey(fm);

			// The rule passes only when the count is exactly 1, so 0 also fails. For example, a
			// count of 2 gives 2 - 1 = 1 and throws.
			if (numberOfFeaturesOnKey - 1 != 0)
			{
				throw new RuleViolationException(buildSystemMessage(fm));
			}

		}
	}

	/*
	 * Custom-build code FeatureActionMessage
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm)
	{
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		// The feature code is passed as parameter "0" under the message code "VLD_BLANK".
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist on a blank key", "VLD_BLANK",
				boc);
	}

}
