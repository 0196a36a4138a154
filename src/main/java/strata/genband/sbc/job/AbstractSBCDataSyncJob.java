/*
 * Base for SBC data sync jobs. execute runs executeImpl once, records an exit status, and reports
 * the outcome through system messages and the status listener. executeImpl resolves the target SBC
 * from the job parameters and passes the A2DOMAIN value to the subclass's processSBCCommand, which
 * can use the SBC kept in targetSBC.
 */
package strata.genband.sbc.job;

import java.io.IOException;
import java.rmi.RemoteException;

import strata.c3c.gui.I18NManager;
import strata.common.bo.SessionBorderController;
import strata.common.service.log.Log;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.sbc.SBCManager;
import strata.util.AbstractJob;
import strata.util.Timeout;

/**
 * Abstract class for SBC data sync jobs
 */

public abstract class AbstractSBCDataSyncJob extends AbstractJob {

	public static final int DATABASE_ERROR = 999;
    public static final int RSM_ERROR = 1999;
    protected SessionBorderController targetSBC = null;

    public void execute(){
		Object returnObject = null;
	
		// The finally block leaves the job in state 3, so calling execute on a job already in that
		// state does nothing.
		if( getState() != 3 ){
			// -1 holds until the run ends: it becomes 0 on a normal return, and RSM_ERROR on a
			// Timeout or other Exception.
			exitStatus = -1;			
			setState( 2 );	
			
			try {
				returnObject = executeImpl();	
				// The job completed
				exitStatus = 0;
			}
			catch ( Timeout t ) {
				emitSystemMessage( "SW_JOB_TIMEOUT" );
				exitStatus = RSM_ERROR;
				Log.error(t);
			}
			catch ( Exception e ) {
				emitSystemMessage( "SW-JOB-ERROR" );
				exitStatus = RSM_ERROR;
				Log.error(e);
			}
			finally {
				setState( 3 );	    
				setPercentComplete( 100 );
				try {
					if( exitStatus == 0 ) {
						emitSystemMessage( "GEN_JOB_COMPLETE" );
						
						// A run that finished but was interrupted at any point is reported as not
						// successful.
						if( everInterrupted() ){
							emitSystemMessage( "GEN_JOB_INTER_FAIL" );
							statusListener.setComplete( false, returnObject );
						}
						else
							statusListener.setComplete( true, returnObject );
					} 
					else if( exitStatus == -1 ) {
						// Reached while exitStatus is still -1, for example when executeImpl
						// throws an Error, which the catches above do not take.
						if( everInterrupted() ) {
							emitSystemMessage( "GEN_JOB_INTERRUPTED" );
							statusListener.setComplete( true, returnObject );
						}
						else {
							emitSystemMessage( "GEN_JOB_COMPLETE" );
							statusListener.setComplete( false, null );
						}
					}
					else {
						emitSystemMessage( "GEN_JOB_ERROR" );
						statusListener.setComplete( false, returnObject );
					}
				}
				catch ( Exception e ) {
					Log.error(e);
				}	    		
			}
		}
	}
    
    protected Object executeImpl() 
    throws Timeout, InterruptedException, IOException, UnknownSwitch {
        
        emitSystemMessage( "GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this,"jobDescription") });
        
        /*
         * Nothing to do when a data file is given
         */
        String datafile = (String) getParameters().get("DATAFILE");
        // A non-empty DATAFILE parameter ends the job at once with a null result, which execute
        // counts as success.
        if(datafile != null && !datafile.equals("")) {
        	return null;
        }
        
        /*
         * Look up the SBC and then do the work
         */
		String sbcName = (String) getParameters().get("SBC");
        Object switchBO = SBCManager.getService().getSBC(sbcName);
        // An unknown SBC name is only logged, so execute still reports the job as complete.
        if (switchBO == null){
            Log.error("Cannot locate SBC BO with name of: "+sbcName );
            return null;
        }
        targetSBC = (SessionBorderController) switchBO;

        String domainName = (String) ((String) getParameters().get("A2DOMAIN")); 

        // go do the actual work
        processSBCCommand(domainName);
        
        return null;
    }

    public abstract Object processSBCCommand(String domainName) throws RemoteException;

	/**
	 * True unless a PARSE parameter is present and is not Y in any case; a missing PARSE means
	 * parse.
	 */
	public boolean parseData(){
		
		String doParse = (String) getParameters().get("PARSE");
		if ( doParse != null && !doParse.equalsIgnoreCase("Y")) {
			return false;
		}
		else {
			return true;
		}
	}
	
}
