/*
 * Holds an alias name with its locale. Two aliases are equal, and hash alike, exactly when both
 * strings match.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A public service identity alias: its name and locale.
 */
@SuppressWarnings("serial")
public class PSIAlias implements Serializable {

	private String name;
	private String locale;

	public PSIAlias() {
	}

	public PSIAlias(String name, String locale) {
		this.name = name;
		this.locale = locale;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		PSIAlias other = (PSIAlias) o;
		// The locale is part of equality, so the same name in two locales gives two distinct
		// aliases, for example in a set.
		return Arrays.deepEquals(new Object[] { name, locale }, new Object[] { other.name, other.locale });
	}

	@Override
	public int hashCode() {
		// With both fields null, the hash is 31*(31*1+0)+0 = 961.
		return Arrays.deepHashCode(new Object[] { name, locale });
	}

	@Override
	public String toString() {
		return "PSIAlias(" + "name=" + name + ", " + "locale=" + locale + ")";
	}
}
