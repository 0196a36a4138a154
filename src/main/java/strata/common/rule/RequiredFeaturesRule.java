/*
 * Accepts a feature only when at least one of the required feature codes from the rule parameters
 * is on some key of the same station. Drops skip the check. Keys are scanned from 1 to the
 * station's key count, and the first feature whose code matches any parameter value ends the rule.
 * Otherwise a VLD_RQ_FEA violation naming the feature and the configured notification is thrown.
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
 * This class defines a rule for validating that a client message contains the required feature
 * anywhere on the station
 */
public class RequiredFeaturesRule extends Rule 
{
    static final long serialVersionUID = 6967978716767883715L;
    /**
     * Loaded by execute before any violation is built, because buildSystemMessage reads the
     * notification entry from it.
     */
    private Hashtable ht;

    @Override
    public void execute(Object o) throws RuleViolationException 
    {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
        {
            fm = (FeatureMember)o;
        }

        if (fm != null)
        {
            FeatureAction ft = fm.getAction();
            if (ft != null)
            {
                // action type 2 is a drop
                if(ft.getActionTypeCode() == 2)
                {
                    return;
                }
            }
            ht = getParameterValues();
            int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);
            // Key numbers run from 1 up to and including the count: a count of 3 checks keys 1, 2
            // and 3.
            for (int keyCount = 1; keyCount <= numberOfKeys; keyCount++)
            {
                Iterator i = StationValidationUtil.getFeaturesOnKey(fm, keyCount);
                if (i != null)
                {
                    while (i.hasNext())
                    {
                        FeatureMember featOnKey = (FeatureMember) i.next();
                        // containsValue compares against the parameter values, not their keys, so
                        // one match anywhere on the station satisfies the rule.
                        if (ht.containsValue(featOnKey.getFeatureCode()))
                            return;
                    }
                }
            }
        }
        throw new RuleViolationException(buildSystemMessage(fm));
    }
    private FeatureActionMsg buildSystemMessage(FeatureMember fm)
    {
        SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
        SystemMessageParameter smp2 = new SystemMessageParameter("1",
                                             (String)ht.get("notification"));
        
        BOCollection boc = new BOCollection(); 
        boc.add(smp);
        boc.add(smp2);

        return new FeatureActionMsg(
            "Feature " + fm.getFeatureCode() + " is only valid with required features",
             "VLD_RQ_FEA", boc);
    }

}
