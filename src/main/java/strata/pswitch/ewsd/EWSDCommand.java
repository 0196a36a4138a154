package strata.pswitch.ewsd;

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
	Base class for commands that send a string to the switch.
	This is typically all that is needed.

*/
public class EWSDCommand extends SwitchCommand {

	// Token for response read errors.
	protected static final String RESPONSE = "RESPONSE";

	protected String commandString;
	protected String eventID;
	protected String eventDescription;
	protected boolean hasErrors = false;
	public Action action;
	
	/**
		C'tor.
		@param commandString Cmd string.
		@param action Action processed.
		@param eventID Event ID to fire.
		@param eventDescription Event description to use.
	*/
	public EWSDCommand(String commandString, Action action, String eventID, String eventDescription) {
		// The action goes both to the superclass and into this field. send() works through the
		// field.
		super (action);
		this.commandString = commandString;
		this.action = action;
		this.eventID = eventID;
		this.eventDescription = eventDescription;
		hasErrors = false;
	}

	/** 
		Send the command string to the switch.
		@param switchConn switchConnetion to send to.
	*/
	@Override
	public void send(SwitchConnection switchConn) {
		SessionSwitchConnection con = (SessionSwitchConnection)switchConn;
		// If the action is completed, just return.
		if (action.getProcessingState() == 3) {
			// Only a successful send sets state 3, so an action that already completed is not sent
			// again.
			return;
		}

		// Error status is per send, so a retry starts clear.
		hasErrors = false;

		// Clear any old messages.
		if (action instanceof MessageContainer) {
			MessageContainer mc = (MessageContainer)action;
			// Messages from an earlier attempt are dropped, so the action shows only this
			// attempt's result.
			mc.removeMessages("SWTCMERR");
			mc.removeMessages("ERROR");
		}

		// Processing.
		action.setProcessingState(1);
		
		// The loop body runs exactly once. The flag is cleared at the top and never set again.
		boolean continueTrying=true;
		
		try {
			while(continueTrying){
				continueTrying=false;
				String sendString = commandString;
				Log.debug("C3CD00110-EWSDCommand.send sending: " + sendString);
				// Send the cmd, wrapped into lines of at most 160 characters.
				
			
				String commandArray[] = StringUtil.textWrap(sendString, 160, '+');
		
            	// Each wrapped piece of at most 160 characters goes out as its own line.
            	for (int i=0;i<commandArray.length;i++) {
            		System.out.println("EWSDCommand = " + commandArray[i]);
            		con.sendln(commandArray[i]);
            		// The code waits for a prompt between pieces but not after the last one. The
            		// last piece is answered by "END JOB".
            		if(commandArray.length>1 && i<(commandArray.length-1)) {
            			System.out.println("More then One command");
                		con.expectPrompt();
            		}
            	}
                String result = con.expect("END JOB");
	
				// Save any messages.
				addMessage(result);
						
				//We need to put back in a prompt once the command has been completed
				con.sendln();
                // Sending a blank line restores the prompt so the next command can be sent.
                con.expectPrompt();
						
				// update the action state
			
				if (isError(result)) {
					// State 0 marks failure and state 3 marks completion. The state-3 check at the
					// top of send() relies on this.
					action.setProcessingState(0);
				}
				else {
					action.setProcessingState(3);
				}
			}
		}
		catch (Timeout e) {
			// On a timeout the action is marked failed and given SW-TIMEOUT, and hasErrors() then
			// reports true.
			Log.error(e, "C3CE00595-Timeout waiting for command response.");
			action.setProcessingState(0);
			// Save the message and say error.
			if (action instanceof MessageContainer) {
				SystemMessage smsg = new SystemMessage("", "SW-TIMEOUT", new String[0]);
				((MessageContainer)action).addMessage(smsg);
			}
			error("Timeout waiting for command response: " + e);
		}
		catch (IOException e) {
			// An I/O failure also marks the action failed and sets hasErrors.
			Log.error(e, "C3CE00596-IO exception  while sending prompt");
			action.setProcessingState(0);
			if (action instanceof MessageContainer) {
				SystemMessage smsg = new SystemMessage(EWSDCommand.RESPONSE, "SW-GEN", new String[0]);
				((MessageContainer)action).addMessage(smsg);
			}
			error("Error reading response: " + e);
		}
	}
	
	void error (String err) {
		hasErrors = true;
		Log.error(err);
	}
	
	@Override
	public boolean hasErrors() {
		return hasErrors;
	}
	
	private String getSystemMessageCode(String relayedMessage) {
		// Only a response containing "NOT EXEC'D" maps to SW-GEN. Any other text, including an
		// empty one, maps to GEN-OKAY.
		if (relayedMessage.indexOf("NOT EXEC'D") !=-1) {
			return "SW-GEN";
		}else { 
			System.out.println("PASS Message found, see "+relayedMessage);
			return "GEN-OKAY";
		}
	}

	/**
	 * True only for responses whose code is not GEN-OKAY, SW-NOTE or SW-WARN.
	 */
	public boolean isError (String relayedMessage) {
		String messageCode = getSystemMessageCode(relayedMessage);
		System.out.println("Relayed Msg is "+relayedMessage);
		if (messageCode.equals("GEN-OKAY") || messageCode.equals("SW-NOTE") ||
			messageCode.equals("SW-WARN")) {
			return false;
		}
		return true;
	}

