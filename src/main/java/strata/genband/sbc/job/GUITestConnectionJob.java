/*
 * Job that tests whether an SBC can be reached by asking RSMManager for its realm configuration,
 * sending a status message to the status listener at each step. A non-null configuration sets exit
 * status 0, and anything else sets -1. A failure while fetching is reported as CONN_TEST_ERROR and
 * takes the failing path rather than ending the job, and executeImpl always returns null.
 */
package strata.genband.sbc.job;

import com.nextone.www.ivms.schema.config.realm.RealmConfigType;

import java.io.IOException;
import java.util.Properties;

import strata.common.bo.BOException;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SystemMessage;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.genband.sbc.service.rsm.RSMManager;
import strata.util.Timeout;

public class GUITestConnectionJob extends SwitchJob {
	
	private SessionBorderController sbcBO;

	public GUITestConnectionJob(String sbcID, SessionBorderController sbc) {
		sbcBO = sbc; 
		setLogToStatusListener(true);
	}
	
	protected Object executeImpl() 
	throws Timeout, InterruptedException, IOException, BOException  {
    	
		String name = sbcBO.getName();

    	
		try {
			statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_START", new String[]{ name }));
			
			RealmConfigType[] cfg = null;
			try {
				// Queries all realms as admin. Only whether a result comes back matters; the
				// configuration itself is not examined.
				cfg = RSMManager.getService().getRealmConfig(sbcBO, sbcBO.getName(), "All Realms", "admin");
				statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_HANDLE", new String[]{ name }));
			} catch (Exception e) {
				statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_ERROR", new String[]{ sbcBO.getSbcId(), name }));
				Log.error(e,"Exception getting Connection for Testing, SBC: " + sbcBO.getSbcId() + " , Connection: " + name );
			}

			statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_CHECK_VAL" ));
			if ( cfg != null ) {
				statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_VALID" ));
				setExitStatus(0);
				statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_SUCC" ));
			} else {
				statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_ERROR" ));
				setExitStatus(-1);
				statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_FAIL" ));
			}
			statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_CLOSE", new String[]{ name }));
			statusListener.sendStatusMessage( new SystemMessage( "CONN_TEST_COMPLETE" ));
			
			
		} catch ( Exception e ) {
			Log.error(e,"Exception during Connection Test, SBC: " + sbcBO.getSbcId() + " , Connection: " + name );
		}
		return null;
	}

	/**
	 * Returns an empty Properties for any switch key.
	 */
	public Properties getReqConnectionCapabilities(Integer pkswitch) {
		return new Properties();
	}

}
