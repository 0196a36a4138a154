/*
 * A serializable bean that pairs a group name with its array of SipSetting entries, as one entry
 * of a SipDevice's setting groups.
 */
package strata.sipdevice.configserver.ws.device;

import java.io.Serializable;

/**
 * A named group of settings of a SipDevice.
 */
public class SipSettingGroup implements Serializable
{
	private String groupName;
	/**
	 * The setter stores the array it is given and the getter returns that same array; it stays
	 * null until set.
	 */
	private SipSetting[] settings;

	public SipSettingGroup()
	{}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public SipSetting[] getSettings()
	{
		return settings;
	}

	public void setSettings(SipSetting[] settings)
	{
		this.settings = settings;
	}
}
