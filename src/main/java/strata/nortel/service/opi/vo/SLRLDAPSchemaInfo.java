/*
 * Holds eighteen LDAP attribute names as strings, one per subscriber property. It can check that
 * four of them, the ones needed to identify a subscriber, are present. Instances are filled
 * through the long constructor, the setters or the copy constructor, and validate() reports which
 * of the four mandatory entries are missing. Equality and hashing cover all eighteen fields, so
 * two schemas match only when every attribute name agrees, optional ones included.
 */
package strata.nortel.service.opi.vo;

import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Attribute names of the LDAP schema used by the subscriber location register (SLR).
 */
@SuppressWarnings("serial")
public class SLRLDAPSchemaInfo implements Serializable {

	/**
	 * The fields ldapDN through lastName are the four entries validate() requires. The rest are
	 * optional as far as this class is concerned.
	 */
	private String ldapDN;
	private String userName;
	private String firstName;
	private String lastName;
	private String email;
	private String businessPhone;
	private String homePhone;
	private String cellPhone;
	private String pagerNumber;
	private String faxNumber;
	private String sipUserName;
	private String sipAlias;
	private String sipDirNumber;
	private String sesmHome;
	private String mobileUser;
	private String sipSubscriberType;
	private String LSCCCAID;
	private String MFSSSCCAID;

	public SLRLDAPSchemaInfo() {
	}

	/**
	 * Takes eighteen string parameters in field order, from ldapDN to MFSSSCCAID. Because all are
	 * strings, a swapped pair compiles and goes unnoticed unless it leaves a mandatory field
	 * empty.
	 */
	public SLRLDAPSchemaInfo(String ldapDN, String userName, String firstName, String lastName, String email, String businessPhone, String homePhone, String cellPhone, String pagerNumber, String faxNumber, String sipUserName, String sipAlias, String sipDirNumber, String sesmHome, String mobileUser, String sipSubscriberType, String LSCCCAID, String MFSSSCCAID) {
		this.ldapDN = ldapDN;
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.businessPhone = businessPhone;
		this.homePhone = homePhone;
		this.cellPhone = cellPhone;
		this.pagerNumber = pagerNumber;
		this.faxNumber = faxNumber;
		this.sipUserName = sipUserName;
		this.sipAlias = sipAlias;
		this.sipDirNumber = sipDirNumber;
		this.sesmHome = sesmHome;
		this.mobileUser = mobileUser;
		this.sipSubscriberType = sipSubscriberType;
		this.LSCCCAID = LSCCCAID;
		this.MFSSSCCAID = MFSSSCCAID;
	}

	public String getLdapDN() {
		return ldapDN;
	}

