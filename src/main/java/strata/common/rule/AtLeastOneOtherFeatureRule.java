/*
 * Rule run on a feature member that reads the rule's parameter table and scans the features on the
 * member's key. The first feature whose code appears among the table's values lets the member
 * pass; otherwise a VLD_RQ_KEY violation is raised.
 */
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

/**
 * Feature is valid only when one of the features given in the rule's
 * parameter values is on the same key. Deletions are not checked.
 */
public class AtLeastOneOtherFeatureRule extends Rule {
	static final long serialVersionUID = 1L;
	
	/**
	 * Set in execute before buildSystemMessage reads the notification entry from it, so the
	 * message method relies on that order of calls.
	 */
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
			ht = getParameterValues();
			
            Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
            while(i.hasNext()) {
            	FeatureMember featOnKey = (FeatureMember)i.next();
            	// The test is on the table's values, not its keys, so the parameter names do not
            	// matter here.
            	if(ht.containsValue(featOnKey.getFeatureCode())) {
            		return;
            	}
            }
            throw new RuleViolationException(buildSystemMessage(fm));
		}
    }
    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
    		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
        // Parameter 1 comes from the notification entry and is null when the table has no such
        // entry.
        SystemMessageParameter smp2 = new SystemMessageParameter("1", (String)ht.get("notification"));
    		BOCollection boc = new BOCollection();
    		boc.add(smp);
    		boc.add(smp2);
    		return new FeatureActionMsg("Feature "+fm.getFeatureCode() +" is valid when required features on same key  or when its on key 1.", "VLD_RQ_KEY", boc);
	}
}
