/*
 * Builds the CFI activate command from the inherited prefix, the property values and the suffix.
 * Each call made outside rollback building adds to the command count.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;

/**
 * This class provides switch command building support for the DMS-100 CFI feature.
 */
public class CFI extends CFX {
    @Override
	protected SwitchMessage getActivateMessage(FeatureMember instance) 
    {
        setupRequiredSwitchCmds(instance);

        if ( !buildingRbMessageSw )
        	curSwitchCmdCnt++;

        StringBuffer command = new StringBuffer(100);
        command.append(getActivateMessagePrefix(instance));
        appendFeaturePropertyMembers(command, instance);
        command.append(getActivateMessageSuffix(instance));
        // Only the first counted command gets a rollback message; later calls, and calls made
        // while a rollback is being built, skip this step.
        if ( curSwitchCmdCnt == 1 && !buildingRbMessageSw )
	        buildRollBackMessage(instance, command.toString());
        return new StringSwitchMessage(command.toString());
    }
}
