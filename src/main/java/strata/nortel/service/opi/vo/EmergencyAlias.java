/*
 * Value object identified only by its name: equals and hashCode read nothing else, so two aliases
 * with the same name are interchangeable in sets and lists.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An emergency alias of an E911 emergency number.
 */
@SuppressWarnings("serial")
public class EmergencyAlias implements Serializable {

	private String name;

	public EmergencyAlias() {
	}

	public EmergencyAlias(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		EmergencyAlias other = (EmergencyAlias) o;
		return Arrays.deepEquals(new Object[] { name }, new Object[] { other.name });
	}

	@Override
	public int hashCode() {
		// For name "a" the hash is 31 + 97 = 128; for a null name it is 31.
		return Arrays.deepHashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		return "EmergencyAlias(" + "name=" + name + ")";
	}
}
