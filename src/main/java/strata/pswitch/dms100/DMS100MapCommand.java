/*
 * Sends newline-separated switch commands for one action over a session connection, recording each
 * response on the action and setting its processing state. send splits the text, wraps long lines
 * when a connection property or the switch generic (needToSplitCommand) asks, retries
 * journal-inactive and improper-line-state responses, and reads extra output after warnings. For
 * NEW, CLN or CKLN commands it stores a LEN found by parseLENFromResponse on the station's OE. The
 * mark methods copy a feature action's processing state onto related feature actions.
 */
package strata.pswitch.dms100;

import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.Action;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.OE;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.util.Timeout;

public class DMS100MapCommand extends DMS100SwitchCommand {

  protected String eventID;
  protected String eventDescription;


  public DMS100MapCommand(String commandString, Action action, String eventID, String eventDescription) {
    super(action, commandString);
    this.eventID = eventID;
    this.eventDescription = eventDescription;
    name = "DMS100MapCommand";
  }


  /**
   * Sends the command to the switch and checks for errors.
   *
   * @param connection Connection to send command on.
   */
  @Override
  public void send(SwitchConnection connection) {

    // The cast means any connection that is not a SessionSwitchConnection fails with
    // ClassCastException before anything else runs.
    SessionSwitchConnection con = (SessionSwitchConnection)connection;

    // An already processed action is left untouched: no messages are cleared and its state does
    // not change.
    if (action.isProcessed()) {
      return;
    }

    hasErrors = false;
    Log.profile("PROF-00059 DMS100MapCommand sending the command to the switch for the " + actionType + " " + actionSID + " in Order " + orderSID + ".");

    // Remove old error indicators
    if (action instanceof MessageContainer) {
      MessageContainer mc = (MessageContainer)action;
      mc.removeMessages("SWTCMERR");
      mc.removeMessages("ERROR");
    }

    // State 1 is held while sending. It becomes 3 once a line passes isError with no earlier
    // failure, and 0 on any failed line or exception.
    action.setProcessingState(1);

    boolean multiCommandOperation = false;
    boolean anyCommandFailed = false;

    try {
      String[] commands = StringUtil.split(commandString, "\n");
      if (commands.length > 1) {
        multiCommandOperation = true;
      }
      // Both retry counters live outside the command loop, so the limit of 10 is shared by all
      // lines: if one line used 7 improper-line-state retries, later lines get only 3.
      int improperLineStateRetryCount = 0, journalInactiveRetryCount = 0;
      int IMPROPER_LS_RETRIES_LIMIT = 10;
      int IMPROPER_LS_RETRY_INTERVAL_MILLIS = 2000;

      // An exception leaves this loop, so later lines are never sent, while an error response does
      // not stop it.
      for (int commandCount=0; commandCount<commands.length; commandCount++) {
        boolean continueTrying = true;


        while (continueTrying) {
          continueTrying = false;

          // Each line goes out with " y " appended, e.g. ABC is sent as "ABC y ".
          String sendString = commands[commandCount] + " y ";
          Log.debug("C3CD00110-DMS100MapCommand.send sending: " + sendString);

          boolean forceSplit = false;
          int commandLength = 75;
          // Splitting is forced only when splitCommand is exactly "Y"; a commandLength giving 0 or
          // less keeps the width of 75.
          String splitCommand = connection.getPropertyValue("splitCommand");
          if ((splitCommand != null) && ("Y".equals(splitCommand))) {
            forceSplit = true;
            int len = NumberUtil.getInt(connection.getPropertyValue("commandLength"));
            if (len > 0) {
              commandLength = len;
            }
          }


          String[] commandArray;
          if (needToSplitCommand() || forceSplit) {
            commandArray = StringUtil.textWrap(sendString, commandLength, '+');
          }
          else {
            commandArray = new String[]{sendString};
          }

          // For a wrapped line the prompt is awaited after every piece but the last, and those
          // responses are dropped; only the response after the last piece becomes result, e.g.
          // three pieces give two dropped waits and one kept response.
          for (int i = 0; i < commandArray.length; i++) {
            con.sendln(commandArray[i]);
            if (commandArray.length > 1) {
              if (i < commandArray.length - 1) {
                con.expectPrompt();
              }
            }
          }
          String result = con.expectPrompt();
          if (result.equals(con.getPrompt())) {
          	result = con.getPrompt();
          }
          // It resets the connection and resends the same line every 5 seconds while the response
          // contains this text, up to the improper line state limit; then the response is judged.
          boolean journalFileActive = (result.indexOf("JOURNAL FILE IS INACTIVE") == -1);
          
          // The counter rises only when the text is present, since && short-circuits; the eleventh
          // inactive response is judged like any other.
          if (!journalFileActive && journalInactiveRetryCount++ < IMPROPER_LS_RETRIES_LIMIT) {
        	  Log.error("Cannot send command. Journal file is inactive");
        	  con.reset();
        	  Thread.sleep(5000);
        	  continueTrying = true;
        	  continue;
          }
          
          boolean improperLineState = (result.indexOf("IMPROPER LINE STATE") != -1);
          if (improperLineState) {
            Log.warning("Improper line state for station");
            // The reset happens on every improper line state, even once the limit is reached and
            // the response goes on to be judged.
            con.reset();
            if (improperLineStateRetryCount < IMPROPER_LS_RETRIES_LIMIT) {
              improperLineStateRetryCount++;
              Thread.sleep(IMPROPER_LS_RETRY_INTERVAL_MILLIS);
              continueTrying = true;
              continue;
            }
          }

		  boolean warningOccurred = (result.indexOf("WARNING") != -1);
		  String realResult = "";
		  
          // For a pooled connection the extra 500 ms read goes to its internal connection; if it
          // times out, result keeps the first response, warning text included.
          if (warningOccurred) {
          	// If a warning occurred, read the rest of the switch output
          	// and use it as the response.
            try {
              if (con instanceof PooledSessionConnection) {
                PooledSessionConnection psc = (PooledSessionConnection) con;
                realResult = psc.getInternalConnection().expectPrompt(500);
              }
              else {
                realResult = con.expectPrompt(500);
              }
	    	  result = realResult;
            }
            catch (Timeout timeout) {  }
          }
          
          // The test is on the whole commandString, so its first line decides, and then every
          // line's response is parsed.
          if (commandString.startsWith("NEW ")
              || commandString.startsWith("CLN ")
              || commandString.startsWith("CKLN ")) {
              // realLEN is null when the pattern finds no LEN, and that null is still written to
              // the OE; other action types leave the OE alone.
              String realLEN = parseLENFromResponse(result);
              Log.debug("Found Real LEN <" + realLEN
                  + "> in response <" + result + ">");
              StationAction sa = null;
              if (action instanceof StationAction) {
                  sa = (StationAction)action;
              } else if (action instanceof StationAction.OEAction) {
                  StationAction.OEAction oeAction = (StationAction.OEAction)action;
                  sa = oeAction.getStationAction();
              } else if (action instanceof FeatureAction) {
                  FeatureAction fa = (FeatureAction)action;
                  sa = fa.getStationAction();
              }
              if (sa != null) {
                  OE oe = sa.getOE();
                  oe.setAlternateLen(realLEN);
              }
          }

          // The loop keeps going after an error. A later success does not set 3 over an earlier 0.
          addMessage(result);
          if (isError(result)) {
            con.reset();

            anyCommandFailed = true;
            action.setProcessingState(0);

            if (multiCommandOperation && action instanceof MessageContainer) {
              SystemMessage smsg = new SystemMessage("", "SW-MULTI-CMD-FAIL", new String[0]);
              ((MessageContainer)action).addMessage(smsg);
            }
          } else if (!anyCommandFailed) {
            action.setProcessingState(3);
          }
        }
      }
    } catch (Timeout e) {
      Log.error(e,"C3CE00595-Timeout waiting for command response.");
      action.setProcessingState(0);
      // A timeout sets hasErrors through error and adds SW-TIMEOUT; the remaining lines are not
      // sent.
      if (action instanceof MessageContainer) {
        SystemMessage smsg = new SystemMessage("", "SW-TIMEOUT", new String[0]);
        ((MessageContainer)action).addMessage(smsg);
      }
      error("Timeout waiting for command response: " + e);
    } catch (IOException e) {
      Log.error(e,"C3CE00596-IO exception  while sending prompt");
      action.setProcessingState(0);
      addMessage("RESPONSE");
      error("Error reading response: " + e);
    } catch (InterruptedException e) {
      // Interruption sets state 0 and logs but does not call error, so hasErrors stays false.
      action.setProcessingState(0);
      Log.error(e);
    } finally {
      Log.profile("PROF-00060 DMS100MapCommand sending the command to the switch for the " + actionType + " " + actionSID + " in Order " + orderSID + " is complete.");
    }
  }


