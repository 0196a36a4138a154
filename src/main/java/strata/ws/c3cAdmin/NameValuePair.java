package strata.ws.c3cAdmin;

import java.io.Serializable;

/**
 * A name and its value, as the web services pass properties, prompts and attributes.
 */
public class NameValuePair implements Serializable {

	private String name;
	private String value;

	public NameValuePair() {
	}

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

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

	public String toString() {
		return name + " = " + value;
	}
}
