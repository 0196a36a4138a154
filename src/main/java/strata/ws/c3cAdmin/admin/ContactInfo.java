/*
 * Serializable bean of contact details for a new contact. It has one field per detail with plain
 * getters and setters, and no field is required or validated in this class.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

/**
 * Contact details of a new contact, as createContact takes them.
 */
public class ContactInfo implements Serializable {

	private String firstName;
	/**
	 * A String, so nothing here limits it to a single character.
	 */
	private String middleInitial;
	private String lastName;
	private String emailAddress;
	/**
	 * Each phone number field holds text exactly as given; no format or length is enforced.
	 */
	private String faxPhoneNumber;
	private String homeTelephoneNumber;
	private String mobilePhoneNumber;
	private String workTelephoneNumber;
	/**
	 * Held as a String; it is not parsed or checked as a URL.
	 */
	private String url;

	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getMiddleInitial() {
		return middleInitial;
	}
	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getFaxPhoneNumber() {
		return faxPhoneNumber;
	}
	public void setFaxPhoneNumber(String faxPhoneNumber) {
		this.faxPhoneNumber = faxPhoneNumber;
	}
	public String getHomeTelephoneNumber() {
		return homeTelephoneNumber;
	}
	public void setHomeTelephoneNumber(String homeTelephoneNumber) {
		this.homeTelephoneNumber = homeTelephoneNumber;
	}
	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}
	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}
	public String getWorkTelephoneNumber() {
		return workTelephoneNumber;
	}
	public void setWorkTelephoneNumber(String workTelephoneNumber) {
		this.workTelephoneNumber = workTelephoneNumber;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
