package strata.pswitch.dms100.lnp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import strata.common.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.AbstractJob;
import strata.util.StringUtil;
import strata.util.Timeout;

public class LNPJob extends AbstractJob {
	String mainSwitchID;
	String portedDN;
	String portedDirection;
	String loopbackNIC;
	String remoteNIC;
	String action;
	/**
	 * Holds only actions whose change succeeded, so a failure undoes exactly those.
	 */
	ArrayList rollbackList = new ArrayList(); // LNPActions to rollback
	ArrayList todoList = new ArrayList(); // LNPActions to do
	
	public static String PORTED_IN = "portedin";
	public static String PORTED_OUT = "portedout";
	public static String ADD = "add";
	public static String DELETE = "delete";
	
	public static final int MISSING_PARAMETER = 9901;
	public static final int GENERAL_ERROR = 9902;
	public static final int INVALID_SWITCH = 9903;
	public static final int INVALID_ACTION = 9904;
	public static final int ERROR_UPDATING_SWITCH = 9905;
	public static final int ERROR_GETTING_SWITCH_CONN = 9906;
	public static final int INVALID_PORT_DIRECTION = 9907;
	public static final int ERROR_UPDATING_SWITCH_WITH_ROLLBACK_ERRORS = 9908;
	public static final int ERROR_READING_FROM_SWITCH = 9909;
	public static final int ERROR_READING_TABLE_FROM_SWITCH = 9910;
	public static final int INVALID_DN = 9911;
	
	
	@Override
	public void execute() throws Exception {
		Log.profile("C3C-00095 LNP ("+this.getName()+" execution started");
		long lnpStart = System.currentTimeMillis();
		try{
			setState(2); //Set State to Executing
			// Make sure all parameters use the correct format in the job request fragment
			if (!validateParameters())
				return;
			
			startCriticalSection();

			//determine what the other switches in the network are	-- use a common config property
			String remoteSwitchList = getParameter("SWITCH_LIST");
			// A SWITCH_LIST parameter overrides LNP_SWITCH_LIST. Config entries are not checked by
			// validateParameters; an unknown one fails in getSwitchConnection with 9906.
			if (StringUtil.isEmpty(remoteSwitchList))
				remoteSwitchList = Config.getProperty("LNP_SWITCH_LIST",""); // Look for LNP_SWITCH_LIST property
			// "S1,S2,S3" gives {"S1","S2","S3"}; entries are used as written.
			String[] switches = remoteSwitchList.split(","); // SWITCH LIST defines network switches separated by commas
			ArrayList remoteSwitches = new ArrayList();
			if (switches.length > 0){
				for (int i = 0; i < switches.length; i++){
					// The main switch is dropped from the list (case-insensitive) because it is
					// added first with the loopback NIC.
					if (!StringUtil.isEmpty(switches[i]) && !mainSwitchID.equalsIgnoreCase(switches[i]))
						remoteSwitches.add(switches[i]); // Add the switchID
				}
			}
			
			// add the loopback first
			LNPAction a = generateAction(mainSwitchID,true);// generate an LNPaction for the Main Switch in the loop (will have the loopback nic)
			// getSwitchConnection has already set the exit status; connections opened so far are
			// closed in the finally block.
			if (a == null) // Reject if an error occurred
				return;
			todoList.add(a); // Add this to the list of things to do
			
			// add the rest of the switches
			Iterator i = remoteSwitches.iterator();
			while (i.hasNext()){
				// for each switchID in the network that is not the Main switch
				// generate the switch.  Reject if error occurs.
				String swID = (String)i.next();	// get the next SwitchID
				LNPAction lnpa = generateAction(swID,false); // Generate an LNPAction object to execute on the switch
				if (lnpa == null)
					return;
				todoList.add(lnpa); // add this to the TODO list
			}
			
			// Actions run in list order, main switch first, and stop at the first failure.
			process(todoList); // The process calls getUndoInformation and executes the change for each switchID (LNPAction)
		} finally{
			// Runs on every exit, including early returns, so no switch connection is left open.
			releaseSwitchConns(todoList); // release the connection to the remote DMS switches
			endCriticalSection();
			Log.profile("PROF-00096 LNP ("+this.getName()+") execution completed in "+(System.currentTimeMillis()-lnpStart)+" ms");
		}
	}
	
