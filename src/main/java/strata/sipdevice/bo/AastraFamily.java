package strata.sipdevice.bo;

import strata.sipdevice.service.SIPDeviceManager;
import strata.util.PropertyTypeException;

public class AastraFamily extends SIPDeviceDef
{
	/**
	 * Constructs a new <code>AastraFamily</code>.
	 */
	public AastraFamily()
	{
		super();
	}

	/**
	 * Constructs a new <code>AastraFamily</code>.
	 */
	public AastraFamily(SIPDeviceDefBOKey key)
	{
		super(key);
	}

	/**
	 * Sets the user part of the userid on the line's existing auth name and user name settings.
	 */
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException
	{
		String groupCode = "";
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		groupCode = "Line " + lineNumber;
		String settingCode = "sip line" + lineNumber + " auth name";
		String settingCode2 = "sip line" + lineNumber + " user name";

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		SIPDeviceInstanceSetting s2 = device.findSetting(groupCode, settingCode2);
		if ((s != null) && (s2 != null)) {
			// Only the text before the first "@" is kept, e.g. "1001@dom" gives "1001"; a userid
			// without "@" is used whole. Auth name and user name get the same value.
			String[] userIdParts = userid.split("@");
			String user = userIdParts[0];
			s.setValue(user);
			s2.setValue(user);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Sets the password on the line's existing password setting.
	 */
	public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device)
			throws PropertyTypeException {
		String groupCode = "";
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		groupCode = "Line " + lineNumber;
		String settingCode = "sip line" + lineNumber + " password";

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if (s != null) {
			// Update existing setting
			s.setValue(password);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean setAuthDomain(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {

		String groupCode = "";
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		groupCode = "Line " + lineNumber;
		String settingCode = "sip line" + lineNumber + " proxy ip";
		String settingCode1 = "sip line" + lineNumber + " registrar ip";

		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		SIPDeviceInstanceSetting s1 = device.findSetting(groupCode, settingCode1);

		// Proxy and registrar must both exist; if either is missing, neither is changed.
		if ((s != null) && (s1 != null)) {
			if (userid.contains("@")) {
				// With limit -1 a trailing empty part is kept, so "1001@" yields an empty domain
				// rather than an index error; "a@b@c" yields "b".
				String[] userIdParts = userid.split("@", -1);
				String domain = userIdParts[1];
				s.setValue(domain);
				s1.setValue(domain);
			} else {
				// Update existing setting
				s.setValue(userid);
				s1.setValue(userid);
			}
			return true;

		} else {
			return false;
		}

	}
	
	@Override
	public void setPath(SIPDeviceInstance origDevice,
			SIPDeviceInstance newDevice, String newPath) {
		try {
			// Values come from newDevice but are written to origDevice. Firmware dots become
			// underscores, e.g. vendor "Aastra", code "6757i" and firmware "3.2.1" give
			// "/cs/provision/aastra/6757i/fw3_2_1"; http and https paths get the same value.
			SIPDeviceInstanceSetting s = origDevice.findSetting("Settings", "http path");
			if(s != null) {
				s.setValue("/cs/provision/" + SIPDeviceManager.getInstance().getVendorName(newDevice.getDeviceDef().getVendorId()).toLowerCase() + 
						"/" + newDevice.getDeviceCode().toLowerCase() + "/fw" + newDevice.getFirmwareVersionId().replace('.', '_'));
			}
			s = origDevice.findSetting("Settings", "https path");
			if(s != null) {
				s.setValue("/cs/provision/" + SIPDeviceManager.getInstance().getVendorName(newDevice.getDeviceDef().getVendorId()).toLowerCase() + 
						"/" + newDevice.getDeviceCode().toLowerCase() + "/fw" + newDevice.getFirmwareVersionId().replace('.', '_'));
			}
		} catch (PropertyTypeException e) {
			// A failure while setting the https path leaves an already-updated http path in place.
			e.printStackTrace();
		}
	}

}
