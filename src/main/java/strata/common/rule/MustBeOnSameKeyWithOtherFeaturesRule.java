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

/*
 * Custom-build code validation class. Checks a
 * given FeatureMember to see if it is being added
 * to the same Key as any of the features named in the rule's parameter values.
 */
public class MustBeOnSameKeyWithOtherFeaturesRule extends Rule

{
	static final long serialVersionUID = 7842886580853693969L;
	private Hashtable ht;
/*
 * 
 * Executes the rule
 */
	
	@Override
	public void execute(Object pObject) throws RuleViolationException
	
	{
		FeatureMember fm = null;
		if (pObject instanceof FeatureMember) {
			fm = (FeatureMember)pObject;
		}
		if (fm != null) {
			//
			//- Not validated if this is a removal
			//
			FeatureAction ft = fm.getAction();
			if (ft != null) {
				if (ft.getActionTypeCode() == 2)
					return;
			}
			
			// The parameter table is kept in a field because buildSystemMessage reads its
			// "notification" entry. It must be set before a violation is built.
			this.ht = this.getParameterValues();
			
			Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
			FeatureMember featOnKey = null;
			while(i.hasNext()) {
				featOnKey = (FeatureMember)i.next();
				// Only the table's values are compared, not its keys. The first feature on the key
				// whose code is listed passes the rule.
				if(ht.containsValue(featOnKey.getFeatureCode()))
					return;
			}
			// This is reached when no listed feature is on the key, including when the key is
			// empty.
			throw new RuleViolationException(this.buildSystemMessage(fm));
				
				
		}
	}

	/*
	 * custom code-build messages
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
		// Parameter "1" is the "notification" entry from the rule parameters. It is null when that
		// entry is absent.
		SystemMessageParameter smp2 = new SystemMessageParameter("1",(String)ht.get("notification"));
		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " is valid when required features on same key.","VLD_SAME_KEY",boc);
	}
	
}
