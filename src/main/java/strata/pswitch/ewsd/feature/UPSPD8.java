package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * This class provides implementations for EWSD UPSPD8 feature.
 * 
 * @stereotype Feature
 */
public class UPSPD8 
    extends SimpleFeature
{
    static final long serialVersionUID = -7665110404885075771L;

    /**
     * Validates the business rules for this <code>BusinessObject</code>.
     * Includes internal validation (validation based exclusively on the contents
     * of the object) as well as external validation (validation based on the
     * interactions with other objects.)
     * <p>
     * The <code>BusinessObject</code> created comes already initialized
     * with the properties that are present in the command string.
     * 
     * @exception RuleViolationException
     *                if there is a a rule violation.
     */
    public void validate(FeatureMember instance)
      throws RuleViolationException
    {
        super.validate(instance);
        FeatureAction ftAct = instance.getAction();
        
        // A kept UPSPD8 may not be combined with a deactivated SPD8.
        if (ftAct.isKeep()) {
            FeatureAction spd8 = ftAct.findFeatureAction("SPD8");

            if (spd8.isDeactivate()) {
                throwRuleViolation("VLD_UPSPDX_KEEP", new String[] {"UPSPD8", "SPD8"});
            }
        }
        else if (ftAct.isActivate()) {
            // Activating UPSPD8 needs an SPD8 action to be present.
            FeatureAction spd8 = ftAct.findFeatureAction("SPD8");
            assertFalse(spd8 == null, "VLD_SPDX_ACTIVATE", new String[] {"UPSPD8", "SPD8"});
        }
    }
    
        /**
         * When SPD8 has no action or is kept, no dependency is set up. Otherwise this action is
         * added as a command delegator of the SPD8 action.
         */
        public void establishActionDependencies(FeatureMember member) {
        FeatureAction uspd8Act = member.getAction();
        FeatureAction spd8Act = uspd8Act.findFeatureAction("SPD8");
        
        if (spd8Act == null || spd8Act.isKeep()) {
            return;
        }
        spd8Act.addCommandDelegator(uspd8Act);
        uspd8Act.setDependsOn(uspd8Act);
    }
}
