/*
 * Rejects a feature member when any feature on its own parent key has a code found among the
 * rule's parameter values, reporting INV_FEAT_K. Action type code 2 skips the check, and a null
 * iterator from StationValidationUtil means there is nothing to compare. Unlike
 * IncompatibleFeaturesRule, no ACD/CPU/DNH or IBN exceptions apply.
 */
package strata.common.rule;

import java.util.Hashtable;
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
 * This rule is to fire a message when features are
 * incompatible on the same key using the incompatible
 * features given in the rule parameters.
 *
 */
public class IncompatibleFeaturesSameKeyRule extends Rule{

	static final long serialVersionUID = 6336563437150435099L;

	public IncompatibleFeaturesSameKeyRule(){}

	public void execute(Object objectToValidate)
		throws RuleViolationException {
		FeatureMember fm = null;

		if (objectToValidate instanceof FeatureMember) {
			fm = (FeatureMember) objectToValidate;
		}

		if (fm != null) {
			FeatureAction ft = fm.getAction();
			if (ft != null && ft.getActionTypeCode() == 2)
				return;
			Hashtable ht = getParameterValues();
			Iterator i = StationValidationUtil.getFeaturesOnKey(fm, fm.getParentKey().keyNumber);

			if (i == null)
				return;

			while (i.hasNext()) {
				FeatureMember featOnKey = (FeatureMember) i.next();
				// Matching uses the table's values, so the key under which a code is stored does
				// not matter.
				if (ht.containsValue(featOnKey.getFeatureCode())) {
					throw new RuleViolationException(buildSystemMessage(fm));
				}
			}

		}
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		// Reads the parameter table again rather than reusing the one from execute; its
		// "notification" entry becomes parameter "1".
		SystemMessageParameter smp2 = new SystemMessageParameter("1", (String) getParameterValues().get("notification"));

		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);

		return new FeatureActionMsg(
			"Feature "
				+ fm.getFeatureCode()
				+ " is not compatible with other features.",
			"INV_FEAT_K",
			boc);
	}

}
