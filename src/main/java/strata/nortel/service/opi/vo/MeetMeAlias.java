/*
 * Carries a conference alias as three strings: name, locale and pool. Two aliases are equal, and
 * hash alike, when all three strings match, with nulls matching nulls.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A MeetMe conference alias: its name, locale and resource pool.
 */
@SuppressWarnings("serial")
public class MeetMeAlias implements Serializable {

	private String name;
	private String locale;
	private String pool;

	public MeetMeAlias() {
	}

	/**
	 * Arguments are stored in the order name, locale, pool. All three are strings, so swapped
	 * arguments still compile.
	 */
	public MeetMeAlias(String name, String locale, String pool) {
		this.name = name;
		this.locale = locale;
		this.pool = pool;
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

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		MeetMeAlias other = (MeetMeAlias) o;
		return Arrays.deepEquals(new Object[] { name, locale, pool }, new Object[] { other.name, other.locale, other.pool });
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal aliases always share a hash
		// code.
		return Arrays.deepHashCode(new Object[] { name, locale, pool });
	}

	@Override
	public String toString() {
		return "MeetMeAlias(" + "name=" + name + ", " + "locale=" + locale + ", " + "pool=" + pool + ")";
	}
}
