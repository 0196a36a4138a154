/*
 * Stateless marker: every instance of exactly this class equals every other and hashes to 0, while
 * an instance of another condition class or a subclass never does.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * Route condition that always applies.
 */
@SuppressWarnings("serial")
public class GenericCondition implements Serializable {

	public GenericCondition() {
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
		return "GenericCondition()";
	}
}
