package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

/**
 * Line groups are named with a space, e.g. "Line 1".
 */
public class CiscoSPA504G extends SIPDeviceDef 
{
	public CiscoSPA504G() 
	{
		super();
	}
	
	public CiscoSPA504G(SIPDeviceDefBOKey key) 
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
		// Line 0 means line 1, giving "Line 1", "Auth_ID_1_" and "User_ID_1_".
		if (lineNumber == 0) lineNumber = 1;
		String groupCode = "Line " + lineNumber; 
		//Auth_ID determines the extension. So if you need the extension to match the Auth ID, we'll need to add the @domainName part
		String settingCode = "Auth_ID_" + lineNumber + "_";
		String settingCode1 = "User_ID_" + lineNumber + "_";
		
		// userId consists of userid@domain, the AuthID can simply be userid@domain
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		SIPDeviceInstanceSetting s1 = device.findSetting(groupCode, settingCode1);
		
		// Both settings must exist, or nothing is written and false is returned.
		if (s != null && s1 != null) 
		{
			s.setValue(userid);
			
			String[] userIdParts = userid.split("@");
			String user = userIdParts[0];
			s1.setValue(user);	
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
		if (lineNumber == 0) lineNumber = 1;
		String groupCode = "Line " + lineNumber;
		String settingCode = "Password_" + lineNumber + "_";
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
