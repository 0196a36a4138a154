package strata.common.service.hotel;

import strata.common.service.thread.ThreadProxy;

/**
 * What HotelServiceController keeps for one UDP port: its listener and the thread running it,
 * and the voicemail host and switch of the hotel that sends to it.
 */
public class PortData {
	private Integer vmailSID;
	private Integer switchSID;
	private ThreadProxy proxy;
	private UHLLPort port;

	public Integer getVmailSID() {
		return vmailSID;
	}

	public void setVmailSID(Integer vmailSID) {
		this.vmailSID = vmailSID;
	}

	public Integer getSwitchSID() {
		return switchSID;
	}

	public void setSwitchSID(Integer switchSID) {
		this.switchSID = switchSID;
	}

	public ThreadProxy getProxy() {
		return proxy;
	}

	public void setProxy(ThreadProxy proxy) {
		this.proxy = proxy;
	}

	public UHLLPort getPort() {
		return port;
	}

	public void setPort(UHLLPort port) {
		this.port = port;
	}
}
