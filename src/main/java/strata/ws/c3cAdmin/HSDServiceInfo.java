/*
 * Serializable holder for a service record tied to a switch. It holds a MAC address, a class of
 * service, a switch key and ID, a customer SID and an owner identifier. Plain accessors set and
 * read the fields, and toString prints them one per line.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class HSDServiceInfo implements Serializable {
	
	private String macAddress;
	private String classOfService;
	/**
	 * pkSwitch and customerSID are primitive ints, so values never set read as 0, not null.
	 */
	private int pkSwitch;
	private int customerSID;
	private String switchID;
	private String ownerIdentifier;
	
	/**
	 * Writes six lines in a fixed order that differs from field order, starting with the switch ID
	 * and then the switch key. Null strings print as "null".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Switch ID = " + switchID + "\n");
		buf.append("Switch SID = " + pkSwitch + "\n");
		buf.append("Customer SID = " + customerSID + "\n");
		buf.append("MAC Address = " + macAddress + "\n");
		buf.append("Class Of Service = " + classOfService + "\n");
		buf.append("Owner Identifier = " + ownerIdentifier + "\n");
		return buf.toString();
	}
	
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getClassOfService() {
		return classOfService;
	}
	public void setClassOfService(String classOfService) {
		this.classOfService = classOfService;
	}
	public int getPkSwitch() {
		return pkSwitch;
	}
	public void setPkSwitch(int pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
	public int getCustomerSID() {
		return customerSID;
	}
	public void setCustomerSID(int customerSID) {
		this.customerSID = customerSID;
	}
	public String getSwitchID() {
		return switchID;
	}
	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}

	public String getOwnerIdentifier() {
		return ownerIdentifier;
	}

	public void setOwnerIdentifier(String ownerIdentifier) {
		this.ownerIdentifier = ownerIdentifier;
	}

}
