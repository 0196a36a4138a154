package strata.pswitch.dms100;

import strata.common.bo.Action;

/**
 * A MAP command for a station sub-action (the OE change of a station action).
 */
public class DMS100StationMapCommand extends DMS100MapCommand {

  public DMS100StationMapCommand(String commandString, Action action, String eventID, String eventDescription) {
    super(commandString, action, eventID, eventDescription);
    name = "DMS100StationMapCommand";
  }

  public String toString() {
    return name + ": " + commandString;
  }
}
