/*
 * Rejects a feature whose SACBSUS property is Y while its STATUS is INACT, both compared without
 * regard to case.
 */
package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * Defines a rule for SACBSUS property.
 */
public class SACBSUSRule extends Rule 
{

    @Override
    public void execute(Object o) throws RuleViolationException 
    {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
        {
            fm = (FeatureMember)o;
        }
        //formal input validation
        if (fm == null) //check invalid input
        {
            return;
        }

        // Orders that are missing, or that synchronise with the switch, are not checked, so only
        // regular orders can raise VLD_SACBSUS_STATUS.
        if (fm.getOrder() != null && !fm.getOrder().isSwitchSynchOrder())
        {
            String sacbsus = fm.getPropertyValue("SACBSUS");
            String status = fm.getPropertyValue("STATUS");
            if (sacbsus.equalsIgnoreCase("Y") && status.equalsIgnoreCase("INACT"))
            {
                throw new RuleViolationException(new FeatureActionMsg("VLD_SACBSUS_STATUS"));
            }
        }
    }

}
