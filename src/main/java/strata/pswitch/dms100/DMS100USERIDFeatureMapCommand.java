/*
 * Sends a USERID feature command to a DMS100 switch over a session connection and records the
 * outcome on the feature action. The command string is sent one newline-separated line at a time,
 * and the final prompt's text decides what happens next. An inactive journal or an improper line
 * state resets the connection and resends the same line after a pause. A warning waits briefly for
 * a later prompt, and the response may be stored as a message. Timeouts, I/O failures and
 * interrupts end the whole send and set the action's processing state to 0.
 */
package strata.pswitch.dms100;

import java.io.IOException;

import strata.common.bo.FeatureAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.pswitch.Feature;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.StringUtil;
import strata.util.Timeout;

public class DMS100USERIDFeatureMapCommand
	extends DMS100FeatureMapCommand {

	public DMS100USERIDFeatureMapCommand
			(
				String commandString,
				FeatureAction Action,
				String eventID,
				String eventDescription
			)
	{
        super(commandString, Action, eventID, eventDescription);
        Feature feature = Action.getTargetFeatureMember().getFeature();
		// The check runs after super(...), so any other feature code throws
		// IllegalArgumentException only once the superclass constructor has run.
		if (!feature.getCode().equals("USERID"))
			throw new IllegalArgumentException("Feature must be USERID");
		name = "DMS100USERIDFeatureMapCommand";
    }

    @Override
    public void send(SwitchConnection switchConnection) {
    	// The cast throws ClassCastException for a connection that is not a
    	// SessionSwitchConnection, before anything is logged or changed.
    	SessionSwitchConnection con = (SessionSwitchConnection) switchConnection;
        // An action already processed is left untouched, with no messages cleared and no state
        // set.
        if(action.isProcessed()) {
            return;
        }


        this.hasErrors = false;

		//Clear previous error messages!
    	if (action instanceof MessageContainer) {
			MessageContainer mc = (MessageContainer) action;
	    	mc.removeMessages("SWTCMERR");
	    	mc.removeMessages("ERROR");
		}

        Log.profile
            ("PROF-00063 " + name
            + " sending the command to the switch for the " + actionType + " "
            + actionSID + " in Order "+ orderSID + ".");

        action.setProcessingState(1);

        try {
        	// A retry stays inside the while loop, so it resends the same line rather than moving
        	// on.
        	String commands[] = StringUtil.split(commandString, "\n");
        	// Both counters live outside the for loop, so retries are counted across all lines of
        	// the command string, not per line.
        	int improperLineStateRetryCount = 0, journalInactiveRetryCount = 0;
        	int IMPROPER_LS_RETRIES_LIMIT = 10;
        	int IMPROPER_LS_RETRY_INTERVAL_MILLIS = 2000; /* 2 seconds */

        	for (int commandCount = 0; commandCount < commands.length; commandCount++) {
        		boolean continueTrying = true;
				while(continueTrying) {
					continueTrying = false;
					String sendString = commands[commandCount] + " y ";
					Log.debug("C3CD00110-DMS100USERIDFeatureMapCommand.send sending: " + sendString);
		            // textWrap splits text longer than 75 characters using '+'. Each piece but the
		            // last waits for a prompt before the next is sent, and the last piece's prompt
		            // is read below as the response.
		            String commandArray[] = StringUtil.textWrap(sendString, 75, '+');
		            for (int i=0; i < commandArray.length; i++) {
		                con.sendln(commandArray[i]);
		                if (commandArray.length > 1 && i < commandArray.length-1)
		                    con.expectPrompt();
		            }
		            String result = con.expectPrompt();

					boolean journalFileActive = (result.indexOf("JOURNAL FILE IS INACTIVE") == -1);
					// This case retries every 5 seconds, up to the improper line state limit;
					// then the response is judged like any other.
					if (!journalFileActive && journalInactiveRetryCount++ < IMPROPER_LS_RETRIES_LIMIT) {
						Log.error("Cannot send command. Journal file is inactive");
						con.reset(); 
						Thread.sleep(5000);
						continueTrying = true;
						continue;
					}

					
					// check for improper line state
	                boolean improperLineState = result.indexOf("IMPROPER LINE STATE") != -1;

					if (improperLineState) {
						Log.warning("Improper line state for station");
						con.reset();
						// After ten improper-line-state retries the connection is still reset, but
						// the response falls through and is judged like any other.
						if (improperLineStateRetryCount < IMPROPER_LS_RETRIES_LIMIT) {
							improperLineStateRetryCount++;
							Thread.sleep(IMPROPER_LS_RETRY_INTERVAL_MILLIS);;
							continueTrying = true;
							continue;
						}
					}
		            boolean warningOccurred = (result.indexOf("WARNING") != -1);
					String realResult = "";
		            if (warningOccurred) {
						try {
							// On WARNING, a second prompt arriving within 500 ms replaces the
							// response. If none comes, the Timeout is caught here and never
							// reaches the outer handler.
							realResult = con.expectPrompt(500);
							result = realResult;
						}
						catch (Timeout timeout) {
							// keep the original response if no further prompt arrives
						}
		            }
		            // The response is stored unless it contains "deo", but a deactivating action
		            // always stores it.
		            if (featureAction.isDeactivate() || result.indexOf("deo") <= -1)
		                addMessage(result);
		            if (isError(result)) {
						con.reset();
		                action.setProcessingState(0);
		                // continueTrying is false here, so continue ends the while loop and the
		                // next line is still sent; that line's outcome sets the state again.
		                continue; 
		            }
		            action.setProcessingState(3);
				} // end while continue trying
        	}		// end for different commands
        }
        catch (Timeout e) {
            Log.error(e, "C3CE00595-Timeout waiting for command response.");
            action.setProcessingState(0);
			if (action instanceof MessageContainer) {
	            // The SW-TIMEOUT message is added only when the action is a MessageContainer, and
	            // no remaining lines are sent.
	            SystemMessage smsg = new SystemMessage("", "SW-TIMEOUT", new String[0]);
	            ((MessageContainer)action).addMessage(smsg);
	        }
            error("Timeout waiting for command response: " + e);
        }
        catch (IOException e) {
            Log.error(e, "C3CE00596-IO exception  while sending prompt");
            action.setProcessingState(0);
            addMessage("RESPONSE");
            error("Error reading response: " + e);
        } catch (InterruptedException e) {
			// Unlike the other failures, this path adds no message.
			Thread.currentThread().interrupt();
			// The interrupt flag is restored before anything else, so callers can still see the
			// interruption.
			action.setProcessingState(0);
			Log.error(e);
			error("Interrupted while waiting to retry command: " + e);
		}
		finally {
		// Runs on every exit from the try, error paths included, but not on the early return for
		// an already processed action.
		Log.profile
		    ("PROF-00064 " + name
		    + " sending the command to the switch for the " + actionType + " "
		    + actionSID + " in Order "+ orderSID + "is complete.");
		}
	}

}
