/*
 * Carries a device's SID, name and model as serializable bean state, set and read through plain
 * accessors with no checks.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * Summary of a SIP device assigned to a subscriber.
 */
public class DeviceSummary implements Serializable {

	/**
	 * Integer rather than int, so an unset SID reads null, and unboxing it to an int throws.
	 */
	private Integer deviceSID;
	private String deviceName;
	private String deviceModel;

	public Integer getDeviceSID() {
		return deviceSID;
	}
	public void setDeviceSID(Integer deviceSID) {
		this.deviceSID = deviceSID;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getDeviceModel() {
		return deviceModel;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
}
