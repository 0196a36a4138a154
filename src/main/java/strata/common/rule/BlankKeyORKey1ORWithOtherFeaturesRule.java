package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Feature is valid on key 1, on an otherwise blank key, or when one of the
 * features given in the rule's parameter values is on the same key.
 * Deletions are not checked.
 */
public class BlankKeyORKey1ORWithOtherFeaturesRule extends Rule {
	static final long serialVersionUID = 8222892210352698294L;
	
	private java.util.Hashtable ht;
    
	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if(o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}
		if(fm != null) {
			FeatureAction ft = fm.getAction();
			// action type 2 is a deletion
			if(ft != null && ft.getActionTypeCode() == 2){
				return;
			}
			
			// any features can be on key 1 OR a  blank key.
			Key key = fm.getParentKey();
			// Key 1 accepts any feature.
			if(key.keyNumber == 1) 
				return;
			// check if key is blank.
			else if(StationValidationUtil.getNumberOfFeaturesOnKey(fm)-1 == 0) {
				return;
			}
			
			// Loaded only after both exemptions fail. buildSystemMessage reads it again.
			ht = getParameterValues();
			
            Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
            while(i.hasNext()) {
            	FeatureMember featOnKey = (FeatureMember)i.next();
            	// Matching is against parameter values, so the "notification" value also counts as
            	// an accepted feature code.
            	if(ht.containsValue(featOnKey.getFeatureCode())) {
            		return;
            	}
            }
            throw new RuleViolationException(buildSystemMessage(fm));
		}
    }
    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
    		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
        // Parameter 1 is the rule's "notification" parameter value.
        SystemMessageParameter smp2 = new SystemMessageParameter("1", (String)ht.get("notification"));
    		BOCollection boc = new BOCollection();
    		boc.add(smp);
    		boc.add(smp2);
    		return new FeatureActionMsg("Feature "+fm.getFeatureCode() +" is valid when required features on same key  or when its on key 1 or a blank key.", "VLD_RQ_KEY2", boc);
	}
}
