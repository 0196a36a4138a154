/*
 * Wraps a single boolean flag, e911OrigHold, as a serializable value whose equality depends only
 * on that flag. equals uses the canEqual pattern, so a subclass that overrides canEqual can refuse
 * equality in both directions.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class E911DomainData implements Serializable {

	private boolean e911OrigHold;

	public boolean isE911OrigHold() {
		return e911OrigHold;
	}

	public void setE911OrigHold(boolean e911OrigHold) {
		this.e911OrigHold = e911OrigHold;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof E911DomainData))
			return false;
		E911DomainData other = (E911DomainData) o;
		// Asking the other object's canEqual, not this one's, keeps equals symmetric when a
		// subclass narrows it.
		if (!other.canEqual(this))
			return false;
		if (isE911OrigHold() != other.isE911OrigHold())
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof E911DomainData;
	}

	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		// True gives 59+79 = 138, and false gives 59+97 = 156.
		result = result * PRIME + (isE911OrigHold() ? 79 : 97);
		return result;
	}

	public String toString() {
		return "E911DomainData(e911OrigHold=" + isE911OrigHold() + ")";
	}

	public E911DomainData() {
	}

	public E911DomainData(boolean e911OrigHold) {
		this.e911OrigHold = e911OrigHold;
	}
}
