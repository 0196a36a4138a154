package strata.common.service.callforwarding.state;

import strata.common.bo.StationAction;

/**
 * State 4: calls from callers who hide their number are rejected (ACR on A2 and DMS100 SIP
 * business stations, ACRJ on other DMS100 stations).
 */
public class RejectAnonymous extends CallForwardingState {

	public int getType() { return 4; }

	protected void enterState(StationAction stationAction, int keyNumber) {
		turnOn(stationAction, keyNumber, featureCode(stationAction, "ACR", "ACRJ", "ACR", "ACRJ"));
	}
}
