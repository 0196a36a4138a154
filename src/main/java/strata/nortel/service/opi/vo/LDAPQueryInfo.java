/*
 * Value object for one search criterion: an attribute name and the value to match, both plain
 * strings held as given.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An LDAP query: the attribute searched and the value.
 */
@SuppressWarnings("serial")
public class LDAPQueryInfo implements Serializable {

	private String attributeName;
	private String value;

	public LDAPQueryInfo() {
	}

	public LDAPQueryInfo(String attributeName, String value) {
		this.attributeName = attributeName;
		this.value = value;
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

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		LDAPQueryInfo other = (LDAPQueryInfo) o;
		// Both fields must match for equality, with null equal only to null: ("mail", null) equals
		// another ("mail", null) but not ("mail", "").
		return Arrays.deepEquals(new Object[] { attributeName, value }, new Object[] { other.attributeName, other.value });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { attributeName, value });
	}

	@Override
	public String toString() {
		return "LDAPQueryInfo(" + "attributeName=" + attributeName + ", " + "value=" + value + ")";
	}
}
