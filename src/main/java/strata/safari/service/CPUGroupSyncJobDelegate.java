package strata.safari.service;

import java.io.IOException;

import strata.common.bo.AVSConfig;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * Synchronizes one group config (object type pickupGrp) with the Safari switch.
 */
public class CPUGroupSyncJobDelegate extends SafariGroupDelegate
{
	public CPUGroupSyncJobDelegate(Integer pkSwitch, AVSConfig config)
	{
		super(pkSwitch, config, "pickupGrp");
	}

	public Object execute() throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		return sync();
	}
}
