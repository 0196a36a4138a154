/*
 * Builds the DMS-100 out command sent when the CAG feature is deleted.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.StationValidationUtil;

public class CAG extends SimpleFeature {

	static final long serialVersionUID = -1766748451096002472L;

	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(80);
		// if DN is being deleted on this key or key 1, don't do an out for CAG
		if (StationValidationUtil.wasDNDeletedOnThisKey(instance) || (StationValidationUtil.wasDNDeletedOnKeyOne(instance))) {
			return null;
		}
		command.append(" out $ ");
		
		// Each DN member on the feature's key appends its DN with no separator; e.g. DN D,
		// terminal T and intercept handling H give " out $ D T H ".
		for (Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(instance); i.hasNext();) {
			FeatureMember fm = (FeatureMember)i.next();
			if (fm.getFeatureCode().equals("DN")) {
				command.append(fm.getPropertyValue("DN"));
			}
		}
		command.append(" ");
		command.append(instance.getStation().getTerminal() + " ");
		command.append(instance.getAction().getStationAction().getDeletionInterceptHandling());
		command.append(" ");
		return new StringSwitchMessage(command.toString());
	}

}
