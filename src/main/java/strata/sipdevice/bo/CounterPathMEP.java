/*
 * Writes SIP credentials into fixed settings of a device instance's "Account" group, returning
 * false when the setting is not found.
 */
package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

public class CounterPathMEP extends SIPDeviceDef 
{
	public CounterPathMEP() 
	{
		super();
	}
	
	public CounterPathMEP(SIPDeviceDefBOKey key) 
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
		String groupCode = "";
		if (lineNumber == 0) lineNumber = 1;
		// The group and setting codes are fixed, so every line number reaches the same
		// "sipUserName" setting, and the full user id is stored unchanged.
		groupCode = "Account";
		String settingCode = "";
		settingCode = "sipUserName";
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
		groupCode = "Account";
		String settingCode = "";
		settingCode = "sipPassword";
		// The password likewise goes to the single "sipPassword" setting, whatever the line
		// number.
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
