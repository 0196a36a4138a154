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
 * Custom-build code validation class. Checks a
 * given FeatureMember to see if it is being added to Key 9 or Less
 */
public class MustBeOnKey9orLessRule extends Rule

{
	static final long serialVersionUID = -225723540628335607L;

/*
 * 
 * Executes the rule; throws exception if FeatureMember Key is greater than 9
 */
	
	@Override
	public void execute(Object pObject) throws RuleViolationException
	
	{
		// Anything other than a FeatureMember leaves fm null, and the rule then passes without
		// checking.
		FeatureMember fm = null;
		if (pObject instanceof FeatureMember) {
			fm = (FeatureMember)pObject;
		}
		if (fm != null) {
			//
			//- Not validated if this is a removal
			//
			FeatureAction ft = fm.getAction();
			if (ft != null) {
				if (ft.getActionTypeCode() == 2)
					return;
			}

			Key key = fm.getParentKey(); 
	
			// The test is strictly greater than, so key 9 passes and key 10 fails. There is no
			// lower bound, so any key number up to 9 passes.
			if (key.keyNumber > 9) {
				throw new RuleViolationException(buildSystemMessage(fm));
			}

		}
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		// The feature code is passed as parameter "0" under the message code "VLD_KEY_9L".
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist on keys 1 thru 9.","VLD_KEY_9L",boc);
	}
	
}
