/*
 * Writes SIP credentials into a device instance whose line n settings are "account.<n>.auth_name"
 * and "account.<n>.password", kept in group "Basic" for device code "W52P" and in "Register"
 * otherwise. setSIPCredentials chooses values from a feature member by switch type and feature
 * code, then writes them through setSIPPassword and setSIPUser or sets the auth name itself; all
 * settings are visible.
 */
package strata.sipdevice.bo;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;

public class YealinkFamily extends SIPDeviceDef {

  public YealinkFamily() {
    super();
  }
  public YealinkFamily(SIPDeviceDefBOKey key) {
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
    String groupCode = "Register";
    if ("W52P".equals(device.getDeviceCode())) {
      groupCode = "Basic";
    }
    String settingCode = "account."+lineNumber+".auth_name";
    SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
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
    String groupCode = "Register";
    if ("W52P".equals(device.getDeviceCode())) {
      groupCode = "Basic";
    }
    String settingCode = "account."+lineNumber+".password";
    SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
    if (s == null) {
      return false;
    }
    else {
      s.setValue(password);
      return true;
    }
  }

  @Override
  public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device)
      throws PropertyTypeException {


    // Only DMS100 with feature SIP_DATA is handled here; the password is written first with its
    // result ignored, so the return value tells only whether the auth name setting exists.
    if ("DMS100".equals(fm.getSwitchTypeCode())) {
      if (fm.getFeatureCode().equals("SIP_DATA")) {
        String uri = fm.getPropertyValue("SIP_URI" );
        String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
        String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");
        // An empty PMC password falls back to SIP_PASSWD; any other PMC value, null included, is
        // used as is.
        setSIPPassword(lineNumber, "".equals(sipPmcPasswd)?sipPasswd:sipPmcPasswd, device);
        if(lineNumber == 0) {
          lineNumber = 1; // line numbers are 1 based
        }
        String groupCode = "Register";
        if ("W52P".equals(device.getDeviceCode())) {
          groupCode = "Basic";
        }
        String settingCode = "account."+lineNumber+".auth_name";
        SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
        if (s == null) {
          return false;
        }
        else {
          // The auth name is SIP_URI up to the first "@", so "1001@host" gives "1001"; a URI with
          // no "@" is used whole.
          String[] userIdParts = uri.split("@");
          String user1 = userIdParts[0];
          s.setValue(user1);
          return true;
        }
      }
    }
    else if ("A2".equals(fm.getSwitchTypeCode())
        && fm.getFeatureCode().equals("USER")) {
      // In the A2 USER case both values are written, but the method still ends at the false below,
      // as do other switch types and feature codes.
      String user = fm.getPropertyValue("USERNAME");
      String pw = fm.getPropertyValue("PASSWORD");
      String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
      setSIPPassword(lineNumber, "".equals(pmcPasswd)?pw:pmcPasswd, device);
      setSIPUser(lineNumber, user, device);
    }

    return false;

  }

}
