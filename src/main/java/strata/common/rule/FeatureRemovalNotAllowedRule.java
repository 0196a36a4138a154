/*
 * Rejects deactivating a feature member unless StationValidationUtil reports that the DN on the
 * same key was deleted. Any other action, a null action or an argument that is not a FeatureMember
 * passes without a violation. The violation carries the feature code as parameter "0" under
 * message code VLD_DELETE.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class FeatureRemovalNotAllowedRule extends Rule{
	static final long serialVersionUID = 7627187299957232605L;

	public FeatureRemovalNotAllowedRule()
	{}

	public void execute(Object objectToValidate) throws RuleViolationException{
		FeatureMember fm = null;

		if (objectToValidate instanceof FeatureMember)
		{
			fm = (FeatureMember)objectToValidate;
		}

		if (fm != null) {
			FeatureAction ft = fm.getAction();
			// Only deactivation is checked, and it is allowed only when wasDNDeletedOnThisKey
			// holds for this member.
			if (ft != null && ft.isDeactivate()) {
				if (!StationValidationUtil.wasDNDeletedOnThisKey(fm)) {
					throw new RuleViolationException(buildSystemMessage(fm));
				}
			}
		}
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm)
	{
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);

		return new FeatureActionMsg("", "VLD_DELETE", boc);
	}
}
