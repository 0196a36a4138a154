package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Custom validator that ensures a feature exists only once on its key
 */
public class OncePerKeyRule extends Rule

{
	static final long serialVersionUID = 1532623944585298687L;

	/*
	 * 
	 * Executes the rule; throws exception if the feature is found twice on the FeatureMember's key
	 */

	@Override
	public void execute(Object pObject) throws RuleViolationException

	{
		// Anything other than a FeatureMember leaves fm null, and the rule then passes.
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
			// This counts the features on fm's key whose code equals fm's own code, compared with
			// String equals.
			int foundFeature = 0;
			Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
			FeatureMember featOnKey = null;
			while (i.hasNext())
			{
				featOnKey = (FeatureMember) i.next();
				if (featOnKey.getFeatureCode().equals(fm.getFeatureCode()))
					foundFeature++;
			}

			// Two or more matches on the key are reported as a duplicate.
			if (foundFeature >= 2)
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
		// The feature code is passed as parameter "0" under the message code "VLD_ONCE".
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist once per key", "VLD_ONCE", boc);
	}

}
