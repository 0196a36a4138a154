/*
 * Requires a feature to be either on key 1 or alone on its key. The count of features on the
 * member's key, less the member itself, must be zero. Members on key 1 and those with action type
 * code 2 skip the count. AAB on a CS2100 switch gets a message saying it needs a blank key.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class MustBeOnBlankKeyOrKey1Rule extends Rule {
  
    static final long serialVersionUID = -852727773482829067L;

    public void execute(Object o) throws RuleViolationException {
        
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;
        
        if (fm != null) {
            
            // A feature on key 1 is always allowed
            Key key = fm.getParentKey();
            // Key 1 is accepted before the action check, so any action there passes.
            if (key.keyNumber == 1) {
                return;
            }
            
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return; 
            }
            
            // Example: on key 4 with DN also there, the count is 2 and x is 1, so the rule throws.
            int x = StationValidationUtil.getNumberOfFeaturesOnKey(fm) - 1; 
            if (x != 0) {
                throw new RuleViolationException(buildSystemMessage(fm));
            }
        }

    }

    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
	FeatureActionMsg fam = null;
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        BOCollection boc = new BOCollection();
        boc.add(smp);
	// From execute this method is reached only off key 1, so the key test always holds here, and
	// the switch and feature code decide which text and code apply.
	if ((fm.getKeyNumber() != 1) && (fm.getSwitchSummary().isCS2100())&&(fm.getFeatureCode().equals("AAB")))
	{
         fam=new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist on a blank key","VLD_BLANK",boc);
        }
	else {
        fam=new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist on a blank key or on key 1","VLD_BLK_1",boc);
        }
        return fam;
    }

}
