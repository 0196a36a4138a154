/*
 * Identifies a server by a name plus a display name. Constructors take a name alone, both values,
 * or another key to copy. Equality and hashing use both strings and require the exact same class,
 * which keeps subclasses such as SessMgrNaturalKey apart from this class.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Natural key of a server (service node) on the A2: its name and the name shown to the user.
 */
@SuppressWarnings("serial")
public class ServiceNaturalKeyInfo implements Serializable {

	private String name;
	private String displayName;

	public ServiceNaturalKeyInfo() {
	}

	/**
	 * The display name stays null here, so this key equals only keys whose display name is also
	 * null.
	 */
	public ServiceNaturalKeyInfo(String name) {
		this.name = name;
	}

	public ServiceNaturalKeyInfo(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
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

	/**
	 * Copies the key; a null original gives an empty key.
	 */
	public ServiceNaturalKeyInfo(ServiceNaturalKeyInfo original) {
		if (original != null) {
			// Reads through the getters, so a subclass that overrides them decides the copied
			// values.
			this.name = original.getName();
			this.displayName = original.getDisplayName();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		ServiceNaturalKeyInfo other = (ServiceNaturalKeyInfo) o;
		return Arrays.deepEquals(new Object[] { name, displayName }, new Object[] { other.name, other.displayName });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name, displayName });
	}

	@Override
	public String toString() {
		return "ServiceNaturalKeyInfo(" + "name=" + name + ", " + "displayName=" + displayName + ")";
	}
}
