package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * This class provides implementations for EWSD UPSPD30 feature        <p>
 * 
 * @stereotype Feature
 */
public class UPSPD30 
    extends SimpleFeature
{
    static final long serialVersionUID = -5663294892587602183L;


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
        
        // A kept UPSPD30 may not be combined with a deactivated SPD30.
        if (ftAct.isKeep()) {
            FeatureAction spd30 = ftAct.findFeatureAction("SPD30");

            if (spd30.isDeactivate()) {
                throwRuleViolation("VLD_UPSPDX_KEEP", new String[] {"UPSPD30", "SPD30"});
            }
        }
        else if (ftAct.isActivate()) {
            // Activating UPSPD30 needs an SPD30 action to be present.
            FeatureAction spd30 = ftAct.findFeatureAction("SPD30");
            assertFalse(spd30 == null, "VLD_SPDX_ACTIVATE", new String[] {"UPSPD30", "SPD30"});
        }
    }
        
    /**
     * When SPD30 has no action or is kept, no dependency is set up. Otherwise this action is added
     * as a command delegator of the SPD30 action.
     */
    public void establishActionDependencies(FeatureMember member) {
        FeatureAction uspd30Act = member.getAction();
        FeatureAction spd30Act = uspd30Act.findFeatureAction("SPD30");
        
        if (spd30Act == null || spd30Act.isKeep()) {
            return;
        }
        spd30Act.addCommandDelegator(uspd30Act);
        uspd30Act.setDependsOn(uspd30Act);
    }
}
