/*
 * Key for an instance setting: the group key built from groupSID, plus the setting's own
 * settingSID.
 */
package strata.sipdevice.bo;

public class SIPDeviceInstanceSettingBOKey extends SIPDeviceInstanceGroupBOKey
{
	public Integer settingSID;
	
	public SIPDeviceInstanceSettingBOKey()
	{}
	
	public SIPDeviceInstanceSettingBOKey(Integer groupSID, Integer settingSID)
	{
		super(groupSID);
		this.settingSID = settingSID;
	}
	

	public Integer getSettingSID()
	{
		return this.settingSID;
	}
}
