package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

/**
 * Custom-build code validation class. Checks a given FeatureMember to see if it is being added to Key 1
 */
public class MustBeOnKey1Rule extends Rule

{
	static final long serialVersionUID = 1163757937693205727L;

	/*
	 * 
	 * Executes the rule; throws exception if FeatureMember Key != 1
	 */

	@Override
	public void execute(Object pObject) throws RuleViolationException

	{
		// Anything other than a FeatureMember leaves fm null, and the rule then passes without
		// checking.
		FeatureMember fm = null;
		if (pObject instanceof FeatureMember)
		{
			fm = (FeatureMember) pObject;
		}
		if (fm != null)
		{
			//
			// - Not validated if this is a removal
			//
			FeatureAction ft = fm.getAction();
			if (ft != null)
			{
				if (ft.getActionTypeCode() == 2)
					return;
			}

			Key key = fm.getParentKey();

			// Every key except 1 fails, whether it is higher or lower.
			if (key.keyNumber != 1)
			{
				throw new RuleViolationException(buildSystemMessage(fm));
			}

		}
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm)
	{
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		// The feature code appears both in the text and as parameter "0" under the message code
		// "VLD_KEY_1".
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist on key 1", "VLD_KEY_1", boc);
	}

}
