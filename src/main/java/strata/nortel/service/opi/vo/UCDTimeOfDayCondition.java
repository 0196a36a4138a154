/*
 * Holds one time block group name for a UCD route condition, with value equality on that single
 * field so conditions can be compared and used as hash keys.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * UCD route condition on a time block group.
 */
@SuppressWarnings("serial")
public class UCDTimeOfDayCondition implements Serializable {

	private String timeBlockGroup;

	public UCDTimeOfDayCondition() {
	}

	public UCDTimeOfDayCondition(String timeBlockGroup) {
		this.timeBlockGroup = timeBlockGroup;
	}

	public String getTimeBlockGroup() {
		return timeBlockGroup;
	}

	public void setTimeBlockGroup(String timeBlockGroup) {
		this.timeBlockGroup = timeBlockGroup;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		UCDTimeOfDayCondition other = (UCDTimeOfDayCondition) o;
		// Wrapping the field in one-element arrays lets deepEquals count two nulls as equal and a
		// null against a value as different, with no explicit null check.
		return Arrays.deepEquals(new Object[] { timeBlockGroup }, new Object[] { other.timeBlockGroup });
	}

	@Override
	public int hashCode() {
		// The hash is 31 plus the group's hash, or just 31 when the group is null.
		return Arrays.deepHashCode(new Object[] { timeBlockGroup });
	}

	@Override
	public String toString() {
		return "UCDTimeOfDayCondition(" + "timeBlockGroup=" + timeBlockGroup + ")";
	}
}
