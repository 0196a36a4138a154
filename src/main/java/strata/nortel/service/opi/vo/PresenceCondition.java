/*
 * Wraps a single presence state string as a condition with value equality, so two conditions on
 * the same state are interchangeable.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Route condition on the user's presence state.
 */
@SuppressWarnings("serial")
public class PresenceCondition implements Serializable {

	/**
	 * The state is held as free text; no set of allowed states is enforced here.
	 */
	private String presenceState;

	public PresenceCondition() {
	}

	public PresenceCondition(String presenceState) {
		this.presenceState = presenceState;
	}

	public String getPresenceState() {
		return presenceState;
	}

	public void setPresenceState(String presenceState) {
		this.presenceState = presenceState;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		PresenceCondition other = (PresenceCondition) o;
		return Arrays.deepEquals(new Object[] { presenceState }, new Object[] { other.presenceState });
	}

	@Override
	public int hashCode() {
		// For a null state the hash is 31*1+0 = 31.
		return Arrays.deepHashCode(new Object[] { presenceState });
	}

	@Override
	public String toString() {
		return "PresenceCondition(" + "presenceState=" + presenceState + ")";
	}
}
