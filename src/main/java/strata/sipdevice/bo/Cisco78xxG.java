package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

/**
 * SIP Device Property Group object for Cisco 78xx Phone Device Type.
 */
public class Cisco78xxG extends SIPDeviceDef {
    
    public Cisco78xxG() {
    }
    
    public Cisco78xxG(SIPDeviceDefBOKey key) {
        super(key);
    }
    
    /**
    * Determines if the setting should be displayed in the device config
    */
    @Override
    public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group) {
        
        // Every setting is shown, whatever its group.
        return true;     
    }    
    
    /**
    * Sets the SIP user ID and returns true if successful
    * 
    */
    @Override
    public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
        
        // Line 0 is taken as line 1, so groups are numbered from 1. Line 0 and line 1 both give
        // "line 1".
        if (lineNumber == 0) {
          lineNumber = 1;
        }
        
        String groupCode = "line " + lineNumber;
        String settingCode = "name";
        
        SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
        
        // A device without the "name" setting in that group is left unchanged, and false is
        // returned.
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
       
        // Same line 0 to line 1 rule as setSIPUser.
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
}
