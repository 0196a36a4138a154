package strata.common.service.callforwarding.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import strata.domain.CallForwardingStateProperty;
import strata.domain.CallForwardingStateSubscriber;
import strata.ws.common.StrataWSException;

/**
 * One call forwarding state of a station (or of one key of a multi-button station), as the call
 * forwarding services read, save and enter it.
 */
public interface State extends Serializable {

	/** Fills what the switch does not hold from the saved state of the same type. */
	public void decorate(HashMap<Integer, State> cacheMap);

	/** Takes the data saved for this state. */
	public void setCachedData(CallForwardingStateSubscriber cfsSubscriber);

	/** Sets the data of a state that was never saved. */
	public void setDefaultData();

	/** Takes the station's active reject list and whether it is in use. */
	public void synchRejectCallers(Boolean isRejectDenyList, ArrayList<String> rejectCallers);

	/** Takes the factory data, with the station action under "STATION_ACTION". */
	public void setCfData(HashMap<String, Object> cfData);

	/** The data of this state, to be saved. */
	public ArrayList<CallForwardingStateProperty> getCachedData();

	/** Puts the station action into this state. */
	public void enter() throws StrataWSException;
}
