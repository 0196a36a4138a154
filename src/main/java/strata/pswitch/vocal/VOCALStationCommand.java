/*
 * Adds nothing to VOCALCommand except its type and a toString that puts that type name before the
 * command string.
 */
package strata.pswitch.vocal;

import strata.common.bo.Action;

/**
 * The VOCAL command for a station's OE change.
 */
public class VOCALStationCommand extends VOCALCommand {

    public VOCALStationCommand(String commandString, Action action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
    }

    public String toString() {
        return "VOCALStationCommand: " + commandString;
    }
}
