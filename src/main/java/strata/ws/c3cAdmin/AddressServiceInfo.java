/*
 * Serializable bean carrying one address service's SID and its contact details. It is filled and
 * read only through its getters and setters, and nothing in it checks or links the values.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

/**
 * A subscriber's address service: the SID of the address service and its contact fields.
 */
public class AddressServiceInfo implements Serializable {

	/**
	 * An Integer rather than an int, so an unset SID stays null instead of reading as 0.
	 */
	private Integer addressServiceSID;
	private String firstName;
	private String lastName;
	/**
	 * Each contact number is plain text as given; no format is checked here.
	 */
	private String businessPhone;
	private String homePhone;
	private String mobilePhone;
	private String pager;
	private String fax;
	/**
	 * Stored as given; not validated here.
	 */
	private String email;

	public Integer getAddressServiceSID() {
		return addressServiceSID;
	}
	public void setAddressServiceSID(Integer addressServiceSID) {
		this.addressServiceSID = addressServiceSID;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getBusinessPhone() {
		return businessPhone;
	}
	public void setBusinessPhone(String businessPhone) {
		this.businessPhone = businessPhone;
	}
	public String getHomePhone() {
		return homePhone;
	}
	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getPager() {
		return pager;
	}
	public void setPager(String pager) {
		this.pager = pager;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
