package strata.pswitch;

import strata.common.bo.StationAction;

/**
 * Base of the command factories that build a station action's commands into a SwitchCommandList:
 * the station commands first, then the feature commands.
 */
public abstract class BaseSwitchCommandFactory implements SwitchCommandFactory
{
    /**
     * Adds the commands for the station's own sub-actions. A switch type whose station changes all
     * go through its feature commands adds none here.
     */
    protected void getStationCommands(StationAction stationAction, SwitchCommandList cl)
    {
    }
}