  void error(String err) {
    hasErrors = true;
    Log.error(err);
  }


  /**
   * Returns true when the action is neither a StationAction nor a FeatureAction, or when its
   * switch key is null. Otherwise the switch summary for the key decides: split when its generic
   * is pre-CVM12 or pre-ICVM12 per DMSSwitchType.
   */
  private boolean needToSplitCommand() {
    Integer pkSwitch = null;
    if (action instanceof StationAction) {
      pkSwitch = ((StationAction)action).getPkSwitch();
    }
    else if (action instanceof FeatureAction) {
      pkSwitch = ((FeatureAction)action).getStationAction().getPkSwitch();
    }
    if (pkSwitch==null) {
      return true;
    }
    
    SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
    
    return ( DMSSwitchType.isPreCVM12(ss.getSwitchGeneric())
         ||
             DMSSwitchType.isPreICVM12(ss.getSwitchGeneric()));
  }

  /**
   * Any exception from getting the registry or firing is logged and swallowed, so the caller never
   * sees it.
   */
  protected void fireEvent(String eventName, ParamSet params) {
    try {
      EventRegistry er =  EventRegistry.getEventRegistry();
      er.fireEvent(eventName, params);
    } catch (Exception e) {
      Log.error(e,"C3CE00597-Couldn't get reference to event service");
    }
  }

