/*
 * Extends the inherited feature translation key with a prefix and its type. Equality and hashing
 * combine the inherited part with these two strings.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Mobile extension feature translation: its prefix and prefix type.
 */
@SuppressWarnings("serial")
public class MobExtnSystemFeatureXLA extends FeatureXLANaturalKey implements Serializable {

	private String prefix;
	private String prefixType;

	public MobExtnSystemFeatureXLA() {
	}

	public MobExtnSystemFeatureXLA(String name, String prefix, String prefixType) {
		// The name is handed to the superclass; only the two prefix fields are kept here.
		super(name);
		this.prefix = prefix;
		this.prefixType = prefixType;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefixType() {
		return prefixType;
	}

	public void setPrefixType(String prefixType) {
		this.prefixType = prefixType;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		// Inherited equality is checked before the local fields, so equal prefixes are not enough
		// when the inherited parts differ.
		if (!super.equals(o))
			return false;
		MobExtnSystemFeatureXLA other = (MobExtnSystemFeatureXLA) o;
		return Arrays.deepEquals(new Object[] { prefix, prefixType }, new Object[] { other.prefix, other.prefixType });
	}

	@Override
	public int hashCode() {
		// Combines the two parts as 31*inherited + local, the same mixing step Arrays.hashCode
		// uses. Objects that are equal on both parts therefore hash alike.
		return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] { prefix, prefixType });
	}

	@Override
	public String toString() {
		return "MobExtnSystemFeatureXLA(" + "prefix=" + prefix + ", " + "prefixType=" + prefixType + ")";
	}
}
