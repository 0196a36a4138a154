/*
 * Holds a named group and its type, set only through setters and compared and hashed by both
 * strings together.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A miscellaneous group of a domain on the A2.
 */
@SuppressWarnings("serial")
public class MiscGroup implements Serializable {

	private String name;
	private String groupType;

	public MiscGroup() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		MiscGroup other = (MiscGroup) o;
		// The name alone does not identify the group: the same name with a different type is a
		// different value.
		return Arrays.deepEquals(new Object[] { name, groupType }, new Object[] { other.name, other.groupType });
	}

	@Override
	public int hashCode() {
		// A null name or type contributes 0 to the hash.
		return Arrays.deepHashCode(new Object[] { name, groupType });
	}

	@Override
	public String toString() {
		return "MiscGroup(" + "name=" + name + ", " + "groupType=" + groupType + ")";
	}
}