  /**
   * Works on the feature actions of the same key, found by the target member's parent key number.
   * Unprocessed ones with another action type code are skipped; unprocessed ones with the same
   * code take the state; processed ones keep theirs but are still stored. The passed action itself
   * is never stored here.
   */
  protected void markDependentFeatures(FeatureAction featureAction) {
    StationAction stationAction = featureAction.getStationAction();
    Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
    KeyAction keyAction = stationAction.getKeyAction(parentKey.getNumber());
    Iterator iterator = keyAction.getFeatureActions().iterator();
    int processingState = featureAction.getProcessingState();


    while (iterator.hasNext()) {
      FeatureAction dependentFT = (FeatureAction)iterator.next();
      if ( !dependentFT.isProcessed() ) {
        if (dependentFT.getActionTypeCode() != featureAction.getActionTypeCode()) {
           continue;
        }
        dependentFT.setProcessingState(processingState);
      }
      if (dependentFT == featureAction) {
        continue;
      }

      try {
        dependentFT.store();
      } catch (BOException e) {
        Log.error(e,"C3CE00592-Cannot store dependent FeatureAction");
      }
    }
  }

  /**
   * Unlike markDependentFeatures, this covers every feature action of the station and stores none
   * of the changes.
   */
  protected void markAllDependentFeatures(FeatureAction featureAction) {
    StationAction stationAction = featureAction.getStationAction();
    Iterator iterator = stationAction.getFeatureActions().iterator();
    int processingState = featureAction.getProcessingState();

    while (iterator.hasNext()) {
      FeatureAction dependentFT = (FeatureAction)iterator.next();
      // Mark all unprocessed feature actions except voicemail ones.
      if ("VOICEMAIL".equals(dependentFT.getFeatureCode())){
        continue;
      }
      if (dependentFT.isProcessed()) {
        continue;
      }else {
        dependentFT.setProcessingState(processingState);
      }
   }
  }

  /**
   * A store failure is only logged, so the new state stays set in memory without being saved.
   */
  protected void markFeatureAction(FeatureAction featureAction, int state) {
    featureAction.setProcessingState(state);

    try {
      featureAction.store();
    } catch (BOException e) {
      Log.error(e,"C3CE00592-Cannot store FeatureAction");
    }
  }
    /**
     * The pattern must match the whole response, across lines by DOTALL, with whitespace on both
     * sides of the LEN, so a LEN at the very start or end is missed. E.g. "... HOST 00 1 02 17
     * ..." gives "HOST 00 1 02 17"; the greedy leading .* makes the last such group win.
     */
    private static final Pattern lenPattern = Pattern
    .compile(".*\\s(\\w{1,4}\\s\\d{1,3}\\s\\d\\s\\d{1,3}\\s\\d{1,3})\\s.*", Pattern.DOTALL);

    private String parseLENFromResponse(String input)
    {
        // Extracts the LEN from the switch response, or null if none is found.
        Matcher matcher = lenPattern.matcher(input);

        if (matcher.matches() ) {
            return matcher.group(1);
        }

        return null;
    }
}
