/*
 * Serializable bean for one row of an endpoint search result. It holds every column as text, and
 * its getters and setters do no conversion.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

/**
 * One endpoint (OE) row of an endpoint search, with its switch, service provider and customer names.
 */
public class EndPointInfo implements Serializable {

	/**
	 * Kept as a String, not a number, so it holds the SID exactly as the result row gave it.
	 */
	private String endpointSID;
	private String endpoint;
	private String type;
	private String switchId;
	/**
	 * This field and customer hold text only; no key of the provider or customer travels with the
	 * row.
	 */
	private String serviceProvider;
	private String customer;

	public String getEndpointSID() {
		return endpointSID;
	}
	public void setEndpointSID(String endpointSID) {
		this.endpointSID = endpointSID;
	}
	public String getEndpoint() {
		return endpoint;
	}
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSwitchId() {
		return switchId;
	}
	public void setSwitchId(String switchId) {
		this.switchId = switchId;
	}
	public String getServiceProvider() {
		return serviceProvider;
	}
	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
	public String getCustomer() {
		return customer;
	}
	public void setCustomer(String customer) {
		this.customer = customer;
	}
}
