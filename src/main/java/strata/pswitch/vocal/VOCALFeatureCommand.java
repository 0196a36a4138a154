/*
 * Stores the feature action in its own typed field as well as passing it to VOCALCommand, so
 * getFeatureAction returns it as a FeatureAction without a cast.
 */
package strata.pswitch.vocal;

import strata.common.bo.FeatureAction;

/**
 * The VOCAL command for one feature action; sending is VOCALCommand's.
 */
public class VOCALFeatureCommand extends VOCALCommand {

    protected FeatureAction featureAction;

    public VOCALFeatureCommand(String commandString, FeatureAction action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
        this.featureAction = action;
    }

    public FeatureAction getFeatureAction() {
        return featureAction;
    }

    public String toString() {
        return "VOCALFeatureCommand: " + commandString;
    }
}
