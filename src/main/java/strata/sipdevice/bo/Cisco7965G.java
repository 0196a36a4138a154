/*
 * Writes one line's SIP user ID and password into a device instance. Each setter builds the group
 * code "line N" from the line number, looks up a single setting in that group and stores the value
 * there. The two setters work independently, and each returns whether its setting was found.
 */
package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

public class Cisco7965G extends SIPDeviceDef {
    
    public Cisco7965G() {
    }
    
    public Cisco7965G(SIPDeviceDefBOKey key) {
        super(key);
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
}
