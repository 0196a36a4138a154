/*
 * Adds a key-placement rule for this feature ahead of the parent's simple-feature checks.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.util.RuleViolationException;

public final class CDU extends SimpleFeature {
    
    static final long serialVersionUID = -5788557539964823640L;
    
    public void validate(FeatureMember instance) throws RuleViolationException {
        
        SwitchSummary switchsum = instance.getSwitchSummary();
        
        //with separate CFX, a new CDU is only allowed on key 1
        if(switchsum.isCFXSeparate() && !instance.getOrder().isSwitchSynchOrder()) {
            // Fails with VLD_KEY_1, passing the feature code, only when the member is being
            // activated on a key other than 1; it runs before super.validate, so this rule reports
            // first.
            assertFalse(instance.isBeingActivated() &&
                    instance.getKeyNumber() != 1, "VLD_KEY_1", new String[] { instance.getFeatureCode() });
        }
        
        super.validate(instance);
    }
}
