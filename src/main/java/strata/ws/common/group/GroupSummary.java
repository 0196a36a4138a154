package strata.ws.common.group;

import java.io.Serializable;

/**
 * Summary of a group, as group member criteria carry it: the group type (DNH, MLH, HUNTING ...) and the type of its switch.
 */
public class GroupSummary implements Serializable {

	private String type;
	private String switchType;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSwitchType() {
		return switchType;
	}
	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}
}
