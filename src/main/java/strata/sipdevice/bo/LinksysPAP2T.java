package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

/**
 * LinksysPAP2T.java
 */

public class LinksysPAP2T extends SIPDeviceDef {

	public LinksysPAP2T() {
		super();
	}
  

	public LinksysPAP2T(SIPDeviceDefBOKey key) {
		super(key);
	}

	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group ) {
		return true;
	}

	/* 
	 * Assigns the SIP line and authorization names of the station to the given line instance number (non-Javadoc).
	 * @param lineNumber  this is the functional line number on the device (0 - n).
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPUser(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
			
		// Line 0 is treated as line 1.
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		
		// Line 1 maps to group Line1 with settings Auth_ID_1_, User_ID_1_ and Password_1_.
		String groupCode = "Line" + lineNumber;
		String settingCode = "Auth_ID_" + lineNumber + "_";
		String settingCode1 = "User_ID_" + lineNumber + "_";

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		SIPDeviceInstanceSetting s1 = device.findSetting(groupCode, settingCode1);

		// Both settings must exist or nothing is written. Auth_ID gets the full userid and User_ID
		// the part before the first "@", so "1001@host" gives "1001". Without an "@", both get the
		// whole value.
		if(s!=null && s1!=null){
			s.setValue(userid);
			String[] userIdParts = userid.split("@");
			String user = userIdParts[0];
			s1.setValue(user);
			return true;
		}else{			
			return false;			
		} 
	}

	public boolean setSIPPassword(int lineNumber, String password,  SIPDeviceInstance device) throws PropertyTypeException {
		// Line 0 is treated as line 1.
		String groupCode = "";
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		
		groupCode = "Line" + lineNumber;
		String settingCode = "";
		settingCode = "Password_" + lineNumber + "_";
		
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if(s!=null){
			s.setValue(password);
			return true;
		}else{			
			return false;			
		} 
	}
	 
	
}
