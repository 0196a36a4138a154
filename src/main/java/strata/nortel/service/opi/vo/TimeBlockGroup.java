/*
 * Names a time block group; the name is the only state and the sole basis of equality and hashing.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A time block group of a UCD group route, known by its name.
 */
@SuppressWarnings("serial")
public class TimeBlockGroup implements Serializable {

	private String name;

	public TimeBlockGroup() {
	}

	public TimeBlockGroup(String name) {
		// The name is not checked, so null and empty names are stored as given.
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
		TimeBlockGroup other = (TimeBlockGroup) o;
		return Arrays.deepEquals(new Object[] { name }, new Object[] { other.name });
	}

	@Override
	public int hashCode() {
		// For name "a" the hash is 31+97 = 128; for a null name it is 31.
		return Arrays.deepHashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		return "TimeBlockGroup(" + "name=" + name + ")";
	}
}
