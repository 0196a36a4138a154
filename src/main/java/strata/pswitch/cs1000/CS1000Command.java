/*
 * Sends a ';'-separated prompt script to a CS1000 switch over a session connection and records the
 * outcome on the Action. send sends the first token, waits for "REQ", then answers each later
 * token with expect calls, and sets the processing state to 1 while running, 0 on any failure and
 * 3 on success. Responses are classified by getSystemMessageCode: any "SCH" text other than
 * "SCH5066" counts as the switch error SW-GEN, and addMessage attaches such responses as
 * SystemMessages. The finally block resets the connection once the attempt has started. The mark*
 * helpers copy a FeatureAction's processing state to related FeatureActions and store them.
 */
package strata.pswitch.cs1000;

import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;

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
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.ParamSet;
import strata.util.SendExpect;
import strata.util.Timeout;

/**
 * A command sent to a CS1000 switch. The command string holds the
 * prompts to send, separated by ';'.
 */
public class CS1000Command extends SwitchCommand
{
    protected static final String RESPONSE = "RESPONSE";
    /**
     * For example "A;B;C" sends A, waits for REQ, then sends B and C as answers. The whole string
     * is also quoted in every message that addMessage records.
     */
    protected String commandString ;
    protected String eventID;
    protected String eventDescription;
    
    /**
     * Cleared at the start of each send and set only through error(), so it reflects the latest
     * attempt alone.
     */
    protected boolean hasErrors = false;
    public Action action;

    /**
    * Construct command in preparation for sending it to the switch.
    */
    public CS1000Command(
        String commandString, 
        Action action, 
        String eventID,
        String eventDescription) {

        this.commandString = commandString;
        this.action = action;
        this.eventID = eventID;
        this.eventDescription = eventDescription;
        this.hasErrors = false;
    }
  
