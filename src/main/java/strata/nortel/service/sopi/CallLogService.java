/*
 * Declares reading a subscriber's call logs, either all of them or only incoming or outgoing
 * calls, and deleting selected logs by call ID. Every call may throw RemoteException or
 * StrataWSException.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.CallLogEntry;
import strata.ws.common.StrataWSException;

public interface CallLogService extends Service {

	public CallLogEntry[] getCallLogs(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public CallLogEntry[] getIncomingCallLogs(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public CallLogEntry[] getOutgoingCallLogs(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public void deleteCallLogs(String dnOrSipUri, Integer ownerSID, String[] callIDs) throws RemoteException, StrataWSException;

}
