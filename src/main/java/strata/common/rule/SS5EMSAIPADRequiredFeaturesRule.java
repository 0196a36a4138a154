/*
 * Rejects adding a feature unless the same station action also carries a feature whose code starts
 * with one of two prefixes. execute loads the rule parameters into ht, then walks the station
 * action's feature actions and returns at the first one that qualifies. If none qualifies, it
 * throws a RuleViolationException whose message holds the feature code and the "notification"
 * parameter.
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

public class SS5EMSAIPADRequiredFeaturesRule extends Rule {

    static final long serialVersionUID = -6361655063880366381L;
	/**
	 * Matched with startsWith, so any feature code beginning with either prefix counts; for
	 * example "/SCX" qualifies under the first.
	 */
	private String validGroup1 = "/SC";
	private String validGroup2 = "/CF";	
	/**
	 * Reloaded on each execute call before the scan, and read by buildSystemMessage for its second
	 * message parameter.
	 */
	private Hashtable ht;	

	@Override
	public void execute(Object o) throws RuleViolationException {
		
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}

		if (fm != null) {

			FeatureAction ftAction = fm.getAction();

			if (ftAction == null || ftAction.getActionTypeCode() == 2 || ftAction.getActionTypeCode() == 4) {
			   return; // skipping for deactivate and modify.
			}
			
			ht = getParameterValues();
			
			StationAction stAction =  ftAction.getStationAction();
			BOCollection ftActCol = stAction.getFeatureActions();
			Iterator ftActIter = ftActCol.iterator();
			while (ftActIter.hasNext()) {
				FeatureAction ftActionOther = (FeatureAction) ftActIter.next();
				// Actions of type 4 are passed over, so a prefixed feature of that type does not
				// satisfy the rule.
				if (ftActionOther.actionTypeCode != 4 && (ftActionOther.getFeatureCode().startsWith(validGroup1) || ftActionOther.getFeatureCode().startsWith(validGroup2))) {
				   return; // a valid grouping mentioned above was found
				}
			}
		}
		// Also reached when the argument is not a FeatureMember.
		throw new RuleViolationException(buildSystemMessage(fm));
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		
		SystemMessageParameter smp = new SystemMessageParameter("0",
				fm.getFeatureCode());
		SystemMessageParameter smp2 = new SystemMessageParameter("1",
				(String)ht.get("notification"));
		
		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);

		return new FeatureActionMsg(
				"Feature " + fm.getFeatureCode() + " is only valid with required features",
				"VLD_RQ_FEA", boc);
	}	
}
