/*
 * Mutable value object for one LDAP search hit, filled field by field through setters after the
 * no-argument constructor, so any field left unset stays null. toArray flattens it into one row.
 * equals, hashCode and toString use the same nine fields in the same order, lastName first and
 * primaryContact last.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One person found by an LDAP query: names, contact numbers, photo URL and primary contact.
 */
@SuppressWarnings("serial")
public class LDAPQuerySearchInfo implements Serializable {

	private String lastName;
	private String firstName;
	private String email;
	private String workNumber;
	private String mobile;
	private String homeNumber;
	private String fax;
	private String photoURL;
	private String primaryContact;

	public LDAPQuerySearchInfo() {
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWorkNumber() {
		return workNumber;
	}

	public void setWorkNumber(String workNumber) {
		this.workNumber = workNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHomeNumber() {
		return homeNumber;
	}

	public void setHomeNumber(String homeNumber) {
		this.homeNumber = homeNumber;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getPrimaryContact() {
		return primaryContact;
	}

	public void setPrimaryContact(String primaryContact) {
		this.primaryContact = primaryContact;
	}

	/**
	 * The values in the order of the query result table's columns.
	 */
	public Object[] toArray() {
		// Builds a new nine-element array on each call, so a caller may alter the row without
		// touching this object. Index 0 is lastName, 3 is workNumber and 8 is primaryContact, and
		// any unset field appears as null at its index.
		return new Object[] { lastName, firstName, email, workNumber, mobile, homeNumber, fax, photoURL, primaryContact };
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		LDAPQuerySearchInfo other = (LDAPQuerySearchInfo) o;
		// Every field counts: two hits with the same names and email but a different photoURL are
		// not equal, and nulls match only nulls.
		return Arrays.deepEquals(new Object[] { lastName, firstName, email, workNumber, mobile, homeNumber, fax, photoURL, primaryContact }, new Object[] { other.lastName, other.firstName, other.email, other.workNumber, other.mobile, other.homeNumber, other.fax, other.photoURL, other.primaryContact });
	}

	@Override
	public int hashCode() {
		// Uses the same nine fields as equals so that equal hits share a hash; adding a field to
		// one list but not the other would break that.
		return Arrays.deepHashCode(new Object[] { lastName, firstName, email, workNumber, mobile, homeNumber, fax, photoURL, primaryContact });
	}

	@Override
	public String toString() {
		return "LDAPQuerySearchInfo(" + "lastName=" + lastName + ", " + "firstName=" + firstName + ", " + "email=" + email + ", " + "workNumber=" + workNumber + ", " + "mobile=" + mobile + ", " + "homeNumber=" + homeNumber + ", " + "fax=" + fax + ", " + "photoURL=" + photoURL + ", " + "primaryContact=" + primaryContact + ")";
	}
}
