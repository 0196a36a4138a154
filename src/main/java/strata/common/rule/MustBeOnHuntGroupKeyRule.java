package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class MustBeOnHuntGroupKeyRule extends Rule
{
    static final long serialVersionUID = 5319376269485316484L;

    public void execute(Object o) throws RuleViolationException 
    {
        FeatureMember fm = null;
        if (o instanceof FeatureMember) { 
            fm = (FeatureMember) o;

            // Do nothing if we are deactivating feature
            if (fm.getAction() != null && fm.getAction().isDeactivate()) {
                return;
            }

            Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
            while(i.hasNext()) {
                FeatureMember featOnKey = (FeatureMember) i.next();
                // Only hunt line features qualify. A plain DN does not, and the first match
                // passes.
                if (featOnKey.getFeatureCode().equals("DLH") ||
                        featOnKey.getFeatureCode().equals("MLH") ||
                        featOnKey.getFeatureCode().equals("DNH"))
                    return;
            }

            // A key with no DLH, MLH or DNH fails.
            throw new RuleViolationException(new 
                    FeatureActionMsg("VLD_HG_KEY_FT", new String [] 
                        {fm.getFeatureCode() }));
        }
    }

    // The implicit constructor will call super() so we don't have
    // to.  This class will automatically be aware of parameters from
    // its parent class Rule.

}
