package strata.common.service.callforwarding.state;

import strata.common.bo.StationAction;

/**
 * State 0: calls ring the station; no forwarding, simultaneous ring or rejection is on.
 */
public class Available extends CallForwardingState {

	public int getType() { return 0; }

	protected void enterState(StationAction stationAction, int keyNumber) {
		// the features of the previous state are already off
	}
}
