/*
 * Rejects a live feature member when its station carries another live feature whose code is listed
 * in the rule's parameter values. The same Hashtable also lists station type codes that exempt the
 * station, and its "notification" entry supplies the second message parameter. execute stores the
 * table in a field that buildSystemMessage then reads.
 */
package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class SS5EIncompatibleFeatureRule extends Rule {

	static final long serialVersionUID = 9050342888152719570L;
	/**
	 * Set by execute before buildSystemMessage reads it, so building the message depends on that
	 * order.
	 */
	private Hashtable ht = null;

	/**
	 * Rule
	 * 
	 */
	public void execute(Object context) throws RuleViolationException {

		FeatureMember fm = null;

		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;
		}

		if (fm != null) {

			FeatureAction ftAction = fm.getAction();
			if (ftAction == null
					|| (ftAction.getActionTypeCode() == 2 || 
						ftAction.getActionTypeCode() == 4)) {
				// No action, or action type 2 or 4, skips the check.
				return;
			}
			ht = this.getParameterValues();
			// A station whose type code matches any parameter value is exempt.
			if (ht.values().contains(fm.getStation().getStationTypeCode())) {
				return;
			}

			StationAction stAction = ftAction.getStationAction();
			BOCollection ftActCol = stAction.getFeatureActions();

			for (Iterator ftActIter = ftActCol.iterator(); ftActIter.hasNext();) {
				FeatureAction ftActionOther = (FeatureAction) ftActIter.next();
				// Hashtable.contains tests values, not keys. The member's own action is not
				// excluded, so a member whose own code is listed matches itself.
				if (ftActionOther.actionTypeCode != 4
						&& ht.contains(ftActionOther.getFeatureCode())
						&& ftActionOther.actionTypeCode != 2) {
					throw new RuleViolationException(buildSystemMessage(fm));
				}
			}
		}
	}

	/**
	 * Builds the system message.
	 * 
	 * @param fm
	 * @return FeatureActionMsg
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {

		SystemMessageParameter smp = new SystemMessageParameter("0", fm
				.getFeatureCode());
		// Value under key "notification"; if that key is absent the parameter gets null.
		SystemMessageParameter smp2 = new SystemMessageParameter("1", (String) ht.get(
				"notification"));

		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		return new FeatureActionMsg("Feature " + fm.getFeatureCode()
				+ " is not compatible with other features.", "INVLD_FEAT", boc);
	}
}
