package strata.pswitch.dms100;

import java.io.IOException;

import strata.common.bo.Action;
import strata.common.bo.MessageContainer;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * Base class for DMS-100 swap commands that can be executed and backed out on the switch.
 */
public abstract class DMS100SwapStationCommand extends DMS100SwitchCommand {
	public DMS100SwapStationCommand(Action action) 
	{
		super(action);
		name = "DMS100SwapStationCommand";
	}
	   
	/**
	 * @return true if we have an error, false otherwise
	 * @param obj - should be a SwitchConnection object
	 */
	public  boolean doCommand (Object obj)
	{
		// A SwapAction with updateSwitch off sends nothing; hasErrors keeps its value and
		// adjustStations still runs.
		if (action instanceof SwapAction && ((SwapAction)action).getUpdateSwitch()) {
			if (obj instanceof SwitchConnection) {
				commandString = getDoCommand();
				send(commandString, (SwitchConnection)obj);
			} else  {
				throw new IllegalArgumentException("Must pass in a SwitchConnection");
			}
		} else if (!(action instanceof SwapAction)) {
			commandString = getDoCommand();
			send(commandString, (SwitchConnection)obj);
		}
		// Stations are adjusted only after a send without errors.
		if (!hasErrors)
			adjustStations();
		return hasErrors;
	}
	

	/**
	 * Builds and returns the command string for executing this command
	 * @return command string
	 */
	protected abstract String getDoCommand();

	/**
	 * Builds and returns the reverse command string for executing this command.
	 */
	protected abstract String getUndoCommand();
	
	/**
	 * Adjusts all the stations in the order that were successfully processed
	 */
	protected abstract void adjustStations ();
	

	/**
	 * Reverts all the stations in the order that were successfully processed
	 */
	protected abstract void revertStations ();

	/**
	 * Command has been executed successfully on the switch. The command now needs to be 
	 * backed out.
	 * @return true if we have an error, false otherwise
	 * @param obj - should be a SwitchConnection object
	 */
	public boolean undoCommand (Object obj)
	{		
		if (obj instanceof SwitchConnection) {
			commandString = getUndoCommand();
			// An empty undo string means nothing to back out on the switch; revertStations still
			// runs.
			if (!commandString.equals("")) {
				send(commandString, (SwitchConnection)obj);
			}
		} else  {
			throw new IllegalArgumentException("Must pass in a SwitchConnection");
		}
		if (!hasErrors)
			revertStations();
		return hasErrors;
	}

	/**
	 * @see SwitchCommand#send(SwitchConnection)
	 */
	public void send(SwitchConnection con_) 
	{
		send(commandString, con_);
	}

	/**
	 * Sends the given string to the switch, retrying while the journal file is
	 * inactive or, a limited number of times, while the line state is improper.
	 */
	public void send(String sendString, SwitchConnection con_) 
	{
		SessionSwitchConnection con = (SessionSwitchConnection) con_;
		
		String result;		
		int improperLineStateRetryCount = 0;
		final int IMPROPER_LS_RETRIES_LIMIT = 10;
		final int IMPROPER_LS_RETRY_INTERVAL_MILLIS = 2000;

		//done if already processed
		if (action instanceof SwapAction && action.getProcessingState()
			== 3)
			return;
		// Reset per send, so it reflects only the responses to this command.
		hasErrors = false;
		action.setProcessingState(1); //set status to processing		
		Log.profile("PROF-00061 " + name + " sending the command " +
			"to the switch for the " + actionType + " " + actionSID + " in Order " + orderSID + ".");
			
		boolean continueTrying = true;
		try {
			while (continueTrying) {
				
				// Each pass ends the loop unless a retry branch below sets this again.
				continueTrying = false; // by default, don't try again!
				
				Log.debug("C3CD00110-DMS100SwapStationCommand.send sending: "+sendString);
				// Long commands are split by textWrap at width 78 with '+'. The prompt after each
				// piece but the last is consumed, so result holds only the response to the final
				// piece.
				String[] commandArray = StringUtil.textWrap(sendString,78,'+');
				for (int i = 0; i < commandArray.length; i++) {
					con.sendln(commandArray[i]);
					if (commandArray.length > 1 && i < commandArray.length - 1)
						con.expectPrompt();
				}
				result = con.expectPrompt();

				// retried until the journal file is active again
				boolean journalFileActive = result.indexOf(INACTIVE) == -1;
	            // No retry limit here: the loop resets and sleeps 5 s for as long as the switch
	            // reports the journal file inactive.
	            if (!journalFileActive) {
	                Log.error("Cannot send command. Journal file inactive");
	                // try to reset
                    con.reset();
	                Thread.sleep(5000);
	                continueTrying = true;
	                continue;
	            }
	            
				// retried a limited number of times
				boolean improperLineState = result.indexOf(IMPROPER_LINE_STATE) != -1;
				if (improperLineState) {
				    Log.warning("Improper line state for station");
					con.reset();
					
					// Up to 10 retries 2 s apart, about 20 s in all. The 11th improper line state
					// response falls through and is recorded and classified as usual.
					if (improperLineStateRetryCount < IMPROPER_LS_RETRIES_LIMIT) {
						improperLineStateRetryCount++;
				        Thread.sleep(IMPROPER_LS_RETRY_INTERVAL_MILLIS);						
						continueTrying = true;
						continue;
					}
				}
				
				// addMessage and isError classify the same response, and each sets hasErrors.
				addMessage(result);
				if (isError(result)) {
					con.reset(); //clear extra MAP levels on error
					action.setProcessingState(0);  // clear the status
				} else if (!(action instanceof SwapAction)) {
					action.setProcessingState(3); // a related feature's; the swap's is set once all its commands ran
				}
			}
		} catch (Timeout e) {
			Log.error(e, "C3CE00595-Timeout waiting for command response.");
			action.setProcessingState(0);  // clear the status
			if (action instanceof MessageContainer) {
				SystemMessage smsg = new SystemMessage
					("", "SW-TIMEOUT", new String[0]);
				((MessageContainer) action).addMessage(smsg);
			}
			error("Timeout waiting for command response: " + e);			
		} 
		catch (IOException e) {
			Log.error(e, "C3CE00596-IO exception  while sending prompt");
			action.setProcessingState(0);  // clear the status
			// RESPONSE matches snippet 16, so this records an SW-RESPONS message.
			addMessage(RESPONSE);
			error("Error reading response: " + e);
		} catch (InterruptedException e) {
			// The command counts as failed; no message is added.
			Thread.currentThread().interrupt();
			action.setProcessingState (0);
			Log.error(e);
			error("Interrupted while waiting to retry command: " + e);
		} finally {
			Log.profile("PROF-00062 " + name + " sending the command " +
				"to the switch for the " + actionType + " " + actionSID + " in Order " + orderSID + " is complete.");
		}
	}

	void error (String err) 
	{
		hasErrors = true;
		Log.error(err);
	}			
}
