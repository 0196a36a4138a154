/*
 * Pairs a qualifier name with a description. Equality covers both strings, and one constructor
 * sets them together.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A number qualifier of the A2.
 */
@SuppressWarnings("serial")
public class NumberQualifier implements Serializable {

	private String name;
	private String description;

	public NumberQualifier() {
	}

	public NumberQualifier(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		NumberQualifier other = (NumberQualifier) o;
		// The description takes part in equality, so two qualifiers with the same name but
		// different descriptions are unequal.
		return Arrays.deepEquals(new Object[] { name, description }, new Object[] { other.name, other.description });
	}

	@Override
	public int hashCode() {
		// For name "a" and a null description, the hash is 31*(31+97)+0 = 3968.
		return Arrays.deepHashCode(new Object[] { name, description });
	}

	@Override
	public String toString() {
		return "NumberQualifier(" + "name=" + name + ", " + "description=" + description + ")";
	}
}
