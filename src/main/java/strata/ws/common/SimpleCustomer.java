/*
 * Serializable bean with no logic that links a customer to one SimpleSwitch, a list of
 * SimpleFolder roots and an array of CRPSummary values. All three are stored and returned by
 * reference, so edits made through a getter change this object.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer of a service provider, with its switch, folders and customer resource profiles.
 */
public class SimpleCustomer implements Serializable {

	/**
	 * pkCustomer is an int here and reads 0 until set, while InitData and SimpleFolder carry it as
	 * a nullable Integer.
	 */
	private int pkCustomer;
	private String customerName;
	private String address;
	private String contactName;
	private boolean isActive;
	/**
	 * This flag sits beside crpSummaries, but nothing here checks one against the other, so the
	 * array may be set while the flag is false.
	 */
	private boolean enableCustomerResourceProfiles;
	private SimpleSwitch simpleSwitch;
	private ArrayList<SimpleFolder> folders;
	/**
	 * An array rather than a list: its length is fixed once set, and null means none was given.
	 */
	private CRPSummary[] crpSummaries;

	public int getPkCustomer() {
		return pkCustomer;
	}
	public void setPkCustomer(int pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	public boolean isEnableCustomerResourceProfiles() {
		return enableCustomerResourceProfiles;
	}
	public void setEnableCustomerResourceProfiles(boolean enableCustomerResourceProfiles) {
		this.enableCustomerResourceProfiles = enableCustomerResourceProfiles;
	}
	public SimpleSwitch getSimpleSwitch() {
		return simpleSwitch;
	}
	public void setSimpleSwitch(SimpleSwitch simpleSwitch) {
		this.simpleSwitch = simpleSwitch;
	}
	public ArrayList<SimpleFolder> getFolders() {
		return folders;
	}
	public void setFolders(ArrayList<SimpleFolder> folders) {
		this.folders = folders;
	}
	public CRPSummary[] getCrpSummaries() {
		return crpSummaries;
	}
	public void setCrpSummaries(CRPSummary[] crpSummaries) {
		this.crpSummaries = crpSummaries;
	}
}