	/**
	 * A response that maps to GEN-OKAY adds no message. Other responses are stored with the
	 * command string as a parameter.
	 */
	public void addMessage(String msg) {
		String systemMessageCode = getSystemMessageCode(msg);
		// If there is no message, ignore it.
		if (systemMessageCode.equals("GEN-OKAY")) {
			return;
		}
		if (action instanceof MessageContainer) {
			BOCollection args = new BOCollection(1);
			args.add(new SystemMessageParameter("commandString", commandString));
			SystemMessage smsg = new SystemMessage(msg, systemMessageCode, args);
			((MessageContainer)action).addMessage(smsg);
		}
	}

	

	// Event firing.
	protected void fireEvent(String eventName, ParamSet params) {
		// A failure to reach the event service is logged, not thrown, so the caller carries on.
		try {
			EventRegistry er = EventRegistry.getEventRegistry();
			er.fireEvent(eventName, params);
		}
		catch (Exception e) {
			Log.error(e, "C3CE00597-Couldn't get reference to event service");
		}
	}


	/**
	Overload this method if you want to do something when the
	command is aborted.  The default is to return true, so that
	no more commands are processed.  If you return false, the
	next command in the list gets executed.

	@return true if no more commands should be executed
	@return false if the execution of the next commend should proceed.
	*/
	public boolean processAbort(SwitchConnection switchConn) throws IOException {
		SessionSwitchConnection con = (SessionSwitchConnection)switchConn;
		// Send a newline.
		con.sendln();
		// Read for a prompt.
		try {
			// The wait is bounded by the connection's response time. Timeout and IOException reach
			// the caller, and any other failure is only logged.
			con.expect(new SendExpect.Expected[] { new SendExpect.Expected(con.getPrompt()) }, con.getResponseMillis());
		}
		catch (Timeout e) {
			throw e;
		}
		catch (IOException e) {
			throw e;
		}
		catch (Exception e) {
			Log.error(e, "C3CE01025-Error sending newline to Switch Connection.");
		}
		// Always true, so no further commands run after an abort unless a subclass overrides this.
		return true;
	}

	/**
		Mark Dependent FeatureAction objects.
		@param featureAction FeatureAction to base marking on.
	*/
	protected void markDependentFeatures(FeatureAction featureAction) {
		// Get dependent FeatureActions.
		StationAction stationAction = featureAction.getStationAction();
		// Dependents are found through the key number of the target member's parent key.
		Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
		// The dependent FeatureActions are other FeatureActions on this StationAction,
		// that have the same key number.  Get them via the KeyAction.
		KeyAction keyAction = stationAction.getKeyAction(parentKey.getNumber());
		// Iterate through the FeatureActions.
		Iterator iterator = keyAction.getFeatureActions().iterator();
		// Get the state to use.
		int processingState = featureAction.getProcessingState();
		// Every FeatureAction on that key gets the base action's state, the base included. Only
		// the others are stored here, so storing the base is left to the caller.
		while (iterator.hasNext()) {
			FeatureAction dependentFT = (FeatureAction)iterator.next();
			// Set the state.
			dependentFT.setProcessingState(processingState);
			// If this is the FeatureAction that we're using as a base, don't store
			// it.
			if (dependentFT == featureAction) continue;
			// Store the FeatureAction.
			try {
				dependentFT.store();
			}
			catch (BOException e) {
				// One failed store is logged and does not stop marking the remaining actions.
				Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
			}
		}
	}

	/**
		Mark Dependent FeatureAction objects for all keys.
		@param featureAction FeatureAction to base marking on.
	*/
	protected void markAllDependentFeatures(FeatureAction featureAction) {
		// Get dependent FeatureActions.
		StationAction stationAction = featureAction.getStationAction();
		// The dependent FeatureActions are all other FeatureActions on this StationAction.
		// Iterate through the FeatureActions.
		Iterator iterator = stationAction.getFeatureActions().iterator();
		// Get the state to use.
		int processingState = featureAction.getProcessingState();
		// This is the same as markDependentFeatures, but it covers every FeatureAction on the
		// station, not just one key.
		while (iterator.hasNext()) {
			FeatureAction dependentFT = (FeatureAction)iterator.next();
			// Set the state.
			dependentFT.setProcessingState(processingState);
			// If this is the FeatureAction that we're using as a base, don't store
			// it.
			if (dependentFT == featureAction) continue;
			// Store the FeatureAction.
			try {
				dependentFT.store();
			}
			catch (BOException e) {
				Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
			}
		}
	}

	/**
		Mark a FeatureAction.
		@param featureAction FeatureAction to mark
		@param state State to set.
	*/
	protected void markFeatureAction(FeatureAction featureAction, int state) {
		// Mark a single feature action.
		featureAction.setProcessingState(state);
		try {
			// A failed store is only logged. The state is still set on the object in memory.
			featureAction.store();
		}
		catch (BOException e) {
			Log.error(e, "C3CE00592-Cannot store FeatureAction");
		}
	}
}
