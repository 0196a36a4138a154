/*
 * Serializable bean holding one setting's name and value as plain strings.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

/**
 * One SIP device setting: a name and its value.
 */
public class SIPDeviceSettingInfo implements Serializable {

	private String settingName;
	/**
	 * Text whatever the setting's kind; no parsing happens here.
	 */
	private String settingValue;

	public String getSettingName() {
		return settingName;
	}
	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}
	public String getSettingValue() {
		return settingValue;
	}
	public void setSettingValue(String settingValue) {
		this.settingValue = settingValue;
	}
}
