/*
 * Validates the SCMP feature after the standard checks. When the station has a customer resource
 * profile, the SCMP_DN value must belong to it.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class SCMP extends SimpleFeature {

    static final long serialVersionUID = 274505296534492992L;

    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);
        CustomerResourceProfile crp = instance.getStationCustomerResourceProfile() ;
        if (crp != null) validateFeaturesFromCRP(instance, crp);
    }

    private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {
        String dN = instance.getPropertyValue("SCMP_DN");
        // Fails when the profile has a DN map that does not contain the DN, or has no map while
        // the DN is non-empty. For example, a missing map with an empty DN passes.
        if ((crp.getDnMap() != null && !crp.getDnMap().containsValue(dN) ) || ((crp.getDnMap()==null) && StringUtil.isNotEmpty(dN))) {
            Log.error("DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
            // The rule violation carries the DN value and the profile name.
            throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {"DN", dN, crp.getResourceProfileName() });
        }
    }
}