	/**
	 * Generates an LNPAction objects to add to the todoList.  This method creates the LNPAction object and
	 * Populates its information.  A connection to the DMS Switch is stored inside the object associated with
	 * the switch.
	 *
	 * @param switchID -- switch for which to generate the action
	 * @param isLocalSwitch -- flag to indicate whether the switch is the Main Ported switch or a network switch
	 * @return an LNPAction object to submit to the todo list.  null indicates an error occurred.
	 */
	private LNPAction generateAction(String switchID,boolean isLocalSwitch){
		LNPAction a = new LNPAction();
		a.switchID = switchID; // string, like "NNLRC1S"
		a.action = this.action; // the input parameter action
		a.dn = this.portedDN; // the input parameter portedDN
		a.portDirection = this.portedDirection; // the input parameter portedDirection
		if (isLocalSwitch)
			a.nic = this.loopbackNIC; // the Main Switch has the loopback NIC
		else
			a.nic = this.remoteNIC; // the remote switches have another NIC
		a.conn = getSwitchConnection(switchID); // Gets a connection to the switch
		if (a.conn == null)
			return null;// error
		return a;
	}
	
	/**
	 * Executes the action passed in against all LNPAction objects in the collection.
	 * 
	 * Items should be known good.
	 *
	 * @param actions -- what to process
	 */
	private void process(Collection actions){ // High-level method
		// for each action we need to:
		// get any undo info.  The original portDirection and NIC values are stored.
		// execute it against the switch
			// save undo info
		Iterator i = actions.iterator();
		while (i.hasNext()){ // Loop thru the actions (each action is a switch connection with some info)
			LNPAction a = (LNPAction)i.next();
			try{
				// Undo data is read from each switch just before that switch is changed, and only
				// switches already changed are rolled back if this fails.
				if (!getUndoInformation(a)){ // need undo info so we know how to reset (have to do this even for an ADD in case existing entry). 
												// Need to save original information in case we need to rollback
					rollbackChanges(); // Rollback previous changes
					return; 
				}
			}catch(Exception e){
				Log.error(e, "Error executing LNP changes"); // Execption Error
				// Only set when the status is still negative, so a code already set deeper (for
				// example by openTable) is kept.
				if (getExitStatus() < 0){
					setExitStatus(ERROR_UPDATING_SWITCH); // Return an error ERROR_UPDATING_SWITCH
					setExitStatusMessage(ResourceManager.getString(this,"ErrorUpdatingSwitch", new String[]{a.switchID}));
				}
				rollbackChanges(); //	Rollback all previous changes
				return;
			}
			try{
				// Also true when the command is empty or the tuple was not found, so such actions
				// enter rollbackList too; their rollback command is empty or harmless.
				if (executeNormalAction(a)){ // Something changed
					rollbackList.add(a); // Successful add to rollbackList
				}else{
					Log.error("Error executing LNP changes");
					// Unlike the catch blocks, this sets the status unconditionally.
					setExitStatus(ERROR_UPDATING_SWITCH);
					setExitStatusMessage(ResourceManager.getString(this,"ErrorUpdatingSwitch", new String[]{a.switchID}));
					rollbackChanges();
					return;
				}
			}catch(Exception e){
				Log.error(e, "Error executing LNP changes");
				if (getExitStatus() < 0){
					setExitStatus(ERROR_UPDATING_SWITCH);
					setExitStatusMessage(ResourceManager.getString(this,"ErrorUpdatingSwitch", new String[]{a.switchID}));
				}
				rollbackChanges();
				return;
			}
		}
	}
	
