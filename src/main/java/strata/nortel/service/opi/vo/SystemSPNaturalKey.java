/*
 * Wraps one name string as a key with value equality, so two keys with the same name are
 * interchangeable in maps and sets.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Natural key of a system service profile on the A2: its name.
 */
@SuppressWarnings("serial")
public class SystemSPNaturalKey implements Serializable {

	private String name;

	public SystemSPNaturalKey() {
	}

	public SystemSPNaturalKey(String name) {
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
		SystemSPNaturalKey other = (SystemSPNaturalKey) o;
		// Even with a single field, deepEquals handles the nulls: two null names count as equal.
		return Arrays.deepEquals(new Object[] { name }, new Object[] { other.name });
	}

	@Override
	public int hashCode() {
		// The hash is 31 + name.hashCode(), or 31 for a null name.
		return Arrays.deepHashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		return "SystemSPNaturalKey(" + "name=" + name + ")";
	}
}
