package strata.pswitch.ewsd;

import strata.common.bo.Action;

/**
 * The EWSD command that changes a station's type (line class).
 */
public class EWSDChangeLCCCommand extends EWSDCommand {

    public EWSDChangeLCCCommand(String commandString, Action action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
    }

    public String toString() {
        return "EWSDChangeLCCCommand: " + commandString;
    }
}
