package strata.safari.service;

import java.io.IOException;

import strata.common.bo.AVSConfig;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * Synchronizes one group config (object type huntGrp) with the Safari switch.
 */
public class HuntGroupSyncJobDelegate extends SafariGroupDelegate
{
	public HuntGroupSyncJobDelegate(Integer pkSwitch, AVSConfig config)
	{
		super(pkSwitch, config, "huntGrp");
	}

	public Object execute() throws Timeout, InterruptedException, IOException, SwitchUnavailable
	{
		return sync();
	}
}
