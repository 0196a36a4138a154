package strata.safari.service;

import java.io.IOException;

import strata.common.bo.AVSConfig;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * Synchronizes one group config (object type simRingGrp) with the Safari switch.
 */
public class SimRingGroupSyncJobDelegate extends SafariGroupDelegate
{
	public SimRingGroupSyncJobDelegate(Integer pkSwitch, AVSConfig config)
	{
		super(pkSwitch, config, "simRingGrp");
	}

	public Object execute() throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		return sync();
	}
}