	/**
	 * Undoes all the actions in rollbackList
	 *
	 */
	private void rollbackChanges(){
		Iterator i = rollbackList.iterator(); // Reverse the changes
		while (i.hasNext()){
			LNPAction lnpa = (LNPAction)i.next();
			try{
				// Stops at the first rollback that fails, so switches after it in the list keep
				// their changes and the job reports 9908.
				if (!executeRollbackAction(lnpa)) // Undo the change made on this switch
					throw new Exception("Rollback not accepted by switch " + lnpa.switchID);
			}catch(Exception e){
				Log.error(e, "Error rolling back LNP Changes"); // Exception handler
				setExitStatus(ERROR_UPDATING_SWITCH_WITH_ROLLBACK_ERRORS);
				setExitStatusMessage(ResourceManager.getString(this,"ErrorUpdatingSwitchWithRollBackErrors", new String[]{lnpa.switchID}));
				return;
			}
		}
	}
	
	/**
	 * gets undo information for the specified LNPAction
	 *
	 * @param lnpa LNPAction to get undo information for
	 * @return true if undo information was successfully obtained, false if there was a problem (like the switch is not available)
	 */
	private boolean getUndoInformation(LNPAction lnpa) throws Exception{ // get undo data
		//get the table for lnpa.switchID
		//use it to extract undo data
		if (!openTable(lnpa,"PNSCRN"))
			return false;
		// Send a "POS" command to the remote switch to retrieve the data -- open the table and put the pointer on the DN
		lnpa.conn.drain(1000); // Read all characters in the buffer in 1000 millisecond duration
		lnpa.conn.sendln("POS "+lnpa.dn); 
		String resp = lnpa.conn.expectPrompt(); 
		// When the tuple is not found, originalPortDirection and originalNIC stay null: an ADD
		// then sends ADD and rolls back with a DELETE, and a DELETE sends nothing.
		if (resp.indexOf("TUPLE NOT FOUND") == -1){ // If the tuple is found, parse the response to store undo info
			// Keep only the text after the last copy of the DN, so the echoed "POS <dn>" command
			// is skipped and parts[0] is the stored direction and parts[1] the stored NIC.
			resp = resp.substring(resp.lastIndexOf(lnpa.dn)+lnpa.dn.length()); // Keep only the text after the DN
			String[] parts = resp.trim().split("\\s+"); // split using the regular expression
			// With fewer than three tokens the originals stay null, and the row is then treated as
			// absent by getSwitchCommand and getRollbackSwitchCommand.
			if (parts.length >= 3){	// If the response is 3 parts or more, store the first two elements (1st is PORTED_IN or PORTED_OUT and the 2nd is the NIC)
				lnpa.originalPortDirection = parts[0];
				lnpa.originalNIC = parts[1];
			}
		}
		// Leave table mode so the later openTable in executeActions starts from the normal prompt.
		lnpa.conn.sendln("quit all");
		return true;
	}
	
	//Generate the string for the actual switch command to execute on the switch to undo a command
	//If no undo command will work (e.g. switch entry doesn't exist before and after), return empty String.
	public String getRollbackSwitchCommand(LNPAction a){
		StringBuffer buf = new StringBuffer(200);
		if (ADD.equalsIgnoreCase(a.action)){ // If an ADD was previously attempted
			// Row existed before the ADD, so put back its old direction and NIC; otherwise the ADD
			// created it and it is deleted.
			if (a.originalNIC != null && a.originalPortDirection != null) // If PORTED_IN or PORTED_OUT existed
				buf.append("REPLACE "+a.dn+" "+a.originalPortDirection+" "+a.originalNIC+" $"); // Do a REPLACE on the remote switch (ie replace the undo things)
			else
				buf.append("POS ").append(a.dn).append("; DELETE "); // Nothing to undo -- delete the PORTED DN and the PORTED_IN/PORTED_OUT
		}else if (DELETE.equalsIgnoreCase(a.action)){ // If a Delete was previously attempted
			// Re-adds the deleted row from its saved fields; an empty result means nothing was
			// deleted and executeActions treats it as success.
			if (a.originalNIC != null || a.originalPortDirection != null) // If something was deleted
				buf.append("ADD "+a.dn+" "+a.originalPortDirection+" "+a.originalNIC+" $"); // Do an ADD on the remote switch (ie, add what was deleted
		}
		// An empty string means no switch command; executeActions returns true without opening the
		// table.
		return buf.toString();
	}
	
