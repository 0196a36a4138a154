/*
 * Changes an MMCONF meet-me conference tuple that is keyed by customer group and conference
 * number. appendConfigAttributes writes the config's properties as one field list. A modify runs
 * executeSpecificImpl: it positions with getKeyValue, starts a change, and feeds each non-key
 * property through enterTupleInTable against the current prompt. It then closes the option list
 * and confirms. A prompt that does not match aborts and reports, and once the table is open the
 * session ends with quit all.
 */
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

public class MeetMeConfJob extends AVSConfigJob
{	
	static final long serialVersionUID = -205202294394258050L;

	public MeetMeConfJob(AVSConfigAction action)
	{
		super(action);
	}
	
	public StringBuffer getModifyCommand()
	{
		return null;
	}

    /**
     * DMS-100 specific table name
     */
    public String getTableName()
    {
        return "MMCONF";
    }
	
	/**
	 * Properties are written in their stored order. DN 1234567890 becomes "123 456 7890 ", and the
	 * list ends with "$ ". DN needs at least six characters, or substring throws.
	 */
	public void appendConfigAttributes(StringBuffer buf)
	{
		Iterator iter = avsConfig.getProperties().iterator();

		while (iter.hasNext())
		{
			ConfigAttribute attr = (ConfigAttribute) iter.next();

			if (attr.getName().equals("DN"))
			{
				String dnVal = attr.getValue(); 
				buf.append(dnVal.substring(0,3)).append(" ")
				   .append(dnVal.substring(3,6)).append(" ")
				   .append(dnVal.substring(6)).append(" ");
			}
			else
				buf.append(attr.getValue()).append(" ");
		}
		
		buf.append("$ ");
	}
	
	/**
	 * Only modify actions report that they need executeSpecificImpl; every other action gets
	 * false.
	 */
	protected boolean requiresSpecificImpl()
	{
	    return action.isModify();
	}
	
    /**
     * CUSTGRP CG1 and CONFNUM 7 give "CG1 7", which is the key that POS sends.
     */
    public String getKeyValue()
    {
       StringBuffer buf = new StringBuffer();
       buf.append(avsConfig.getPropertyValue("CUSTGRP")).append(" ")
         .append(avsConfig.getPropertyValue("CONFNUM"));
       return buf.toString();
    }
    
	protected void executeSpecificImpl(SessionSwitchConnection conn) throws IOException,
																			   RemoteException,
																			   InterruptedException,
																			   SwitchUnavailable,
																			   BOException
	{
		String resp = "";
        
        // If openTable returns false, nothing more is sent to the switch.
        if (!openTable(conn, getTableName()))
		    return;	
        		
		setPercentComplete(20);
	
		conn.sendln("POS " + getKeyValue());
		resp = conn.expectPrompt();
		
		// A reply that names the customer group counts as positioned; no ERROR check is made here.
		if (resp.indexOf(avsConfig.getPropertyValue("CUSTGRP")) != -1)
		{
			String fieldResp;
			conn.sendln("change");
			fieldResp = conn.expectPrompt();
			
			try {
				// Properties must come in the switch's field order, because each value answers
				// whatever prompt the previous entry returned. CUSTGRP and CONFNUM are skipped
				// because POS already fixed the key.
				Iterator iter = avsConfig.getProperties().iterator();
	
				while (iter.hasNext())
				{
					ConfigAttribute attr = (ConfigAttribute) iter.next();

					if (!attr.getName().equals("CUSTGRP") && !attr.getName().equals("CONFNUM"))
					    fieldResp = enterTupleInTable(fieldResp, attr, conn);
				}
		
				setPercentComplete(60);
                
				// A pending MMOPTNS prompt is closed with $ before the tuple can be confirmed.
				if (fieldResp.indexOf("MMOPTNS") != -1)
				{
					conn.sendln("$");
					fieldResp = conn.expectPrompt();
				}
				
		    	if (fieldResp.indexOf("TUPLE TO BE") != -1)
		    	{
		    		conn.sendln("Y");
		    		String confirmResp = conn.expectPrompt();
		    		
					// No journal message means failure: a pending confirm prompt is answered N,
					// otherwise the edit is aborted.
					if (confirmResp.indexOf("WRITTEN TO JOURNAL FILE") == -1)
					{
						if (confirmResp.indexOf("ENTER Y TO CONFIRM") != -1)
							conn.sendln("N");
						else
						    // Can't confirm if no new communication from switch
							conn.sendln("abort");
						handleError(confirmResp);
					}
		    	}
		    	else
		    	{
		    		// report using the last field reply
	    			conn.sendln("abort");
					handleError(fieldResp);
		    	}
			}
			catch(UnrecognizedFieldException ute)
			{
			    // A field prompt that did not match ends the edit; the exception message carries
			    // the unexpected reply.
			    conn.sendln("abort");
	    		handleError(ute.getMessage());
			}
		}
		else
		{
			// A missing tuple is passed over with no abort and no report; any other reply is
			// reported as an error.
			if (resp.indexOf("TUPLE NOT FOUND") == -1)
			{
				conn.sendln("abort");
				handleError(resp);
			}			
		}
        
        conn.sendln("quit all");
	}

	/**
	 * Sends one attribute value against the current prompt and returns the switch's next prompt.
	 * DN is split into characters 0 to 2, 3 to 5 and the rest, each checked against its own
	 * prompt; other attributes go through checkResponse first.
	 */
	private String enterTupleInTable (String field, ConfigAttribute cfgAttr, SessionSwitchConnection conn)
	   throws IOException, UnrecognizedFieldException
	{
		if(cfgAttr.getName().equals("DN"))
		{
		    // DN is entered in three parts: SNPA, NNX, DEFGDIGS
			String dnVal = cfgAttr.getValue();
			String response = "";
			
			if (field.indexOf("SNPA") == -1)
				throw new UnrecognizedFieldException(field);
			else
				conn.sendln(dnVal.substring(0,3));
			
			response = conn.expectPrompt();
			
			if (response.indexOf("NNX") == -1)
				throw new UnrecognizedFieldException(response);
			else
				conn.sendln(dnVal.substring(3,6));
			
			response = conn.expectPrompt();
			
			if (response.indexOf("DEFGDIGS") == -1)
				throw new UnrecognizedFieldException(response);
			else
				conn.sendln(dnVal.substring(6));
		}
		else
		{
		    checkResponse(cfgAttr, field);
		    conn.sendln(cfgAttr.getValue());
		}
		
		// The reply after the last value sent becomes the next field prompt for the caller.
		return conn.expectPrompt();
	}
}
