/*
 * Sends one 1AESS recent-change message for a single action and records the outcome on that
 * action. send skips an action already in state 3 and clears earlier error messages. It moves the
 * action to state 1 while sending, then to 3 on a clean answer, or back to 0 on an error answer, a
 * timeout or an I/O failure. An answer is an error when it contains any of the ERRORS texts, and
 * such an answer is added to the action as a message together with the command sent. Subclasses
 * can copy a feature action's state to the other actions on its key or its station.
 */
package strata.pswitch.ss1a;

import java.io.IOException;
import java.util.Iterator;

import strata.common.bo.Action;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.ss1a.dataSync.SS1ASyncConstants;
import strata.util.Timeout;

/**
 * A 1AESS recent-change message: its lines are separated by "#" and the last ends with "!".
 * The lines are sent one by one and the switch's answer is read up to the prompt; an answer
 * naming a refused object or parameter is an error.
 */
public class SS1ACommand extends SwitchCommand
{
    /**
     * Used as the split pattern in sendCommand; "#" has no special meaning in a regular
     * expression.
     */
    static final String lineSeparator = "#";

    protected String commandString;
    protected String eventID;
    protected String eventDescription;
    /**
     * Reset at the start of each send and set by error.
     */
    protected boolean hasErrors = false;

    /**
     * Any of these texts anywhere in the answer makes it an error.
     */
    private static final String[] ERRORS = {
        SS1ASyncConstants.COMMAND_NOT_ALLOWED, SS1ASyncConstants.INVALID_PARAMETER,
        SS1ASyncConstants.ANALYSIS_ERROR, SS1ASyncConstants.STN_NON_EXISTING,
        SS1ASyncConstants.STN_NOT_A_SUBSCRIBER, SS1ASyncConstants.STN_NOT_ACTIVE,
        SS1ASyncConstants.STN_DISCONNECTED };

    public SS1ACommand(String commandString, Action action, String eventID, String eventDescription)
    {
        super(action);
        this.commandString = commandString;
        this.eventID = eventID;
        this.eventDescription = eventDescription;
    }

    /**
     * Sends the lines of commandString and returns the switch's answer.
     */
    protected String sendCommand(SessionSwitchConnection con) throws IOException
    {
        // split drops trailing empty strings and the check below skips inner ones, so "A##B#"
        // sends only A and B.
        String[] lines = commandString.split(lineSeparator);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() > 0) {
                con.sendln(lines[i]);
            }
        }
        // One read up to the prompt after all lines are sent, so the answer covers the whole
        // message.
        return con.expectPrompt();
    }

    public void send(SwitchConnection con_)
    {
        SessionSwitchConnection con = (SessionSwitchConnection) con_;
        // State 3 is what a clean answer sets below, so an action already done is not sent again.
        if (action.getProcessingState() == 3) {
            return;
        }
        hasErrors = false;
        if (action instanceof MessageContainer) {
            ((MessageContainer) action).removeMessages("SWTCMERR");
            ((MessageContainer) action).removeMessages("ERROR");
        }
        // State 1 marks the action as in progress until the answer is judged.
        action.setProcessingState(1);
        try {
            Log.debug("C3CD00110-SS1ACommand.send sending: " + commandString);
            String result = sendCommand(con);
            // Records the answer only when it is an error; a clean answer leaves no message.
            addMessage(result);
            if (isError(result)) {
                action.setProcessingState(0);
                error("Command failed, received error message from switch");
                // The connection is reset after a refused answer, before the next command is sent
                // on it.
                con.reset();
            } else {
                action.setProcessingState(3);
            }
        } catch (Timeout t) {
            // A timeout returns the action to state 0 and adds SW-TIMEOUT when the action can hold
            // messages.
            Log.error(t, "C3CE00595-Timeout waiting for command response.");
            action.setProcessingState(0);
            if (action instanceof MessageContainer) {
                ((MessageContainer) action).addMessage(new SystemMessage("", "SW-TIMEOUT", new String[0]));
            }
            error("Timeout waiting for command response: " + t);
        } catch (IOException e) {
            Log.error(e, "C3CE00596-IO exception  while sending prompt");
            action.setProcessingState(0);
            error("Error reading response: " + e);
        }
    }

    public boolean isError(String relayedMessage)
    {
        for (int i = 0; i < ERRORS.length; i++) {
            // Plain substring test, so the error text may appear anywhere in the answer.
            if (relayedMessage.indexOf(ERRORS[i]) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts an error answer on the action, with the command sent.
     */
    public void addMessage(String msg)
    {
        // Nothing is added for a clean answer or for an action that cannot hold messages.
        if (!isError(msg) || !(action instanceof MessageContainer)) {
            return;
        }
        BOCollection args = new BOCollection(1);
        args.add(new SystemMessageParameter("commandString", commandString));
        ((MessageContainer) action).addMessage(new SystemMessage(msg, "SW-GEN", args));
    }

    void error(String err)
    {
        // Flags the command for hasErrors and logs the error; the caller sets the action state.
        hasErrors = true;
        Log.error(err);
    }

    public boolean hasErrors()
    {
        return hasErrors;
    }

    /**
     * Gives every feature action on the same key the processing state of this one, and stores the
     * others.
     */
    protected void markDependentFeatures(FeatureAction featureAction)
    {
        StationAction stationAction = featureAction.getStationAction();
        Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
        // The key action is looked up by the number of the key that the feature's member belongs
        // to.
        KeyAction keyAction = stationAction.getKeyAction(parentKey.getNumber());
        markAndStore(featureAction, keyAction.getFeatureActions().iterator());
    }

    /**
     * Gives every feature action of the station the processing state of this one, and stores the
     * others.
     */
    protected void markAllDependentFeatures(FeatureAction featureAction)
    {
        markAndStore(featureAction, featureAction.getStationAction().getFeatureActions().iterator());
    }

    private void markAndStore(FeatureAction featureAction, Iterator iterator)
    {
        // The state is read once before the loop, so every action in the group gets the same
        // value.
        int processingState = featureAction.getProcessingState();
        while (iterator.hasNext()) {
            FeatureAction dependentFT = (FeatureAction) iterator.next();
            dependentFT.setProcessingState(processingState);
            // The passed action is not stored here; only the others are.
            if (dependentFT == featureAction) {
                continue;
            }
            try {
                dependentFT.store();
            } catch (BOException e) {
                Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
            }
        }
    }

    public String toString()
    {
        return getClass().getName() + ": " + commandString;
    }
}
