package strata.safari.service;

import java.io.IOException;

import strata.common.bo.AVSConfig;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * Sends an add, modify or delete of a group config (object type huntGrp) to the Safari switch. The
 * result is the switch's status, 0 for success.
 */
public class HuntGroupActionDelegate extends SafariGroupDelegate
{
	private final AVSConfigAction action;

	public HuntGroupActionDelegate(Integer pkSwitch, AVSConfig config, AVSConfigAction action)
	{
		super(pkSwitch, config, "huntGrp");
		this.action = action;
	}

	public Object execute() throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		return send(getOperation(action.getActionTypeCode()), getAttributes());
	}
}
