/*
 * Installs a gateway switch through SwitchManager and then hands the long work to UpdateJob or
 * SynchJob threads, so the remote calls return once the thread is started. Progress goes to the
 * caller's StatusListener. getOE reads one OE row over a pooled JDBC connection. guiSwitchSaveTest
 * only replays fixed status messages on a timer and then reports completion.
 */
package strata.common.service.coppercom;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import strata.common.bo.OE;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StatusListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.connection.SessionSwitchConnection;

public class CopperComServiceImpl extends StrataSessionBean implements CopperComService {

	
	
	@Override
	public void synchAndStore(SwitchSummary gatewaySummary, StatusListener statusListener) throws RemoteException {
		
		statusListener.sendStatusMessage( "Installing CopperCom proxy." );
		// The install must finish before the job starts, since both status messages bracket it on
		// the caller's thread.
		SwitchManager.getSwitchManager().install( gatewaySummary.getSwitch() );
		statusListener.sendStatusMessage( "CopperCom proxy installed." );
		
		//Launch thread to do updates
		UpdateJob job = new UpdateJob( gatewaySummary, statusListener );
		// Returns right after start; the job's outcome reaches the client only through the
		// listener.
		job.start();
	}
	
	public void initialSync(SwitchSummary gatewaySummary, StatusListener statusListener) throws RemoteException {
	    statusListener.sendStatusMessage("Synching the switch");
		statusListener.sendStatusMessage("Installing CopperCom proxy.");
        SwitchManager.getSwitchManager().install( gatewaySummary.getSwitch() );
        statusListener.sendStatusMessage( "CopperCom proxy installed." );
        // The second argument is a progress value; 10 is passed here.
        statusListener.sendStatusMessage("Gathering IAD(s) as necessary.",10);
		SynchJob job = new SynchJob( gatewaySummary.getSwitch(),statusListener );
		job.start();
	}
	
	public void testSend(String rtrvcmd) throws RemoteException, Exception {
		// Works against the fixed connection name "DXLCOPPER"; the drain waits 2000 ms for the
		// reply before closing.
		SessionSwitchConnection con = SwitchManager.getConnection("DXLCOPPER");
		con.sendln(rtrvcmd);
		con.drain(2000);
		con.close();
	}

	public void guiSwitchSaveTest(SwitchSummary gatewaySummary, StatusListener statusListener) throws RemoteException {
        
		final StatusListener sl = statusListener;
		final SwitchSummary s = gatewaySummary;
		// Four messages spaced by three 5000 ms sleeps, so completion arrives about 15 seconds
		// after the call returns. An interrupted sleep just moves on to the next message, and any
		// exception ends the thread silently.
		Thread t = new Thread(){
        	
        	public void run(){
        		try{
        			sl.sendStatusMessage("Synching the switch......");
        			try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
        			sl.sendStatusMessage("Installing coppercom gateway......");
        			try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
        			sl.sendStatusMessage("Initializing copper com gateway....");
        			try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
        			sl.sendStatusMessage("Copper com gateway processing done..");
        			// Reports success with the original summary and no SystemMessage.
        			sl.setComplete(true, s, (SystemMessage) null);
        		}catch(Exception e){
        			
        		}
        		
        	}
        };
		
		t.start();
	}

	@Override
	public OE getOE(String oeCode, Integer pkSwitch) {
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		OE oe = null;
		// Joins IN_OE to IN_DSS on the switch key, so an OE whose switch has no IN_DSS row is not
		// found.
		String qry = 
			"SELECT     OE_SID,    in_oe.PK_SWITCH,    in_dss.SWITCHTYPE,    CODE,    LINE_CARD_CODE "+
			"FROM IN_OE, IN_DSS " +
			"WHERE  in_dss.in_sid = in_oe.pk_switch " +
			"AND  in_oe.pk_switch = " + DBUtil.q(pkSwitch) +
			" AND  CODE = " + DBUtil.q(oeCode);
    
		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry, "OE");

			// Only the first row is read, even if several match.
			if ( rset.next() ) {
				// Columns are read by position, so i must follow the SELECT order: OE_SID,
				// PK_SWITCH, SWITCHTYPE, CODE, LINE_CARD_CODE.
				int i = 1;
				oe = new OE( DBUtil.getInteger( rset, i++ ) );
				oe.pkSwitch = new Integer( rset.getInt( i++ ) );
				oe.switchTypeCode = rset.getString( i++ );
				oe.code = rset.getString( i++ );
				oe.lineCardCode = rset.getString( i++ );
			}
			rset.close();
		} catch ( Exception sq ) {
			Log.error( sq, "SQL Exception reading End Points" );
		} finally {
			// Statement and connection are closed separately, so a failure closing the statement
			// still returns the connection to the pool.
			try {
				if ( stmt != null ) stmt.close();
			} catch ( SQLException sq ) {}
			try {
				if ( conn != null ) conn.close();
			} catch ( SQLException sq ) {}
		}

		return oe;
	}
	
}
