/*
 * Holds the APN address, GCM address and push-notification proxy server as one serializable value;
 * equals and hashCode both cover all three fields null-safely, so equal objects hash alike.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class PushNotificationSystem implements Serializable{
	/**
	 * Fixed so serialized instances stay readable after recompiling, as long as the fields stay
	 * compatible.
	 */
	static final long serialVersionUID = 8688168983486509424L;
	private String addressAPN;
	private String addressGCM;
	private String pnProxyServer;
	/**
	 * The no-argument constructor leaves all three fields null until their setters run.
	 */
	public PushNotificationSystem() {}
	public PushNotificationSystem(String addressAPN, String addressGCM,
			String pnProxyServer) {
		this.addressAPN = addressAPN;
		this.addressGCM = addressGCM;
		this.pnProxyServer = pnProxyServer;
	}
	
	public String getAddressAPN() {
		return addressAPN;
	}
	public void setAddressAPN(String addressAPN) {
		this.addressAPN = addressAPN;
	}
	public String getAddressGCM() {
		return addressGCM;
	}
	public void setAddressGCM(String addressGCM) {
		this.addressGCM = addressGCM;
	}
	public String getPnProxyServer() {
		return pnProxyServer;
	}
	public void setPnProxyServer(String pnProxyServer) {
		this.pnProxyServer = pnProxyServer;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each null field adds 0; with all three null the result is 31*(31*(31*1)) = 29791.
		result = prime * result + ((addressAPN == null) ? 0 : addressAPN.hashCode());
		result = prime * result + ((addressGCM == null) ? 0 : addressGCM.hashCode());
		result = prime * result + ((pnProxyServer == null) ? 0 : pnProxyServer.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass is never equal to a plain
		// PushNotificationSystem.
		if (getClass() != obj.getClass())
			return false;
		PushNotificationSystem other = (PushNotificationSystem) obj;
		if (addressAPN == null) {
			if (other.addressAPN != null)
				return false;
		} else if (!addressAPN.equals(other.addressAPN))
			return false;
		if (addressGCM == null) {
			if (other.addressGCM != null)
				return false;
		} else if (!addressGCM.equals(other.addressGCM))
			return false;
		if (pnProxyServer == null) {
			if (other.pnProxyServer != null)
				return false;
		} else if (!pnProxyServer.equals(other.pnProxyServer))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Null fields appear as the text null.
		return "PushNotificationSystem [addressAPN=" + addressAPN + ", addressGCM="
				+ addressGCM + ", pnProxyServer=" + pnProxyServer + "]";
	}
	
}
