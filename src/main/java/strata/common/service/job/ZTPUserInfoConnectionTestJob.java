/*
 * Runs a one-shot check of ZTP login credentials as a job and reports progress through the status
 * listener. executeImpl sends a fixed series of status messages around a call to testConnection.
 * testConnection looks up the ZTP service and counts the check as passed only when that service's
 * testConnection returns normally. execute drives the job state: it skips a job already in state
 * 3, sets state 2, runs executeImpl, then sets state 3 and 100 percent. It then turns the exit
 * status and any interruption into a completion message and the listener's completion flag.
 */
package strata.common.service.job;

import java.io.IOException;

import strata.common.bo.SystemMessage;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sipdevice.ZTPService;
import strata.sipdevice.ztp.ZTPApiException;
import strata.util.AbstractJob;
import strata.util.Timeout;

public class ZTPUserInfoConnectionTestJob  extends AbstractJob {

    private final String loginID;
    private final String password;

    /**
     * Constructor
     * 
     * @param loginID			login ID
     * @param password			password 		
     */
    
    public ZTPUserInfoConnectionTestJob(String loginID, String password) {
    	this.loginID = loginID;
        this.password = password;
    }

    /**
     * Tests the ZTP connection with the given credentials
     * 
     * @param loginID
     * @param password
     * @return true if the connection test succeeded
     */
    private boolean testConnection( String loginID, String password)
    {    
        // Stays false unless the service call returns normally; either caught exception leaves it
        // false, so a failure is logged and never propagated to the job.
        boolean isSuccessful = false;
        
        try {
			((ZTPService) StrataClient.getService("ZTPService")).testConnection( loginID, password);
			isSuccessful = true;
		} catch (ZTPApiException ex) {
			Log.error(ex, "ZTP connection failed");
		} catch (ServiceException e) {
			Log.error(e, "ZTP Test connection get service failed");
		}
        
        return isSuccessful;
    }

    public void execute() throws Exception
    {
        // A job already in state 3 returns at once, so a repeated execute call neither reruns the
        // test nor reports completion twice.
        if ( getState() == 3 )
        {
            return;
        }

        // Starting at -1 means the run counts as failed unless executeImpl explicitly sets 0.
        exitStatus = -1;
        setState( 2 );

        Object returnObject = executeImpl();

        setState( 3 );
        setPercentComplete( 100 );

        try {
	        // Exit 0 completes with true unless the job was ever interrupted. Exit -1 completes
	        // with true only when it was interrupted. Any other status emits GEN_JOB_ERROR and
	        // completes with false.
	        if (exitStatus == 0)
	        {
	            emitSystemMessage("GEN_JOB_COMPLETE");
	            if ( everInterrupted() )
	            {
	                emitSystemMessage("GEN_JOB_INTER_FAIL");
	                statusListener.setComplete(false, returnObject);
	            }
	            else
	            {
	                statusListener.setComplete(true, returnObject);
	            }
	        }
	        else if (exitStatus == -1) {
	            if (everInterrupted()) {
	                emitSystemMessage("GEN_JOB_INTERRUPTED");
	                statusListener.setComplete(true, returnObject);
	            }
	            else {
	                emitSystemMessage("GEN_JOB_COMPLETE");
	                statusListener.setComplete(false, returnObject);
	            }
	        }
	        else
	        {
	            emitSystemMessage("GEN_JOB_ERROR");
	            statusListener.setComplete(false, returnObject);
	        }
        } catch (Exception ex)
        {
        	// Failures while emitting messages or notifying the listener are logged and not
        	// rethrown, so the state stays 3 and execute returns normally.
        	Log.error("ZTP Test connection get tooltip ", ex.getMessage());
        }
    }

    protected Object executeImpl()
    throws Timeout, InterruptedException, IOException
    {
        boolean checkConnection;
        statusListener.sendStatusMessage(new SystemMessage( "CONN_TEST_START"));        
        
        checkConnection = testConnection(loginID, password);
       
        statusListener.sendStatusMessage( 
                        new SystemMessage( "CONN_TEST_HANDLE") );
        
        if ( checkConnection )
        {
            setExitStatus( 0 );
            statusListener.sendStatusMessage( 
                            new SystemMessage( "CONN_TEST_SUCC") );
        }
        else
        {
            statusListener.sendStatusMessage( 
                    new SystemMessage( "CONN_TEST_ERROR" ) );
        	setExitStatus( -1 );
        	statusListener.sendStatusMessage( 
        			new SystemMessage( "CONN_TEST_FAIL" ) );
        }
        statusListener.sendStatusMessage( 
    			new SystemMessage( "CONN_TEST_COMPLETE" ) );
        
        // The result carries no data; the outcome travels only through the exit status and the
        // status messages.
        return null;
    }	
	    
}
