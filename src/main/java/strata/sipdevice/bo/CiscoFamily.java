package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

/**
 * SIP Device Property Group object for CiscoFamily Device Type.
 */
public class CiscoFamily extends SIPDeviceDef {
    
    public CiscoFamily() {
    }
    
    public CiscoFamily(SIPDeviceDefBOKey key) {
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
        
        String groupCode = "Ext " + lineNumber;
        String settingCode = "User_ID_" + lineNumber + "_";
        String settingCode2 = "Display_Name_" + lineNumber + "_";
        
        SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
        SIPDeviceInstanceSetting s2 = device.findSetting(groupCode, settingCode2);
        
        // Both settings must exist, otherwise neither is written; userid must be non-null because
        // it is split here.
        if(s != null && s2 != null) {
            String[] userIdParts = userid.split("@");
            // Without an "@" the whole ID is kept; with "1001@host", "1001" is stored in both
            // settings.
            String user = userIdParts[0];
            
            s.setValue(user);   
            s2.setValue(user);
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
          
        String groupCode = "Ext " + lineNumber;
        String settingCode = "Password_" + lineNumber + "_";
        
        SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
        
        if(s != null) {
            s.setValue(password);   
            return true;
        }
        
        return false;
    }
    
    /**
    * Sets the domain of the user ID
    * 
    */
    @Override
    public boolean setAuthDomain(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
    	String groupCode = "";
    	
        if (lineNumber == 0) {
          lineNumber = 1;
        }
        
        groupCode = "Ext " + lineNumber;
        String settingCode = "Proxy_" + lineNumber + "_";
        
        SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
        
        if(s != null) {
            // An ID containing "@" stores the text after the first "@" and before any second one,
            // so "1001@host" gives "host"; an ID without "@" is stored whole.
            if(userid.contains("@")) {
            	String[] userIdParts = userid.split("@");
            	String domain = userIdParts[1];
            	
            	s.setValue(domain);  	
            }
            else {
            	s.setValue(userid);
            }
            
            return true;
        }
        
        return false;    	
    }
}
