package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An emergency call server (E911 routing server): its name and display name.
 */
@SuppressWarnings("serial")
public class ECSRoutingServer extends ServiceNaturalKeyInfo implements Serializable {


	public ECSRoutingServer() {
	}

	public ECSRoutingServer(String name, String displayName) {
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
		return "ECSRoutingServer(" + "" + ")";
	}
}
