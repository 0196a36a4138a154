/*
 * Carries no state, so equals accepts any instance of exactly this class and hashCode returns a
 * constant 0. A subclass instance never compares equal because of the getClass test.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * Route condition on an anonymous caller.
 */
@SuppressWarnings("serial")
public class AnonymousCondition implements Serializable {

	public AnonymousCondition() {
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return "AnonymousCondition()";
	}
}
