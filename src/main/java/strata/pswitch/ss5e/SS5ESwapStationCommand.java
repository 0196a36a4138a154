/*
 * Swaps two stations on the switch. It builds a 1v32 form command that names both directory
 * numbers, with their order reversed for undo, and sends it over a session connection in pieces,
 * checking every prompt reply. On success it swaps the OE codes and locations of the two
 * StationAction objects. On failure it aborts the form, resets the swap action's processing state
 * to 0 and turns the switch text into SystemMessages by phrase matching. The shared hasErrors flag
 * is set by send and the message helpers and returned by doCommand and undoCommand, so true means
 * failure.
 */
package strata.pswitch.ss5e;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.StringUtil;
import strata.util.Timeout;
import strata.util.Unimplemented;

public class SS5ESwapStationCommand extends SwitchCommand
{
    /**
     * Codes returned by getResponseType; send uses them to choose how to read error messages.
     */
    protected static final String RESPONSE = "RESPONSE";
    protected static final int SWITCH_ERROR_RESPONSE = 1;
    protected static final int UNKNOWN_RESPONSE = 2;
    protected static final int OK_RESPONSE = 3;
	
	
	/**
	 * Cleared at the start of each send, and set by error() and by every getSystemMessageCode
	 * call.
	 */
	protected boolean hasErrors = false;
	/**
	 * Last command built; addMessage(String) attaches it to each SystemMessage as the
	 * commandString parameter.
	 */
	private String commandString;
	private SwapAction action;
	private StationAction stationAction1;
	private StationAction stationAction2;

    public SS5ESwapStationCommand(SwapAction action, StationAction stationAction1, StationAction stationAction2)
	{
		this.action = action;
		this.stationAction1 = stationAction1;
		this.stationAction2 = stationAction2;
	}

    public boolean doCommand(Object obj)
	{
		if (!(obj instanceof SwitchConnection))
			throw new IllegalArgumentException(
					"Must pass in a SwitchConnection");
		
		// When the switch is not to be updated, nothing is sent and the stations are still swapped
		// locally, provided hasErrors is false.
		if (action.getUpdateSwitch())
		{
			commandString = getDoCommand();
			send(commandString, (SwitchConnection)obj);
		}
		if (!hasErrors)
		{
			adjustStations(stationAction1, stationAction2);
		}

		return hasErrors;
	}

	public boolean undoCommand(Object obj)
	{
		if (!(obj instanceof SwitchConnection))
			throw new IllegalArgumentException(
					"Must pass in a SwitchConnection");

		// Unlike doCommand, this does not check getUpdateSwitch.
		commandString = getUndoCommand();
		if (!commandString.equals(""))
		    send(commandString, (SwitchConnection) obj);
		if (!hasErrors)
		{
			// Swapping again with the arguments reversed restores the original OE codes and
			// locations.
			adjustStations(stationAction2, stationAction1);
		}

		return hasErrors;
	}    

	/**
	 * Builds form="1v32"&"new", both TN types set to C, tn1 and tn2 set to the two directory
	 * numbers, mode="U", then "new!". The ',' between fields and the final '!' are the characters
	 * send passes to the splitter.
	 */
	protected String getDoCommand()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("form=\"1v32\"&\"new\",");
		sb.append("set=\"tn1.tntype\"&\"C\",");
		sb.append("set=\"tn1.tn\"&\""
				+ stationAction1.getDirectoryNumber()
				+ "\",");
		sb.append("set=\"tn2.tntype\"&\"C\",");
		sb.append("set=\"tn2.tn\"&\""
				+ stationAction2.getDirectoryNumber()
				+ "\",");
		sb.append("mode=\"U\",");
		sb.append("new!");

