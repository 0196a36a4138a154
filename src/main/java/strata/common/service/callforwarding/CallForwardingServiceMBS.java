/*
 * Declares the remote contract for multi-button stations: the same read and set of call forwarding
 * states as the single-station service, scoped to one key number.
 */
package strata.common.service.callforwarding;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.bo.StationAction;
import strata.common.service.Service;
import strata.common.service.callforwarding.state.State;

public interface CallForwardingServiceMBS extends Service {
	public HashMap<String, Object> setMbsCallForwardState(StationAction stationAction, State state, Integer keyNum) throws RemoteException ;
	public HashMap<Integer, State> getMbsCallForwardStates(StationAction stationAction, Integer keyNum) throws RemoteException ;
	
}
