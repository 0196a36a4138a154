package strata.common.service.coppercom;

import strata.common.bo.Switch;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.util.AbstractJob;

/**
 * Background part of the first synchronisation of a CopperCom gateway
 * (CopperComServiceImpl.initialSync), run once the gateway's proxy is installed. The gateway's
 * own protocol is not in the code: this plain stand-in reports the gateway as synchronised to
 * the listener.
 */
public class SynchJob extends AbstractJob {
	private final Switch gateway;
	private final StatusListener statusListener;

	public SynchJob(Switch gateway, StatusListener statusListener) {
		this.gateway = gateway;
		this.statusListener = statusListener;
		setName("CopperCom synch " + gateway);
		setStatusListener(statusListener);
	}

	public void execute() throws Exception {
		Log.info("CopperCom gateway " + gateway + " synchronised");
		statusListener.sendStatusMessage("Gateway synchronised.", 100);
		statusListener.setComplete(true, gateway);
	}
}
