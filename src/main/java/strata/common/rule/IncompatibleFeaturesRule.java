/*
 * Rejects a feature member when any feature on any key of its station has a code listed among the
 * rule's parameter values. For ACD paired with CPU or DNH, the conflict holds only when the
 * CPU/DNH member's KEYLIST is empty or names the ACD member's key, and IBN stations are exempt.
 * Any other listed code throws at once. Action type code 2 skips the check.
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
 * incompatible using the incompatible features given
 * in the rule parameters. It takes into account features on different keys.
 *
 */
public class IncompatibleFeaturesRule extends Rule{

	static final long serialVersionUID = -4134049700239661010L;
	/**
	 * Filled from getParameterValues on each execute and read again by buildSystemMessage, so it
	 * must be set before a message is built.
	 */
	private Hashtable ht = null;

	public IncompatibleFeaturesRule(){}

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
			ht = getParameterValues();
			int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);

			for (int keyCount = 1; keyCount <= numberOfKeys; keyCount++) {
				Iterator i = StationValidationUtil.getFeaturesOnKey(fm, keyCount); //get features on key N

				if (i != null) {
					while (i.hasNext()) {
						FeatureMember featOnKey = (FeatureMember) i.next();
						String keyList = null;

						// containsValue matches the table's values, not its keys.
						if (ht.containsValue(featOnKey.getFeatureCode())) {
							if (fm.featureCode.equals("ACD")
								&& (featOnKey.getFeatureCode().equals("CPU")
									|| featOnKey.getFeatureCode().equals("DNH"))) {

								if (!featOnKey.getStationTypeCode().equals("IBN")) { //ignore if IBN phone.
									keyList = getKeyListValue(featOnKey);

									// Example: ACD on key 3 and a CPU whose KEYLIST is "1,3"
									// splits into 1 and 3, so 3 matches and the rule fails. A
									// KEYLIST of "1 2" lets it pass, and the loop moves on.
									if (keyList == null								|| keyList.equals("")
										|| keyListContains(keyList, new Integer(fm.getParentKey().keyNumber).toString())) {
										throw new RuleViolationException(buildSystemMessage(fm));
									} else {
										continue;
									}
								} else {
									continue;
								}
							} else if (((fm.getFeatureCode().equals("CPU")
									|| fm.getFeatureCode().equals("DNH"))
									&& featOnKey.getFeatureCode().equals("ACD"))) {

								if (!featOnKey.getStationTypeCode().equals("IBN")) { //ignore if IBN phone.
									keyList = getKeyListValue(fm);

									// The mirror case: fm is CPU or DNH, so fm's own KEYLIST is
									// checked against the key holding the ACD. When nothing
									// matches, the loop falls through to the next feature.
									if (keyList == null								|| keyList.equals("")
										|| keyListContains(keyList, new Integer(featOnKey.getParentKey().keyNumber).toString())) {
										throw new RuleViolationException(buildSystemMessage(fm));
									}
								} else {
									continue;
								}
							} else {
								throw new RuleViolationException(buildSystemMessage(fm));
							}
						}
					}
				}
			}
		}
	}

	private String getKeyListValue(FeatureMember member) {
		return member.getPropertyValue( "KEYLIST");
	}

	private boolean keyListContains(String keyList, String keyNumber) {
		// Splitting on runs of non-digits accepts any separator: "1, 2;10" gives 1, 2 and 10. The
		// exact string match keeps 1 from matching 10, and the empty token from a leading
		// separator never matches.
		String[] keys = keyList.split("\\D+");
		for (int k = 0; k < keys.length; k++) {
			if (keys[k].equals(keyNumber))
				return true;
		}
		return false;
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		// The "notification" entry of the parameter table becomes message parameter "1".
		SystemMessageParameter smp2 = new SystemMessageParameter("1", (String) ht.get("notification"));

		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);

		return new FeatureActionMsg(
			"Feature "
				+ fm.getFeatureCode()
				+ " is not compatible with other features.",
			"INVLD_FEAT",
			boc);
	}

}
