/*
 * Wraps one feature action as a recent-change command, handing the command text and event details
 * to SS1ACommand and also keeping the action typed as a FeatureAction.
 */
package strata.pswitch.ss1a;

import strata.common.bo.FeatureAction;

/**
 * The recent-change message for one feature action.
 */
public class SS1AFeatureCommand extends SS1ACommand
{
    protected FeatureAction featureAction;

    public SS1AFeatureCommand(String commandString, FeatureAction action, String eventID, String eventDescription)
    {
        super(commandString, action, eventID, eventDescription);
        this.featureAction = action;
    }
}
