/*
 * Serializable bean pairing a group name with its array of SIP device settings.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

/**
 * A named group of SIP device settings.
 */
public class SIPDeviceGroupInfo implements Serializable {

	private String groupName;
	/**
	 * The setter stores and the getter returns the same array reference, so a caller's later edits
	 * to the array show through.
	 */
	private SIPDeviceSettingInfo[] settings;

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public SIPDeviceSettingInfo[] getSettings() {
		return settings;
	}
	public void setSettings(SIPDeviceSettingInfo[] settings) {
		this.settings = settings;
	}
}
