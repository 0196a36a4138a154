/*
 * Value object identified by its name alone, which may be null. Equality needs the exact same
 * class, so it never equals an EmergencyAlias with the same name.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An emergency ANI (calling number sent to the emergency centre).
 */
@SuppressWarnings("serial")
public class EmergencyAni implements Serializable {

	private String name;

	public EmergencyAni() {
	}

	public EmergencyAni(String name) {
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
		EmergencyAni other = (EmergencyAni) o;
		return Arrays.deepEquals(new Object[] { name }, new Object[] { other.name });
	}

	@Override
	public int hashCode() {
		// Same scheme as the other single-field objects: name "a" hashes to 128, and a null name
		// to 31.
		return Arrays.deepHashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		return "EmergencyAni(" + "name=" + name + ")";
	}
}
