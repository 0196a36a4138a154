/*
 * Works like the station-wide required-feature check, but only the features on the new feature's
 * own key count. If none of them matches a parameter value, a VLD_RQ_KEY violation is thrown.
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
 * This class defines a rule for validating that a client message contains the required feature on
 * the same key
 */
public class RequiredFeaturesSameKeyRule extends Rule {
	static final long serialVersionUID = 719095805472223095L;

	/**
	 * Visible to subclasses; execute fills it before buildSystemMessage reads the notification
	 * from it.
	 */
	protected Hashtable ht;

	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}

		if (fm != null)
		{
			FeatureAction ft = fm.getAction();
			if (ft != null) {
				// action type 2 is a drop
				if (ft.getActionTypeCode() == 2) {
					return;
				}
			}

			ht = getParameterValues();

			Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
			// Returns on the first feature on the key whose code is among the parameter values.
			while (i.hasNext()) {
				FeatureMember featOnKey = (FeatureMember) i.next();
				if (ht.containsValue(featOnKey.getFeatureCode()))
					return;
			}
		}
		throw new RuleViolationException(buildSystemMessage(fm, ""));
	}

	/**
	 * The postfix selects which notification entry is reported. execute passes an empty one, so
	 * the plain "notification" parameter is used.
	 */
	protected FeatureActionMsg buildSystemMessage(FeatureMember fm,
			String postfix) {
		SystemMessageParameter smp = new SystemMessageParameter("0", fm
				.getFeatureCode());
		SystemMessageParameter smp2 = new SystemMessageParameter("1",
				(String) ht.get("notification" + postfix));

		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);

		return new FeatureActionMsg("Feature " + fm.getFeatureCode()
				+ " is valid when required features on same key", "VLD_RQ_KEY",
				boc);
	}

}
