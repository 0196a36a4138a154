package strata.sipdevice.bo;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Credentials live in per-line groups named LINE<n>. For example, line 2 uses group LINE2 with
 * settings line2_name, line2_authname and line2_password.
 */
public class LGIP8800Series extends SIPDeviceDef  {

	
	public LGIP8800Series () {
		super();
	}
	
	/**
	* A minimal constructor for LGIP8800Series, permitting only required fields to be 
	* populated.
	*/
	public LGIP8800Series (SIPDeviceDefBOKey key) {
		super(key);
	}

	/* (non-Javadoc)
	 * @see strata.sipdevice.bo.SIPDeviceDef#isSettingVisible(strata.sipdevice.bo.SIPDeviceSetting, strata.sipdevice.bo.SIPDeviceGroup)
	 */
	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group ) {
		return true;
	}
	
	/* 
	 *  assigns the SIP line and authorization names of the station to the given line instance number (non-Javadoc).
	 * @param lineNumber  this is the functional line number on the device (0 - n).
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPUser(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
		
		// Line 0 is treated as line 1.
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		
		String groupCode = "LINE" + lineNumber;
		String settingCodeA = "line" + lineNumber + "_name";
		String settingCodeB = "line" + lineNumber + "_authname";

		// The same userid goes to both name and authname. If either setting is missing, neither is
		// written and false is returned.
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCodeA);
		SIPDeviceInstanceSetting authSetting = device.findSetting(groupCode, settingCodeB);

		if(s!=null && authSetting!=null){
			s.setValue(userid);
			authSetting.setValue(userid);
			return true;
		}else{			
			return false;			
		} 
	}

	/* 
	 * Assigns the password of the station to the given line instance number (non-Javadoc).
	 * @param lineNumber  this is the functional line number on the device (0 - n).
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPPassword(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPPassword(int lineNumber, String password,  SIPDeviceInstance device) throws PropertyTypeException {
		// Line 0 is treated as line 1.
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		
		String groupCode = "LINE" + lineNumber;
		String settingCode = "line" + lineNumber + "_password";
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if(s!=null){
			s.setValue(password);
			return true;
		}else{			
			return false;			
		} 
	}
	 
	/* 
	 * Assigns credentials from the given instance of the featuremember to the given line number of the given device.
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPCredentials(int, strata.common.bo.FeatureMember, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device)
			throws PropertyTypeException {
		
		if ("DMS100".equals(fm.getSwitchTypeCode())) {
					
			if (fm.getFeatureCode().equals("SIP_DATA")) {

				String uri= fm.getPropertyValue("SIP_URI");
				// The raw SIP_URI goes through StringUtil.getDomainUser before being stored as the
				// user name.
				setSIPUser(lineNumber, StringUtil.getDomainUser(uri), device);

	            // If SIP_PMC_PASSWD is blank, use SIP_PASSWD
				String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
				String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");

				// Only an exact empty SIP_PMC_PASSWD falls back to SIP_PASSWD. Any other value,
				// including null, is used.
				setSIPPassword(lineNumber,  ( "".equals(sipPmcPasswd)? sipPasswd : sipPmcPasswd ), device);
			      
			}
		} else if ("C15".equals(fm.getSwitchTypeCode())) {
			
			if (fm.getFeatureCode().equals("DN")) {
			    String user = fm.getPropertyValue("SIP_USERID");
				setSIPUser(lineNumber, user, device);

				String pw = fm.getPropertyValue("SIP_PASSWORD");
				setSIPPassword(lineNumber, pw, device);
			}
		} else if ("SAFARI".equals(fm.getSwitchTypeCode())) {
			
			if (fm.getFeatureCode().equals("DN")) {
			    String user = fm.getPropertyValue("sipAuthUser");
				setSIPUser(lineNumber, user, device);

				String pw = fm.getPropertyValue("sipAuthPassword");
				setSIPPassword(lineNumber, pw, device);
			}
		} else if ("A2".equals(fm.getSwitchTypeCode())) {
			
			if (fm.getFeatureCode().equals("USER")) {
			    String user = fm.getPropertyValue("USERNAME") + "@" + fm.getPropertyValue("DOMAIN");
				setSIPUser(lineNumber, user, device);

				String pw = fm.getPropertyValue("PASSWORD");
				// PASSWORD is used as is, since this class has no PMC_PASSWORD fallback for A2.
				setSIPPassword(lineNumber,  pw, device);
			}
		}		
		
		// Returns true regardless of whether the switch type matched or the setters succeeded.
		return true;
	}
	
}
