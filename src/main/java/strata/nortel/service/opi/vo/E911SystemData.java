/*
 * Carries two system-wide flags, exactMatch and userIdToElin, both false after the no-arg
 * constructor. Equality and hash cover both flags and follow the canEqual pattern. A subclass must
 * override canEqual to make its instances unequal to plain ones.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class E911SystemData implements Serializable {
	private boolean exactMatch;
	private boolean userIdToElin;

	public boolean isExactMatch() {
		return this.exactMatch;
	}

	public boolean isUserIdToElin() {
		return this.userIdToElin;
	}

	public void setExactMatch(boolean exactMatch) {
		this.exactMatch = exactMatch;
	}

	public void setUserIdToElin(boolean userIdToElin) {
		this.userIdToElin = userIdToElin;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof E911SystemData))
			return false;
		E911SystemData other = (E911SystemData) o;
		if (!other.canEqual(this))
			return false;
		if (isExactMatch() != other.isExactMatch())
			return false;
		if (isUserIdToElin() != other.isUserIdToElin())
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof E911SystemData;
	}

	/**
	 * With both flags true: 59+79 = 138, then 138*59+79 = 8221.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		result = result * PRIME + (isExactMatch() ? 79 : 97);
		result = result * PRIME + (isUserIdToElin() ? 79 : 97);
		return result;
	}

	public String toString() {
		return "E911SystemData(exactMatch=" + isExactMatch() + ", userIdToElin=" + isUserIdToElin() + ")";
	}

	public E911SystemData(boolean exactMatch, boolean userIdToElin) {
		this.exactMatch = exactMatch;
		this.userIdToElin = userIdToElin;
	}

	public E911SystemData() {
	}
}
