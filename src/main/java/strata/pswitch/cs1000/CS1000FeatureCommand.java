/*
 * Keeps the feature action it was built with in a field of its own type, next to the base
 * command's action, so callers get it back as a FeatureAction without a cast.
 */
package strata.pswitch.cs1000;

import strata.common.bo.FeatureAction;

/**
 * The CS1000 command for one feature action; sending is CS1000Command's.
 */
public class CS1000FeatureCommand extends CS1000Command {

    protected FeatureAction featureAction;

    public CS1000FeatureCommand(String commandString, FeatureAction action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
        // The same object passed to super, held here with its narrower type.
        this.featureAction = action;
    }

    public FeatureAction getFeatureAction() {
        return featureAction;
    }

    public String toString() {
        return "CS1000FeatureCommand: " + commandString;
    }
}
