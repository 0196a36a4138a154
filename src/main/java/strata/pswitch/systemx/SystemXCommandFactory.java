package strata.pswitch.systemx;

import java.util.ArrayList;
import java.util.Collection;

import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.util.Command;
import strata.pswitch.BaseSwitchCommandFactory;
import strata.pswitch.SwitchCommandList;

/**
 * System X provisioning is not defined (see SystemXSwitchType): a station action gives an empty
 * command list, and a swap no commands.
 */
public class SystemXCommandFactory extends BaseSwitchCommandFactory
{
	public Command[] getSwitchCommands(StationAction stationAction)
	{
		return new Command[] { new SwitchCommandList() };
	}

	public Collection getStationSwapCommands(SwapAction swapAction, String requestCode)
	{
		return new ArrayList();
	}
}
