package strata.common.service.coppercom;

import java.rmi.RemoteException;

import strata.common.bo.OE;
import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.common.service.StatusListener;

/**
 * This interface is designed as an interface with the CopperCom Gateway
 * It has specific functionality that allows a user to synchronize DMS100 OE's 
 * through the CopperCom Proxy and also allows a user to store the OE's in the
 * GVPP Database.
 * 
 */
public interface CopperComService  extends Service{
	 
	public void synchAndStore(SwitchSummary gatewaySummary, StatusListener statusListener) throws RemoteException ;
	
	/**
	 * Declares plain Exception, so callers must catch Exception and not just RemoteException.
	 */
	public void testSend(String rtrvcmd) throws RemoteException, Exception ;
		
	public void initialSync(SwitchSummary gatewaySummary, StatusListener statusListener) throws RemoteException ;
	
	/**
	 * Looks up one OE by its code within a single switch.
	 */
	public OE getOE(String oeCode, Integer pkSwitch) throws RemoteException ;
	
	/**
	 * Test to simulate the launch of a gateway
	 * @param gatewaySummary
	 * @param statusListener
	 * @throws RemoteException
	 */
	public void guiSwitchSaveTest(SwitchSummary gatewaySummary, StatusListener statusListener) throws RemoteException ;
	
}