	/**
	 * Generate the string for the actual switch command to execute on the switch
	 */
	public String getSwitchCommand(LNPAction a){
		StringBuffer buf = new StringBuffer(200);
		if (ADD.equalsIgnoreCase(a.action)){
			// An existing row would make ADD fail with "TUPLE ALREADY EXISTS", so it is replaced
			// instead.
			if (a.originalNIC != null && a.originalPortDirection != null){
				Log.warning("LNPJob asked to do an ADD, but row already exists.  Will do a REPLACE instead");
				// Fields are space separated and "$" ends the tuple, which is why isTupleField
				// rejects whitespace and "$" in NICs.
				buf.append("REPLACE "+ a.dn +" "+ a.portDirection +" "+ a.nic +" $");
			}else	
				buf.append("ADD "+ a.dn +" "+ a.portDirection +" "+ a.nic +" $");
		}else if (DELETE.equalsIgnoreCase(a.action)){
			// No row to delete, so the command stays empty and the action counts as done.
			if (a.originalNIC == null && a.originalPortDirection == null)
				Log.warning("LNPJob asked to do a DELETE, but row doesn't exist on Switch.  Assuming success.");
			else
				buf.append("POS ").append(a.dn).append("; DELETE ");
		}
		return buf.toString();
	}
	
	/**
	 * Executes an action from the specified LNPAction
	 *
	 * @param a -- LNPAction
	 * @return boolean true if the rows in the switch table were changed
	 * @throws Exception
	 */
	private boolean executeNormalAction(LNPAction a) throws Exception{
		return executeActions(a,getSwitchCommand(a));
	}
	
	/**
	 * Undoes the changes made to a switch by executing a rollback action
	 *
	 * @param a
	 * @return boolean true if rollback was successful (true if no rollback necessary)
	 * @throws Exception
	 */
	private boolean executeRollbackAction(LNPAction a) throws Exception{
		return executeActions(a,getRollbackSwitchCommand(a));
	}
	
	/**
	 * If the table is updated, returns true.
	 *
	 * @param a LNPAction object that stores switch connection and result descriptors
	 * @param switchCommand Switch Command to execute for this switch
	 * @return boolean true if the rows in the switch table were changed
	 * @throws Exception
	 */
	protected boolean executeActions(LNPAction a,String switchCommand) throws Exception{
		SessionSwitchConnection conn = a.conn;
		
		// Empty command means nothing to do; it is reported as a change so process keeps going.
		if (StringUtil.isEmpty(switchCommand))
			return true;
		//get the table
		if (!openTable(a,"PNSCRN"))
			return false;
		
		setPercentComplete(20);  //arbitrarily set % done
		conn.sendln(switchCommand); //send command
		
		// Get response
		String resp = conn.expectPrompt();
		// The switch asks for confirmation before writing a tuple; "Y" commits and "WRITTEN TO
		// JOURNAL FILE" confirms the write.
		if (resp.indexOf("TUPLE TO BE") != -1){ // If a response returns with "TUPLE TO BE" in it.
			//handle confirmation
			conn.sendln("Y"); // Send "Y"
			resp = conn.expectPrompt(); // get a response
			setPercentComplete(60); // set percent completion for this job to 60%
			if (resp.indexOf("TUPLE ALREADY EXISTS") != -1){ // Tuple already exists in switch
				//reject
				conn.sendln("N"); // Reject
				conn.expectPrompt(); // clear remote buffers
				setExitStatus(ERROR_UPDATING_SWITCH); // Error
				setExitStatusMessage(ResourceManager.getString(this,"ErrorUpdatingSwitch", new String[]{a.switchID}));
				return false;
			}else if (resp.indexOf("WRITTEN TO JOURNAL FILE") != -1){ // Written to Journal file
				// confirmed
			}else{
				// Any reply other than the journal message is refused with "N" or "abort" so the
				// switch is left without the change.
				if (resp.indexOf("ENTER Y TO CONFIRM") != -1){ // Still asking for confirmation, Reject
					conn.sendln("N");
					conn.expectPrompt(); // clear remote buffers
				}else{
					conn.sendln("abort"); // abort
					conn.expectPrompt(); // clear remote buffers
				}
				setExitStatus(ERROR_UPDATING_SWITCH); // Error
				setExitStatusMessage(ResourceManager.getString(this,"ErrorUpdatingSwitch", new String[]{a.switchID}));
				return false;
			}
		}else if (resp.indexOf("TUPLE NOT FOUND") != -1){ // If the response contains that phrase
			// nothing to change; falls through to the commit below
		}else{	// some other error?
			conn.sendln("abort"); // Abort
			conn.expectPrompt(); // prompt to clear buffer
			if (DELETE.equalsIgnoreCase(action)){ // Need to abort again if it was a delete that we were doing....
				conn.sendln("abort"); // Abort
				conn.expectPrompt(); // clear buffer
			}
			setExitStatus(ERROR_UPDATING_SWITCH); // set error condition
			setExitStatusMessage(ResourceManager.getString(this,"ErrorUpdatingSwitch", new String[]{a.switchID})); // return message
			return false;
		}
		//commit
		conn.sendln("quit all"); // do the "quit all" command
		// Expect the prompt back
		conn.expectPrompt();
		return true;
	}
	
	
	//LNPAction
	class LNPAction{
		String switchID;
		SessionSwitchConnection conn;
		String action;
		String dn;
		String portDirection;
		String originalPortDirection;
		String nic;
		String originalNIC;
	}
	
	
	//******************************************************
	//* Helper functions
	//******************************************************
	
