/*
 * Wraps a feature action's EWSD command string with its event ID and description; sending is
 * EWSDCommand's, and this class also keeps the action typed as FeatureAction for getFeatureAction.
 */
package strata.pswitch.ewsd;

import strata.common.bo.FeatureAction;

/**
 * The EWSD command for one feature action; sending is EWSDCommand's.
 */
public class EWSDFeatureCommand extends EWSDCommand {

    protected FeatureAction featureAction;

    public EWSDFeatureCommand(String commandString, FeatureAction action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
        this.featureAction = action;
    }

    public FeatureAction getFeatureAction() {
        return featureAction;
    }

    public String toString() {
        return "EWSDFeatureCommand: " + commandString;
    }
}
