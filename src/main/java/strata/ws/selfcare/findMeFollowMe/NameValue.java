/*
 * Holds one name with its value as a serializable bean; Route and RoutesAction keep arrays of
 * these as their parameters.
 */
package strata.ws.selfcare.findMeFollowMe;

import java.io.Serializable;

/**
 * A name and its value.
 */
public class NameValue implements Serializable {

	private String name;
	private String value;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