    /**
     * This is where the change gets sent to the switch.
     */
    public void send(SwitchConnection switchConnection)
    {
        // The caller must pass a session connection or a ClassCastException is thrown here. The
        // success path further casts it to PooledSessionConnection.
        SessionSwitchConnection con = (SessionSwitchConnection)switchConnection;
        // Starts empty so the indexOf checks in the Timeout handler work even when nothing was
        // read.
        String result = "";
        
        // If command has been processed this avoids double processing.
        if (action.getProcessingState() == 3)
        {
            // This return comes before the try, so an already processed action does not trigger
            // the reset in finally.
            return;
        }        

        hasErrors = false;
  
        // If any previous attempt was made to execute this command,
        // the message list will be non-empty.
        // Clear the old messages and start fresh.
        if (action instanceof MessageContainer)
        {
            MessageContainer mc = (MessageContainer) action;
            // Removes the earlier attempt's messages by mnemonic so a retry starts with an empty
            // list of these two kinds.
            mc.removeMessages("SWTCMERR");  
            mc.removeMessages("ERROR");  
        }

        // State 1 marks the action as in progress. Every catch block below sets it back to 0.
        action.setProcessingState(1);
        try {

            // StringTokenizer skips empty tokens, so ";;A" sends A first. A string with no
            // non-delimiter text makes nextToken throw NoSuchElementException, which the generic
            // Exception handler catches.
            StringTokenizer st=new StringTokenizer(commandString, ";");
            
            con.sendln(st.nextToken());
            
            // Waits with the session's default response timeout. A Timeout here goes straight to
            // the outer Timeout handler.
            con.expect("REQ");

            while(st.hasMoreTokens())
            { 
                String promptString = st.nextToken().trim();
                con.sendln(promptString.trim());

                // KEY and FTR answers make the switch echo key or feature listing lines. A CPND
                // prompt is answered with an empty line, and only after that is a VMB prompt
                // checked and answered the same way. For example, the response sequence CPND, VMB,
                // "    KEY" takes three expect calls.
                if (promptString.startsWith("KEY") || promptString.startsWith("FTR"))
                {
                    result = con.expect( new SendExpect.Expected[] {
                        new SendExpect.Expected("    KEY"),
                        new SendExpect.Expected("    FTR"),
                        new SendExpect.Expected("CPND")
                    }, con.getResponseMillis());

                    if (result.indexOf("CPND") >= 0) 
                    {
                        con.sendln();
                        result = con.expect( new SendExpect.Expected[] {
                            new SendExpect.Expected("    KEY"),
                            new SendExpect.Expected("    FTR"),
                            new SendExpect.Expected("VMB")
                        }, con.getResponseMillis());

                        if (result.indexOf("VMB") >= 0) 
                        {
                            con.sendln();
                            result = con.expect( new SendExpect.Expected[] {
                                new SendExpect.Expected("    KEY"),
                                new SendExpect.Expected("    FTR"),
                            }, con.getResponseMillis());
                        }
                    }
                    // Each KEY/FTR response is passed to addMessage, which records it only when it
                    // holds an SCH error.
                    addMessage(result);
                }
                else
                {
                    try{
                        // Other prompts get a short 1500 ms window to report an SCH message. The
                        // nested catch turns a Timeout here into silence, so a prompt with no
                        // reply does not fail the command.
                        result = con.expect( new SendExpect.Expected[] { 
                            new SendExpect.Expected("SCH")
                        },1500);
                        
                        if (result.indexOf("SCH") >= 0){
                            try {
                                // Appends the rest of the SCH line up to the newline so the full
                                // switch message is kept. If the line does not arrive in time, the
                                // partial text is used.
                                result += con.expect( new SendExpect.Expected[] { 
                                    new SendExpect.Expected("\n")}
                                ,1500);
                            } catch(Timeout lineTimeout) {
                                // end of the SCH line did not arrive in time
                            }
                            // SCH5066 is let through. Any other SCH code ends the loop and goes to
                            // the CS1000IOException handler with the response text.
                            if (result.indexOf("SCH5066") < 0){
                                throw new CS1000IOException(result);
                            }
                        }
                    }catch(Timeout t){
                        // no SCH message from the switch
                    }
                }
            }

            // Only the last value of result decides the state here. Earlier KEY/FTR responses were
            // already recorded through addMessage.
            if (isError(result))
            {
                action.setProcessingState(0);
            }
            else
            {
                // Success path: the state is set to 3 before the follow-up blank lines and drains.
                // A failure in those steps still sets it back to 0 in a catch block.
                action.setProcessingState(3);
                con.sendln(""); //send blank line to lift SWERR prompt

                // make sure follow-on prompts are properly removed before
                // we return connection to pool.
                con.drain(500);

                // Sending an empty line to activate the switch prompt
                // and ensure that the switch state is correct.
                con.sendln("");
                // Waits up to 5000 ms for output after the blank line, so the session is back at
                // its prompt before the connection is reused.
                con.drain(5000);

                // Only clear the suspect flag after the post execution
                // commands were successfully executed.
              	PooledSessionConnection realConn = (PooledSessionConnection)con;
                // Reached only when every send and drain above succeeded. The suspect flag
                // therefore stays set on every failure path.
                realConn.setSuspect(false);
            }
        }
        catch (strata.util.Timeout  e)
        {
            Log.error(e, "C3CE00595-Timeout waiting for command response.");

            action.setProcessingState(0);

            String msgMnemonic = "";
            // Timeouts reaching here come from the REQ or KEY/FTR expects, because other prompts
            // catch their own. If SCH text other than SCH5066 was read first, the message is
            // SW-GEN; otherwise it is SW-TIMEOUT.
            if (result.indexOf("SCH") >= 0 && result.indexOf("SCH5066") == -1) {
                msgMnemonic = getSystemMessageCode(result);
                error("Switch error before timeout: " + result);
            } else {
                msgMnemonic = "SW-TIMEOUT";
                error("Timeout waiting for command response: " + e);
            }
            if (action instanceof MessageContainer) {
                // The timeout message has empty text and no parameters, unlike those built by
                // addMessage.
                SystemMessage smsg = new SystemMessage("", msgMnemonic, new String[0]);
                ((MessageContainer)action).addMessage(smsg);
            }
        }
        catch (CS1000IOException cs1kioe){
            Log.error(cs1kioe, "C3CE00596-CS1000 IO exception while sending prompt");
            action.setProcessingState(0);
            // The exception message is the SCH response, so addMessage classifies it as SW-GEN and
            // attaches it with the command text.
            addMessage(cs1kioe.getMessage());
            error("Error reading response: " + cs1kioe.getMessage());
        }
        catch (IOException ioe)
        {
            Log.error(ioe, "C3CE00596-IO exception while sending prompt");
            action.setProcessingState(0);
            addMessage(RESPONSE);
            error("Error reading response: " + ioe);
        }
        catch (Exception e)
        {
            // Catches the remaining failures, such as the tokenizer or cast exceptions above. Only
            // the state and the hasErrors flag are set; no message is added.
            Log.error(e, "C3CE00597-Exception while building expect values");
            action.setProcessingState(0);
            error("Error sending command: " + e);
        }
        finally {
            // reset connection after every send attempt
            try {
                // Runs on success and failure alike. Exceptions from reset are dropped so they
                // cannot hide the result recorded above.
                con.reset(); 
            }
            catch(Exception e) {
                // nothing we can do.
            }
        }
    }

