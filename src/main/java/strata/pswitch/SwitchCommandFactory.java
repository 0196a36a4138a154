package strata.pswitch;

import java.util.Collection;

import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.util.Command;

/**
 * Interface to be implemented by all switch type specific subclasses of 
 * SwitchCommandFactory.
 */

public interface SwitchCommandFactory
{

	/**
	 * @param action action on which commands are based.
	 */
	public Command[] getSwitchCommands(StationAction action);


	/**
	 * Returns an untyped Collection rather than an array like getSwitchCommands, so the element
	 * type is not checked here.
	 */
	public Collection getStationSwapCommands(SwapAction swapAction, String requestCode);


    
}
