package strata.common.service.callforwarding.state;

import strata.common.bo.StationAction;

/**
 * State 1: every call is forwarded to the forward-to number (CFI on A2, CFW on a residential
 * DMS100 station, CFU on other DMS100 stations).
 */
public class ForwardAll extends CallForwardingState {

	public int getType() { return 1; }

	protected void enterState(StationAction stationAction, int keyNumber) {
		turnOn(stationAction, keyNumber, featureCode(stationAction, "CFI", "CFW", "CFU", "CFU"),
				forwardDN == null ? null : "FDN=" + forwardDN);
	}
}
