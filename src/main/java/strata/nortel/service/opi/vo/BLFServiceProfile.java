/*
 * Extends ServiceProfile with one flag and layers it onto the inherited equality and hash. For
 * equals, the runtime class must match and ServiceProfile.equals must agree before the flag is
 * compared.
 */
package strata.nortel.service.opi.vo;

import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Busy lamp field service profile: a name and the early state notify flag.
 */
@SuppressWarnings("serial")
public class BLFServiceProfile extends ServiceProfile implements Serializable {

	private boolean earlyStateEnabled;

	public BLFServiceProfile() {
	}

	public BLFServiceProfile(String name, boolean earlyStateEnabled) {
		super(name);
		this.earlyStateEnabled = earlyStateEnabled;
	}

	public boolean isEarlyStateEnabled() {
		return earlyStateEnabled;
	}

	public void setEarlyStateEnabled(boolean earlyStateEnabled) {
		this.earlyStateEnabled = earlyStateEnabled;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		if (!super.equals(o))
			return false;
		BLFServiceProfile other = (BLFServiceProfile) o;
		return Arrays.deepEquals(new Object[] { earlyStateEnabled }, new Object[] { other.earlyStateEnabled });
	}

	@Override
	public int hashCode() {
		// Combines the inherited hash with the boxed flag's: deepHashCode of {true} is 31 + 1231 =
		// 1262 and of {false} is 31 + 1237 = 1268, added to 31 times super.hashCode().
		return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] { earlyStateEnabled });
	}

	@Override
	public String toString() {
		return "BLFServiceProfile(" + "earlyStateEnabled=" + earlyStateEnabled + ")";
	}
}
