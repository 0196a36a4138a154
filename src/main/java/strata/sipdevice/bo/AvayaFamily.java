/*
 * Avaya device definition that keeps each line's login in group "LineN", under AUTOLOGIN_ID_KEYnn
 * and AUTOLOGIN_PASSWD_KEYnn, with nn zero-padded to two digits. Every setting is reported
 * visible. setSIPCredentials chooses the id and password from a FeatureMember by switch type,
 * writes the password through setSIPPassword and then writes the id itself.
 */
package strata.sipdevice.bo;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;

public class AvayaFamily extends SIPDeviceDef {
	/**
	 * Constructs a new <code>AvayaFamily</code>.
	 */
	public AvayaFamily() {
		super();
	}

	/**
	 * Constructs a new <code>AvayaFamily</code>.
	 */
	public AvayaFamily(SIPDeviceDefBOKey key) {
		super(key);
	}
	
	@Override
	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group) {
		// Every setting in every group is shown, whatever the setting or group.
		return true;
	}
	
	/**
	 * Sets the userid on the line's existing autologin id setting.
	 */
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		String groupCode = "Line" + lineNumber;
		String settingCode = "";
		if (lineNumber <= 9) {
			settingCode = "AUTOLOGIN_ID_KEY0" + lineNumber;
		} else {
			settingCode = "AUTOLOGIN_ID_KEY" + lineNumber;
		}

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if (s != null) {
			// Update existing setting
			s.setValue(userid);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Sets the password on the line's existing autologin password setting.
	 */
	public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device)
			throws PropertyTypeException {
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		String groupCode = "Line" + lineNumber;
		String settingCode = "";
		if (lineNumber <= 9) {
			settingCode = "AUTOLOGIN_PASSWD_KEY0" + lineNumber;
		} else {
			settingCode = "AUTOLOGIN_PASSWD_KEY" + lineNumber;
		}

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if (s != null) {
			// Update existing setting
			s.setValue(password);
			return true;
		} else {
			return false;
		}

	}
	

	/**
	 * Sets the line's SIP user and password from the feature member's properties.
	 */
	public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device)
			throws PropertyTypeException {
		// Line 0 maps to line 1 here, as it does in setSIPPassword.
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		//
		// DMS100
		//
		if ("DMS100".equals(fm.getSwitchTypeCode())) {
			if (fm.getFeatureCode().equals("SIP_DATA")) {
				String uri = fm.getPropertyValue("SIP_URI");
				String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
				String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");

				// The PMC password is used unless it is the empty string, in which case SIP_PASSWD
				// is used. The password call's result is ignored, so the returned value reflects
				// only the id setting.
				setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);

				String groupCode = "Line" + lineNumber;
				String settingCode = "";
				if (lineNumber <= 9) {
					settingCode = "AUTOLOGIN_ID_KEY0" + lineNumber;
				} else {
					settingCode = "AUTOLOGIN_ID_KEY" + lineNumber;
				}

				SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

				if (s != null) {
					// Update existing setting
					s.setValue(uri);
					return true;
				}

			}
			//
			// A2
			//
		} else if ("A2".equals(fm.getSwitchTypeCode()) && (fm.getFeatureCode().equals("USER"))) {
			// The id is USERNAME@DOMAIN, e.g. "1001" and "dom" give "1001@dom", and it is written
			// whole.
			String user = fm.getPropertyValue("USERNAME") + "@" + fm.getPropertyValue("DOMAIN");
			String pw = fm.getPropertyValue("PASSWORD");
			String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
			// Same rule as DMS100: only an empty PMC_PASSWORD falls back to PASSWORD.
			setSIPPassword(lineNumber, "".equals(pmcPasswd) ? pw : pmcPasswd, device);

			String groupCode = "Line" + lineNumber;
			String settingCode = "";
			if (lineNumber <= 9) {
				settingCode = "AUTOLOGIN_ID_KEY0" + lineNumber;
			} else {
				settingCode = "AUTOLOGIN_ID_KEY" + lineNumber;
			}

			SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

			if (s != null) {
				// Update existing setting
				s.setValue(user);
				return true;
			}
		}

		// Reached for other switch types or feature codes, or when the id setting is missing; the
		// password may already have been written.
		return false;
	}
}
