package strata.pswitch.vocal;

import strata.common.bo.Action;

/**
 * The VOCAL command that changes a station's type (line class).
 */
public class VOCALChangeLCCCommand extends VOCALCommand {

    public VOCALChangeLCCCommand(String commandString, Action action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
    }

    public String toString() {
        return "VOCALChangeLCCCommand: " + commandString;
    }
}
