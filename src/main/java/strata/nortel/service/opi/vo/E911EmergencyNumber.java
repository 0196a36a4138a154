/*
 * Value object for an emergency number and its alias array; the array is kept and returned as the
 * caller's own reference, not copied.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A system E911 emergency number with its emergency aliases.
 */
@SuppressWarnings("serial")
public class E911EmergencyNumber implements Serializable {

	private String name;
	private String[] emergencyAlias;

	public E911EmergencyNumber() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getEmergencyAlias() {
		return emergencyAlias;
	}

	public void setEmergencyAlias(String[] emergencyAlias) {
		this.emergencyAlias = emergencyAlias;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		E911EmergencyNumber other = (E911EmergencyNumber) o;
		// deepEquals compares the alias arrays element by element, so two objects built with
		// separate but equal arrays are equal, where Object.equals on the arrays would say no.
		// toString likewise uses Arrays.toString to print the contents.
		return Arrays.deepEquals(new Object[] { name, emergencyAlias }, new Object[] { other.name, other.emergencyAlias });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name, emergencyAlias });
	}

	@Override
	public String toString() {
		return "E911EmergencyNumber(" + "name=" + name + ", " + "emergencyAlias=" + Arrays.toString(emergencyAlias) + ")";
	}
}