	private SessionSwitchConnection getSwitchConnection(String swID){
		// Any failure here, an unknown switch ID or an exception from Switch.getConnection, ends
		// as null with status 9906.
		SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(swID); // Get the summary for this switch ID
		SessionSwitchConnection conn = null;
		if (swSum != null){
			Integer pkSwitch = swSum.getPkSwitch();
			try{
				conn = getSwitchConnection(pkSwitch);
			}catch(Exception e){
				// handled below as a missing connection
			}
		}
		if (conn == null){
			//formulate error message
			Log.error(" Error getting Switch Connection for LNPJob");
			setExitStatus(ERROR_GETTING_SWITCH_CONN);
			setExitStatusMessage(ResourceManager.getString(this, "ERROR_GETTING_SWITCH_CONN", new String[]{swID}));
			return null;
		}
		return conn;
	}
	
	protected SessionSwitchConnection getSwitchConnection(Integer pkSwitch) throws SwitchUnavailable, InterruptedException, Timeout {
		// SWITCH JOB DEPENDENT Attributes
		int numOfRetrys = Config.getInteger("strata.pswitch.dms100.lnp.LNPJob.switchConnRetrys", 6);
		
		SessionSwitchConnection conn = null;
		conn = Switch.getConnection(pkSwitch, this,
				getReqConnectionCapabilities(pkSwitch),null,null,numOfRetrys);
		return conn;
	}
	
	public Properties getReqConnectionCapabilities(Integer pkswitch){ // Set canTableEdit status
		Properties switchJobCapabilities = new Properties();
		// The job edits table PNSCRN, so it asks for a connection that allows table editing.
		switchJobCapabilities.setProperty("canTableEdit", "Y");		
		return switchJobCapabilities;
	}
	
	private void releaseSwitchConns(Collection todoList){
		// frees switch connections
		if (todoList == null)
			return;
		Iterator i = todoList.iterator();
		while (i.hasNext()){
			LNPAction a = (LNPAction)i.next();
			// Actions are only added with a connection, but the check keeps this safe for any
			// list; close errors are ignored so every connection gets a close attempt.
			if (a.conn != null)
				try{
					a.conn.close();
				}catch(Exception e){
					// ignore errors while closing
				}
		}
	}
	
