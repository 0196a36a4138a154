package strata.pswitch.dms100;

import java.io.IOException;

import strata.common.bo.FeatureAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.Timeout;

/**
 * Asks the switch for the LEN of the station a CFX feature is going on, before the CFX commands are
 * sent, and stores it on the station action (setLEN). The answer carries
 * "LEN: <len> END POINT: ...". When the query fails, SwitchCommandList tells the CFX commands why
 * from this command's messages.
 */
public class DMS100QLENMapCommand extends DMS100FeatureMapCommand {

  /** The feature command this query was made for. */
  protected String featureCommandString;

  public DMS100QLENMapCommand(String featureCommandString, FeatureAction action, String eventID, String eventDescription) {
    super(null, action, eventID, eventDescription);
    this.featureCommandString = featureCommandString;
    this.commandString = getQueryVerb() + " " + action.getTargetFeatureMember().getStation().getTerminal();
    name = "DMS100QLENMapCommand";
  }

  protected String getQueryVerb() {
    return "qlen";
  }

  public void send(SwitchConnection connection) {
    SessionSwitchConnection con = (SessionSwitchConnection) connection;
    hasErrors = false;
    try {
      Log.debug("C3CD00110-" + name + ".send sending: " + commandString);
      con.sendln(commandString);
      String result = con.expectPrompt();
      if (isDataNeeded(result)) {
        getData(result);
      } else {
        addMessage(result);
        hasErrors = true;
        con.reset();
      }
    } catch (Timeout e) {
      Log.error(e, "C3CE00595-Timeout waiting for command response.");
      if (action instanceof MessageContainer) {
        ((MessageContainer) action).addMessage(new SystemMessage("", "SW-TIMEOUT", new String[0]));
      }
      error("Timeout waiting for command response: " + e);
    } catch (IOException e) {
      Log.error(e, "C3CE00596-IO exception  while sending prompt");
      addMessage("RESPONSE");
      error("Error reading response: " + e);
    }
  }

  /**
   * Stores the text between "LEN: " and "END POINT: " as the station's LEN.
   */
  protected void getData(String result) {
    int startNdx = result.indexOf("LEN: ");
    int endNdx = result.indexOf("END POINT: ");
    if (startNdx > -1 && endNdx > startNdx) {
      featureAction.getStationAction().setLEN(result.substring(startNdx + 5, endNdx).trim());
    } else {
      addMessage(QLEN_FAILURE + " " + result);
      hasErrors = true;
    }
  }
}
