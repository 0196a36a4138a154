/*
 * Accepts a feature member only when its station's model code is one of seven display sets,
 * compared without regard to case, and otherwise throws a VLD_DISPLAY_LAMP violation. Members
 * whose action type code is 2 skip the check, as do objects that are not FeatureMember.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class MustBeDisplaySetAndHaveLampRule extends Rule {
  
    static final long serialVersionUID = -3983309333819516090L;

    public void execute(Object o) throws RuleViolationException {
        
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;
        
        if (fm != null) {
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return;
            }
           
            String stationModelCode = fm.getStation().getStationModelCode();
            // A model code must equal one of these exactly apart from case, so a code carrying any
            // extra suffix fails.
            if (! stationModelCode.equalsIgnoreCase("I2004") &&
                ! stationModelCode.equalsIgnoreCase("M5208") &&
                ! stationModelCode.equalsIgnoreCase("M5216") &&
                ! stationModelCode.equalsIgnoreCase("M5316") &&
                ! stationModelCode.equalsIgnoreCase("M6310") &&
                ! stationModelCode.equalsIgnoreCase("M6320") &&
                ! stationModelCode.equalsIgnoreCase("M6350"))
                throw new RuleViolationException(buildSystemMessage(fm));
        }    
        
    }

    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
        // The quoted list is argument 0 of the message and must be kept in step with the codes
        // checked in execute.
        SystemMessageParameter smp = new SystemMessageParameter("0","[I2004, M5208, M5216, M5316, M6310, M6320, M6350]");
        BOCollection boc = new BOCollection();
        boc.add(smp);
        return new FeatureActionMsg("Must be a display set.","VLD_DISPLAY_LAMP",boc);
    }

}
