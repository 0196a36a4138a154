/*
 * Validates like any international feature, but folds its activation command into the DN member's
 * command when that DN is activated in the same order.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.RuleViolationException;

public class CEPT extends InternationalFeature {

	public void validate(FeatureMember instance) 
		throws RuleViolationException {
		
		super.validate(instance);
	}
	
	/**
	 * The 'parent' dn append handles call extension stuff
	 */
	protected SwitchMessage getActivateMessage( FeatureMember instance ) {
		FeatureMember dn = instance.findFeatureMember("DN");
		if (dn != null && dn.isBeingActivated()) {
			dn.addCommandDelegator(instance);
			// The empty message is enough here because the DN now carries this member as a command
			// delegator.
			return new StringSwitchMessage(""); //nothing
		}
		return super.getActivateMessage(instance);
	}

}
