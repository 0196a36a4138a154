package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Natural key of a session manager: its name and the name shown to the user.
 */
@SuppressWarnings("serial")
public class SessMgrNaturalKey extends ServiceNaturalKeyInfo implements Serializable {


	public SessMgrNaturalKey() {
	}

	public SessMgrNaturalKey(String name, String displayName) {
		super(name, displayName);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		if (!super.equals(o))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + 0;
	}

	@Override
	public String toString() {
		return "SessMgrNaturalKey(" + "" + ")";
	}
}