		return sb.toString();
	}

	protected String getUndoCommand()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("form=\"1v32\"&\"new\",");
		sb.append("set=\"tn1.tntype\"&\"C\",");
		sb.append("set=\"tn1.tn\"&\""
				+ stationAction2.getDirectoryNumber()
				+ "\",");
		sb.append("set=\"tn2.tntype\"&\"C\",");
		sb.append("set=\"tn2.tn\"&\""
				+ stationAction1.getDirectoryNumber()
				+ "\",");
		sb.append("mode=\"U\",");
		sb.append("new!");

		return sb.toString();
	}

	/**
	 * Saves the first station's OE code and location before overwriting them, then gives them to
	 * the second station. OE actions are marked state 3, the value send treats as already
	 * processed.
	 */
	protected void adjustStations(StationAction station1, StationAction station2)
	{
		String firstOECode = station1.getOECode();
		String firstLoc = station1.getStationLocation();
		station1.setOEForSwap(station2.getOECode());
		if (station1.getOEAction() != null)
			station1.getOEAction().setProcessingState(3);

		station1.setStationLocation(station2.getStationLocation());

		station2.setOEForSwap(firstOECode);
		if (station2.getOEAction() != null)
			station2.getOEAction().setProcessingState(3);
		station2.setStationLocation(firstLoc);
	}

	public void send(SwitchConnection connection)
	{
		throw new Unimplemented();
	}

	
 	/**
 	 * The connection must be a SessionSwitchConnection; the cast is outside the try, so a
 	 * ClassCastException reaches the caller. The action's state is 3 meaning done (skip sending),
 	 * 1 while sending, and 0 after a failure.
 	 */
 	public void send(String sendString, SwitchConnection connection)
	{
	 	SessionSwitchConnection con = (SessionSwitchConnection)connection;
		hasErrors = false;
		if (action.getProcessingState() == 3)
			return;
 		action.setProcessingState(1);
 		 		
		try
		{
			Log.debug("C3CD00110-SS5ESwapStationCommand.send sending: "
					+ sendString);
			// Passes a limit of 255 together with ',' and '!' to break the command into several
			// sends; each piece waits for its own prompt.
			String[] commands = 
				StringUtil.getWrappedString(sendString, 255, ',', '!');
			for (int i = 0; i < commands.length; i++)
			{
				con.send(commands[i]);
				String result = con.expectPrompt();
				// A reply is an error unless it contains "OK" and no "?E".
				if (isError(result))
				{
					
				    // "?E" replies carry a message count that is fetched from the switch. Any
				    // other failing reply is matched as it stands.
				    if(getResponseType(result) == UNKNOWN_RESPONSE)
				    {
				        getMessages(result, sendString);
					}
				    else 
				    {
				    	getMessages(con, result, sendString);
				    }
					// Leaves the open form before giving up. If the abort itself throws Timeout or
					// IOException, the handlers below run.
					processAbort(con);
					action.setProcessingState(0);
					return;
				}
			}
		}
		catch (Timeout e)
		{
			Log.error(e, "C3CE00595-Timeout waiting for command response.");
			action.setProcessingState(0);
			SystemMessage smsg = new SystemMessage("","SW-TIMEOUT", new String[0]);
			action.addMessage(smsg);
			error("Timeout waiting for command response: " + e);
		} 
		catch (IOException e)
		{
			Log.error(e, "C3CE00596-IO exception "
					+ " while sending prompt");
			action.setProcessingState(0);
			// The message string goes through phrase matching, which finds no known phrase in
			// "SW-TERM" or "RESPONSE". It is therefore recorded with code SW-GEN and that string
			// as its text.
			if(e.toString().indexOf("Fatal error in switch command") != -1)
 	   		{
			    addMessage("SW-TERM");
 	   		}
 	   		else
 	   		{
 	   		    addMessage(RESPONSE);
 	   		}
			error("Error reading response: " + e);
		}
		catch (Exception e)
		{
		    // Other exceptions reset the state and mark the command as failed.
		    action.setProcessingState(0);
		    hasErrors = true;
			Log.error(e, "Exception during command proccessing");
		}
	}
 	
 	/**
 	 * "?E" is tested first, so a reply holding both "?E" and "OK" counts as a switch error.
 	 */
 	public int getResponseType(String result)
	{
	    if (result.indexOf("?E") != -1)
		{
	        return SWITCH_ERROR_RESPONSE;
		}
	    else if (result.indexOf("OK") != -1)
		{
	        return OK_RESPONSE;
		}
	    
	    return UNKNOWN_RESPONSE;
	}

	public boolean isResultOK(String result)
	{
	    if (result.indexOf("?E") != -1)
		{
	        return false;
		}
	    else if (result.indexOf("OK") != -1)
		{
	        return true;
		}
		
		return false;
	}
	
	private boolean isError(String result)
	{
	    if(isResultOK(result))
		{
	        return false;
		}
		
		return true;
	}
    
	void error(String err)
	{
		hasErrors = true;
		Log.error(err);
	}

	public boolean hasErrors()
	{
		return hasErrors;
	}
	
	
	/*
	 * Derives the system message codes from the switch message text
	 * using string comparisons.
	 */
	private Vector getSystemMessageCode(String relayedMessage)
	{
		Vector codes = new Vector();
		hasErrors = true;
		
		if(relayedMessage.indexOf("A line may have only one 1-digit speed calling feature")!= -1)
		{
		    codes.add("ONE-SC1");
		}
		
		if(relayedMessage.indexOf("A line may have only one 2-digit speed calling feature")!= -1)
		{
		    codes.add("ONE-SC2");
		}
		
		if(relayedMessage.indexOf("Feature /MSAAD's insert or cross checks" )!= -1 &&
		   relayedMessage.indexOf("The name '") != -1 &&
		   relayedMessage.indexOf("' does not exist") != -1)
		{
		    codes.add("MSAAD-GROUP");
		}
		else if (relayedMessage.indexOf("insert or cross checks") != -1 &&
				 relayedMessage.indexOf("Only 1 TGSR feature") != -1)
		{
		    codes.add("ONE-TGSR");
		}
		else if (relayedMessage.indexOf("Feature /IDP's insert or cross checks of parameters failed") != -1 &&
				relayedMessage.indexOf("Given IDP requires that a DPAT category be specified") != -1)
		{
			codes.add("IDP-DPAT");
		}
		else if (relayedMessage.indexOf("Feature /MSAAD's cross checks failed") != -1 &&
				relayedMessage.indexOf("MSS feature with Attendant Coverage requires an SCA, SCF or VOICE CF feature") != -1)
		{
			codes.add("MSS-REQ");
		}
		else if (relayedMessage.indexOf("insert or cross checks") != -1 &&
				relayedMessage.indexOf("Only 1 MW fature with flash = y") != -1)
		{
			codes.add("ONE-FLASH");
		}
		else if(relayedMessage.indexOf("insert or cross checks") != -1 && 
				relayedMessage.indexOf("filtering options cannot overlap within any fwdcond") != -1){
			codes.add("ONE-CO-Y");
		}
		else if (relayedMessage.indexOf("Feature /") != -1 &&
				relayedMessage.indexOf("'s insert or cross checks of parameters failed") != -1){
			codes.add("ERR_ADD_FEAT");
		}
		
		
		if(relayedMessage.indexOf("When TERMTYP is entered and not 'TYPEE', CSV or CSD must be 1 or 2")!= -1)
		{
		    codes.add("TERMTYPE-NOT-E");
		}
		
		if(relayedMessage.indexOf("When CSV is 0 or blank, CSV CHL must be blank or NO") != -1)
		{
		    codes.add("CSV-0");
		}
		
		if(relayedMessage.indexOf("MAXB CHL defaulted to 0 - No CKT/ODB B-channel usage specified") != -1)
		{
		    codes.add("MAXB-CHL-DEFAULT");
		}
		
		if(relayedMessage.indexOf("Form not found") != -1)
		{
		    codes.add("SW-STA-NF");
		}
		else if(relayedMessage.indexOf("NPA-OFFCOD") != -1 &&
		        relayedMessage.indexOf("has not been defined") != -1)
        {
            codes.add("SW-TN");
        }
		else if(relayedMessage.indexOf("DATA BASE SYSTEM ERROR") != -1 && 
		       (relayedMessage.indexOf("Insert of line/DSL data has failed") != -1 || 
		        relayedMessage.indexOf("Read of line or DSL data has failed") != -1))
		{
		    codes.add("SW-DB");
		}
		else if(relayedMessage.indexOf("RC/V session aborted with signal") != -1)
        {
            codes.add("SW-IO");
        }
		else if(relayedMessage.indexOf("Feature entries must be unique") != -1)
        {
            codes.add("SW-UNQ");
        }
		else if(relayedMessage.indexOf("CFV has AC=Y but no authorization feature is present") != -1)
        {
            codes.add("NO-AUTH");
        }
		else if(relayedMessage.indexOf("TN is in error:") != -1 && 
		        relayedMessage.indexOf("TN: Invalid") != -1 && 
				relayedMessage.indexOf("At least one optional key") != -1)
		{
			codes.add("SW-TN");
		}
		else if(relayedMessage.indexOf("At least one optional key") !=-1)
		{
			codes.add("SW-NO-STA");
		}
		else if(relayedMessage.indexOf("FATAL USER ERROR APTXT") != -1)
		{
			codes.add("SW-IO");
		}
		else if(relayedMessage.indexOf("CONFIG GRP has not been defined") != -1)
		{
		    codes.add("NO-CFG-DEF");
		}
			
			
		if(codes.isEmpty())
       	{
       		codes.add("SW-GEN");
       	}
			
		return codes;
	}

	
	
	
	private void getMessages(String result, String cmd)
	{
		addMessage(result, cmd);
	}

    private void getMessages(SwitchConnection connection, String result, String cmd)
    {
    	SessionSwitchConnection con = (SessionSwitchConnection)connection;
    	// The message count starts three characters after the last "?E" and runs to the next
    	// space. For example, "?E 2 msgs" gives i at '2' and num 2. If no digit is there, the text
    	// from " ?" onward becomes the message.
    	int i = result.lastIndexOf("?E") + 3;
    	int j = result.indexOf(" ", i);
    	if (j == -1)
    		j = result.length();

    	if (i >= result.length() || !Character.isDigit(result.charAt(i)))
    	{
    	    String msg = result.substring(result.indexOf(" ?"));
    	    addMessage(msg, cmd);
    		return;
    	}
    	int num = (new Integer(result.substring(i, j))).intValue();
    	String msgStr = "msg!";
    	StringBuffer messages = new StringBuffer();
    	// Sends "msg!" num times and keeps the text after "msg! " in each reply. A failed fetch is
    	// logged and skipped.
    	for (i = 0; i < num; i++)
    	{
    		try
    		{
    		    con.send(msgStr);
    			String err = con.expectPrompt();
    			String msg = err.substring(err.indexOf("msg! ") + 5);
    		    
    			messages.append(msg);
    		}
       		catch (RemoteException e)
    		{
    		    Log.debug("Remote Exception while getting error messages");
    		}
    		catch (IOException e)
    		{
    		    Log.debug("IO Exception while getting error messages");
    		}
    	}	
		
		addMessage(messages.toString(), cmd);
    }
	
	/**
	 * Adds one SystemMessage for each derived code, with the stored commandString as its
	 * parameter; the two-argument form uses the given cmd instead.
	 */
	public void addMessage(String msg)
	{
	    Vector systemMessageCodes = getSystemMessageCode(msg);
	    for (Iterator i=systemMessageCodes.iterator(); i.hasNext(); )
	    {
	        String systemMessageCode = (String)i.next();
	        if(systemMessageCode.equals("GEN-OKAY"))
	        {
	        	return;
	        }
	        
			BOCollection args = new BOCollection(1);
	        args.add( new SystemMessageParameter("commandString",
	                commandString));
	    
	        SystemMessage smsg = new SystemMessage(msg, systemMessageCode, args);
		    action.addMessage(smsg);
	    }
	}
	
	public void addMessage(String msg, String cmd)
	{
	    Vector systemMessageCodes = getSystemMessageCode(msg);
	    for (Iterator i=systemMessageCodes.iterator(); i.hasNext(); )
	    {
	        String systemMessageCode = (String)i.next();
	        if(systemMessageCode.equals("GEN-OKAY"))
	        {
	            return;
	        }
	        
			BOCollection args = new BOCollection(1);
	        args.add( new SystemMessageParameter("commandString",
	                cmd));
	    
	        SystemMessage smsg = new SystemMessage(msg, systemMessageCode, args);
		    action.addMessage(smsg);
	    }
	}
   
   
	/**
	 * Sends "abortform!" and waits for the prompt within the connection's response time. Timeout
	 * and IOException propagate to the caller, other exceptions are logged, and otherwise the
	 * method returns true.
	 */
	public boolean processAbort(SwitchConnection connection) throws IOException
	{
	    SessionSwitchConnection con = (SessionSwitchConnection)connection;
		con.send("abortform!");
		
		try
		{
		    con.expect(con.getPrompt(), con.getResponseMillis());
		}
		catch(Timeout e)
		{
		    throw e;
		}
		catch(IOException e)
		{
		    throw e;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE01025-Error sending ABORT to Switch Connection.");
		}
		
		return true;
	}   
}
