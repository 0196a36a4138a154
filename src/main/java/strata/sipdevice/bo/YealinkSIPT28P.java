/*
 * Sets a line's SIP auth name and password on a device instance, where line n's group is
 * "account<n>" and the setting codes are the fixed "AuthName" and "password"; every setting is
 * visible.
 */
package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

public class YealinkSIPT28P extends SIPDeviceDef {
  public YealinkSIPT28P() {
    super();
  }

  public YealinkSIPT28P(SIPDeviceDefBOKey key) {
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
    String groupCode = "account"+lineNumber;
    String settingCode = "AuthName";
    SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
    // false means findSetting found no match and nothing was written; true means the value was
    // set.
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
    String groupCode = "account"+lineNumber;
    String settingCode = "password";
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
