package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * The SCWID feature requires the CWT feature and one of the DDN, CND or
 * CNAMD features, and is not allowed on multi-button (EBS) stations.
 */
public class SCWID extends SimpleFeature {
    /**
     * Feature rules run before the base validation, so their violations are reported first.
     */
    public void validate(FeatureMember instance)
            throws RuleViolationException {
        // A deactivating member skips every rule, including super.validate.
        if (instance.isBeingDeactivated()) {
            /*
             * The feature is being deactivated, so there is no need to
             * check any more rules. It will pass validation.
             */
            return;
        }
        /**
         * Rule 1: SCWID is not allowed on multi-button (EBS) stations.
         */
        assertFalse(instance.isMultiButton(),
                "SCWID_EBS_INCOMPAT");
        /**
         * Rule 2: CWT is a must.
         */
        boolean cwtPresent = instance.getParentKey().getParentStation().isFeatureMemberPresent("CWT");
        assertTrue(cwtPresent, "VLD_RQ_FEA", new String[] { "SCWID", "CWT" });
        /**
         * Rule 3: One of DDN/CND/CNAMD features is a must.
         */
        boolean ddnPresent = instance.getParentKey().getParentStation().isFeatureMemberPresent("DDN");
        boolean cndPresent = instance.getParentKey().getParentStation().isFeatureMemberPresent("CND");
        boolean cnamdPresent = instance.getParentKey().getParentStation().isFeatureMemberPresent("CNAMD");
        assertTrue(ddnPresent || cndPresent || cnamdPresent, "VLD_RQ_FEA", new String[] { "SCWID", "DDN or CND or CNAMD" });
        super.validate(instance);
    }


    public void establishActionDependencies(FeatureMember scwid) {
        super.establishActionDependencies(scwid);
    }
}
