/*
 * Changes passwords on network elements as a job. execute reads the SWITCH parameter, where an
 * empty value means every switch listed by the SWITCH property type, and the
 * PW_CHG_CONNECTION_TYPE parameter. It builds a CHANGE_NETWORK_ELEMENT_PASSWORD summary for each
 * element and passes it to the CBM Passthru, C20 core or OPI handler. Each handler calls the
 * SwitchEntity service, reports the returned message to the job listener and fires a success audit
 * event. A failure inside a handler goes through handlePasswdChgError, which sets exit status -1,
 * reports and audits the failure, and lets the loop continue; an exception that escapes the loop
 * ends the job with similar reporting.
 */
package strata.common.service.pswitch.switchEntity;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.bo.SwitchSummary;
import strata.common.service.StrataClient;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.NetworkElementPasswordUpdateEvent;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.transactionManager.Transactions;
import strata.ejb.switchEntityservice.SwitchEntityStorer;
import strata.util.AbstractJob;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.StringUtil;

/**
 * Job to change network element password
 */
public class SwitchEntityPasswordUpdateJob 
	extends AbstractJob {	
	
	private static final long serialVersionUID = -5769763500468144222L;
	/**
	 * Replaced by each CBM handler call, so it refers to the element currently being processed.
	 */
	Switch networkElement;
	public static final String jobName = "Network Element Password Update Job";
	
	// Connection types for the password update
	public static final int PW_UPDATE_CONN_TYPE_CBM_PASSTHRU = 1;
	public static final int PW_UPDATE_CONN_TYPE_OPI = 2;
	public static final int PW_UPDATE_CONN_TYPE_OSSGATE = 3;
	public static final int PW_UPDATE_CONN_TYPE_CBM_C20_CORE = 4;
	
	/**
	 * Rebuilt on every execute from the SWITCH parameter.
	 */
	private ArrayList<String> neList;
	
    /**
	 * local handle for this object's storer.
	 */
	transient SwitchEntityStorer storer = null;
	/**
	 * Null unless set from outside, in which case getSwitchEntityService looks the service up on
	 * each call.
	 */
	SwitchEntityService switchEntityService = null;

	/**
	 * Creates a new network element password update job.
	 */
	public SwitchEntityPasswordUpdateJob() throws RemoteException {
	}

	/**
     * Changes the password on the selected network element, or on all of them
     * when no switch is given, and reports each result.
     */
	@Override
	public void execute() {
		this.setState(2);
		
		// Read before the try block so the catch can name it. Matching uses "literal".equals, so a
		// missing or unknown type selects no handler, and every element is skipped without any
		// message.
		String networkElementType = this.getParameter("PW_CHG_CONNECTION_TYPE");
		try {
			
			Transactions.beginUserTransaction(getTransactionProps());
            
			String switchID = getParameter("SWITCH");
			
			// Empty switch indicates all switches so gather them
			if (StringUtil.isEmpty(switchID)) {
				
				neList = new ArrayList();
				
				PropertyType type = PropertyTypeManager.getType(1, "SWITCH");
				
				// Each value of the "ALL" set is a Vector, and its element at index 1 is taken as
				// the switch ID.
				Iterator iter = type.getValues("ALL").values().iterator();
			    while (iter.hasNext() ){
					Vector val = (Vector) iter.next();
					neList.add((String) val.get(1));
			    }  
			}
			else { // just the specified switch
				neList = new ArrayList();
				neList.add(switchID);
			}
			
			for ( String neID : neList ) {
				SwitchEntitySummary summary = new SwitchEntitySummary();
				summary.setConfigCode("CHANGE_NETWORK_ELEMENT_PASSWORD");
				summary.switchID = neID;
				// "N" marks the summary as a non-template entity, matching the Y/N template codes
				// that SwitchEntityFinder translates.
				summary.template = "N";
				
				if( "CBM Passthru".equals(networkElementType) ) {
					processCBMPassthruUser(summary, networkElementType);
				
				} else if( "C20 core".equals(networkElementType) ) {
					summary.pwUpdateConnType = PW_UPDATE_CONN_TYPE_CBM_C20_CORE;
					processCBMCoreUser(summary, networkElementType);
					
				} else if( "OPI".equals(networkElementType) ) {
					processOPI(summary, networkElementType);
				
				} 
			} // nelist loop
			
			// This is reached whenever no exception escapes the loop. Handlers catch their own
			// service failures, so the transaction commits even if some elements failed.
			Transactions.commitUserTransaction(true);

        } catch (Exception e){
        	// The outer catch neither commits nor rolls back, and it audits the failure with an
        	// empty switch ID because the failing element is not known here.
        	this.setExitStatus(-1);
	        String exceptionMsg = ""; 
	        if ( e.getMessage()== null ) {
	        	exceptionMsg = " Password change failure."; 
	        } else {
	        	exceptionMsg = e.getMessage(); 
	        }  	

	        this.sendJobListenerMessage("CHANGE PASSWORD ".concat(networkElementType).concat(" STATUS "), exceptionMsg);
	        String error = "CHANGE PASSWORD ".concat(networkElementType).concat(" STATUS: ");
	        error.concat(exceptionMsg);
			
	        auditTrail ( false, e, networkElementType, "", exceptionMsg );
        }
	}
	
	private void updateStatusListener (String networkElementType, String newPassMsg) {
		// Each success overwrites the exit status message, so after several elements it shows the
		// last one.
		this.setExitStatusMessage("Exit status msg: " + newPassMsg);
        this.sendJobListenerMessage("CHANGE PASSWORD ".concat(networkElementType).concat(" STATUS"), newPassMsg);
	}
	
	private void processCBMPassthruUser (SwitchEntitySummary summary, String networkElementType) {
       
		summary.pwUpdateConnType = PW_UPDATE_CONN_TYPE_CBM_PASSTHRU;
		SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchID());
        networkElement = ss.getSwitch();
        String newPassMsg = "";

        // Since multiple connections may be ok with passwd change we gather
        // up users in a list so as not to process duplicate passwd changes.
        ArrayList<String> usersAlreadyChanged = new ArrayList<String>();
        String user = "";
        
        List<SwitchConnectionBO> conns = networkElement.getConnections();
        for(SwitchConnectionBO connBO: conns) {
        	// Only SDM_SCRIPTED connections are tried. The user comes from passthruUID, or from
        	// hostUID if that is absent; if neither is present, user keeps the previous
        	// connection's value, or "", and may be skipped as a duplicate.
        	if ( "SDM_SCRIPTED".equals( connBO.connectionTypeCode )) {
        		Property propPassthruUID = connBO.getProperty("passthruUID");
        		Property propHostUID = connBO.getProperty("hostUID");
        		if( propPassthruUID != null ) {
        			user = propPassthruUID.getValue();
        		} else if ( propHostUID != null ) {
        			user = propHostUID.getValue();
        		}
        		// A user is marked as done after a non-empty result or after an exception, so each
        		// user is attempted at most once per element. For example, connection A with
        		// passthruUID u1 succeeds and connection B with hostUID u1 is skipped. An empty
        		// result leaves the user unmarked, so the same user is tried again on a later
        		// connection.
        		if ( usersAlreadyChanged.contains( user ) == false ) {
    	        
            		try {
	        			newPassMsg = getSwitchEntityService().changeCBMPassthruPassword(summary, ss, connBO);
	        			if ( StringUtil.isNotEmpty(newPassMsg) ) {
	        				usersAlreadyChanged.add( user );
	        				updateStatusListener (networkElementType, newPassMsg);
	        		        auditTrail ( true, null, networkElementType, summary.switchID, newPassMsg );
	        			}
            		} catch (Exception e) {
            			usersAlreadyChanged.add( user );
            	        handlePasswdChgError( networkElementType, summary, e );
            		} 
        		}
        	}
        }
	}
	
	private void processCBMCoreUser (SwitchEntitySummary summary, String networkElementType) {
        summary.pwUpdateConnType = PW_UPDATE_CONN_TYPE_CBM_C20_CORE;
		SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(summary.getSwitchID());
        networkElement = ss.getSwitch();
        String newPassMsg = "";

        // Since multiple connections may be ok with passwd change we gather
        // up users in a list so as not to process duplicate passwd changes.
        ArrayList<String> usersAlreadyChanged = new ArrayList<String>();
        String user = "";
        
        List<SwitchConnectionBO> conns = networkElement.getConnections();
        for(SwitchConnectionBO connBO: conns) {
        	if ( "SDM_SCRIPTED".equals( connBO.connectionTypeCode )) {
        		// The user comes from the account property. If that property is missing, getValue
        		// throws outside the inner try, which ends the whole element loop through
        		// execute's catch.
        		SwitchConnectionProperty scp = (SwitchConnectionProperty) connBO.getProperty("account");
        		user = scp.getValue();
        		if ( usersAlreadyChanged.contains( user ) == false ) {
        			try {
        				newPassMsg = getSwitchEntityService().changeCBMCorePassword(summary, ss, connBO);
	        			if ( StringUtil.isNotEmpty(newPassMsg) ) {
	        				usersAlreadyChanged.add( user );
	        				updateStatusListener (networkElementType, newPassMsg);
	        		        auditTrail ( true, null, networkElementType, summary.switchID, newPassMsg );
	        			}
        			} catch ( Exception e ) {
	        			usersAlreadyChanged.add( user );
	        	        handlePasswdChgError ( networkElementType, summary, e );
	        		}
        				
        		}
        	}   
        }
	}
	
	private void processOPI (SwitchEntitySummary summary, String networkElementType) {
		// OPI
        summary.pwUpdateConnType = PW_UPDATE_CONN_TYPE_OPI;		
        try {
        	// OPI makes a single service call per element with no connection loop, and it reports
        	// and audits the returned message even when it is empty.
        	String newPassMsg = getSwitchEntityService().changeOPIPassword(summary);
	        updateStatusListener (networkElementType, newPassMsg);
	        auditTrail ( true, null, networkElementType, summary.switchID, newPassMsg );
        } catch (Exception e ) {
	        handlePasswdChgError ( networkElementType, summary, e );
        } 
	}
	
	/**
	 * Exit status -1 stays set for the rest of the job even if later elements succeed. A null
	 * exception message is replaced by a fixed failure text.
	 */
	private void handlePasswdChgError ( String networkElementType, SwitchEntitySummary summary, Exception e ) {
		this.setExitStatus(-1);
        String exceptionMsg = ""; 
        if ( e.getMessage()== null ) {
        	exceptionMsg = " Password change failure."; 
        } else {
        	exceptionMsg = e.getMessage(); 
        }  

        this.sendJobListenerMessage("CHANGE PASSWORD ".concat(networkElementType).concat(" STATUS"), exceptionMsg);
        auditTrail ( false, e, networkElementType, summary.switchID, exceptionMsg );
	}

	
    
	
	/**
	 * Returns the transaction properties.
	 * 
	 * @return the transaction props
	 */
	private static Properties getTransactionProps(){
		Properties props = new Properties();
		// jobName identifies this job to the transaction manager, which is why the method can be
		// static.
		props.put("TMGR.id", jobName);
		props.put("TLOG.url", "fakeURL");
		props.put("TLOG.user", "fakeUser");
		props.put("TLOG.password", "fakePassword");
		props.put("TLOG.driver", "fakeDriver");
		return props;
	}		
	
	
	protected SwitchEntityService getSwitchEntityService() {
		try {
			if (switchEntityService != null) {
				return switchEntityService;
			} else {
				return (SwitchEntityService) StrataClient
						.getService("SwitchEntity");
			}
		} catch (Exception ex) {
			Log.error(ex, "C3CE00204-Error getting SwitchEntityService");
		}

		return null;
	}
    
    /**
     * Returns at once when auditing is disabled, and chooses the event constructor that carries
     * the exception when one is given. Any error while auditing is logged and swallowed, so it
     * never stops the password loop.
     */
    private void auditTrail(boolean success, Exception exception,
	   		 String networkElementType, String switchID, String resultMsg) {
	   	  try {

	   		if (!AuditEventManager.isEnabled()) {
	   			return;
	   		}
	   		
	   		String result = null;
	   		if (success) {
	   			result = NetworkElementPasswordUpdateEvent.SUCCESS;
	   		} else {
	   			result = NetworkElementPasswordUpdateEvent.FAILURE;
	   		}

	   		if (exception == null) {
	   			AuditEventManager.fireAuditEvent(new NetworkElementPasswordUpdateEvent(
	   					result, networkElementType, switchID, resultMsg));
	   		} else {
	   			AuditEventManager.fireAuditEvent(new NetworkElementPasswordUpdateEvent(
	   					result, exception, networkElementType, switchID, resultMsg));
	   		}
	   	  } catch (Exception e) {
	   		  Log.error(e, "** UNABLE TO AUDIT TRAIL "
	   				   + NetworkElementPasswordUpdateEvent.AUDIT_TYPE
	   				   + " EVENT ***");
	   	  }
	   }
    

}
