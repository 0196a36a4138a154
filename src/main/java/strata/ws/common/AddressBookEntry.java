/*
 * Serializable bean holding one personal address book entry. It has names, several contact
 * numbers, an email address, a group name and two flags, set and read only through plain
 * accessors.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * One entry of a subscriber's personal address book.
 */
public class AddressBookEntry implements Serializable {

	private String nickName;
	private String firstName;
	private String lastName;
	/**
	 * Free text, not tied by this class to any of the number fields below.
	 */
	private String primaryContact;
	/**
	 * Each number field holds text exactly as given; no format is checked.
	 */
	private String homePhoneNumber;
	private String businessPhoneNumber;
	private String mobile;
	private String pager;
	private String fax;
	private String emailAddress;
	/**
	 * The group is held by name only.
	 */
	private String group;
	/**
	 * A Boolean, so it can be left unset (null) as well as true or false.
	 */
	private Boolean buddy;
	/**
	 * A primitive boolean, so an entry never given a value reads as false, never null.
	 */
	private boolean banned;

	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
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
	public String getPrimaryContact() {
		return primaryContact;
	}
	public void setPrimaryContact(String primaryContact) {
		this.primaryContact = primaryContact;
	}
	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}
	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}
	public String getBusinessPhoneNumber() {
		return businessPhoneNumber;
	}
	public void setBusinessPhoneNumber(String businessPhoneNumber) {
		this.businessPhoneNumber = businessPhoneNumber;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public Boolean getBuddy() {
		return buddy;
	}
	public void setBuddy(Boolean buddy) {
		this.buddy = buddy;
	}
	/**
	 * Named with get instead of is; JavaBeans introspection accepts either prefix for a primitive
	 * boolean, so the property is still banned.
	 */
	public boolean getBanned() {
		return banned;
	}
	public void setBanned(boolean banned) {
		this.banned = banned;
	}
}
