package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class SS5ELCCMLHGRule extends Rule {

	static final long serialVersionUID = -2301749862543081103L;

	/**
	 * Requires an LCC change on the DN when an MLHG is activated or deactivated.
	 */
	public void execute(Object context) throws RuleViolationException {

		FeatureMember fm = null;

		if (context instanceof FeatureMember) {
			// first get the feature member
			fm = (FeatureMember) context;

			if (!fm.getFeatureCode().equals("DN")) {
				return;
			}
			
			if (fm.getAction() == null) {
				return;
			}

			// Only station modifications are checked.
			if (!fm.getAction().getStationAction().isModify()) {
				return;
			}

			FeatureAction mlhgFa = null;
			

			// Only the first MLHG action that activates or deactivates is used.
			BOCollection a = fm.getAction()
			.getStationAction().getFeatureActions();
			
			
			
			//there is an action on mlhg so check LCC change
			for (Iterator i = a.iterator(); i.hasNext();) {

				FeatureAction featAction = (FeatureAction) i.next();

				if (featAction.getFeatureCode().equals("MLHG")) {
					if (featAction.isActivate() || featAction.isDeactivate()) {
						mlhgFa = featAction;
						break;
					}
				}


				
			}
			
			if (null == mlhgFa) {
				//no mlhg action so don't check for LCC change
				return;
			}
			
			// The only way to pass is a modify of this DN whose LCC differs from the original. An
			// unchanged LCC, or any other DN action, fails with VLD_MLHG_LCC.
			if (fm.getAction().isModify() && 
					!(fm.getAction()
						.getOriginalFeatureMember()
							.getPropertyValue("LCC").equals(fm.getPropertyValue("LCC")))) {
				return;
			}

			
			throw new RuleViolationException(
				new FeatureActionMsg(
					"VLD_MLHG_LCC"));
							
		}
					
	}
}
