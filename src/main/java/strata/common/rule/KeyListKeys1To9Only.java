/*
 * Rejects a feature member whose KEYLIST property names key 10 or higher, reporting VLD_LOWER_KEY
 * with the feature code and the bound "10". Action type code 2 skips the check.
 */
package strata.common.rule;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * This rule is to fire a message when features that are supposed to be keylist can only occupy
 * Keys 1 to 9. The rule only runs on keylists.
 */
public class KeyListKeys1To9Only extends Rule{

	public KeyListKeys1To9Only(){}

	public void execute(Object objectToValidate)
		throws RuleViolationException {
		FeatureMember fm = null;
		String featureCode = null;

		if (objectToValidate instanceof FeatureMember) {
			fm = (FeatureMember) objectToValidate;
			featureCode = fm.getFeatureCode();
		}
		if (fm != null) {
			FeatureAction ft = fm.getAction();
			if (ft != null && ft.getActionTypeCode() == 2)
				return;
			String keyList = fm.getPropertyValue("KEYLIST");
			// Splits on single spaces, so runs of spaces produce empty tokens, which are skipped.
			// For example, " 3  12" yields 3, an empty token and 12, and 12 throws. A token that
			// is not a plain integer makes parseInt throw NumberFormatException instead of a rule
			// violation.
			String[] kl = keyList.trim().split(" ");
			int keyNum;
			for (int j = 0; j<kl.length;j++) {
				if (!(kl[j].equals("")))  {
					keyNum = Integer.parseInt(kl[j]);
					if (keyNum >= 10) {
						throw new RuleViolationException(buildSystemMessage(fm, "10"));
					}
				}
			}
		}
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm, String parameter) {
		return new FeatureActionMsg(
			"Feature "
				+ fm.getFeatureCode() + " keylist only on keys 1 - 9 ",
			"VLD_LOWER_KEY",
			new String[] {fm.getFeatureCode(), parameter});
	}

}
