/*
 * Wraps an array of address book group names as a condition. The array is compared and hashed by
 * its contents rather than by reference.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Route condition on the caller being in personal address book groups.
 */
@SuppressWarnings("serial")
public class PABGroupCondition implements Serializable {

	private String[] addrBookGroup;

	public PABGroupCondition() {
	}

	public PABGroupCondition(String[] addrBookGroup) {
		// The caller's array is kept as given, not copied, so the caller and this condition share
		// it.
		this.addrBookGroup = addrBookGroup;
	}

	public String[] getAddrBookGroup() {
		return addrBookGroup;
	}

	public void setAddrBookGroup(String[] addrBookGroup) {
		this.addrBookGroup = addrBookGroup;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		PABGroupCondition other = (PABGroupCondition) o;
		// Wrapping the arrays in an Object[] makes deepEquals compare them element by element. Two
		// null arrays count as equal.
		return Arrays.deepEquals(new Object[] { addrBookGroup }, new Object[] { other.addrBookGroup });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { addrBookGroup });
	}

	@Override
	public String toString() {
		return "PABGroupCondition(" + "addrBookGroup=" + Arrays.toString(addrBookGroup) + ")";
	}
}
