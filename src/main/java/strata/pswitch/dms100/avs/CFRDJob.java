/*
 * Changes the REASDISP option on a CUSTSTN tuple that is keyed by customer group. getKeyValue and
 * getAddCommand build their text from the config's CUSTGRP and REASTYPE properties. A modify
 * instead walks the switch prompts in executeSpecificImpl: position on the tuple, start a change,
 * accept the default option, enter REASTYPE, then confirm. A prompt that does not match aborts the
 * edit and reports the last reply, and once the table is open the session ends with quit all.
 */
package strata.pswitch.dms100.avs;

import java.io.IOException;
import java.rmi.RemoteException;

import strata.common.bo.BOException;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.AVSConfigJob;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;

public class CFRDJob extends AVSConfigJob {

	static final long serialVersionUID = -205202294394258050L;

	public CFRDJob(AVSConfigAction action) {
		super(action);
	}
	
	public StringBuffer getModifyCommand() {
		return null;
	}
	
    /**
     * This is the same key that the POS command sends; for example, CUSTGRP CG1 gives "CG1
     * REASDISP".
     */
    public String getKeyValue()
    {
        return avsConfig.getPropertyValue("CUSTGRP") + " REASDISP";
    }

	/**
	 * With CUSTGRP CG1 and REASTYPE VAL this yields "ADD CG1 REASDISP REASDISP VAL".
	 */
	public StringBuffer getAddCommand() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("ADD ").append(avsConfig.getPropertyValue("CUSTGRP"))
		   .append(" REASDISP REASDISP ").append(avsConfig.getPropertyValue("REASTYPE"));
		
		return buf;
	}


	public String getTableName() {
		return "CUSTSTN";
	}

	
	/**
	 * Only modify actions report that they need executeSpecificImpl; every other action gets
	 * false.
	 */
	protected boolean requiresSpecificImpl()
	{
	    return action.isModify();
	}
	
	protected void executeSpecificImpl(SessionSwitchConnection conn) throws IOException, RemoteException,
	  																		 InterruptedException, 
	  																		 SwitchUnavailable,
	  																		 BOException {
		String resp = "";
		
		// If openTable returns false, nothing more is sent to the switch, not even quit all.
		if (!openTable(conn, getTableName()))
		    return;	
		
    	setPercentComplete(20);

    	// first, position on the tuple
    	conn.sendln("POS " + avsConfig.getPropertyValue("CUSTGRP") + " REASDISP");
    	resp = conn.expectPrompt();
    	
    	// The tuple counts as positioned only when the reply names the customer group and contains
    	// no ERROR.
    	if (resp.indexOf(avsConfig.getPropertyValue("CUSTGRP")) != -1 && resp.indexOf("ERROR") == -1) {
    		// once positioned, make sure this is the right one
    		conn.sendln("change");
    		resp = conn.expectPrompt();
    		
    		// The edit goes on only when the prompt names OPTION: REASDISP; any other reply
    		// aborts.
    		if (resp.indexOf("OPTION: REASDISP") != -1) {
    			// send carriage return for default option
    			conn.sendln();
    			resp = conn.expectPrompt();
    			
    			if (resp.indexOf("REASTYPE") != -1) {
    				conn.sendln(avsConfig.getPropertyValue("REASTYPE"));
    				resp = conn.expectPrompt();
    			
    				// The prompt containing TUPLE TO BE is answered with Y to write the changed
    				// tuple.
    				if (resp.indexOf("TUPLE TO BE") != -1) {
    					// we have a match
    					conn.sendln("Y");
    					resp = conn.expectPrompt();
    					
    					// Without the journal message the write counts as failed: a pending
    					// confirm prompt is answered N, otherwise the edit is aborted, and the
    					// reply is reported in both cases.
    					if (resp.indexOf("WRITTEN TO JOURNAL FILE") == -1) {
    						if (resp.indexOf("ENTER Y TO CONFIRM") != -1)
    							conn.sendln("N");
    						else
    							// Can't confirm if no new communication from switch
    							conn.sendln("abort");
    						handleError(resp);
    					}
    				}
    				else {
    					// need to abort 
    					conn.sendln("abort");
    					handleError(resp);
    				}
    			}
    			else {
    				// need to abort
    				conn.sendln("abort");
    				handleError(resp);
    			}
    		}
    		else {
    			// need to abort
				conn.sendln("abort");
				handleError(resp);
    		}
    	}
    	// if no match, need to abort and report
    	else if (resp.indexOf("TUPLE NOT FOUND") != -1) {
    		conn.sendln("abort");
    		handleError(resp);
    	}
    	// if error, need to abort and report
    	else {
    		conn.sendln("abort");
    		handleError(resp);
    	}
    	
		// This is sent after success and after each handled failure alike.
		conn.sendln("quit all");
	}
}
