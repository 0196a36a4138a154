/*
 * Base value object holding only a profile name; subclasses add fields and reuse its name equality
 * through super calls.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Base of the service profile value objects: a system service profile is known by its name.
 */
@SuppressWarnings("serial")
public class ServiceProfile implements Serializable {

	private String name;

	public ServiceProfile() {
	}

	public ServiceProfile(String name) {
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
		// Comparing exact classes means a base profile never equals a subclass profile with the
		// same name, and it keeps subclass equality symmetric.
		if (o == null || o.getClass() != getClass())
			return false;
		ServiceProfile other = (ServiceProfile) o;
		return Arrays.deepEquals(new Object[] { name }, new Object[] { other.name });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		return "ServiceProfile(" + "name=" + name + ")";
	}
}
