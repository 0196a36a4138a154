package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An LDAP query search: the attribute, the value and the search base.
 */
@SuppressWarnings("serial")
public class LDAPQuerySearchInfo implements Serializable {

	private String attributeName;
	private String value;
	private String searchBase;

	public LDAPQuerySearchInfo() {
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSearchBase() {
		return searchBase;
	}

	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		LDAPQuerySearchInfo other = (LDAPQuerySearchInfo) o;
		return Arrays.deepEquals(new Object[] { attributeName, value, searchBase }, new Object[] { other.attributeName, other.value, other.searchBase });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { attributeName, value, searchBase });
	}

	@Override
	public String toString() {
		return "LDAPQuerySearchInfo(" + "attributeName=" + attributeName + ", " + "value=" + value + ", " + "searchBase=" + searchBase + ")";
	}
}
