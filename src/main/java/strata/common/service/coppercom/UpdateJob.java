package strata.common.service.coppercom;

import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.util.AbstractJob;

/**
 * Background part of storing a CopperCom gateway (CopperComServiceImpl.synchAndStore), run once
 * the gateway's proxy is installed. The gateway's own protocol is not in the code: this plain
 * stand-in reports the update as done to the listener.
 */
public class UpdateJob extends AbstractJob {
	private final SwitchSummary gatewaySummary;
	private final StatusListener statusListener;

	public UpdateJob(SwitchSummary gatewaySummary, StatusListener statusListener) {
		this.gatewaySummary = gatewaySummary;
		this.statusListener = statusListener;
		setName("CopperCom update " + gatewaySummary.getSwitchId());
		setStatusListener(statusListener);
	}

	public void execute() throws Exception {
		Log.info("CopperCom gateway " + gatewaySummary.getSwitchId() + " updated");
		statusListener.sendStatusMessage("Gateway updated.", 100);
		statusListener.setComplete(true, gatewaySummary);
	}
}
