/*
 * Validates a CRA feature member, rejecting switches whose generic is older than ISN04 before the
 * inherited checks run. It also gives both activate and modify messages a fixed " $ $ " suffix.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.RuleViolationException;

public class CRA extends InternationalFeature
{
    static final long serialVersionUID = 6535429236952314155L;

    public void validate(FeatureMember instance) throws RuleViolationException
    {
        String curGeneric = instance.getSwitchSummary().getSwitchGeneric();
        if (DMSSwitchType.isPreISN04(curGeneric))
        {
            // The message carries the feature's abbreviation and the minimum generic name.
            FeatureActionMsg msg = new FeatureActionMsg("GENERIC_REQUIRED", new String[]
            { instance.getFeature().getAbbreviation(), "ISN04" });
            throw new RuleViolationException(msg);
        }
        super.validate(instance);
    }
    protected String getActivateMessageSuffix(FeatureMember instance)
    {
        return " $ $ ";
    }
    
    protected String getModifyMessageSuffix(FeatureMember instance)
    {
        return " $ $ ";        
    }

}
