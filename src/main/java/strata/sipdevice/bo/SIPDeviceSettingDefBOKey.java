/*
 * Key for a setting definition: the group ID from the parent key plus the setting code, which
 * SIPDeviceSettingDef reads and writes directly.
 */
package strata.sipdevice.bo;

public class SIPDeviceSettingDefBOKey extends SIPDeviceGroupDefBOKey
{
	public String settingCode;
	
	public SIPDeviceSettingDefBOKey()
	{}
	
	public SIPDeviceSettingDefBOKey(Integer groupID, String settingCode)
	{
		super(groupID);
		this.settingCode = settingCode;
	}
	

	public String getSettingCode()
	{
		return this.settingCode;
	}
}
