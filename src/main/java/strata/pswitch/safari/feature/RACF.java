package strata.pswitch.safari.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.RuleViolationException;

public class RACF extends SimpleFeature {


	public RACF() {
	}

	/**
	 * Check to ensure required properties are populated. The Password
	 * property may be left empty.
	 */
	public void checkRequiredProperties(FeatureMember instance)
	throws RuleViolationException {
		int actionType;
		try {
			// If there is no action, the NullPointerException is treated as action type 3, so the
			// check is skipped.
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3;
		}

		// action types 2 and 3 skip the property check
		if (actionType == 2 || actionType == 3) {
			return;
		}

		// The first empty property other than Password is reported, naming it and the feature
		// code.
		for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();
			if (!p.getName().equals("Password") && p.valueEquals("")) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
						new String[]{p.getName(), instance.getFeatureCode()});
				throw new RuleViolationException(msg);
			}
		}
	}

}
