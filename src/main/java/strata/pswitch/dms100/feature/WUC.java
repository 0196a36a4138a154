package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * Permits the subscriber to select a unique extension pickup group from dialing
 * a code.
 */
public class WUC extends SimpleFeature {
    public void executeCommonRules(FeatureMember fm)
        throws RuleViolationException
    {
        // Runs before the common rules, so a CEPT conflict is reported first.
        checkSpecialIncompatibility(fm);
        super.executeCommonRules(fm);
    }

    public void checkSpecialIncompatibility(FeatureMember instance)
        throws RuleViolationException
    {
        // Any CEPT on the station, on any key, rejects WUC; IWUC is passed as the message's third
        // argument.
        FeatureMember cept = instance.getStation().findFeatureMember("CEPT");
        assertTrue((cept == null), "VLD_OPTOPT_ALT",
                   new String[] { "WUC", "CEPT", "IWUC" });
    }
}
