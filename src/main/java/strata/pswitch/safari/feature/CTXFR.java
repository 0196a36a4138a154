/*
 * Validates a CTXFR feature member: a switch whose generic is before 5.5 gets a GENERIC_REQUIRED
 * message naming the feature and 5.5, and otherwise the ResidentialOnlyFeature validation runs.
 */
package strata.pswitch.safari.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.safari.SafariSwitchType;
import strata.util.RuleViolationException;

public class CTXFR extends ResidentialOnlyFeature
{
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		SafariSwitchType sst = (SafariSwitchType) getSwitchType();
		String curGeneric = instance.getSwitchSummary().getSwitchGeneric();

		if (SafariSwitchType.isPre5_5(curGeneric))
		{
			FeatureActionMsg msg = new FeatureActionMsg(
					"GENERIC_REQUIRED", new String[]
					{ instance.getFeature().getAbbreviation(), "5.5" });
			throw new RuleViolationException(msg);
		}

		// Runs last, so the generic check is reported before any inherited rule.
		super.validate(instance);
	}
}
