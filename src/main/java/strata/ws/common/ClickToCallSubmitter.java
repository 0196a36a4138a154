package strata.ws.common;

import strata.common.service.RemoteStatusListener;
import strata.common.service.StatusListener;
import strata.safari.service.SipServiceImpl;

/**
 * Places one click-to-call: sends a SIP REFER through the given SIPRefer asking toParty to call
 * fromParty at the SIP server sipAddress:sipPort. The outcome reaches the listener when the SIP
 * server answers or reports progress.
 */
public class ClickToCallSubmitter implements Runnable {

	private SipServiceImpl.SIPRefer sipRefer;
	private String fromParty;
	private String toParty;
	private String sipAddress;
	private int sipPort;
	private StatusListener listener;

	public ClickToCallSubmitter(SipServiceImpl.SIPRefer sipRefer, String fromParty, String toParty, String sipAddress, int sipPort, StatusListener listener) {
		this.sipRefer = sipRefer;
		this.fromParty = fromParty;
		this.toParty = toParty;
		this.sipAddress = sipAddress;
		this.sipPort = sipPort;
		this.listener = listener;
	}

	public void run() {
		sipRefer.sendRefer(fromParty, toParty, sipAddress, sipPort, new RemoteStatusListener(listener));
	}
}
