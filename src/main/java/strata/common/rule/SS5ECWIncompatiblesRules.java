/*
 * Allows a line at most one CW feature from origFeatures and at most one from dialFeatures.
 * execute sets the count of the member's own group to 1, then walks the other feature actions on
 * the same station action, adding each listed code to its group's count. As soon as either count
 * passes 1, it throws VLD_CW_FEAT naming the member's code and the code that pushed the count
 * over.
 */
package strata.common.rule;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class SS5ECWIncompatiblesRules extends Rule {

	static final long serialVersionUID = 1717248567370596442L;
	/**
	 * Both lists are static, filled once per class load and shared by every instance; they are
	 * only read for membership.
	 */
	static ArrayList origFeatures = new ArrayList();
	static {
		origFeatures.add("/CWACO");
		origFeatures.add("/CWACODT");
		origFeatures.add("/CWO");
		origFeatures.add("/CWODT");
		origFeatures.add("/CWOM");
	}

	static ArrayList dialFeatures = new ArrayList();
	static {
		dialFeatures.add("/CWD");
		dialFeatures.add("/CWDDT");
		dialFeatures.add("/CWDM");
	}

	/**
	 * Rule
	 * 
	 */
	public void execute(Object context) throws RuleViolationException {
		FeatureMember fm = null;
		String featureCode = "";
		int dialCount = 0, origCount = 0;
		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;
		}

		if (fm != null) {
			featureCode = fm.getFeatureCode();
			if (origFeatures.contains(featureCode)){
				origCount = 1;
			}
			else if (dialFeatures.contains(featureCode)){
				dialCount = 1;
			}
			else{
				// Codes in neither list are outside this rule.
				return;
			}
			FeatureAction ftAction = fm.getAction();

			// No action, or action type 2 or 4, means nothing to count for this member.
			if (ftAction == null
					|| (ftAction.getActionTypeCode() == 2 ||
							ftAction.getActionTypeCode() == 4)) {
				return;
			}
			StationAction stAction = ftAction.getStationAction();
			BOCollection features = stAction.getFeatureActions();
			for (Iterator i = features.iterator(); i.hasNext();) {
				FeatureAction ftActionOther = (FeatureAction) i.next();

				// Reference inequality skips the member's own action so it is not counted twice;
				// other actions of type 2 or 4 are ignored too.
				if (ftActionOther.actionTypeCode != 4 &&
				   ftActionOther.actionTypeCode != 2 &&
				   ftAction != ftActionOther){
					
					String fc = ftActionOther.getFeatureCode();
					if (origFeatures.contains(fc)){
						origCount++;
					}
					else if (dialFeatures.contains(fc)){
						dialCount++;
					}
					// Example: member /CWO starts origCount at 1, another /CWODT makes it 2 and
					// throws ("/CWO", "/CWODT"). Member /CWO with others /CWD and /CWDM takes
					// dialCount to 2 and throws citing /CWDM.
					if (origCount > 1 || dialCount > 1){
						// The incompatible feature is featureCode and conflict
						// is with fc.
						throw new RuleViolationException(buildSystemMessage(featureCode,fc));
					}
				}
			}
		}
	}

	/**
	 * Builds the system message.
	 * 
	 * @param fc1
	 * @param fc2
	 * @return FeatureActionMsg
	 */
	private FeatureActionMsg buildSystemMessage(String fc1, String fc2) {

		// Parameter "0" is the member's code, "1" the conflicting code.
		SystemMessageParameter smp = new SystemMessageParameter("0", fc1);
		SystemMessageParameter smp2 = new SystemMessageParameter("1", fc2);

		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		return new FeatureActionMsg(
				"Only 1 CW orig and 1 CW dial feature can co-exist on any line.",
				"VLD_CW_FEAT", boc);
	}
}
