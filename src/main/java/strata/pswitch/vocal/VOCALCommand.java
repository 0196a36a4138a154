package strata.pswitch.vocal;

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
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.ParamSet;
import strata.util.SendExpect;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * Runs one command string on a session connection and records the outcome on the action:
 * processing state 1 while sending, 3 after success, 0 after a rejected response, a timeout or an
 * I/O failure.
 */
public class VOCALCommand extends SwitchCommand {
    /**
     * Used as message text after an I/O failure; being non-empty, it is stored with code SW-GEN.
     */
    protected static final String RESPONSE = "RESPONSE";

    //  Is the default for command response message code.
    protected String commandString;
    protected String eventID;
    protected String eventDescription;
    /**
     * Set only by error(), so only a timeout or I/O exception sets it; a response the switch
     * rejects leaves it false.
     */
    protected boolean hasErrors = false;

    public Action action;

    public VOCALCommand(String commandString, Action action,
            String eventID, String eventDescription) {
        super(action);
        this.commandString = commandString;
        this.action = action;
        this.eventID = eventID;
        this.eventDescription = eventDescription;
        hasErrors = false;
    }

    /**
     * Executes the command on the supplied connection.
     * @param switchConnection A connection to the switch.
     */
    @Override
    public void send(SwitchConnection switchConnection) {
        // Any connection other than a SessionSwitchConnection fails here with a
        // ClassCastException.
        SessionSwitchConnection con = (SessionSwitchConnection) switchConnection;

        //-----------------------------------------------------------------
        //    If the BO being processed has already been processed,
        //    don't process it again.
        //-----------------------------------------------------------------
        if ( action.getProcessingState() == 3) {
            // An already processed action is left alone; its messages and the previous hasErrors
            // value are kept.
            return;
        } else {
            // Cleared so hasErrors() reflects only this run.
            hasErrors = false;
            //-----------------------------------------------------------------
            //  remove any previous command execution error
            //-----------------------------------------------------------------
            if ( action instanceof MessageContainer ) {
                MessageContainer mc = (MessageContainer) action;
                // Drops messages with these codes from earlier runs so a resend does not pile them
                // up.
                mc.removeMessages( "SWTCMERR" );
                mc.removeMessages( "ERROR" );
            }
            // State stays 1 if an unchecked exception escapes, since only Timeout and IOException
            // are caught below.
            action.setProcessingState(1);
            boolean continueTrying = true;
            String result = null;

            try {
                // the following loop executes the command once; on an error
                // the command is aborted and the action is marked unprocessed
                while ( continueTrying ) {
                    // Cleared at once and never set true again, so the body runs once; the
                    // continue below just ends the loop.
                    continueTrying = false;
                    String sendString = commandString;
                    Log.debug( "C3CD00110-VOCALCommand.send sending: " + sendString);

                    //---------------------------------------------------------
                    // Wrap single line commands which are longer than the
                    // switch's acceptable line length.
                    //---------------------------------------------------------
                    String[] commandArray = StringUtil.textWrap( sendString,
                            78 ,  '+' );
                    // All but the last wrapped line is followed by a prompt read here; the last
                    // line's prompt is the command response read after the loop.
                    for (int i = 0; i < commandArray.length; i++) {
                        con.sendln( commandArray[i]);
                        // if more than one line, return what we got except last line each line is terminated
                        // with a plus sign and the response to each plus sign is another prompt
                        if ( commandArray.length > 1 && i < commandArray.length-1) {
                            // Consumes the prompt a continuation line produces so it is not taken
                            // as the command response.
                            con.expectPrompt();
                        }
                    }
                    //---------------------------------------------------------
                    //  Now get the response
                    //--------------------------------------------------------
                    result = con.expectPrompt();
                    //--------------------------------------------------------
                    //  Any response text is treated as an error
                    //------------------------------------------------------
                    addMessage( result );
                    // Only an empty response counts as success; the text was recorded above before
                    // this check.
                    if ( isError( result )) {
                        // An exception from the abort is caught below, which also sets state 0.
                        processAbort(con);
                        action.setProcessingState(0);
                        // Skips the success mark; because continueTrying is already false, the
                        // loop ends.
                        continue;
                    } // end if switch status can be determined from status
                    //--------------------------------------------------------
                    // if you got here the command was successful
                    //--------------------------------------------------------
                    action.setProcessingState(3);
                }
            } catch (strata.util.Timeout e) {
                //---------------------------------------------------------
                //  Passthough Timeout processing
                //---------------------------------------------------------
                Log.error(e, "C3CE00595-Timeout waiting for command response.");
                // The timeout message has empty text and is added only when the action holds
                // messages.
                action.setProcessingState(0);
                if ( action instanceof MessageContainer ) {
                    SystemMessage smsg = new SystemMessage( "",
                            "SW-TIMEOUT", new String[0] );
                    ((MessageContainer) action).addMessage( smsg );
                }
                error("Timeout waiting for command response: " + e);
            } catch (IOException e) {
                //----------------------------------------------------------
                // this is some other I/O exception
                //----------------------------------------------------------
                Log.error(e, "C3CE00596-IO exception  while sending prompt");
                action.setProcessingState(0);
                // Records the fixed text "RESPONSE" as an SW-GEN message, not the exception text.
                addMessage( RESPONSE );
                error("Error reading response: " + e);
            }
        }
    }

