/*
 * Rejects a feature member when, for any index from 1 to 4, the SUPPDN and SUPPNAME properties
 * with that index both equal "N". Members on multi-button stations and members whose action has
 * type code 2 skip the check. The pairs are tested in order 1 to 4, and the first failing pair
 * throws.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class SUPPRESSRule extends Rule {
    static final long serialVersionUID = -4558846525321030387L;

    public void execute(Object o) throws RuleViolationException
    {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember)o;
        if( fm.getStation().isMultiButton() )
            return;
        FeatureAction ft = fm.getAction();
        if ((ft != null) && (ft.getActionTypeCode() == 2)){
           return;
        }
        // A pair fails only when both values are present and exactly "N"; for example, SUPPDN1 =
        // "N" with SUPPNAME1 missing or "Y" passes.
        if (fm.getPropertyValue("SUPPDN1") != null && fm.getPropertyValue("SUPPDN1").equals("N")
         && fm.getPropertyValue("SUPPNAME1") != null && fm.getPropertyValue("SUPPNAME1").equals("N")
         )
                throw new RuleViolationException(buildSystemMessage(fm));
        if (fm.getPropertyValue("SUPPDN2") != null && fm.getPropertyValue("SUPPDN2").equals("N")
         && fm.getPropertyValue("SUPPNAME2") != null && fm.getPropertyValue("SUPPNAME2").equals("N")
           )
                throw new RuleViolationException(buildSystemMessage(fm));

        if (fm.getPropertyValue("SUPPDN3") != null && fm.getPropertyValue("SUPPDN3").equals("N")
         && fm.getPropertyValue("SUPPNAME3") != null && fm.getPropertyValue("SUPPNAME3").equals("N")
           )
                throw new RuleViolationException(buildSystemMessage(fm));

        if (fm.getPropertyValue("SUPPDN4") != null && fm.getPropertyValue("SUPPDN4").equals("N")
         && fm.getPropertyValue("SUPPNAME4") != null && fm.getPropertyValue("SUPPNAME4").equals("N")
           )
                throw new RuleViolationException(buildSystemMessage(fm));

    }

    /**
     * Every failing pair produces the same message: code VLD_SUPRES, the feature code as parameter
     * "0", and a fixed text that names that feature code.
     */
    private FeatureActionMsg buildSystemMessage(FeatureMember fm)
    {
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        BOCollection boc = new BOCollection();
        boc.add(smp);
        return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " has " + "prompts of SUPPDN1-4 and SUPPNAME1-4 which values can not " + "both be N.","VLD_SUPRES", boc);
    }
}
