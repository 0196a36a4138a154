package strata.common.service.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Told by TestAction (a test's registered action) that its event was dispatched, across VMs.
 */
public interface TestMonitor extends Remote {
	public void testPerformed(String message) throws RemoteException;
}
