/*
 * Service profile that adds a paging flag to the name kept by ServiceProfile; equality requires
 * the same class, name and flag.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;
import java.util.Arrays;

/**
 * CS2000 group intercom system profile: a name and the paging flag.
 */
@SuppressWarnings("serial")
public class CS2000GICSystemProfile extends ServiceProfile implements Serializable {

	private boolean paging;

	public CS2000GICSystemProfile() {
	}

	public CS2000GICSystemProfile(String name, boolean paging) {
		super(name);
		this.paging = paging;
	}

	public boolean isPaging() {
		return paging;
	}

	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		if (!super.equals(o))
			return false;
		CS2000GICSystemProfile other = (CS2000GICSystemProfile) o;
		return Arrays.deepEquals(new Object[] { paging }, new Object[] { other.paging });
	}

	@Override
	public int hashCode() {
		// Worked case: a null name and paging true give 31 × 31 + (31 + 1231) = 2223.
		return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] { paging });
	}

	@Override
	public String toString() {
		// The name from ServiceProfile is not part of this text.
		return "CS2000GICSystemProfile(" + "paging=" + paging + ")";
	}
}
