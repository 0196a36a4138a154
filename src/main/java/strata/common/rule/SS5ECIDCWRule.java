package strata.common.rule;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * 
 * When CIDCW is not N on an analog, non-virtual station, the station must
 * also have a compatible Call Waiting feature and a compatible LID feature.
 * 
 */
public class SS5ECIDCWRule extends Rule {

	static final long serialVersionUID = -2450294350385867644L;

	/**
	 * Rule
	 * 
	 */
	public void execute(Object context) throws RuleViolationException {

		boolean cwValid = false;
		boolean lidValid = false;

		FeatureMember fm = null;

		// if context is a FeatureMember
		if (context instanceof FeatureMember) {
			// get the FeatureMember
			fm = ((FeatureMember) context);
			FeatureAction featureAction = fm.getAction();

			// This rule will not apply to Virtual Stations
			if (fm.getStation().isVirtual()) {
				return;
			}

			// Is this an Analog station?
			if (!fm.getStation().isAnalog()) {
				return;
			}

			// Is Action DELETE?
			if (featureAction != null && featureAction.getActionTypeCode() == 2) {
				return;
			}

			// If Order CIDCW = N, then just return
			if (fm.getPropertyValue("CIDCW").equals("N")) {
				return;
			}

			// Both scans cover every feature action of the station. Actions of type 2 never
			// satisfy a requirement.
			BOCollection featureActions = fm.getStation().getStationAction()
					.getFeatureActions();

			// Check to see if a compatible CW feature exists
			ArrayList incompatibleCWFeatures = getIncompatibleCWFeatures();

			for (Iterator i = featureActions.iterator(); i.hasNext();) {
				FeatureAction featureAction2 = (FeatureAction) i.next();

				String featureCode = featureAction2.getFeatureCode();

				// A CW code counts only if it starts with /CW and is not in the incompatible list.
				// For example, /CWD alone does not count.
				if (featureCode.startsWith("/CW")
						&& featureAction2.getActionTypeCode() != 2
						&& !incompatibleCWFeatures.contains(featureCode)) {

					cwValid = true;
					break;
				}

			}

			// The CW check runs first, so a station lacking both features gets only the CW
			// message.
			if (!cwValid) {

				throw new RuleViolationException(
						new FeatureActionMsg("VLD_DN_CIDCW_CW"));
			}

			// Check to see if a compatible LID feature exists

			ArrayList incompatibleLIDFeatures = getIncompatibleLIDFeatures();

			for (Iterator i = featureActions.iterator(); i.hasNext();) {
				FeatureAction featureAction2 = (FeatureAction) i.next();

				String featureCode = featureAction2.getFeatureCode();
				// The LID check also accepts a feature whose parent code starts with /LI. The
				// exclusion list is still matched against the feature's own code.
				String parentFeatureCode = featureAction2.getFeature()
						.getParentFeatureCode();

				if ((featureCode.startsWith("/LI") || parentFeatureCode
						.startsWith("/LI"))
						&& featureAction2.getActionTypeCode() != 2
						&& !incompatibleLIDFeatures.contains(featureCode)) {

					lidValid = true;
					break;
				}

			}

			if (!lidValid) {

				throw new RuleViolationException(new FeatureActionMsg(
						"VLD_DN_CIDCW_LID"));

			}

			return;
		}

	}

	/**
	 * Returns incompatible CW features.
	 * 
	 * @return ArrayList
	 */
	private ArrayList getIncompatibleCWFeatures() {
		// This list is the union of the orig and dial lists in SS5ECWIncompatiblesRules.
		ArrayList list = new ArrayList();

		list.add("/CWACO");
		list.add("/CWACODT");
		list.add("/CWD");
		list.add("/CWDDT");
		list.add("/CWDM");
		list.add("/CWO");
		list.add("/CWODT");
		list.add("/CWOM");

		return list;
	}

	/**
	 * Returns incompatible LID features.
	 * 
	 * @return ArrayList
	 */
	private ArrayList getIncompatibleLIDFeatures() {
		// Both lists are rebuilt on each call and matched by exact string.
		ArrayList list = new ArrayList();

		list.add("/LIDADAO");
		list.add("/LIDADPO");
		list.add("/LIDLXA");
		list.add("/LIDLXP");

		return list;
	}
}