	/**
	 * Puts the switch connection into table mode for the given table
	 *
	 * @param lnpa
	 * @param tblName
	 * @return true if the table was opened
	 * @throws IOException
	 */
	protected boolean openTable(LNPAction lnpa,String tblName) throws IOException{
		// used to make sure we're out of data mode and into table mode.
		// Returns false if an error occurrs
		boolean openWorked = true; // Assume it works
		lnpa.conn.sendln("table "+tblName); // put the remote switch in Table mode to edit the PNSCRN table
		String resp = lnpa.conn.expectPrompt();
		// A journal record flash message means the switch will not allow this edit, so the open
		// fails.
		if (resp.indexOf("JOURNAL FILE RECORD ID") != -1)	// If there was an entry in the journal file as a FLASH message, we can't do this operation
			openWorked = false;
		else if (resp.indexOf("TABLE:") == -1){	// if the response did not indicate we are in a table
			try{
				// The table banner can come after a first prompt, so one more prompt is read
				// before giving up.
				resp = lnpa.conn.expectPrompt(); // Read again
				if (resp.indexOf("TABLE:")!= -1)
					openWorked = true;
				else
					openWorked = false;
			}catch(Exception e){
				openWorked = false;
			}
			if (!openWorked){ // if it still doesn't work
				// Returns the session to normal mode so later commands are not read as table
				// input.
				lnpa.conn.sendln("abort"); // Abort for now.  Return to normal mode
				lnpa.conn.expectPrompt(); // clear buffers
			}
		}else
			openWorked = true; // we are in the table
		
		if (!openWorked){
			Log.error("Error Getting to Table PNSCRN for executing LNP changes");
			setExitStatus(ERROR_READING_TABLE_FROM_SWITCH);
			setExitStatusMessage(ResourceManager.getString(this, "ERROR_READING_TABLE_FROM_SWITCH", new String[]{lnpa.switchID}));
		}
		return openWorked;
	}
	
