package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * Rejects a TN change on a modified DN when the station has an active MLHG
 * with member number 1.
 */

public class SS5EChngTNMLHGRule extends Rule {

	static final long serialVersionUID = 2087856705954565944L;

	public void execute(Object context) throws RuleViolationException {

		FeatureMember fm = null;
		String ftCode = "MLHG";
		if (context instanceof FeatureMember) {
			// first get the feature member
			fm = (FeatureMember) context;

			if (!fm.getFeatureCode().equals("DN")) {
				return;
			}
			
			if (fm.getAction() == null) {
				return;
			}

			// Both the station action and the DN action must be modifies before the TN is
			// compared.
			if (!fm.getAction().getStationAction().isModify()) {
				return;
			}

			if (!(fm.getAction().isModify())) {
				return;
			}

			// The TN of the original member is compared with the new one. An unchanged TN ends the
			// check.
			if (fm.getAction().getOriginalFeatureMember()
				.getPropertyValue("TN").equals(fm.getPropertyValue("TN"))) {
				return;
			}
			
			try
			{
				//Look at every feature action of the station to find the MLHG.
				BOCollection features =fm.getAction().getStationAction().getFeatureActions();
				Iterator i = features.iterator();
				while (i.hasNext()){
					FeatureAction a =(FeatureAction)i.next();
					// Only MLHG actions that modify or keep count as active. Activate and
					// deactivate actions are not considered here.
					if (a.getFeatureCode().equals(ftCode)){
						//Is this an active MLHG action
						if (a.isModify()||a.isKeep()){
							FeatureMember mlhg=a.getFeatureMember();
							// A MEMBER that is not an integer is reported as VLD_GEN_EX through
							// the catch below.
							if (Integer.parseInt(mlhg.getPropertyValue("MEMBER")) == 1){
								throw new RuleViolationException(
									new FeatureActionMsg(
										"VLD_MLHG_CHNGTN"));
							}
						}
					}
				}
				// The loop stops at the first violation, so reaching here means no active MLHG
				// with member 1 was found.
				return;
			}
			catch(NumberFormatException e){
				throw new RuleViolationException(
						new FeatureActionMsg(
							"VLD_GEN_EX"));
			}
		}
	}
}
