package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.List;

import strata.sipdevice.service.SIPDeviceManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class PolycomDECTFamily extends SIPDeviceDef implements Polycom { 					  																			 
  
	  private static final String SIP = ".SIP.";
	 
	   
	  	public PolycomDECTFamily() {
			super();
		}
	    
		/**
		* A minimal constructor for PolycomDECTFamily, permitting only required fields to be 
		* populated.
		*/
		public PolycomDECTFamily(SIPDeviceDefBOKey key) {
			super(key);
		}
		
		
		/* 
		 *  assigns the SIP line and authorization names of the station to the given line instance number (non-Javadoc).
		 * @param lineNumber  this is the functional line number on the device (0 - n).
		 *  The functional line number is relative to Line.1, Line.2, etc.
		 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPUser(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
		 */
		public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
			// Line 0 is treated as line 1.
			if (lineNumber == 0) {
				lineNumber = 1;
			}
			
			// Line 2 uses group "VoiceService.1.VoiceProfile.1.Line.2.SIP.". URI gets the full
			// userid and AuthUserName the part before the first "@". Both settings must exist or
			// nothing is written.
			String groupCode =  "VoiceService.1.VoiceProfile.1.Line." + lineNumber + SIP;
			SIPDeviceInstanceSetting settingCodeURI = device.findSetting(groupCode, "URI");
		
			SIPDeviceInstanceSetting settingCodeUserName = device.findSetting(groupCode, "AuthUserName");

			if(settingCodeURI != null && settingCodeUserName!=null){
				settingCodeURI.setValue(userid);
				String[] userIdParts = userid.split("@");
				String user = userIdParts[0];
				settingCodeUserName.setValue(user);
				return true;
			}else{			
				return false;			
			} 
		}

		
		/* 
		 * Assigns Authorization domain(non-Javadoc).
		 * @param lineNumber  this is the functional line number on the device (0 - n).
		 * @see strata.sipdevice.bo.SIPDeviceDef#setAuthDomain(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
		 */
		public boolean setAuthDomain(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
			// Line 0 is treated as line 1.
			if (lineNumber == 0) {
				lineNumber = 1;
			}
			
			// lineNumber fills the profile index, so line 2 gives
			// "VoiceService.1.VoiceProfile.2.SIP.". For the domain, "1001@host" stores "host", and
			// a value without "@" is stored whole.
			String groupCode =   "VoiceService.1.VoiceProfile." + lineNumber + SIP;
			SIPDeviceInstanceSetting settingUserAgentDomain = device.findSetting(groupCode, "UserAgentDomain"); 
			
			if(settingUserAgentDomain != null ){
				if(userid.contains("@")){
					String[] userIdParts = userid.split("@");
					String domain = userIdParts[1];
					settingUserAgentDomain.setValue(domain);
				}else{
					settingUserAgentDomain.setValue(userid);
				}
				return true;
			}else{			
				return false;			
			} 
		}
		
				
		/* 
		 * Assigns the password of the station to the given line instance number (non-Javadoc).
		 * @param lineNumber  this is the functional line number on the device (0 - n).
		 *  The functional line number is relative to Line.1, Line.2, etc.
		 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPPassword(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
		 */
		public boolean setSIPPassword(int lineNumber, String password , SIPDeviceInstance device) throws PropertyTypeException {
			
			// Line 0 is treated as line 1.
			if (lineNumber == 0) {
				lineNumber = 1;
			}
			
			String groupCode =  "VoiceService.1.VoiceProfile.1.Line." + lineNumber + SIP;
			SIPDeviceInstanceSetting settingAuthPassword = device.findSetting(groupCode, "AuthPassword");
			if(settingAuthPassword != null ){
				settingAuthPassword.setValue(password);
				return true;
			}else{			
				return false;			
			} 
		}
		/* 
		 * Assigns the 'ConfigURL' path, using 'external_URL' (read from the original device) as the base of the URL, followed by a path 
		 * based on the vendor, the device code and the firmware version of the new device.
		 * @see strata.sipdevice.bo.SIPDeviceDef#setPath(strata.sipdevice.bo.SIPDeviceInstance, strata.sipdevice.bo.SIPDeviceInstance, java.lang.String)
		 */
		public void setPath(SIPDeviceInstance origDevice, SIPDeviceInstance newDevice, String newPath) {
			// ConfigURL is read and written on origDevice, and newDevice only supplies vendor,
			// device code and firmware. newPath is not used. A PropertyTypeException is printed
			// and swallowed, so the caller never sees a failure.
			try {
				SIPDeviceInstanceSetting s = origDevice.findSetting("X_DeviceManagement.Provisioning.", "external_URL");	
				String externalURL = s != null ? s.getValue() : "";
				if(StringUtil.isEmpty(externalURL)){
					externalURL = "";
				}	
			
				s = origDevice.findSetting("X_DeviceManagement.Provisioning.", "ConfigURL");
				if(s != null){
					// With no external_URL the value starts at "/cs/provision/". Vendor name and
					// device code are lower-cased, and dots in the firmware become underscores, so
					// "4.1.2" gives "fw4_1_2".
					s.setValue(externalURL + "/cs/provision/" + SIPDeviceManager.getInstance().getVendorName(newDevice.getDeviceDef().getVendorId()).toLowerCase()+ "/"+ newDevice.getDeviceCode().toLowerCase() + "/fw" + newDevice.getFirmwareVersionId().replace('.', '_'));
				}	
			} catch (PropertyTypeException e) {
				e.printStackTrace();
			}
		}

		/**
		 * This family places no consecutiveness rule on lines or registrations. Every check passes
		 * and no messages are produced.
		 */
		@Override
		public boolean checkConsecutiveness(SIPDeviceInstance sdi, Integer lineNum) {
			return true;
		}

		@Override
		public boolean checkConsecutiveness(List<SIPDeviceRelation> regList) {
			return true;
		}

		@Override
		public boolean checkConsecutivenessForRegistrationNumbers(List<Integer> regList) {
			return true;
		}

		@Override
		public List<SIPDeviceActionMsg> getListMsgsOfNonConsecutive(SIPDeviceInstance sdi, Integer lineNum) {
			return new ArrayList<SIPDeviceActionMsg>();		}
	
}
