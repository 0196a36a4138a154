package strata.pswitch.dms100;

import strata.common.bo.FeatureAction;

/**
 * A MAP command for one feature action. Sending is DMS100MapCommand's; the feature action is kept
 * for the subclasses and for ordering (MapCommandSort).
 */
public class DMS100FeatureMapCommand extends DMS100MapCommand {

  protected FeatureAction featureAction;

  public DMS100FeatureMapCommand(String commandString, FeatureAction action, String eventID, String eventDescription) {
    super(commandString, action, eventID, eventDescription);
    this.featureAction = action;
    name = "DMS100FeatureMapCommand";
  }

  public FeatureAction getFeatureAction() {
    return featureAction;
  }

  public String toString() {
    return name + " " + featureAction.getFeatureCode() + ": " + commandString;
  }
}
