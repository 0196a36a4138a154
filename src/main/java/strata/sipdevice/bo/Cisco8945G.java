/*
 * Copies SIP credentials from a feature member into one line of a device instance.
 * setSIPCredentials reads the switch type code and feature code to decide which member properties
 * hold the user ID and password. It then hands them to setSIPUser and setSIPPassword, which store
 * them in the "name" and "authPassword" settings of the group "line N". The setters report whether
 * the setting existed, and setSIPCredentials discards that report.
 */
package strata.sipdevice.bo;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * SIP Device Property Group object for Cisco 8945G Device Type.
 */
public class Cisco8945G extends SIPDeviceDef {
    
    public Cisco8945G() {
    }
    
    public Cisco8945G(SIPDeviceDefBOKey key) {
        super(key);
    }
    
    /**
    * Determines if the setting should be displayed in the device config
    */
    @Override
    public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group) {
            
        return true;     
    }    
    
    /**
    * Sets the SIP user ID and returns true if successful
    * 
    */
    @Override
    public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
        
        if (lineNumber == 0) {
          lineNumber = 1;
        }
        
        String groupCode = "line " + lineNumber;
        String settingCode = "name";
        
        SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
        
        if(s != null) {
            s.setValue(userid);   
            return true;
        }
        
        return false;
    }
    
    /**
    * Sets the SIP password and returns true if successful
    * 
    */
    @Override
    public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device) throws PropertyTypeException {
       
        if (lineNumber == 0) {
          lineNumber = 1;
        }
        
        String groupCode = "line " + lineNumber;
        String settingCode = "authPassword";
        
        SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
        
        if(s != null) {
            s.setValue(password);   
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device) throws PropertyTypeException {
        String sipPasswd;

		// Only the branch for the member's switch type runs, and it writes only when the feature
		// code matches; other switch types or feature codes write nothing.
		if ("DMS100".equals(fm.getSwitchTypeCode())) {
			if (fm.getFeatureCode().equals("SIP_DATA")) {
				String uri = fm.getPropertyValue("SIP_URI");
                setSIPUser(lineNumber, StringUtil.getDomainUser(uri), device);
                
				sipPasswd = fm.getPropertyValue("SIP_PASSWD");
				String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");
				// An empty SIP_PMC_PASSWD falls back to SIP_PASSWD; any other value, including a
				// non-empty PMC password, is stored as given.
				setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);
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
				// The user ID is built as USERNAME + "@" + DOMAIN; for example, 1001 and host give
				// "1001@host".
				String user = fm.getPropertyValue("USERNAME") + "@" + fm.getPropertyValue("DOMAIN");
                setSIPUser(lineNumber, user, device);
                
				String pw = fm.getPropertyValue("PASSWORD");
                setSIPPassword(lineNumber, pw, device);
			}
        }
        
        // The result is true whether or not a branch matched and whether or not the settings were
        // found.
        return true;

    }
}
