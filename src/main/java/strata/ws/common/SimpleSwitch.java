/*
 * Serializable bean that names a switch by SID, name and type, with a flag for a config server.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * A switch as the SMB and self care clients see it.
 */
public class SimpleSwitch implements Serializable {

	private int switchSID;
	private String switchName;
	/**
	 * switchType is a String here, while ServiceId stores its switch type as an int.
	 */
	private String switchType;
	private boolean hasConfigServer;

	public int getSwitchSID() {
		return switchSID;
	}
	public void setSwitchSID(int switchSID) {
		this.switchSID = switchSID;
	}
	public String getSwitchName() {
		return switchName;
	}
	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}
	public String getSwitchType() {
		return switchType;
	}
	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}
	/**
	 * Named isHasConfigServer so that introspection sees a boolean property called
	 * hasConfigServer.
	 */
	public boolean isHasConfigServer() {
		return hasConfigServer;
	}
	public void setHasConfigServer(boolean hasConfigServer) {
		this.hasConfigServer = hasConfigServer;
	}
}
