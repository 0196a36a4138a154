/*
 * When the member's action has type code 2, every feature on keys 1 through the count from
 * StationValidationUtil.getNumberOfKeys whose code is among the rule's parameter values must also
 * have an action with type code 2. A matching feature with no action, or with another type code,
 * fails the rule with VLD_D_3WC.
 */
package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class THREEWCRemovalRule extends Rule {
	static final long serialVersionUID = -2403686531538808968L;
	private Hashtable ht;

	public void execute(Object o)
		throws RuleViolationException {
		FeatureMember fm = null;
		if (o instanceof FeatureMember)
			fm = (FeatureMember)o;
		if (fm != null) {
		  ht = getParameterValues();
		  FeatureAction ft = fm.getAction();
		  if((ft != null) && (ft.getActionTypeCode() == 2)) {
			  int x = StationValidationUtil.getNumberOfKeys(fm);
			  for(int c = 1; c <=x; c++){
				 Iterator i = StationValidationUtil.getFeaturesOnKey(fm, c);
				 // A key with no feature iterator is skipped.
				 if(i != null){
				   while(i.hasNext()){
					 FeatureMember featOnKey = (FeatureMember)i.next();
					 // The feature code is matched against the parameter values, not the keys, and
					 // non-matching features are ignored.
					 if(ht.containsValue(featOnKey.getFeatureCode())){
						 FeatureAction t = featOnKey.getAction();
						 if(t != null){
							if (t.getActionTypeCode() != 2) {
							throw new RuleViolationException(buildSystemMessage());
							} else {
							// A matching feature with type code 2 passes, and later features and keys
							// are still examined.
							continue;
						  }
						}
						else{
						throw new RuleViolationException(buildSystemMessage());
					   }
					}
				  }
				}
			  }
			}
		}
	}

	  private FeatureActionMsg buildSystemMessage()
	  {
		BOCollection boc = new BOCollection();
		return new FeatureActionMsg("","VLD_D_3WC",boc);
	  }

}
