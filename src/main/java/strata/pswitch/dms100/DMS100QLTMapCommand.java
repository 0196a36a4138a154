package strata.pswitch.dms100;

import strata.common.bo.FeatureAction;

/**
 * The LEN query for an ISDN KSET station, whose lines the switch knows by logical terminal:
 * the answer carries "LTID: <ltid>", which is stored as the station's LEN.
 */
public class DMS100QLTMapCommand extends DMS100QLENMapCommand {

  public DMS100QLTMapCommand(String featureCommandString, FeatureAction action, String eventID, String eventDescription) {
    super(featureCommandString, action, eventID, eventDescription);
    name = "DMS100QLTMapCommand";
  }

  protected String getQueryVerb() {
    return "qlt";
  }

  protected void getData(String result) {
    int startNdx = result.indexOf("LTID: ");
    if (startNdx > -1) {
      int endNdx = result.indexOf('\n', startNdx);
      String ltid = endNdx > -1 ? result.substring(startNdx + 6, endNdx) : result.substring(startNdx + 6);
      featureAction.getStationAction().setLEN(ltid.trim());
    } else {
      super.getData(result);
    }
  }
}
