/*
 * Checks a QBS feature member against its station's customer resource profile after the inherited
 * validation. When the profile has an endpoint map, MONDLEN must be one of its keys. When it has
 * no map, MONDLEN must be empty. Otherwise an error is logged and a rule violation naming the
 * property, its value and the profile is thrown.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * <b>DMS-100 Switch API Library QBS class.</b>
 * 
 * <p>
 * QBS requires the endpoint to be assigned to the line's CRP template.
 * </p>
 */

public class QBS extends SimpleFeature {
    static final long serialVersionUID = -4847108621947832282L;

    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);
        CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
        // With no profile on the station there is nothing to check against, so any MONDLEN passes.
        if (crp != null)
            validateFeaturesFromCRP(instance, crp);
    }

    private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp)
            throws RuleViolationException {
        String mondLen = instance.getPropertyValue("MONDLEN");
        if ((crp.getEndpointsMap() != null && !crp.getEndpointsMap().containsKey(mondLen))
                || (crp.getEndpointsMap() == null && StringUtil.isNotEmpty(mondLen))) {
            Log.error("Endpoint is not assigned to Customer Resource Profile '"
                    + crp.getResourceProfileName() + "'.");
            throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "MONDLEN",
                    mondLen,
                    crp.getResourceProfileName() });
        }
    }
}
