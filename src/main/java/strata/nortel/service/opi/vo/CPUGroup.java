/*
 * Mutable value object for a call pick-up group, filled through its setters after the no-argument
 * constructor. That constructor leaves the strings and pilot DN null, the flag false and both
 * sizes 0. Equality and hashing cover all six fields, so two groups that differ only in
 * maxGroupSize are different keys in a hash set.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A call pick-up group of a domain on the A2.
 */
@SuppressWarnings("serial")
public class CPUGroup implements Serializable {

	private String name;
	private String groupDisplayName;
	private boolean allowActiveSubscriptions;
	private int maxCallQueueSize;
	private int maxGroupSize;
	private CPUPilotDN pilotDN;

	public CPUGroup() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupDisplayName() {
		return groupDisplayName;
	}

	public void setGroupDisplayName(String groupDisplayName) {
		this.groupDisplayName = groupDisplayName;
	}

	public boolean isAllowActiveSubscriptions() {
		return allowActiveSubscriptions;
	}

	public void setAllowActiveSubscriptions(boolean allowActiveSubscriptions) {
		this.allowActiveSubscriptions = allowActiveSubscriptions;
	}

	public int getMaxCallQueueSize() {
		return maxCallQueueSize;
	}

	public void setMaxCallQueueSize(int maxCallQueueSize) {
		this.maxCallQueueSize = maxCallQueueSize;
	}

	public int getMaxGroupSize() {
		return maxGroupSize;
	}

	public void setMaxGroupSize(int maxGroupSize) {
		this.maxGroupSize = maxGroupSize;
	}

	public CPUPilotDN getPilotDN() {
		return pilotDN;
	}

	public void setPilotDN(CPUPilotDN pilotDN) {
		this.pilotDN = pilotDN;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		CPUGroup other = (CPUGroup) o;
		// Primitives are boxed into the array and compared by value. pilotDN is compared through
		// CPUPilotDN.equals, so the pilot numbers must match in content and order, not identity.
		return Arrays.deepEquals(new Object[] { name, groupDisplayName, allowActiveSubscriptions, maxCallQueueSize, maxGroupSize, pilotDN }, new Object[] { other.name, other.groupDisplayName, other.allowActiveSubscriptions, other.maxCallQueueSize, other.maxGroupSize, other.pilotDN });
	}

	@Override
	public int hashCode() {
		// Boxed ints hash to their own value, so a maxCallQueueSize of 5 contributes 5 at its
		// position. Keep this field list identical to the one in equals, or equal groups could
		// hash differently.
		return Arrays.deepHashCode(new Object[] { name, groupDisplayName, allowActiveSubscriptions, maxCallQueueSize, maxGroupSize, pilotDN });
	}

	@Override
	public String toString() {
		return "CPUGroup(" + "name=" + name + ", " + "groupDisplayName=" + groupDisplayName + ", " + "allowActiveSubscriptions=" + allowActiveSubscriptions + ", " + "maxCallQueueSize=" + maxCallQueueSize + ", " + "maxGroupSize=" + maxGroupSize + ", " + "pilotDN=" + pilotDN + ")";
	}
}
