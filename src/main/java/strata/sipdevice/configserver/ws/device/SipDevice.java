package strata.sipdevice.configserver.ws.device;

import java.io.Serializable;

/**
 * A device as the SIP device configuration server's SIPDeviceWS takes it: its MAC address, its
 * device code and firmware and its setting groups.
 */
public class SipDevice implements Serializable
{
	private String macAddress;
	private String deviceCode;
	private String firmwareVersion;
	private SipSettingGroup[] settingGroups;

	public SipDevice()
	{}

	public String getMacAddress()
	{
		return macAddress;
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	public String getDeviceCode()
	{
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode)
	{
		this.deviceCode = deviceCode;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion)
	{
		this.firmwareVersion = firmwareVersion;
	}

	public SipSettingGroup[] getSettingGroups()
	{
		return settingGroups;
	}

	public void setSettingGroups(SipSettingGroup[] settingGroups)
	{
		this.settingGroups = settingGroups;
	}
}
