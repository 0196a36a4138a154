package strata.pswitch.cs1000;

import strata.common.bo.Action;

/**
 * The CS1000 command that changes a station's type (line class).
 */
public class CS1000ChangeLCCCommand extends CS1000Command {

    public CS1000ChangeLCCCommand(String commandString, Action action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
    }

    public String toString() {
        return "CS1000ChangeLCCCommand: " + commandString;
    }
}
