package strata.sipdevice.bo;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class Cisco6941G extends SIPDeviceDef
{
	/**
	 * Constructs a new <code>Cisco6941G</code>.
	 */
	public Cisco6941G()
	{
		super();
	}

	/**
	 * Constructs a new <code>Cisco6941G</code>.
	 */
	public Cisco6941G(SIPDeviceDefBOKey key)
	{
		super(key);
	}
	
	
	@Override
	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group) {
		// All settings are shown for this model.
		return true;
	}	
	
	/**
	 * Sets the userid on the line's existing name setting.
	 */
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException
	{
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		String groupCode = "line "+lineNumber;
		String settingCode = "name";

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if (s != null)
		{
			// Update existing setting
			s.setValue(userid);
			return true;
		}
		else
		{
			return false;
		}

	}


	/**
	 * Sets the password on the line's existing authPassword setting.
	 */
	public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device) throws PropertyTypeException
	{
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		String groupCode = "line "+ lineNumber;
		String settingCode = "authPassword";

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if (s != null)
		{
			// Update existing setting
			s.setValue(password);
			return true;
		}
		else
		{
			return false;
		}

	}
	
	
	/**
	 * Sets the line's SIP user and password from the feature member's properties.
	 */
	public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device) throws PropertyTypeException
	{
		String user = "";
		String pw = "";
		

		//
		// DMS100
		//
		if ("DMS100".equals(fm.getSwitchTypeCode())) {
			if (fm.getFeatureCode().equals("SIP_DATA")) {
				String uri = fm.getPropertyValue("SIP_URI");
				// The name is the user part obtained from SIP_URI by StringUtil.getDomainUser, not
				// the whole URI.
				setSIPUser(lineNumber, StringUtil.getDomainUser(uri), device);
				String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
				String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");

				// An empty SIP_PMC_PASSWD falls back to SIP_PASSWD; any other value, including
				// null, is passed on as is.
				setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);
			}
		}
		//
		// C15
		//
		else if ("C15".equals(fm.getSwitchTypeCode())) {
			// C15 and SAFARI act only for the DN feature, reading SIP_USERID/SIP_PASSWORD and
			// sipAuthUser/sipAuthPassword respectively.
			if (fm.getFeatureCode().equals("DN")) {
				user = fm.getPropertyValue("SIP_USERID");
				setSIPUser(lineNumber, user, device);
				pw = fm.getPropertyValue("SIP_PASSWORD");
				setSIPPassword(lineNumber, pw, device);
			}
		}
		//
		//SAFARI
		//
		else if ("SAFARI".equals(fm.getSwitchTypeCode())) {
			if (fm.getFeatureCode().equals("DN")) {
				user = fm.getPropertyValue("sipAuthUser");				
				setSIPUser(lineNumber, user, device);
				pw = fm.getPropertyValue("sipAuthPassword");
				setSIPPassword(lineNumber, pw, device);
			}
		}
		//
		// A2
		//
		else if ("A2".equals(fm.getSwitchTypeCode()) && (fm.getFeatureCode().equals("USER"))) {
			// A2 writes the full USERNAME@DOMAIN as the line name, e.g. "1001@dom".
			user = fm.getPropertyValue("USERNAME") +"@"+ fm.getPropertyValue("DOMAIN");

			setSIPUser(lineNumber, user, device);
			pw = fm.getPropertyValue("PASSWORD");
			setSIPPassword(lineNumber, pw, device);
		}

		// Returns true for every switch type, including unmatched ones, and ignores whether the
		// setters found their settings.
		return true;
	}
}