    //---------------------------------------------------------
    /** prints the error and sets the error indicator.
     */
    //---------------------------------------------------------
    void error( String err) {
        // Only the timeout and I/O paths of send call this.
        hasErrors = true;
        Log.error( err );
    }

    /**
     *  Determines if the command has errors.
     *  @return true if the command has errors or false if there were no errors.
     */
    @Override
    public boolean hasErrors() {
        return hasErrors;
    }

    //---------------------------------------------------------------------------
    /** returns the system message code based on the relayed message.  This is the code
     *  that is used to lookup the status text for the status returned by the switch.
     *  @param relayedMessage - the string indicating the status from the switch.
     *  @return the System Message Code to be stored in the Station Action Message list.
     */
    //---------------------------------------------------------------------------
    private String getSystemMessageCode( String relayedMessage ) {
        // Only an empty string maps to GEN-OKAY; any other text, even a blank line, maps to
        // SW-GEN, and a null argument throws NullPointerException.
        String sysMsgCode = null;
        if ( relayedMessage.equals( "")) {
            sysMsgCode = "GEN-OKAY";
        } else {
            //-------------------------------------------------------------
            // default to SW-GEN for unknown errors
            //-------------------------------------------------------------
            sysMsgCode = "SW-GEN";
        }
        return  sysMsgCode;
    }
    //---------------------------------------------------------------------------
    /** Determines if the message indicates an error.
     *  @param relayedMessage the string indicating the status from the switch.
     *  @return true if the status indicates an error, otherwise false.
     */
    //---------------------------------------------------------------------------
    public boolean isError(String relayedMessage) {
        // Since getSystemMessageCode yields only GEN-OKAY or SW-GEN, this returns false only for
        // an empty string.
        boolean error = true;
        //----------------------------------------------------------------------
        // if the system message code is GEN-OKAY, SW-NOTE or SW-WARN then
        // it is not a real error. Otherwise it is an error.
        //----------------------------------------------------------------------
        String messageCode = getSystemMessageCode( relayedMessage );
        if ( messageCode.equals( "GEN-OKAY" ) ||
                messageCode.equals( "SW-NOTE" ) ||
                messageCode.equals( "SW-WARN")) {
            error = false;
        }
        return error;
    }
    //---------------------------------------------------------------------------
    /** Adds a system message object to the object being processed containing the status
     *  relayed back from the switch.
     * @param msg The switch status message to add to the object.
     */
    //---------------------------------------------------------------------------
    public void addMessage(String msg) {
        // An empty response adds nothing; any other text is attached with the command string as
        // its one parameter.
        String  systemMessageCode = getSystemMessageCode(msg);
        //---------------------------------------------------------------------
        //  Don't add anything when all is okay
        //---------------------------------------------------------------------
        if  (systemMessageCode.equals ("GEN-OKAY")) {
            return;
        }

        // Actions that cannot hold messages silently drop the response text.
        if ( action instanceof MessageContainer ) {
            BOCollection args = new BOCollection(1);
            args.add(new SystemMessageParameter( "commandString", commandString ));
            SystemMessage smsg = new SystemMessage( msg, systemMessageCode, args);
            ((MessageContainer)action).addMessage(smsg);
        }
    }
    /**
     * Failures to reach or use the event registry are logged and never reach the caller.
     */
    protected void fireEvent( String eventName, ParamSet ps ){
        try {
            EventRegistry er = EventRegistry.getEventRegistry();
            er.fireEvent( eventName, ps );
        } catch (Exception e) {
            Log.error(e,"C3CE00597-Couldn't get reference to event service");
        }
    }

