package strata.pswitch.dms100.avs;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.BOException;
import strata.common.bo.ConfigAttribute;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.AVSConfigJob;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Unimplemented;

/**
 * Responsible for modifying a preset conference tuple in the PRECONF table.
 */
public class PresetConfJob extends AVSConfigJob
{	
	static final long serialVersionUID = -205202294394258050L;

	public PresetConfJob(AVSConfigAction action)
	{
		super(action);
	}

	/**
	 * @see strata.pswitch.BaseHighwayJob#getModifyCommand()
	 */
	public StringBuffer getModifyCommand()
	{
		// Modify actions never reach this command, because requiresSpecificImpl sends them through
		// the interactive executeSpecificImpl dialogue instead.
		throw new Unimplemented();
	}
	
	/**
	 * Appends "$" after the config attributes.
	 * @see strata.pswitch.BaseHighwayJob#appendConfigAttributes(StringBuffer)
	 */
	public void appendConfigAttributes(StringBuffer buf)
	{		
		super.appendConfigAttributes(buf);		
		buf.append("$");
	}

	/**
	 * @see strata.pswitch.AVSConfigJob#getTableName()
	 */
	public String getTableName()
	{
		return "PRECONF";
	}
	
	/**
	 * @see strata.pswitch.BaseHighwayJob#requiresSpecificImpl()
	 */
	protected boolean requiresSpecificImpl()
	{
		// Only modify uses the field-by-field change dialogue; other actions use the common
		// command path.
		return action.isModify();
	}
	
	/**
	 * @see strata.pswitch.BaseHighwayJob#getKeyValue()
	 */
	public String getKeyValue()
	{
		// The POS key is the preconf and conferee separated by one space; for example, PRECONF 12
		// and CONFEREE 3 give "12 3".
		StringBuffer buf = new StringBuffer();
		buf.append(avsConfig.getPropertyValue("PRECONF")).append(" ").
			append(avsConfig.getPropertyValue("CONFEREE"));
		return buf.toString();
	}
	
	/**
	 * @see strata.pswitch.AVSConfigJob#executeSpecificImpl(SessionSwitchConnection)
	 */
	protected void executeSpecificImpl(final SessionSwitchConnection conn)
		throws IOException, RemoteException, InterruptedException, SwitchUnavailable, BOException
	{
		String promptResp = null;
		// If the table cannot be opened, the method returns without sending "quit all".
		if(!openTable(conn, getTableName())) 
		{
			return;
		}
		
		setPercentComplete(20);
		conn.sendln("POS " + getKeyValue());
		
		promptResp = conn.expectPrompt();
		// The position counts as found only if the response echoes the preconf number and contains
		// no ERROR.
		if(promptResp.indexOf(avsConfig.getPropertyValue("PRECONF")) != -1 
				&& promptResp.indexOf("ERROR") == -1)
		{			
			// We found the preconference number so issue a change
			conn.sendln("change");
			
			// After we issue a change we will be prompted for all fields that 
			// we need to fill out or keep blank if we don't wish to alter them.
			String fieldResp = conn.expectPrompt();
			
			try
			{
				ConfigAttribute cfgAttr;
				// Each non-key attribute answers the next prompt in iteration order, so the
				// property order must follow the switch's field order; otherwise checkResponse or
				// the ALTADDR check throws.
				for(final Iterator iter = avsConfig.getProperties().iterator(); iter.hasNext();)
				{					
					cfgAttr = (ConfigAttribute)iter.next();
					
					// Preconf and conferee are the tuple key and are not entered as fields
					if(!cfgAttr.getName().equals("PRECONF") && !cfgAttr.getName().equals("CONFEREE"))
					{
						fieldResp = enterTupleInTable(fieldResp, cfgAttr, conn);
					}
				}
				
				// All field keywords have been resolved
				setPercentComplete(60);
				
				// A PCNFOPTN prompt may still follow; leave it empty
				if(fieldResp.indexOf("PCNFOPTN") != -1) 
				{
					conn.sendln("$");
					fieldResp = conn.expectPrompt();
				}
				
				// Should see a prompt to whether the tuple is correct
				if(fieldResp.indexOf("TUPLE TO BE") != -1)
				{
					conn.sendln("Y");
					String confirmResp = conn.expectPrompt();
					// Any reply without the journal message is a failure. A pending confirmation
					// is answered N so the tuple is not written; anything else is aborted.
					if(confirmResp.indexOf("WRITTEN TO JOURNAL FILE") == -1)
					{
						if(confirmResp.indexOf("ENTER Y TO CONFIRM") != -1)
						{
							// Decline the confirmation instead of aborting
							conn.sendln("N");
						} 
						else
						{
							conn.sendln("abort");
						}
						
						handleError(confirmResp);					
					}
				}
				else 
				{
					conn.sendln("abort");
					handleError(fieldResp);
				}
			} 
			catch(final UnrecognizedFieldException ute)
			{
				conn.sendln("abort");
				handleError(ute.getMessage());
			}			
		} else if(promptResp.indexOf("TUPLE NOT FOUND") != -1)
		{
			// Set the tupleNotFound flag and run the common command instead
			tupleNotFound = true;
			// A missing tuple falls back to the common command with tupleNotFound set, so that
			// path can handle an absent key.
			executeCommonImpl(conn, getSwitchCommand());
		} 
		else
		{
			conn.sendln("abort");
			handleError(promptResp);
		}

		// This is sent after every outcome except a failed table open, so the session always
		// leaves the table.
		conn.sendln("quit all");
	}

	/**
	 * Enters the actual tuple in the table on the switch.
	 * Maps the AVSConfig keywords to the tuple being sent.
	 * 
	 * @param field the last response from the switch
	 * @param cfgAttr the config attribute representing the tuple
	 * @param conn the connection
	 * @return the response from the switch after the field value is entered
	 * @exception IOException when I/O error occurs
	 * @exception UnrecognizedFieldException when the response is not equal to what was expected
	 */
	private String enterTupleInTable(String field, final ConfigAttribute cfgAttr, final SessionSwitchConnection conn)
		throws IOException, UnrecognizedFieldException
	{
		// ALTADDR must be present in the response
		if(cfgAttr.getName().equals("ALTADDR"))
		{
			// ALTADDR only needs its keyword somewhere in the prompt; it skips checkResponse.
			if(field.indexOf("ALTADDR") == -1)
			{
				throw new UnrecognizedFieldException(field);
			}
			
			String altVal = cfgAttr.getValue();
			// A null or empty ALTADDR is sent as "$", the same token used to leave PCNFOPTN empty.
			if(altVal == null || altVal.equals(""))
			{
				altVal = "$";
			}
			
			conn.sendln(altVal);
		}
		else
		{		
			// Ensure that the correct keyword from the config attribute was sent
			checkResponse(cfgAttr, field);
			conn.sendln(cfgAttr.getValue());
		}
		
		// The prompt returned here becomes the input checked for the next attribute.
		return conn.expectPrompt();
	}
}
