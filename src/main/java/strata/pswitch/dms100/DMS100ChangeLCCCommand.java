package strata.pswitch.dms100;

import strata.common.bo.Action;

/**
 * The MAP command that changes the line class code of a station (its station type action).
 */
public class DMS100ChangeLCCCommand extends DMS100MapCommand {

  public DMS100ChangeLCCCommand(String commandString, Action action, String eventID, String eventDescription) {
    super(commandString, action, eventID, eventDescription);
    name = "DMS100ChangeLCCCommand";
  }

  public String toString() {
    return name + ": " + commandString;
  }
}
