/*
 * Validates a CONHLD feature member in three ordered steps: it rejects a switch whose generic is
 * before 7.0, then requires the switch summary property IS_I18N to be Y in any case, and only then
 * runs the validation inherited from ResidentialOnlyFeature.
 */
package strata.pswitch.safari.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.safari.SafariSwitchType;
import strata.util.RuleViolationException;

public class CONHLD extends ResidentialOnlyFeature
{
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		SafariSwitchType sst = (SafariSwitchType) getSwitchType();
		String curGeneric = instance.getSwitchSummary().getSwitchGeneric();

		if (SafariSwitchType.isPre7_0(curGeneric))
		{
			FeatureActionMsg msg = new FeatureActionMsg(
					"GENERIC_REQUIRED", new String[]
					{ instance.getFeature().getAbbreviation(), "7.0" });
			throw new RuleViolationException(msg);
		}

		String yOrN = instance.getSwitchSummary().getProperty("IS_I18N");
		// A missing IS_I18N value also fails, because equalsIgnoreCase called on the literal
		// returns false for null.
		if (!"Y".equalsIgnoreCase(yOrN))
		{
			throw new RuleViolationException(new FeatureActionMsg(
					"ONLY_VALID_ON_I18N_LOAD", new String[]
					{ }));
		}

		super.validate(instance);
	}
}
