/*
 * Device definition whose settings are always visible. It writes line credentials into an instance
 * by finding the setting in group "Line<n>" with code "User_ID_<n>_" or "Password_<n>_". Each
 * setter returns true when that setting exists and its value was set, and false otherwise.
 */
package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

public class SIPT28P extends SIPDeviceDef
{
	public SIPT28P()
	{
	}
	
	public SIPT28P(SIPDeviceDefBOKey key)
	{
		super(key);
	}
	
	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group)
	{
		return true;
	}
	
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException
	{
		if (lineNumber == 0)
			lineNumber = 1;

		String groupCode = "Line" + lineNumber;
		String settingCode = "User_ID_" + lineNumber + "_";
		
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if (s != null)
		{
			s.setValue(userid);
			return true;
		}

		return false;
	}

	public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device) throws PropertyTypeException
	{
		if (lineNumber == 0)
			lineNumber = 1;

		String groupCode = "Line" + lineNumber;
		String settingCode = "Password_" + lineNumber + "_";
		
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if (s != null)
		{
			s.setValue(password);
			return true;
		}

		return false;
	}
}
