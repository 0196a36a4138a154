/*
 * Serializable summary of a subscriber, holding its SID and the subscriber, customer and service
 * provider names for list-style display. Fields are set and read through plain accessors, and
 * toString joins them into labelled lines.
 */
package strata.ws.c3cAdmin.subscriber;

import java.io.Serializable;

public class SubscriberSummaryInfo implements Serializable {
	private int subscriberSID;
	private String customerName;
	private String serviceProviderName;
	private String subscriberName;
	
	/**
	 * Uses "Label: value" lines, unlike the "=" format in SubscriberInfo; unset SIDs print as 0
	 * and unset names as "null".
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("Subscriber SID: "+subscriberSID+"\n");
		buf.append("Service Provider: "+serviceProviderName+"\n");
		buf.append("Customer: "+customerName+"\n");
		buf.append("Name: "+subscriberName+"\n");
		return buf.toString();
	}
	
	public int getSubscriberSID() {
		return subscriberSID;
	}
	public void setSubscriberSID(int subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getServiceProviderName() {
		return serviceProviderName;
	}
	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}
	public String getSubscriberName() {
		return subscriberName;
	}
	public void setSubscriberName(String subscriberName) {
		this.subscriberName = subscriberName;
	}
}