    /**
     * Always returns true; Timeout and IOException propagate to the caller, any other exception is
     * only logged.
     */
    public boolean processAbort( SwitchConnection switchConnection )
    throws IOException {

        SessionSwitchConnection con = (SessionSwitchConnection) switchConnection;

        //-------------------------------------------------------------------
        //  Send the command string and wait for the response
        //-------------------------------------------------------------------
        con.sendln("ABORT ; SERVORD" );

        // Waits for whichever comes first, the prompt (index 0) or the already-in-SERVORD reply;
        // which one matched is not used.
        try {
            /* Vocal buffers the commands and two abort commands are send then
             * the response would be
             * SERVORD
             * command
             * <screen>
             * ....
             * >
             * PAROPER
             * command 
             * ALREADY IN SERVORD
             * >
             * following code will process
             */
            con.expect(
            new SendExpect.Expected[] {
                //---------------------------------------------------------------------
                //	The first element of the array (0) is the prompt, this
                //	will return 0 each time the prompt is seen.
                //---------------------------------------------------------------------
                new SendExpect.Expected( con.getPrompt() ),
                //---------------------------------------------------------------------
                //  Response when the switch is already in SERVORD
                //---------------------------------------------------------------------
                new SendExpect.Expected( "Undefined command \"ABORT\"."+
                "\nALREADY IN SERVORD")
            }, con.getResponseMillis() );
        }
        catch (strata.util.Timeout e) {
            // Rethrown unchanged so the caller's timeout handling runs.
            throw e;
        }
        catch (IOException e) {
            throw e;
        }
        catch (Exception e) {
            Log.error(e,"C3CE01025-Error sending ABORT to Switch Connection.");
        } // end catch Exception

        return  true;
    }
    /**
     * Marks all related feature actions with the same state.
     * @param featureAction Action in question.
     */
    protected void markDependentFeatures(FeatureAction featureAction ) {
        //-------------------------------------------------------------
        // mark all feature actions for this key with the same values
        //  Update any feature actions on this key which are dependent 
        //  on the successful processing of the feature action just 
        // processed,  If the processed feature action errored out, then
        //  its dependent set will also error out. 
        //-------------------------------------------------------------
        StationAction stationAction = featureAction.getStationAction();
        // Assumes the target member has a parent key and the station has a key action for that key
        // number.
        Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
        KeyAction keyAction = stationAction.getKeyAction( parentKey.getNumber() );
        Iterator iterator = keyAction.getFeatureActions().iterator();
        int processingState = featureAction.getProcessingState();
        while ( iterator.hasNext() ) {
            {
                //--------------------------------------------------------------
                // Walk through all feature actions for the station which are 
                // on the same key as the one provided as an argument 
                // Skip the one that we already processed.   
                //--------------------------------------------------------------
                FeatureAction  dependentFT = (FeatureAction)iterator.next();
                // The argument's own state is also set, but only the others are stored; storing
                // the argument is left to the caller.
                dependentFT.setProcessingState( processingState ) ;
                
                //--------------------------------------------------------------
                //Go to next if this is the provided argument
                //--------------------------------------------------------------
                if (dependentFT == featureAction ) {
                    continue;
                }
                //--------------------------------------------------------------
                // Persist the next feature action state 
                //--------------------------------------------------------------
                try {
                    dependentFT.store();
                } catch (BOException e) {
                    // A failed store is logged and the walk goes on, so in-memory and stored
                    // states may differ.
                    Log.error( e, "C3CE00592-Cannot store dependent FeatureAction");
                } 
            }
        }
    }
    /**
     * Marks all feature actions of the station with the same state.
     * @param featureAction Action in question.
     */
    protected void markAllDependentFeatures(FeatureAction featureAction ) {
        //-------------------------------------------------------------
        // mark all feature actions for this station with the same state.
        //-------------------------------------------------------------
        StationAction stationAction = featureAction.getStationAction();
        // Same as markDependentFeatures but over every feature action of the station, not only
        // those on one key.
        Iterator iterator = stationAction.getFeatureActions().iterator();
        int processingState = featureAction.getProcessingState();
        while ( iterator.hasNext() ) {
            {
                //--------------------------------------------------------------
                // Walk through all feature actions for the station. 
                // Skip the one that we already processed.   
                //--------------------------------------------------------------
                FeatureAction  dependentFT = (FeatureAction)iterator.next();
                dependentFT.setProcessingState( processingState ) ;
                //--------------------------------------------------------------
                //Go to next if this is the provided argument
                //--------------------------------------------------------------
                if (dependentFT == featureAction ) {
                    continue;
                }
                //--------------------------------------------------------------
                // Persist the next feature action state 
                //--------------------------------------------------------------
                try {
                    dependentFT.store();
                } catch (BOException e) {
                    Log.error( e, "C3CE00592-Cannot store dependent FeatureAction");
                } 
            }
        }
    }
    /**
     * Marks individual feature action with the given state.
     * @param featureAction Action in question.
     */
    protected void markFeatureAction( FeatureAction featureAction, int state ) {
        // A failed store is only logged; the in-memory state keeps the new value.
        featureAction.setProcessingState( state );
        try {
            featureAction.store();
        } catch (BOException e) {
            Log.error( e, "C3CE00592-Cannot store FeatureAction");
        } 
    }    
}
