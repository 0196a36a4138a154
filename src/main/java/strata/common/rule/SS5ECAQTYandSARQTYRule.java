/*
 * Checks one feature member's SARQTY against its CA QTY and throws a RuleViolationException with
 * message code CAQTY_SARQTY when SARQTY is larger than CA QTY, or is set while CA QTY is blank;
 * any other context passes silently.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class SS5ECAQTYandSARQTYRule extends Rule {

	static final long serialVersionUID = -4438908140359019695L;

	/**
	 * Rejects a SARQTY that is greater than CA QTY, or set without CA QTY.
	 */
	public void execute(Object context) throws RuleViolationException {

		FeatureMember fm = null;

		if (context instanceof FeatureMember) {

			fm = (FeatureMember) context;

			// skip deleted features
			if (fm.getAction() != null
					&& fm.getAction().getActionTypeCode() == 2) {
				return;
			}

			String caqty = fm.getPropertyValue("CA QTY");
			String sarqty = fm.getPropertyValue("SARQTY");

			// Both values present: compare them as integers, e.g. CA QTY "3" with SARQTY "5"
			// throws, while "5" with "5" passes.
			if (caqty != null && !caqty.equals("") && sarqty != null
					&& !sarqty.equals("")) {
				// A non-numeric value makes the Integer constructor throw NumberFormatException,
				// which leaves execute in place of a rule violation.
				int caI = new Integer(caqty).intValue();
				int saI = new Integer(sarqty).intValue();

				if (saI > caI)
					throw new RuleViolationException(
							buildSystemMessage(fm.getFeatureCode()));
			}

			// Null and "" both count as blank here.
			if (sarqty != null
					&& !sarqty.equals("")
					&& (caqty == null || caqty.equals("")))
				throw new RuleViolationException(
						buildSystemMessage(fm.getFeatureCode()));

			return;
		}
	}

	/**
	 * Builds the system message.
	 * 
	 * @param featureCode
	 * @return FeatureActionMsg
	 */
	private FeatureActionMsg buildSystemMessage(String featureCode) {

		// Message parameter "0" carries the feature code.
		SystemMessageParameter smp = new SystemMessageParameter("0",
				featureCode);

		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new FeatureActionMsg(null, "CAQTY_SARQTY", boc);

	}
}
