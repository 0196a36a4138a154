/*
 * Builds the text commands for the M518 key feature. The activate message adds it with its
 * property values through ado. The delete message removes it through deo. A modify resends the
 * full add command.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.StationValidationUtil;

public class M518 extends SimpleFeature {
	static final long serialVersionUID = 4366833861507897027L;

	protected SwitchMessage getActivateMessage(FeatureMember instance) {
    StringBuffer command = new StringBuffer(80);

    command.append("ado $ ");
    command.append(instance.getStation().getTerminal() + " ");
    // The key number is always written, so the instance must have a parent key.
    command.append(instance.getParentKey().keyNumber + " M518 ");

    Iterator i = instance.getProperties().iterator();
    while (i.hasNext()) {
      FeaturePropertyMember p = (FeaturePropertyMember) i.next();
      // Each value is appended in iteration order with a trailing space, and a null value appears
      // as the text null. For example, with terminal T, key 3 and values A and B, the command is
      // "ado $ T 3 M518 A B  $ ".
      command.append( p.getValue() + " " );
    }

    command.append(" $ ");

    return new StringSwitchMessage(command.toString());
  }

  protected SwitchMessage getModifyMessage(FeatureMember instance) {
    // The modify message is the same add command built from the current property values.
    return getActivateMessage(instance);
  }

  protected SwitchMessage getDeleteMessage(FeatureMember instance) {
    StringBuffer command = new StringBuffer(80);

	// No delete message is sent when the DN was already deleted on this key or on key one

    if ( StationValidationUtil.wasDNDeletedOnThisKey(instance) || 
         StationValidationUtil.wasDNDeletedOnKeyOne(instance) ) {
        // Callers must accept a null message here, which means no deo command is issued.
        return null;
    }

    command.append("deo $ ");
    command.append(instance.getStation().getTerminal() + " ");
    // With terminal T and key 3, the command is "deo $ T 3 M518 $".
    command.append(instance.getParentKey().keyNumber + " M518 $");

    return new StringSwitchMessage(command.toString());
  }
}
