package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * <h3>DMS-100 Switch API Library PRK class.</h3>
 * 
 * <p>
 * PRK requires CXR or 3WC, if applicable.
 * </p>
 */

public class PRK extends SimpleFeature {
    static final long serialVersionUID = -2374497956952127672L;

    /**
     * PRK validations
     * 
     * @param instance
     *            DMS-100 FeatureMember object
     * @throws RuleViolationException
     *             System or user rule violation exception
     */
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        // Base validation runs first, so its errors come before the CXR/3WC check.
        super.validate(instance);

        // CXR or 3WC is needed only when key 1 is activated on a non-IBN station outside a
        // switch-synch order. If any listed condition holds, the check passes.
        assertTrue(
                instance.getStationTypeCode().equals("IBN")
                        || instance.getOrder().isSwitchSynchOrder()
                        || instance.getKeyNumber() != 1
                        || instance.getStation().findFeatureMember("CXR") != null
                        || instance.getStation().findFeatureMember("3WC") != null
                        || !instance.getAction().isActivate(), "VLD_RQ_FEA", new String[] {
                        instance.getFeatureCode(), "[CXR, 3WC]" });
    }

}
