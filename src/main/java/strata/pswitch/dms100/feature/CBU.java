package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.util.RuleViolationException;

public final class CBU extends SimpleFeature {

	static final long serialVersionUID = 2216653074588554516L;

	/**
     * The CBU feature only supports activation on the 1st
     * key when a CFX group is in use on the switch.
     */
	public void validate(FeatureMember instance) throws RuleViolationException {
        final SwitchSummary switchsum = instance.getSwitchSummary();
        // Don't allow for the activation action to occur on any key other than 1.
        // Switch synch orders are exempt.
        if (switchsum.isCFXSeparate() && !instance.getOrder().isSwitchSynchOrder()) {
            assertFalse((instance.isBeingActivated()) && (instance.getKeyNumber() != 1),"VLD_KEY_1", new String[]{instance.getFeatureCode()});
        }
        super.validate(instance);
    }
}
