/*
 * Serializable pair holding a switch's string ID and its integer SID, each with a plain getter and
 * setter declared above the fields.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

public class SwitchInfo implements Serializable
{
	public String getSwitchID() {
		return switchID;
	}
	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}
	public int getSwitchSID() {
		return switchSID;
	}
	public void setSwitchSID(int switchSID) {
		this.switchSID = switchSID;
	}
	private String switchID;
	private int switchSID;
}
