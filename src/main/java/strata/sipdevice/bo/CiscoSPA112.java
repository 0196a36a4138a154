/*
 * Writes a line's SIP credentials, plus the provisioning and upgrade rules, into settings of a
 * device instance. The credential methods build group and setting codes from the line number, and
 * return false when findSetting finds nothing. setPath derives the profile rule from the new
 * device's vendor, device code and firmware, then reuses that rule to build the upgrade rule.
 */
package strata.sipdevice.bo;

import strata.sipdevice.service.SIPDeviceManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class CiscoSPA112 extends SIPDeviceDef 
{
	public CiscoSPA112() 
	{
		super();
	}
	
	public CiscoSPA112(SIPDeviceDefBOKey key) 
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
		// the user id goes into the "Auth ID" setting and its user part into the "User ID" setting
		if (lineNumber == 0) lineNumber = 1;
		String groupCode = "Line" + lineNumber;
		String settingCode = "Auth_ID_" + lineNumber + "_";
		String settingCode1 = "User_ID_" + lineNumber + "_";
		
		// userId consists of userid@domain
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		SIPDeviceInstanceSetting s1 = device.findSetting(groupCode, settingCode1);
		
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
		// the user password goes into the "Password" setting of the line
		
		String groupCode = "";
		if (lineNumber == 0) lineNumber = 1;
		groupCode = "Line" + lineNumber;
		String settingCode = "";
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
	
	@Override	
	public void setPath(SIPDeviceInstance origDevice, SIPDeviceInstance newDevice, String newPath)
	{
		/*		externalURL/cs/provision/vendorName/deviceCode/fwFirmwareVersionId/$MA.cfg
		 */
		try
		{
			SIPDeviceInstanceSetting s = origDevice.findSetting("Provisioning", "external_URL");
			// Settings are read and written on origDevice, and newDevice only supplies the vendor,
			// device code and firmware. If external_URL is missing, the prefix is empty and the
			// rule starts at "/cs/provision/".
			String externalURL = (s!=null?s.getValue():"");
			
				if (StringUtil.isEmpty(externalURL))
					externalURL = "";
			
			s = origDevice.findSetting("Provisioning", "Profile_Rule");
			// Firmware "1.3.3" becomes the folder "fw1_3_3", and the vendor name and device code
			// are lower-cased.
			if (s != null) s.setValue(externalURL+"/cs/provision/"+SIPDeviceManager.getInstance().getVendorName(newDevice.getDeviceDef().getVendorId()).toLowerCase()+"/"+newDevice.getDeviceCode().toLowerCase()+"/fw"+newDevice.getFirmwareVersionId().replace('.', '_')+"/$MA.cfg");
			String provisioningPath = (s!=null?s.getValue():"");
			
			s = origDevice.findSetting("Provisioning", "Upgrade_Rule");
			/*e.g. <vendorCode>/<deviceCode>/fw<firmwareVersionId with periods replaced by underscores>/<imageFileName> 
				cisco/SPA112/fw1_3_3/SPA112_SPA122_1.3.3_015.bin
			 */
			if (s!=null)
			{
				// The image path is the profile rule with "/$MA.cfg" replaced by a fixed file name
				// for firmware 1.1.0 or 1.3.3, and any other firmware clears the rule.
				if(newDevice.getFirmwareVersionId().equalsIgnoreCase("1.1.0"))
					s.setValue(provisioningPath.replace("/$MA.cfg", "/"+"SPA1xx_1.1.0_011.bin"));
				else 
				if (newDevice.getFirmwareVersionId().equalsIgnoreCase("1.3.3"))
					s.setValue(provisioningPath.replace("/$MA.cfg", "/"+"SPA112_SPA122_1.3.3_015.bin"));
				else
					s.setValue("");		
			}
				
			s = origDevice.findSetting("Provisioning", "Upgrade_Enable");
			if (s!=null) s.setValue("Yes");
			
		}
		catch (PropertyTypeException e)
		{
			// A PropertyTypeException skips the remaining steps and is printed, not rethrown.
			e.printStackTrace();
		}
	}

	 
	
}
