/*
 * Requires a feature to be the only one on its key of a multi-button station. Single-button
 * stations and action type code 2 pass. Any other feature on the same key throws VLD_BLANK naming
 * this feature.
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

public class MustBeOnBlankKeyRule extends Rule {
  
    static final long serialVersionUID = -2232699303610293412L;

    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;
        
        if (fm != null) {
            
            if (! fm.getStation().isMultiButton())
                return;
            
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return;
            }
            
            // The count includes the member itself, so one feature means a blank key. Example: two
            // features give x = 1 and a violation. Key 1 gets no exception here.
            int x = StationValidationUtil.getNumberOfFeaturesOnKey(fm) - 1; 
            if (x != 0) {
                throw new RuleViolationException(buildSystemMessage(fm));
            }
        }
    }

    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        BOCollection boc = new BOCollection();
        boc.add(smp);
        return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist on a blank key","VLD_BLANK",boc);
    }
}
