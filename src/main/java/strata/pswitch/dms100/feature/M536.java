/*
 * Builds the text commands for the M536 key feature, which takes no property values. Activation
 * and modify both send the same ado command for the station terminal and parent key. Deletion
 * sends deo unless the DN was already deleted on this key or on key one.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.StationValidationUtil;

public class M536 extends SimpleFeature {
	static final long serialVersionUID = 7270182352543658010L;

	protected SwitchMessage getActivateMessage(FeatureMember instance) {
    StringBuffer command = new StringBuffer(80);

    command.append("ado $ ");
    command.append(instance.getStation().getTerminal() + " ");
    // With terminal T and key 4, the command is "ado $ T 4 M536 $". No property values are
    // written.
    command.append(instance.getParentKey().keyNumber + " M536 $");

    return new StringSwitchMessage(command.toString());
  }

  protected SwitchMessage getModifyMessage(FeatureMember instance) {
    // A modify resends the add command unchanged, because the command carries nothing that could
    // differ.
    return getActivateMessage(instance);
  }

  protected SwitchMessage getDeleteMessage(FeatureMember instance) {
    StringBuffer command = new StringBuffer(80);
    // No delete message is sent when the DN was already deleted on this key or on key one

    if ( StationValidationUtil.wasDNDeletedOnThisKey(instance) ||
         StationValidationUtil.wasDNDeletedOnKeyOne(instance) ) {
        // A null return means the deletion produces no switch command.
        return null;
    }

    command.append("deo $ ");
    command.append(instance.getStation().getTerminal() + " ");
    // With terminal T and key 4, the command is "deo $ T 4 M536 $".
    command.append(instance.getParentKey().keyNumber + " M536 $");

    return new StringSwitchMessage(command.toString());
  }
}
