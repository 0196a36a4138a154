/*
 * Serializable holder for one subscriber's details: names and SIDs of the subscriber, service
 * provider and customer, several service SIDs, a user folder and an external ID. toString renders
 * a multi-line text view of part of these fields.
 */
package strata.ws.c3cAdmin.subscriber;

import java.io.Serializable;

public class SubscriberInfo implements Serializable {
	
	private int subscriberSID;
	private String subscriberName;
	private String serviceProviderName;
	private int serviceProviderSID;
	private String customerName;
	private int customerSID;
	/**
	 * The setter and getter hand over the same array reference, so later changes made by a caller
	 * to the array show through in this object.
	 */
	private int[] voiceServiceSIDs;
	private int selfCareServiceSID;
	private int addressServiceSID;
	/**
	 * Shown as "User Folder SID" in toString.
	 */
	private int userFolder;
	private String externalId;
	
	/**
	 * Prints serviceProviderSID and customerSID nowhere, and shows only names for the provider and
	 * customer. It prints one "Voice Service SID" line per array entry, for example two lines for
	 * {5, 9}, and none when the array is null. The self care service SID comes last, after the
	 * voice service lines.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("Address Service SID = "+addressServiceSID+"\n");
		buf.append("Name = "+subscriberName+"\n");
		buf.append("Service Provider = "+serviceProviderName+"\n");
		buf.append("Customer = "+customerName+"\n");
		buf.append("Subscriber SID = "+subscriberSID+"\n");
		buf.append("User Folder SID = "+userFolder+"\n");
		buf.append("External ID = "+externalId+"\n");
		if(voiceServiceSIDs != null){
			for (int i = 0; i < voiceServiceSIDs.length; i++) {
				buf.append("Voice Service SID = "+voiceServiceSIDs[i]+"\n");
			}
		}
		buf.append("Self Care Service SID = "+selfCareServiceSID+"\n");
		return buf.toString();
	}
	
	public int getSubscriberSID() {
		return subscriberSID;
	}
	public void setSubscriberSID(int subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
	
	public String getServiceProviderName() {
		return serviceProviderName;
	}
	public void setServiceProviderName(String serviceProvider) {
		this.serviceProviderName = serviceProvider;
	}
	
	public int getServiceProviderSID() {
		return serviceProviderSID;
	}
	public void setServiceProviderSID(int serviceProviderSID) {
		this.serviceProviderSID = serviceProviderSID;
	}
	
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customer) {
		this.customerName = customer;
	}
	
	public int getCustomerSID() {
		return customerSID;
	}
	public void setCustomerSID(int customerSID) {
		this.customerSID = customerSID;
	}

	public String getSubscriberName() {
		return subscriberName;
	}

	public void setSubscriberName(String name) {
		this.subscriberName = name;
	}

	public int[] getVoiceServiceSIDs() {
		return voiceServiceSIDs;
	}

	public void setVoiceServiceSIDs(int[] voiceServiceSIDs) {
		this.voiceServiceSIDs = voiceServiceSIDs;
	}

	public int getSelfCareServiceSID() {
		return selfCareServiceSID;
	}

	public void setSelfCareServiceSID(int selfCareServiceSID) {
		this.selfCareServiceSID = selfCareServiceSID;
	}

	public int getAddressServiceSID() {
		return addressServiceSID;
	}

	public void setAddressServiceSID(int addressServiceSID) {
		this.addressServiceSID = addressServiceSID;
	}

	public int getUserFolder() {
		return userFolder;
	}

	public void setUserFolder(int userFolder) {
		this.userFolder = userFolder;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}
}
