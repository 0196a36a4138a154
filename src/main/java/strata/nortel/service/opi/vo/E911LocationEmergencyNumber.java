/*
 * Value object tying an emergency number to a domain and a location, with its aliases as a list of
 * EmergencyAlias objects. All four fields take part in equals and hashCode, so the same number
 * name in another location or domain is a different value.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An E911 emergency number of a location in a domain, with its emergency aliases.
 */
@SuppressWarnings("serial")
public class E911LocationEmergencyNumber implements Serializable {

	private String name;
	private String domain;
	private String location;
	private java.util.List<EmergencyAlias> emergencyAlias;

	public E911LocationEmergencyNumber() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public java.util.List<EmergencyAlias> getEmergencyAlias() {
		return emergencyAlias;
	}

	public void setEmergencyAlias(java.util.List<EmergencyAlias> emergencyAlias) {
		this.emergencyAlias = emergencyAlias;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		E911LocationEmergencyNumber other = (E911LocationEmergencyNumber) o;
		// The alias lists are compared with List.equals, which checks size, order and each
		// EmergencyAlias by name. Lists ["x","y"] and ["y","x"] differ, and a null list differs
		// from an empty one.
		return Arrays.deepEquals(new Object[] { name, domain, location, emergencyAlias }, new Object[] { other.name, other.domain, other.location, other.emergencyAlias });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name, domain, location, emergencyAlias });
	}

	@Override
	public String toString() {
		return "E911LocationEmergencyNumber(" + "name=" + name + ", " + "domain=" + domain + ", " + "location=" + location + ", " + "emergencyAlias=" + emergencyAlias + ")";
	}
}
