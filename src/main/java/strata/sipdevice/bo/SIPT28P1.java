/*
 * Maps a line's SIP user ID and password onto this device type's settings, found by group
 * "Line<n>" and code "User_ID_<n>_" or "Password_<n>_"; all settings are reported visible.
 */
package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

public class SIPT28P1 extends SIPDeviceDef {
  public SIPT28P1() {
    super();
  }

  public SIPT28P1(SIPDeviceDefBOKey key) {
    super(key);
  }

  /* (non-Javadoc)
   * @see strata.sipdevice.bo.SIPDeviceDef#isSettingVisible(strata.sipdevice.bo.SIPDeviceSetting, strata.sipdevice.bo.SIPDeviceGroup)
   */
  @Override
  public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group) {
    return true;
  }
  
  @Override
  public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device)
      throws PropertyTypeException {
    if(lineNumber == 0) {
      lineNumber = 1; // line numbers are 1 based
    }
    String groupCode = "Line"+lineNumber;
    String settingCode = "User_ID_"+lineNumber+"_";
    SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
    // A missing setting, such as a line the instance doesn't define, returns false and writes
    // nothing.
    if (s == null) {
      return false;
    }
    else {
      s.setValue(userid);
      return true;
    }
  }
  
  @Override
  public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device)
      throws PropertyTypeException {
    if(lineNumber == 0) {
      lineNumber = 1; // line numbers are 1 based
    }
    String groupCode = "Line"+lineNumber;
    String settingCode = "Password_"+lineNumber+"_";
    SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
    if (s == null) {
      return false;
    }
    else {
      s.setValue(password);
      return true;
    }
  }

}
