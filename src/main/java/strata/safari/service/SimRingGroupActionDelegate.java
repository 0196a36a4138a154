package strata.safari.service;

import java.io.IOException;

import strata.common.bo.AVSConfig;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * Sends an add, modify or delete of a group config (object type simRingGrp) to the Safari switch. The
 * result is the switch's status, 0 for success.
 */
public class SimRingGroupActionDelegate extends SafariGroupDelegate
{
	private final AVSConfigAction action;

	public SimRingGroupActionDelegate(Integer pkSwitch, AVSConfig config, AVSConfigAction action)
	{
		super(pkSwitch, config, "simRingGrp");
		this.action = action;
	}

	public Object execute() throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		return send(getOperation(action.getActionTypeCode()), getAttributes());
	}
}
