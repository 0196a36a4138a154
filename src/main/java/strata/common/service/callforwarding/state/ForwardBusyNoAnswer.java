package strata.common.service.callforwarding.state;

import strata.common.bo.StationAction;

/**
 * State 2: calls are forwarded to the forward-to number when the station is busy or does not
 * answer (CFWDVARIANTS on A2, CFBL and CFDA on a residential DMS100 station, CFB and CFD on other
 * DMS100 stations).
 */
public class ForwardBusyNoAnswer extends CallForwardingState {

	public int getType() { return 2; }

	protected void enterState(StationAction stationAction, int keyNumber) {
		String fdn = forwardDN == null ? null : "FDN=" + forwardDN;
		turnOn(stationAction, keyNumber, featureCode(stationAction, "CFWDVARIANTS", "CFBL", null, "CFB"), fdn);
		turnOn(stationAction, keyNumber, featureCode(stationAction, null, "CFDA", "CFD", "CFD"), fdn);
	}
}
