/*
 * Wraps a station action's EWSD command string with its event ID and description; all behaviour
 * but toString is EWSDCommand's.
 */
package strata.pswitch.ewsd;

import strata.common.bo.Action;

/**
 * The EWSD command for a station's OE change.
 */
public class EWSDStationCommand extends EWSDCommand {

    public EWSDStationCommand(String commandString, Action action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
    }

    public String toString() {
        return "EWSDStationCommand: " + commandString;
    }
}
