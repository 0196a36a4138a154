/*
 * Variant for DECT devices whose line settings live in VoiceService.1.VoiceProfile groups under
 * the keys URI, AuthUserName, AuthPassword and UserAgentDomain rather than reg.N codes. Its
 * setSIPCredentials handles only DMS100 SIP_DATA and A2 USER feature members and has no BLF step.
 * Visibility and editability are granted for every setting, setPath does nothing, and the
 * consecutiveness checks always pass with no messages.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class PolycomFamilyDECTDevices extends PolycomFamily
{

  /**
   * Suffix appended after the line number to form each SIP group code.
   */
  private static final String SIP = ".SIP.";

  public PolycomFamilyDECTDevices()
  {
  }

  public PolycomFamilyDECTDevices(SIPDeviceDefBOKey key)
  {
    super(key);
  }

  /**
   * C15 and SAFARI feature members fall through both branches, so their credentials are not
   * written, yet true is still returned.
   */
  @Override
  public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device) throws PropertyTypeException
  {
    String uri = fm.getPropertyValue("SIP_URI");
    if ("DMS100".equals(fm.getSwitchTypeCode()))
    {
      if (fm.getFeatureCode().equals("SIP_DATA"))
      {
        setSIPUser(lineNumber, StringUtil.getDomainUser(uri), device);
        setAuthDomain(lineNumber, StringUtil.getDomain(uri), device);
        String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
        String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");
        setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);
      }
    } else if ("A2".equals(fm.getSwitchTypeCode()))
    {
      if (fm.getFeatureCode().equals("USER"))
      {
        String user = fm.getPropertyValue("USERNAME") + "@" + fm.getPropertyValue("DOMAIN");
        setSIPUser(lineNumber, user, device);
        setAuthDomain(lineNumber, user, device);
        String pw = fm.getPropertyValue("PASSWORD");
        String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
        setSIPPassword(lineNumber, "".equals(pmcPasswd) ? pw : pmcPasswd, device);
      }
    }

    return true;
  }

  @Override
  public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException
  {
      
    if (lineNumber == 0)
      lineNumber = 1;
    String groupCode = "VoiceService.1.VoiceProfile.1.Line."+lineNumber+PolycomFamilyDECTDevices.SIP;
    SIPDeviceInstanceSetting settingCodeURI = device.findSetting(groupCode, "URI");
    SIPDeviceInstanceSetting settingCodeUserName = device.findSetting(groupCode, "AuthUserName");
    
    if (settingCodeURI != null && settingCodeUserName != null)
    {
      settingCodeURI.setValue(userid);
      String[] userIdParts = userid.split("@");
      String user = userIdParts[0];
      settingCodeUserName.setValue(user);
      return true;
    }
    return false;
  }

  @Override
  public boolean setAuthDomain(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException
  {
    if (lineNumber == 0)
      lineNumber = 1;
    String groupCode = "VoiceService.1.VoiceProfile."+lineNumber+PolycomFamilyDECTDevices.SIP;
    SIPDeviceInstanceSetting settingUserAgentDomain = device.findSetting(groupCode, "UserAgentDomain");
    if (settingUserAgentDomain != null)
    {
      if (userid.contains("@"))
      {
        // For 1001@domain this stores domain; text without @ is stored whole by the else branch.
        String[] userIdParts = userid.split("@");
        String domain = userIdParts[1];
        settingUserAgentDomain.setValue(domain);
      } else
      {
        settingUserAgentDomain.setValue(userid);
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device) throws PropertyTypeException
  {
    if (lineNumber == 0)
      lineNumber = 1;
    String groupCode = "VoiceService.1.VoiceProfile.1.Line."+lineNumber+PolycomFamilyDECTDevices.SIP;
    SIPDeviceInstanceSetting settingAuthPassword = device.findSetting(groupCode, "AuthPassword");
    if(settingAuthPassword != null) {
      settingAuthPassword.setValue(password);
      return true;
    }
      return false;
  }

  /**
   * Nothing is hidden here, unlike the parent, which hides the two log.render settings.
   */
  @Override
  public void setOrOverrideVisibility(SIPDeviceTemplateSetting setting)
  {
    setting.smbVisible = true;
    setting.subscriberVisible = true;
  }

  /**
   * Every setting is editable at both levels, with no log.render exception.
   */
  @Override
  public void setOrOverrideEditability(SIPDeviceTemplateSetting setting)
  {
    setting.smbEditable = true;
    setting.subscriberEditable = true;
  }

  /**
   * Leaves both devices unchanged; no provisioning path is written.
   */
  @Override
  public void setPath(SIPDeviceInstance origDevice, SIPDeviceInstance newDevice, String newPath)
  {
  }
  
  /**
   * Always reports consecutive; the list overload is inherited and still checks the numbers.
   */
  @Override
  public boolean checkConsecutiveness(SIPDeviceInstance sipDeviceInstance, Integer stationSID) {
        return true;
  }
  
  @Override
  public List<SIPDeviceActionMsg> getListMsgsOfNonConsecutive(SIPDeviceInstance sipDeviceInstance, Integer stationSID) {
    return new ArrayList<>();
  }

}
