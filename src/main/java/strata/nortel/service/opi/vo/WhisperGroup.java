/*
 * Describes a whisper group: a principal, two on/off flags, and the lists of participant and
 * whisperer names. Equality and hash cover all five fields, with the lists compared through their
 * own equals.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A whisper (WMC) group: the principal, its participants and whisperers.
 */
@SuppressWarnings("serial")
public class WhisperGroup implements Serializable {

	private String principal;
	private boolean active;
	private boolean warningToneActive;
	/**
	 * The list is stored and returned by reference, so changes made through the getter alter this
	 * group and its hash.
	 */
	private java.util.List<String> participants;
	private java.util.List<String> whisperers;

	public WhisperGroup() {
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isWarningToneActive() {
		return warningToneActive;
	}

	public void setWarningToneActive(boolean warningToneActive) {
		this.warningToneActive = warningToneActive;
	}

	public java.util.List<String> getParticipants() {
		return participants;
	}

	public void setParticipants(java.util.List<String> participants) {
		this.participants = participants;
	}

	public java.util.List<String> getWhisperers() {
		return whisperers;
	}

	public void setWhisperers(java.util.List<String> whisperers) {
		this.whisperers = whisperers;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		WhisperGroup other = (WhisperGroup) o;
		// The booleans are boxed into the arrays and compare by value; the lists compare with
		// List.equals, which also requires the same element order.
		return Arrays.deepEquals(new Object[] { principal, active, warningToneActive, participants, whisperers }, new Object[] { other.principal, other.active, other.warningToneActive, other.participants, other.whisperers });
	}

	@Override
	public int hashCode() {
		// Boolean hashes are 1231 for true and 1237 for false, so toggling active changes the
		// hash.
		return Arrays.deepHashCode(new Object[] { principal, active, warningToneActive, participants, whisperers });
	}

	@Override
	public String toString() {
		return "WhisperGroup(" + "principal=" + principal + ", " + "active=" + active + ", " + "warningToneActive=" + warningToneActive + ", " + "participants=" + participants + ", " + "whisperers=" + whisperers + ")";
	}
}
