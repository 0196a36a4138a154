/*
 * Adds nothing to CS1000Command except its own toString label, which sets station OE changes apart
 * in logs.
 */
package strata.pswitch.cs1000;

import strata.common.bo.Action;

/**
 * The CS1000 command for a station's OE change.
 */
public class CS1000StationCommand extends CS1000Command {

    public CS1000StationCommand(String commandString, Action action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
    }

    public String toString() {
        return "CS1000StationCommand: " + commandString;
    }
}
