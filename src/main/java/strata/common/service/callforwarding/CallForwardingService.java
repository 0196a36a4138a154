/*
 * Declares the remote contract for call forwarding on a station: read every forwarding state,
 * keyed by type, or set a new state and get back a result map.
 */
package strata.common.service.callforwarding;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.bo.StationAction;
import strata.common.service.Service;
import strata.common.service.callforwarding.state.State;

public interface CallForwardingService extends Service{
	public HashMap<String, Object> setCallForwardState(StationAction stationAction, State state) throws RemoteException;
	public HashMap<Integer, State> getCallForwardStates(StationAction stationAction) throws RemoteException;
}