	public void setLdapDN(String ldapDN) {
		this.ldapDN = ldapDN;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getPagerNumber() {
		return pagerNumber;
	}

	public void setPagerNumber(String pagerNumber) {
		this.pagerNumber = pagerNumber;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getSipUserName() {
		return sipUserName;
	}

	public void setSipUserName(String sipUserName) {
		this.sipUserName = sipUserName;
	}

	public String getSipAlias() {
		return sipAlias;
	}

	public void setSipAlias(String sipAlias) {
		this.sipAlias = sipAlias;
	}

	public String getSipDirNumber() {
		return sipDirNumber;
	}

	public void setSipDirNumber(String sipDirNumber) {
		this.sipDirNumber = sipDirNumber;
	}

	public String getSesmHome() {
		return sesmHome;
	}

	public void setSesmHome(String sesmHome) {
		this.sesmHome = sesmHome;
	}

	public String getMobileUser() {
		return mobileUser;
	}

	public void setMobileUser(String mobileUser) {
		this.mobileUser = mobileUser;
	}

	public String getSipSubscriberType() {
		return sipSubscriberType;
	}

	public void setSipSubscriberType(String sipSubscriberType) {
		this.sipSubscriberType = sipSubscriberType;
	}

	public String getLSCCCAID() {
		return LSCCCAID;
	}

	public void setLSCCCAID(String LSCCCAID) {
		this.LSCCCAID = LSCCCAID;
	}

	public String getMFSSSCCAID() {
		return MFSSSCCAID;
	}

	public void setMFSSSCCAID(String MFSSSCCAID) {
		this.MFSSSCCAID = MFSSSCCAID;
	}

	/**
	 * Copies every attribute name; a null original gives an empty schema.
	 */
	public SLRLDAPSchemaInfo(SLRLDAPSchemaInfo other) {
		// With a null original, every assignment is skipped and all fields stay null, so
		// validate() on the copy would report all four mandatory entries.
		if (other != null) {
			// Strings are immutable, so sharing the references gives a copy that later setter
			// calls on the original do not affect.
			this.ldapDN = other.ldapDN;
			this.userName = other.userName;
			this.firstName = other.firstName;
			this.lastName = other.lastName;
			this.email = other.email;
			this.businessPhone = other.businessPhone;
			this.homePhone = other.homePhone;
			this.cellPhone = other.cellPhone;
			this.pagerNumber = other.pagerNumber;
			this.faxNumber = other.faxNumber;
			this.sipUserName = other.sipUserName;
			this.sipAlias = other.sipAlias;
			this.sipDirNumber = other.sipDirNumber;
			this.sesmHome = other.sesmHome;
			this.mobileUser = other.mobileUser;
			this.sipSubscriberType = other.sipSubscriberType;
			this.LSCCCAID = other.LSCCCAID;
			this.MFSSSCCAID = other.MFSSSCCAID;
		}
	}

	/**
	 * DN, user name, first name and last name are mandatory; every missing one is named in the
	 * one exception thrown.
	 */
	public void validate() throws ValidationException {
		// Collects one message per missing field, so a single exception names every problem
		// instead of stopping at the first.
		StringBuffer invalidDataFieldsMessages = new StringBuffer();
		// A field counts as missing when StringUtil.isEmpty reports it. The checks run in the
		// fixed order DN, user name, first name, last name, which is also the order of the
		// messages.
		if (StringUtil.isEmpty(ldapDN)) {
			// Each part starts with a space, so the final text reads as the header followed by
			// space-separated parts.
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresLdapDN"));
		}
		if (StringUtil.isEmpty(userName)) {
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresUserName"));
		}
		if (StringUtil.isEmpty(firstName)) {
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresFirstName"));
		}
		if (StringUtil.isEmpty(lastName)) {
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "requiresLastName"));
		}
		// A non-empty buffer means at least one check failed. With all four fields present, the
		// method returns without changing anything.
		if (invalidDataFieldsMessages.length() > 0) {
			// For example, a missing user name and last name give text(missingMandatoryData) + " "
			// + text(requiresUserName) + " " + text(requiresLastName). Each text is looked up by
			// ResourceManager with this object and the key.
			throw new ValidationException(
					ResourceManager.getString(this, "missingMandatoryData") + invalidDataFieldsMessages.toString());
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// The classes must match exactly, so a subclass with identical attribute names is unequal.
		if (o == null || o.getClass() != getClass())
			return false;
		SLRLDAPSchemaInfo other = (SLRLDAPSchemaInfo) o;
		// All eighteen fields are compared in field order. Any difference makes the schemas
		// unequal, including one in an optional attribute or one between null and a value.
		return Arrays.deepEquals(new Object[] { ldapDN, userName, firstName, lastName, email, businessPhone, homePhone, cellPhone, pagerNumber, faxNumber, sipUserName, sipAlias, sipDirNumber, sesmHome, mobileUser, sipSubscriberType, LSCCCAID, MFSSSCCAID }, new Object[] { other.ldapDN, other.userName, other.firstName, other.lastName, other.email, other.businessPhone, other.homePhone, other.cellPhone, other.pagerNumber, other.faxNumber, other.sipUserName, other.sipAlias, other.sipDirNumber, other.sesmHome, other.mobileUser, other.sipSubscriberType, other.LSCCCAID, other.MFSSSCCAID });
	}

	@Override
	public int hashCode() {
		// Hashes the same eighteen fields as equals, in the same order, so equal schemas always
		// get the same hash.
		return Arrays.deepHashCode(new Object[] { ldapDN, userName, firstName, lastName, email, businessPhone, homePhone, cellPhone, pagerNumber, faxNumber, sipUserName, sipAlias, sipDirNumber, sesmHome, mobileUser, sipSubscriberType, LSCCCAID, MFSSSCCAID });
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, with null fields shown as the text null.
		return "SLRLDAPSchemaInfo(" + "ldapDN=" + ldapDN + ", " + "userName=" + userName + ", " + "firstName=" + firstName + ", " + "lastName=" + lastName + ", " + "email=" + email + ", " + "businessPhone=" + businessPhone + ", " + "homePhone=" + homePhone + ", " + "cellPhone=" + cellPhone + ", " + "pagerNumber=" + pagerNumber + ", " + "faxNumber=" + faxNumber + ", " + "sipUserName=" + sipUserName + ", " + "sipAlias=" + sipAlias + ", " + "sipDirNumber=" + sipDirNumber + ", " + "sesmHome=" + sesmHome + ", " + "mobileUser=" + mobileUser + ", " + "sipSubscriberType=" + sipSubscriberType + ", " + "LSCCCAID=" + LSCCCAID + ", " + "MFSSSCCAID=" + MFSSSCCAID + ")";
	}
}
