/*
 * Pairs an external and an internal ringtone name as a serializable value, and either may be null.
 * The no-arg constructor leaves both null, while the two-arg one sets both. equals and hashCode
 * compare both strings, with null matching null.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class DistinctiveAlertingUserProfile  implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable across recompiles, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -292341140970132090L;

	private String externalRingtone;
	private String internalRingtone;

	public DistinctiveAlertingUserProfile(){}

	public DistinctiveAlertingUserProfile(String externalRingtone, String internalRingtone) {
		this.externalRingtone = externalRingtone;
		this.internalRingtone = internalRingtone;
	}

	public String getExternalRingtone() {
		return externalRingtone;
	}

	public void setExternalRingtone(String externalRingtone) {
		this.externalRingtone = externalRingtone;
	}

	public String getInternalRingtone() {
		return internalRingtone;
	}

	public void setInternalRingtone(String internalRingtone) {
		this.internalRingtone = internalRingtone;
	}

	@Override
	public String toString() {
		return "DistinctiveAlertingUserProfile [externalRingtone="
		+ externalRingtone + ", internalRingtone=" + internalRingtone
		+ "]";
	}

	/**
	 * A null ringtone contributes 0, so with both null the result is 31*(31*1+0)+0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
		* result
		+ ((externalRingtone == null) ? 0 : externalRingtone
				.hashCode());
		result = prime
		* result
		+ ((internalRingtone == null) ? 0 : internalRingtone
				.hashCode());
		return result;
	}

	/**
	 * The getClass check means only exact DistinctiveAlertingUserProfile instances can be equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DistinctiveAlertingUserProfile other = (DistinctiveAlertingUserProfile) obj;
		if (externalRingtone == null) {
			if (other.externalRingtone != null)
				return false;
		} else if (!externalRingtone.equals(other.externalRingtone))
			return false;
		if (internalRingtone == null) {
			if (other.internalRingtone != null)
				return false;
		} else if (!internalRingtone.equals(other.internalRingtone))
			return false;
		return true;
	}



}
