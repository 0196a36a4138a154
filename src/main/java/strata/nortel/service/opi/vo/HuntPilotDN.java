/*
 * Holds the pilot numbers as a String array, kept and returned as the same reference rather than
 * copied.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The pilot directory numbers of a hunt group.
 */
@SuppressWarnings("serial")
public class HuntPilotDN implements Serializable {

	private String[] dirNumbers;

	public HuntPilotDN() {
	}

	public HuntPilotDN(String[] dirNumbers) {
		this.dirNumbers = dirNumbers;
	}

	public String[] getDirNumbers() {
		return dirNumbers;
	}

	public void setDirNumbers(String[] dirNumbers) {
		this.dirNumbers = dirNumbers;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		HuntPilotDN other = (HuntPilotDN) o;
		// Wrapping the array in an Object[] lets deepEquals compare its elements. Null and empty
		// arrays are not equal, and order matters: {"100","200"} differs from {"200","100"}.
		return Arrays.deepEquals(new Object[] { dirNumbers }, new Object[] { other.dirNumbers });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { dirNumbers });
	}

	@Override
	public String toString() {
		return "HuntPilotDN(" + "dirNumbers=" + Arrays.toString(dirNumbers) + ")";
	}
}
