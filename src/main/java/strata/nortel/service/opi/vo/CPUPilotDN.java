/*
 * Wraps a Vector of directory numbers that is stored and handed back as the same reference.
 * Changes a caller makes through it show in this object and in its equality and hash.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The pilot directory numbers of a call pick-up group.
 */
@SuppressWarnings("serial")
public class CPUPilotDN implements Serializable {

	private java.util.Vector<String> dirNumbers;

	public CPUPilotDN() {
	}

	public CPUPilotDN(java.util.Vector<String> dirNumbers) {
		this.dirNumbers = dirNumbers;
	}

	public java.util.Vector<String> getDirNumbers() {
		return dirNumbers;
	}

	public void setDirNumbers(java.util.Vector<String> dirNumbers) {
		this.dirNumbers = dirNumbers;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		CPUPilotDN other = (CPUPilotDN) o;
		// Compares the vectors with List.equals, which needs the same numbers in the same order; a
		// null vector differs from an empty one.
		return Arrays.deepEquals(new Object[] { dirNumbers }, new Object[] { other.dirNumbers });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { dirNumbers });
	}

	@Override
	public String toString() {
		return "CPUPilotDN(" + "dirNumbers=" + dirNumbers + ")";
	}
}
