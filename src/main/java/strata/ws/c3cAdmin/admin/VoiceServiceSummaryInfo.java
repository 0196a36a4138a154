/*
 * Serializable summary of one voice service. It holds numeric keys for the service, its version,
 * folder, customer, service provider and subscriber, plus display strings such as dn, endpoint,
 * status, and switch and phone details. Values move through plain getters and setters with no
 * checks and no derived fields. toString gives a multi-line dump that is handy for logging.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

public class VoiceServiceSummaryInfo implements Serializable
{
   /**
    * The int fields default to 0 on a new instance, so an unset key cannot be told apart from an
    * explicit 0.
    */
   private int voiceServiceSID;
   private int version;
   private int folderSID;
   private int customerSID;
   private int serviceProviderSID;
   private int subscriberSID;
   
   /**
    * The String fields default to null and print as null in toString until they are set.
    */
   private String dn;
   private String endpoint;
   private String status;
   private String description;
   private String location;
   private String customer;
   private String serviceProvider;
   private String switchID;
   private String switchType;
   private String stationModel;
   private String phoneSet;
   
	/**
	 * Prints a subset of the fields in a fixed order. folderSID, customerSID and
	 * serviceProviderSID are not printed; only the customer and service provider names appear, and
	 * subscriberSID comes last.
	 */
	public String toString()
	{
	   StringBuffer buf = new StringBuffer();
	   buf.append("Voice Service SID = " + voiceServiceSID + "\n");
	   buf.append("Voice Service Version = " + version + "\n");
	   buf.append("Directory Number = " + dn + "\n");
	   buf.append("End Point = " + endpoint + "\n");
	   buf.append("Status = " + status + "\n");
	   buf.append("Service Provider = " + serviceProvider + "\n");
	   buf.append("Customer = " + customer + "\n");
	   buf.append("Switch ID= " + switchID + "\n");
	   buf.append("Switch Type= " + switchType + "\n");
	   buf.append("Station Model = " + stationModel + "\n");
	   buf.append("Phone Set = " + phoneSet + "\n");
	   buf.append("Description = " + description + "\n");
	   buf.append("Location = " + location + "\n");
	   buf.append("Subscriber SID = " + subscriberSID + "\n");
	   
	   return buf.toString();
	}

	public int getVoiceServiceSID() {
		return voiceServiceSID;
	}

	public void setVoiceServiceSID(int voiceServiceSID) {
		this.voiceServiceSID = voiceServiceSID;
	}

	/**
	 * toString prints dn under the Directory Number label.
	 */
	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getSwitchID() {
		return switchID;
	}

	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}

	public String getSwitchType() {
		return switchType;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public String getStationModel() {
		return stationModel;
	}

	public void setStationModel(String stationModel) {
		this.stationModel = stationModel;
	}

	public String getPhoneSet() {
		return phoneSet;
	}

	public void setPhoneSet(String phoneSet) {
		this.phoneSet = phoneSet;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Nothing here increments or compares version. It is only stored and printed.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	public int getFolderSID() {
		return folderSID;
	}

	public void setFolderSID(int folderSID) {
		this.folderSID = folderSID;
	}

	/**
	 * customerSID and customer are set independently, and nothing here keeps the numeric key and
	 * the name in step.
	 */
	public int getCustomerSID() {
		return customerSID;
	}

	public void setCustomerSID(int customerSID) {
		this.customerSID = customerSID;
	}

	/**
	 * serviceProviderSID and serviceProvider are likewise set separately, so a caller must update
	 * both if either one changes.
	 */
	public int getServiceProviderSID() {
		return serviceProviderSID;
	}

	public void setServiceProviderSID(int serviceProviderSID) {
		this.serviceProviderSID = serviceProviderSID;
	}

	public int getSubscriberSID() {
		return subscriberSID;
	}

	public void setSubscriberSID(int subscriberSID) {
		this.subscriberSID = subscriberSID;
	}

}
