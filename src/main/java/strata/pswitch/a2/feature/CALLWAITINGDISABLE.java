/*
 * Validation-only feature: it adds no provisioning steps of its own and rejects an instance that
 * also holds a CALLPARK or MOBEXTN member, after the inherited checks pass.
 */
package strata.pswitch.a2.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class CALLWAITINGDISABLE extends SIPSimpleFeature {

    static final long serialVersionUID = -5174943140671967631L;

    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);

        // The checks run in order and the first conflict throws, so an instance holding both
        // members reports only CALLPARK.
        if (instance.findFeatureMember("CALLPARK") != null) {
            FeatureActionMsg msg = new FeatureActionMsg(
                    "VLD_OPTOPT", new String [] { 
                    instance.getFeatureCode(), "CALLPARK" });
            throw new RuleViolationException(msg);
        }
        
        if (instance.findFeatureMember("MOBEXTN") != null) {
            FeatureActionMsg msg = new FeatureActionMsg(
                    "VLD_OPTOPT", new String [] { 
                    instance.getFeatureCode(), "MOBEXTN" });
            throw new RuleViolationException(msg);
        }        
    }

}