	public boolean validateParameters(){
		// validate parameters
	    
	    action = this.getParameter("ACTION"); // ADD or DELETE
	    mainSwitchID = this.getParameter("SWITCH");
	    portedDN = this.getParameter("DN");
	    portedDirection = this.getParameter("PORTED_DIRECTION"); // PORTED_IN or PORTED_OUT
	    loopbackNIC = this.getParameter("LOOPBACK_NIC"); // For NICS in the Main Switch; this is dependent on the type of switch
	    remoteNIC = this.getParameter("REMOTE_NIC"); // For NICS in other Network Switches; this is dependent on the type of switch in the network
	    String switchList = getParameter("SWITCH_LIST");
	    
	    if (StringUtil.isEmpty(action)){ // If "action" parameter is emtpy, reject
	    	setExitStatus(MISSING_PARAMETER);
	    	setExitStatusMessage(ResourceManager.getString(this, "MISSING_PARAMETER", new String[]{"ACTION"}));
	    	return false;
	    }else if(!(ADD.equalsIgnoreCase(action) || DELETE.equalsIgnoreCase(action))){ // If an unrecognised ACTION was passed, reject
	    	setExitStatus(INVALID_ACTION);
	    	setExitStatusMessage(ResourceManager.getString(this, "INVALID_PARAMETER", new String[]{"ACTION="+action}));
	    	return false;
	    }else if (ADD.equalsIgnoreCase(action)){ // If action is ADD
	    	// ADD needs the direction and both NICs; DELETE needs only SWITCH and DN.
	    	if (StringUtil.isEmpty(action) || StringUtil.isEmpty(mainSwitchID) || StringUtil.isEmpty(portedDN) || StringUtil.isEmpty(portedDirection) ||  StringUtil.isEmpty(loopbackNIC)||  StringUtil.isEmpty(remoteNIC)){ // If some are missing, reject
		    	Log.error("Missing Required Parameter.  The following parameters must be specified for an ADD:  ACTION, SWITCH, PORTED_DN, PORTED_DIRECTION, LOOPBACK_NIC, REMOTE_NIC");
		    	setExitStatus(MISSING_PARAMETER);
		    	setExitStatusMessage(ResourceManager.getString(this, "MISSING_ADD_PARAMETER"));
		    	return false;
	    	}
	    
	    }else if (DELETE.equalsIgnoreCase(action)){ // If action is DELETE
	    	if (StringUtil.isEmpty(action) || StringUtil.isEmpty(mainSwitchID) || StringUtil.isEmpty(portedDN)){ // If some are missing, reject
		    	Log.error("Missing Required Parameter.  The following parameters must be specified for a DELETE:  ACTION, SWITCH, PORTED_DN");
		    	setExitStatus(MISSING_PARAMETER);
		    	setExitStatusMessage(ResourceManager.getString(this, "MISSING_DELETE_PARAMETER"));
		    	return false;
	    	}
	    }
	    
	    //validate switchID -- gets the switch summary
	    
	    SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(mainSwitchID); // Gets switch summary associated with the ID
	    if (ss == null){
	    	setExitStatus(INVALID_SWITCH); // If it can't be found, exit
	    	setExitStatusMessage(ResourceManager.getString(this, "INVALID_PARAMETER", new String[]{"SWITCH="+this.mainSwitchID}));
	    	return false;
	    }
	    
	    // Every listed switch must be known, the main switch included if listed.
	    if (!StringUtil.isEmpty(switchList)){ // Do the same for all switches in the SWITCH_LIST
	    	String[] switches = switchList.split(",");
	    	for (int i = 0; i < switches.length; i++){
	    		SwitchSummary ssum = SwitchManager.getSwitchManager().getSwitchSummary(switches[i]);
	    		if (ssum == null){
			    	setExitStatus(INVALID_SWITCH);
			    	setExitStatusMessage(ResourceManager.getString(this, "INVALID_PARAMETER", new String[]{"SWITCH_LIST="+switches[i]}));
			    	return false;
	    		}
	    	}
	    }
	    
	    //validate portDirection
	    if (ADD.equalsIgnoreCase(action)){ 	    
	    	// Case-insensitive match, so "PortedIn" is accepted and sent as given.
	    	if (!PORTED_IN.equalsIgnoreCase(portedDirection) && !PORTED_OUT.equalsIgnoreCase(portedDirection)){ // For ADD's, the portedDirection must be PORTED_IN or PORTED_OUT
		    	setExitStatus(INVALID_PORT_DIRECTION);
		    	setExitStatusMessage(ResourceManager.getString(this, "INVALID_PARAMETER", new String[]{"PORT_DIRECTION="+portedDirection}));
		    	return false;
	    	}
	    }
	    
	    //validate NICs -- each one is sent as a single field of a table tuple
	    if (!StringUtil.isEmpty(loopbackNIC) && !isTupleField(loopbackNIC)){
	    	setExitStatus(GENERAL_ERROR);
	    	setExitStatusMessage(ResourceManager.getString(this, "INVALID_PARAMETER", new String[]{"LOOPBACK_NIC="+loopbackNIC}));
	    	return false;
	    }
	    if (!StringUtil.isEmpty(remoteNIC) && !isTupleField(remoteNIC)){
	    	setExitStatus(GENERAL_ERROR);
	    	setExitStatusMessage(ResourceManager.getString(this, "INVALID_PARAMETER", new String[]{"REMOTE_NIC="+remoteNIC}));
	    	return false;
	    }
	    
	    try{
	    	// Accepts any value Long parses, such as "1234567890"; a twenty-digit value overflows
	    	// and is rejected as INVALID_DN.
	    	new Long(portedDN); // Portable Directory Number must be numeric
	    }catch(NumberFormatException e){ // If not a valid number, reject
	    	setExitStatus(INVALID_DN);
	    	setExitStatusMessage(ResourceManager.getString(this, "INVALID_PARAMETER", new String[]{"DN="+portedDN}));
	    	return false;
	    }
	    return true;
	}
	
	/**
	 * Checks that a value forms one field of a table tuple: no field separators,
	 * command separators, tuple terminators or control characters.
	 */
	private static boolean isTupleField(String value){
		for (int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			// Whitespace would split the field, ";" separates commands, "$" ends the tuple, and
			// control characters could alter the session.
			if (Character.isWhitespace(c) || Character.isISOControl(c) || c == ';' || c == '$')
				return false;
		}
		return true;
	}
	
	
}