    void error(String err)
    {
        this.hasErrors = true;
        Log.error(err);
    }
  
    public boolean hasErrors()
    {
        return hasErrors;
    }
  
    /**
     * Only two codes come out: "SW-GEN" when SCH appears without SCH5066, and "GEN-OKAY"
     * otherwise. For example "SCH5066 ..." gives GEN-OKAY.
     */
    private String getSystemMessageCode(String relayedMessage) {
        if (relayedMessage.indexOf("SCH") >= 0 && relayedMessage.indexOf("SCH5066") == -1) {
            return "SW-GEN";
        }
        return "GEN-OKAY";
    }
  
  
    /**
     * With the two codes getSystemMessageCode returns, this is true exactly when the text holds
     * SCH without SCH5066.
     */
    public boolean isError(String relayedMessage) {
        String messageCode = getSystemMessageCode(relayedMessage);
        if (! (messageCode.equals("GEN-OKAY")
            || messageCode.equals("SW-NOTE")
            || messageCode.equals("SW-WARN"))) {
            return true;
        }
        return false;
    }

    
    /**
     * Builds "Sent:\n<commandString>\nRcvd:\n<msg>" as the message text and attaches it with the
     * code only when the response is not GEN-OKAY and the action is a MessageContainer.
     */
    public void addMessage(String msg) {
        String systemMessageCode = getSystemMessageCode(msg); 

        StringBuffer sb=new StringBuffer(100);
        sb.append("Sent:\n" + commandString + "\n");
        sb.append("Rcvd:\n" + msg);

        if (systemMessageCode.equals("GEN-OKAY")) {
            return;
        }

        // add switch message to action (if an action)	
        if (action instanceof MessageContainer)
        {
            BOCollection args = new BOCollection(1);
            args.add(new SystemMessageParameter("commandString", commandString));
            SystemMessage smsg = new SystemMessage(sb.toString(), systemMessageCode, args);
            ((MessageContainer)action).addMessage(smsg);
        }
    }

    /**
     * Failures to reach or use the event registry are logged and not rethrown.
     */
    protected void fireEvent(String eventName, ParamSet params)
    {
        try
        {
            EventRegistry er = EventRegistry.getEventRegistry();
            er.fireEvent(eventName, params);
        }
        catch(Exception e)
        {
            Log.error(e, "C3CE00597-Couldn't get reference to event service");
        }
    }

    /*
    * Marks all feature actions on the same key as the given
    * feature action with its processing state, and stores
    * all of them except the given one.
    */
    protected void markDependentFeatures(FeatureAction featureAction)
    {
        // Get a reference to the feature member from the feature action
        StationAction stationAction = featureAction.getStationAction();
        // Finds the KeyAction for the key that owns the target feature member, so only feature
        // actions on that same key are changed.
        Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
        KeyAction keyAction = stationAction.getKeyAction(parentKey.getNumber());
        Iterator iterator = keyAction.getFeatureActions().iterator();
        int processingState = featureAction.getProcessingState();

        while (iterator.hasNext())
        {
            FeatureAction dependentFT = (FeatureAction)iterator.next();

            // The state is set before the identity check, so the given action is reassigned its
            // own state but is not stored here.
            dependentFT.setProcessingState(processingState);

            if (dependentFT == featureAction)
            {
                continue;
            }

            try
            {
                dependentFT.store();
            }
            catch(BOException e)
            {
                // A store failure is logged and the loop continues with the next dependent action.
                Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
            }
        }
    }


    /**
     * Same as markDependentFeatures but covers every feature action of the station, not just those
     * on one key.
     */
    protected void markAllDependentFeatures(FeatureAction featureAction)
    {
        StationAction stationAction = featureAction.getStationAction();
        Iterator iterator = stationAction.getFeatureActions().iterator();
        int processingState = featureAction.getProcessingState();

        while (iterator.hasNext())
        {
            FeatureAction dependentFT = (FeatureAction)iterator.next();

            dependentFT.setProcessingState(processingState);

            if (dependentFT == featureAction)
            {
                continue;
            }

            try
            {
                dependentFT.store();
            }
            catch(BOException e)
            {
                Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
            }
        }
    }

    /**
     * The in-memory state changes even if store fails; that failure is only logged.
     */
    protected void markFeatureAction(FeatureAction featureAction, int state)
    {

        featureAction.setProcessingState(state);

        try
        {
                featureAction.store();
        }
        catch(BOException e)
        {
                Log.error(e, "C3CE00592-Cannot store FeatureAction");
        }
    }

}
