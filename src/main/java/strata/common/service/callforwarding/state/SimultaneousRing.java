package strata.common.service.callforwarding.state;

import strata.common.bo.StationAction;

/**
 * State 3: calls ring the station and the forward-to number at once (SIMRING on DMS100
 * stations that have it).
 */
public class SimultaneousRing extends CallForwardingState {

	public int getType() { return 3; }

	protected void enterState(StationAction stationAction, int keyNumber) {
		turnOn(stationAction, keyNumber, featureCode(stationAction, null, "SIMRING", null, "SIMRING"),
				forwardDN == null ? null : "MEMBER_DN1=" + forwardDN);
	}
}
