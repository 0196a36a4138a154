/*
 * Lets a feature share its key only with features the rule's parameters accept. Stations that are
 * not multi-button pass, as do actions with type code 2. A member alone on its key passes without
 * the parameter check.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class MustBeOnBlankKeyOrWithFeaturesRule extends Rule {
  
    static final long serialVersionUID = 1387129019202956904L;

    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;
        
        if (fm != null && ! fm.getStation().isMultiButton())
            return;
        
        if (fm != null) {
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return;
            }
            
            // The count includes the member itself, so x is zero only when no other feature is on
            // the key.
            int x = StationValidationUtil.getNumberOfFeaturesOnKey(fm) - 1;          
            if (x != 0) {
                // The whole parameter table goes to areOnlyAcceptableFeaturesOnKey, and a false
                // result is a violation.
                if(! (StationValidationUtil.areOnlyAcceptableFeaturesOnKey(fm, getParameterValues()))) {
                    throw new RuleViolationException(buildSystemMessage(fm));
                }
            }
        }

    }
    
    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        // Argument 1 is the parameter named notification, read from the same table.
        SystemMessageParameter smp2 = new SystemMessageParameter("1",(String) getParameterValues().get("notification"));
        BOCollection boc = new BOCollection();
        boc.add(smp);
        boc.add(smp2);
        return new FeatureActionMsg("","VLD_BLKFEA",boc);
    }

}
