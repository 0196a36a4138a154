/*
 * Sends each line of a multi-line switch command over a session connection, reads the switch's
 * reply to each line, and records the outcome on the action. send splits the command text on
 * newlines and wraps long lines. It retries a line whose reply reports an inactive journal file or
 * an improper line state, and resets the connection on error replies. Replies that carry data go
 * to getData, which copies the LEN value onto the station action. send sets the action's
 * processing state to 1 before sending, to 0 on a failed line or an exception, and to 3 after an
 * accepted reply.
 */
package strata.pswitch.dms100;

import java.io.IOException;

import strata.common.bo.FeatureAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.StringUtil;
import strata.util.Timeout;

public class DMS100ChangeCFXMapCommand extends DMS100FeatureMapCommand {
    
    /**
     * The name set here appears in the profile log lines written at the start and end of send.
     */
    public DMS100ChangeCFXMapCommand(String commandString, FeatureAction action, String eventID, String eventDescription) {
        super(commandString, action, eventID, eventDescription);
	    name = "DMS100ChangeCFXMapCommand";
    }
    
    /**
     * Sends the command to the connection to be sent to the switch.
     * @param connection The SessionSwitchConnection for the command to be sent through.
     */
    public void send(SwitchConnection connection) {
        // The cast requires every connection passed in to be a SessionSwitchConnection; any other
        // type raises ClassCastException before anything is sent.
        SessionSwitchConnection con = (SessionSwitchConnection) connection;
        String result = "";
		
        // Dependent features are marked first. If that marks this action processed, send returns
        // before the try block, so nothing is sent and no completion profile line is logged.
        markDependentFeatures(featureAction);
		if (action.isProcessed()) return;	// action was handled as a dependent feature
        
        Log.profile("PROF-00057 " + name + " sending the command to the switch for the " + actionType + " " + actionSID + " in Order " + orderSID + ".");
        // State 1 is set before sending unless the FeatureAction already holds switch messages, in
        // which case its current state is left unchanged.
        if (action instanceof FeatureAction) {
            if (!((FeatureAction) action).switchMessagesExist()) {
                action.setProcessingState(1);
            } 
        } else {
            action.setProcessingState(1);
            Log.debug("DMS100MapCommand.send may need " + action.getClass() + " added to if statement");
        }
        
        try {
            String[] commands = StringUtil.split(commandString, "\n");
            // Both retry counters are declared outside the line loop, so the limit of 10 applies
            // to the whole command rather than to each line; for example, 4 improper line state
            // retries on the first line leave 6 for all later lines.
            int improperLineStateRetryCount = 0;
            int journalInactiveRetryCount = 0;
            final int IMPROPER_LS_RETRIES_LIMIT = 10;
            final int IMPROPER_LS_RETRY_INTERVAL_MILLIS = 2000;
            
            boolean continueTrying;
            for (int commandCount=0; commandCount<commands.length; commandCount++) {
                continueTrying = true;
                // continueTrying is cleared at the top of each pass, so the same line repeats only
                // when a retry branch sets it again; a plain continue after a failure leaves this
                // loop and moves to the next line.
                while (continueTrying) {
                    continueTrying = false;
                    String sendString = null;
                    if (commands[commandCount].indexOf("changecfx") > -1 || commands[commandCount].indexOf("qlt") > -1) {   //currently these are the only exceptions to the appending " y " below.
                        sendString = commands[commandCount];
                    } else {
                        sendString = commands[commandCount] + " y ";
                    }
                    Log.debug("C3CD00110-DMS100ChangeCFXMapCommand.send sending: " + sendString);
                    // Long commands are wrapped at 75 chars, continued with '+'
                    String[] commandArray = StringUtil.textWrap(sendString, 75, '+');
                    // Each wrapped piece except the last is followed by a wait for the prompt, so
                    // one piece is acknowledged before the next is sent; the reply to the final
                    // piece is read below as the result.
                    for (int i=0; i<commandArray.length; i++) {
                        con.sendln(commandArray[i]);
                        if (commandArray.length > 1  && i < commandArray.length- 1) {
                            con.expectPrompt();
                        }
                    }
                    result = con.expectPrompt();
                    if (result.equals(con.getPrompt())) {
                        result = con.getPrompt();
                    }
                    boolean journalFileActive = (result.indexOf("JOURNAL FILE IS INACTIVE") == -1);
                    // The same line is resent after a reset and a 5 second pause while the journal
                    // file stays inactive, up to the same total limit as improper line state
                    // retries. Once the limit is used up, the line is recorded as failed.
                    if (!journalFileActive) {
                        Log.error("Cannot send command. Journal file is inactive");
                        con.reset();
                        if (journalInactiveRetryCount < IMPROPER_LS_RETRIES_LIMIT) {
                            journalInactiveRetryCount++;
                            Thread.sleep(5000);
                            continueTrying = true;
                            continue;
                        }
                        // Once the retries are used up, the inactive-journal reply is stored and
                        // the state is set to 0. The continue then exits the while loop, because
                        // continueTrying is still false, and the next line is tried.
                        addMessage(result);
                        action.setProcessingState(0);
                        continue;
                    }
                    boolean improperLineState = result.indexOf("IMPROPER LINE STATE") != -1;
                    if (improperLineState) {
                        Log.warning("Improper line state for station");
                        con.reset();
                        // After the shared limit is reached, an improper line state reply is no
                        // longer retried; it falls through and is handled like any other reply
                        // below, including the isError check.
                        if (improperLineStateRetryCount < IMPROPER_LS_RETRIES_LIMIT) {
                            improperLineStateRetryCount++;
                            Thread.sleep(IMPROPER_LS_RETRY_INTERVAL_MILLIS);
                            continueTrying = true;
                            continue;
                        }
                    }
                    
                    boolean warningOccurred = result.indexOf("WARNING") != -1;
                    String realResult = "";
                    // A reply containing WARNING triggers a second read with a 500 ms timeout,
                    // taken from the internal connection for pooled connections. If that read
                    // times out, the first reply is kept, because result is replaced only after a
                    // successful read.
                    if (warningOccurred) {
                        try {
                        if (con instanceof PooledSessionConnection) {
                            PooledSessionConnection psc = (PooledSessionConnection) con;
                            realResult = psc.getInternalConnection().expectPrompt(500);
                        } else {
                            realResult = con.expectPrompt(500);
                        }
                        result = realResult;
                        } catch (Timeout timeout) {}
                    }
                    // Every reply that gets this far is stored as a message before data extraction
                    // and the error check.
                    addMessage(result);
        
                    if (isDataNeeded(result)) {
                        getData(result);
                    }
        
                    // On an error reply the connection is reset and the state set to 0, and the
                    // loop still goes on to send the remaining lines.
                    if (isError(result)) { 
                        con.reset(); 
                        action.setProcessingState(0);
                        continue;
                    } else {
                        // For a FeatureAction on a switch whose summary has supportsCoreAPI set,
                        // success sets 3 only if no earlier line set 0, so one failed line keeps
                        // the action at 0. In every other case an accepted reply sets 3 even after
                        // an earlier failure.
                        if (action instanceof FeatureAction) {
                            Integer switchID = ((FeatureAction) action).getStationAction().getSwitchSID();
                            boolean supportsCfx = SwitchManager.getSwitchManager().getSwitchSummary(switchID).supportsCoreAPI;
                            if (supportsCfx) {
                                if (action.getProcessingState() != 0) {
                                    action.setProcessingState(3);
                                }
                            } else {
                                action.setProcessingState(3);
                            } 
                        } else {
                            action.setProcessingState(3);
                        }
                    }
                }
            }
        } catch (Timeout e) {
            // A timeout anywhere in the loop ends the whole command without sending the remaining
            // lines. It sets state 0, adds a SW-TIMEOUT system message when the action can hold
            // messages, and calls error.
            Log.error(e, "C3CE00595-Timeout waiting for command response.");
            action.setProcessingState(0);
            if (action instanceof MessageContainer) {
                SystemMessage smsg = new SystemMessage("", "SW-TIMEOUT", new String[0]);
                ((MessageContainer)action).addMessage(smsg);
            }
            error("Timeout waiting for command response: " + e);
        } catch (IOException e) {
            // An I/O failure also stops sending; it sets state 0 and stores the RESPONSE message.
            Log.error(e, "C3CE00596-IO exception  while sending prompt");
            action.setProcessingState(0);
            addMessage("RESPONSE");
            error("Error reading response: " + e);
        } catch (InterruptedException e) {
            // Interruption sets the action's state to 0 and is only logged, without the error call
            // the other handlers make.
            action.setProcessingState(0);
            Log.error(e);
        } finally {
            // The completion profile line is written whether the sending loop finished or threw.
            Log.profile("PROF-00058 " + name + " sending the command to the switch for the " + actionType + " " + actionSID + " in Order " + orderSID + " is complete.");
        }
    }
    
    /**
     * Stores the trimmed text between "LEN: " and "END POINT: " as the station action's LEN; for a
     * reply "LEN: HOST 00 0 END POINT: X" it stores "HOST 00 0". Nothing changes when "END POINT:
     * " is absent, and the cast requires the action to be a FeatureAction.
     */
    protected void getData(String result) {
        int startNdx = result.indexOf("LEN: ");
        int endNdx = result.indexOf("END POINT: ");
        if (endNdx > -1) {
            String len = result.substring(startNdx + 5, endNdx);
            ((FeatureAction) action).getStationAction().setLEN(len.trim());
        }        
    }    
    
}
