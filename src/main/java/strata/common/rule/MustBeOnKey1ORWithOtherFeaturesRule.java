/*
 * Accepts a feature on key 1, or on another key when some feature on that key has a code equal to
 * one of the rule's parameter values. Action type code 2 passes. execute stores the parameter
 * table in a field, and buildSystemMessage reads the notification text from it.
 */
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

public class MustBeOnKey1ORWithOtherFeaturesRule extends Rule {
  
    static final long serialVersionUID = 7842886580853693969L;
    
    /**
     * execute sets this just before the scan and buildSystemMessage reads it afterwards, so that
     * order must hold.
     */
    private Hashtable ht;

    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;
        
        if (fm != null) {
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return;
            }
            
            Key key = fm.getParentKey();
            if (key.keyNumber != 1) { 
            	// we are not on key 1
            	// collect the alternate feature codes if found in parameter
                
            	ht = getParameterValues();
            	Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
                while (i.hasNext()) {
                	FeatureMember featOnKey = (FeatureMember) i.next();
                	// if we find a feature found on the parameter string 
                	//then we are valid
                    if (ht.containsValue(featOnKey.getFeatureCode())) {
                    	return;
                    }
                }
                // Example: with a parameter holding MLH and the member on key 3, a key carrying
                // MLH passes, while a key with only DN throws VLD_RQ_KEY.
                throw new RuleViolationException(buildSystemMessage(fm));
            }
        }
    }
        

    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        // Argument 1 is the notification parameter from the table saved in execute.
        SystemMessageParameter smp2 = new SystemMessageParameter("1",(String) ht.get("notification"));
        BOCollection boc = new BOCollection();
        boc.add(smp);
        boc.add(smp2);
        return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " is valid when required features on same key  or when its on key 1.","VLD_RQ_KEY",boc);
    }
}
