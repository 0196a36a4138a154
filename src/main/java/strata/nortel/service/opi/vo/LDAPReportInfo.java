/*
 * Value object pairing a report name with its text, set through the two-argument constructor or
 * the setters; equals and hashCode cover both fields.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An LDAP synchronisation report: its name and text.
 */
@SuppressWarnings("serial")
public class LDAPReportInfo implements Serializable {

	private String name;
	private String text;

	public LDAPReportInfo() {
	}

	public LDAPReportInfo(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		LDAPReportInfo other = (LDAPReportInfo) o;
		// Two reports are equal only when both name and text match, so the same name with
		// different text counts as another report; null matches only null.
		return Arrays.deepEquals(new Object[] { name, text }, new Object[] { other.name, other.text });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name, text });
	}

	@Override
	public String toString() {
		return "LDAPReportInfo(" + "name=" + name + ", " + "text=" + text + ")";
	}
}
