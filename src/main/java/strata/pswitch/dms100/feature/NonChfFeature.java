/*
 * Rebuilds a modify as a delete followed by a fresh activation: the delete message, a newline,
 * then the activation prefix, property members and suffix. The new values are therefore sent as a
 * full activation.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;

public class NonChfFeature extends SimpleFeature {

	private static final long serialVersionUID = 1419053770588864673L;

	/**
	 * Modify messages are treated like a delete then activate.
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getModifyMessage(strata.common.bo.FeatureMember)
	 */
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);
		
		command.append(getDeleteMessage(instance));
		command.append("\n");
		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);		
		command.append(getActivateMessageSuffix(instance));			
		return new StringSwitchMessage(command.toString());
	}
}
