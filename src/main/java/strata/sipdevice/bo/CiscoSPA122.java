/*
 * Writes a line's SIP authentication ID and password into the matching settings of a device
 * instance, returning false when the setting is not found.
 */
package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

public class CiscoSPA122 extends SIPDeviceDef 
{
	public CiscoSPA122() 
	{
		super();
	}
	
	public CiscoSPA122(SIPDeviceDefBOKey key) 
	{
		super(key);
	}

	@Override
	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group) 
	{
		// code to indicate whether or not a setting for this device should be visible
		return true;
	}
	
	@Override
	public boolean setSIPUser(int lineNumber, String userid,
			SIPDeviceInstance device)throws PropertyTypeException 
	{
		// userId consists of userid@domain, the AuthID can simply be userid@domain
		String groupCode = "";
		if (lineNumber == 0) lineNumber = 1;
		groupCode = "Line" + lineNumber;
		String settingCode = "";
		settingCode = "Auth_ID_" + lineNumber + "_";
		
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		
		if (s != null) 
		{
			s.setValue(userid);
			return true;
		} 
		else 
		{
			return false;
		}		
	}
	
	@Override
	public boolean setSIPPassword(int lineNumber, String password,
			SIPDeviceInstance device) throws PropertyTypeException 
	{
		String groupCode = "";
		if (lineNumber == 0) lineNumber = 1;
		groupCode = "Line" + lineNumber;
		String settingCode = "";
		// The password follows the same lookup as setSIPUser, using setting "Password_<n>_" in
		// group "Line<n>", and nothing is written when that setting is absent.
		settingCode = "Password_" + lineNumber + "_";
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if (s != null) 
		{
			s.setValue(password);
			return true;
		} 
		else 
		{
			return false;
		}
	}	
}
