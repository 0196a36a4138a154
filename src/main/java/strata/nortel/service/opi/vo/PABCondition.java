package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * Route condition on the caller being in the personal address book.
 */
@SuppressWarnings("serial")
public class PABCondition implements Serializable {

	public PABCondition() {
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
		return "PABCondition()";
	}
}
