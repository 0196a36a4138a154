/*
 * Mutable bean carrying a user's identity, contact numbers, status and regional settings as plain
 * strings, filled through its setters after the no-argument constructor. Equality, hash and text
 * form each cover the full set of seventeen fields, so two users match only when every one of
 * those fields matches.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An A2 user as the admin screens show it: names, contact numbers and the names of its type, status reason, locale, home country and language.
 */
@SuppressWarnings("serial")
public class User implements Serializable {

	/**
	 * Every field is a free-form string; no setter checks or normalises its value, so nulls and
	 * empty strings are kept exactly as given.
	 */
	private String name;
	private String firstName;
	private String lastName;
	private String email;
	private String officePhone;
	private String homePhone;
	private String cellPhone;
	private String fax;
	private String pager;
	private String type;
	private String status;
	private String statusReason;
	private String locale;
	private String timezone;
	private String homeCountry;
	private String homeLanguage;
	private String subDomainName;

	/**
	 * Leaves every field null until the setters fill them one by one.
	 */
	public User() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusReason() {
		return statusReason;
	}

	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getHomeCountry() {
		return homeCountry;
	}

	public void setHomeCountry(String homeCountry) {
		this.homeCountry = homeCountry;
	}

	public String getHomeLanguage() {
		return homeLanguage;
	}

	public void setHomeLanguage(String homeLanguage) {
		this.homeLanguage = homeLanguage;
	}

	public String getSubDomainName() {
		return subDomainName;
	}

	public void setSubDomainName(String subDomainName) {
		this.subDomainName = subDomainName;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		User other = (User) o;
		// Fields are compared pairwise in one fixed order; a pair matches when both are null or
		// String.equals holds, so a difference in letter case or spacing makes two users unequal.
		return Arrays.deepEquals(new Object[] { name, firstName, lastName, email, officePhone, homePhone, cellPhone, fax, pager, type, status, statusReason, locale, timezone, homeCountry, homeLanguage, subDomainName }, new Object[] { other.name, other.firstName, other.lastName, other.email, other.officePhone, other.homePhone, other.cellPhone, other.fax, other.pager, other.type, other.status, other.statusReason, other.locale, other.timezone, other.homeCountry, other.homeLanguage, other.subDomainName });
	}

	@Override
	public int hashCode() {
		// Hashes the same fields in the same order as equals, which keeps equal users at equal
		// hash codes; changing any field after the user is put in a hash set or used as a map key
		// changes its hash and moves it out of reach.
		return Arrays.deepHashCode(new Object[] { name, firstName, lastName, email, officePhone, homePhone, cellPhone, fax, pager, type, status, statusReason, locale, timezone, homeCountry, homeLanguage, subDomainName });
	}

	@Override
	public String toString() {
		// Prints every field, email and phone numbers included, with an unset field shown as the
		// word null.
		return "User(" + "name=" + name + ", " + "firstName=" + firstName + ", " + "lastName=" + lastName + ", " + "email=" + email + ", " + "officePhone=" + officePhone + ", " + "homePhone=" + homePhone + ", " + "cellPhone=" + cellPhone + ", " + "fax=" + fax + ", " + "pager=" + pager + ", " + "type=" + type + ", " + "status=" + status + ", " + "statusReason=" + statusReason + ", " + "locale=" + locale + ", " + "timezone=" + timezone + ", " + "homeCountry=" + homeCountry + ", " + "homeLanguage=" + homeLanguage + ", " + "subDomainName=" + subDomainName + ")";
	}
}
