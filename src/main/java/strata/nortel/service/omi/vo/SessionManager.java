/*
 * Serializable value holder whose fields may each be null; equals and hashCode compare all three
 * fields, so two managers with the same name but different addresses are unequal.
 */
package strata.nortel.service.omi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A session manager of the A2 as the OMI reports it: its name, display name and service address.
 */
@SuppressWarnings("serial")
public class SessionManager implements Serializable {

	private String name;
	private String displayName;
	private String ipv4Address;

	public SessionManager() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getIpv4Address() {
		return ipv4Address;
	}

	public void setIpv4Address(String ipv4Address) {
		this.ipv4Address = ipv4Address;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// Requires an exact class match, so a subclass instance never equals a SessionManager.
		if (o == null || o.getClass() != getClass())
			return false;
		SessionManager other = (SessionManager) o;
		// deepEquals treats two nulls as equal, so managers with no address and the same names are
		// equal.
		return Arrays.deepEquals(new Object[] { name, displayName, ipv4Address }, new Object[] { other.name, other.displayName, other.ipv4Address });
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields equals compares, keeping hash codes equal for equal
		// managers.
		return Arrays.deepHashCode(new Object[] { name, displayName, ipv4Address });
	}

	@Override
	public String toString() {
		return "SessionManager(" + "name=" + name + ", " + "displayName=" + displayName + ", " + "ipv4Address=" + ipv4Address + ")";
	}
}
