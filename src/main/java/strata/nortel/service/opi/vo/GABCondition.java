package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * Route condition on the caller being in the global address book.
 */
@SuppressWarnings("serial")
public class GABCondition implements Serializable {

	public GABCondition() {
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
		return "GABCondition()";
	}
}
