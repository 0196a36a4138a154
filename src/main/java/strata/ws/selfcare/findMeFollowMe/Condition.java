package strata.ws.selfcare.findMeFollowMe;

import java.io.Serializable;

/**
 * A condition of a route: its type and values.
 */
public class Condition implements Serializable {

	private String type;
	private String[] values;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String[] getValues() {
		return values;
	}
	public void setValues(String[] values) {
		this.values = values;
	}
}
