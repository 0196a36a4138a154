/*
 * A serializable bean for one setting as SIPDeviceWS exchanges it: an id, name, value, profile
 * name and locked flag.
 */
package strata.sipdevice.configserver.ws.device;

import java.io.Serializable;

/**
 * One setting of a SipSettingGroup.
 */
public class SipSetting implements Serializable
{
	/**
	 * A primitive int, so an id that was never set reads as 0, never null.
	 */
	private int settingId;
	private String settingName;
	private String settingValue;
	private String profileName;
	/**
	 * False until it is set.
	 */
	private boolean locked;

	public SipSetting()
	{}

	public int getSettingId()
	{
		return settingId;
	}

	public void setSettingId(int settingId)
	{
		this.settingId = settingId;
	}

	public String getSettingName()
	{
		return settingName;
	}

	public void setSettingName(String settingName)
	{
		this.settingName = settingName;
	}

	public String getSettingValue()
	{
		return settingValue;
	}

	public void setSettingValue(String settingValue)
	{
		this.settingValue = settingValue;
	}

	public String getProfileName()
	{
		return profileName;
	}

	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}
}
