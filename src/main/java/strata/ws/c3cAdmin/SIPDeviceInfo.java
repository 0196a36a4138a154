/*
 * Serializable holder for a SIP device. It holds MAC address, name, model, type, firmware and
 * template strings, an int SID, arrays of device groups and line registrations, and a user-profile
 * value. Most members are plain accessors; setUserProfile is the one that changes its input. It
 * turns short or empty codes into option strings from SipDevicesUserProfilesOption and passes any
 * other text through.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

import strata.common.enums.SipDevicesUserProfilesOption;

public class SIPDeviceInfo implements Serializable {

	private String macAddress;
	private String sipDeviceName;
	private String sipDeviceModel;
	private String sipDeviceType;
	private String sipFirmwareVersion;
	private String sipTemplateName;
	/**
	 * Starts as the USER_PROFILE_NO option string, so a device whose profile is never set reports
	 * that value rather than null.
	 */
	private String userProfile = SipDevicesUserProfilesOption.USER_PROFILE_NO.toString();
	private int sipDeviceSID;
	private SIPDeviceGroupInfo[] sipDeviceGroups;
	/**
	 * Stored by reference as given; null until set.
	 */
	private SIPLineRegistrationInfo[] sipLineRegistrations;
	
	/**
	 * Accessor names use upper-case SIP while the field is sipDeviceSID, so bean tools see the
	 * property as SIPDeviceSID.
	 */
	public int getSIPDeviceSID() {
		return sipDeviceSID;
	}
	public void setSIPDeviceSID(int sipDeviceSID) {
		this.sipDeviceSID = sipDeviceSID;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public SIPDeviceGroupInfo[] getSipDeviceGroups() {
		return sipDeviceGroups;
	}
	public void setSipDeviceGroups(SIPDeviceGroupInfo[] group) {
		this.sipDeviceGroups = group;
	}
	public String getSipFirmwareVersion() {
		return sipFirmwareVersion;
	}
	public void setSipFirmwareVersion(String sipFirmwareVersion) {
		this.sipFirmwareVersion = sipFirmwareVersion;
	}
	public String getSipTemplateName() {
		return sipTemplateName;
	}
	public void setSipTemplateName(String sipTemplateName) {
		this.sipTemplateName = sipTemplateName;
	}
	public String getSipDeviceModel() {
		return sipDeviceModel;
	}
	public void setSipDeviceModel(String sipDeviceModel) {
		this.sipDeviceModel = sipDeviceModel;
	}
	public String getSipDeviceType() {
		return sipDeviceType;
	}
	public void setSipDeviceType(String sipDeviceType) {
		this.sipDeviceType = sipDeviceType;
	}

	public void setSipDeviceName(String sipDeviceName) {
		this.sipDeviceName = sipDeviceName;
	}

	public String getSipDeviceName() {
		return sipDeviceName;
	}
	public SIPLineRegistrationInfo[] getSipLineRegistrations() {
		return sipLineRegistrations;
	}
	public void setSipLineRegistrations(SIPLineRegistrationInfo[] sipLineRegistrations) {
		this.sipLineRegistrations = sipLineRegistrations;
	}
	
	public String getUserProfile() {
		return userProfile;
	}
	/**
	 * Maps "N", "" and "NULL" to the "no" option and "Y" to the "yes" option.
	 * @param userProfile - ("Y" or "N" or "NULL" or "")
	 */
	public void setUserProfile(String userProfile) {
		// Checks run in order and compare case-insensitively, so "n" and "N" map the same way. A
		// null argument throws NullPointerException, because equalsIgnoreCase is called on it.
		if(userProfile.equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_N.toString())){ //  user profile = "N"
			this.userProfile = SipDevicesUserProfilesOption.USER_PROFILE_NO.toString();
		}else if (userProfile.equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_Y.toString())){ // user profile ="Y"
			this.userProfile = SipDevicesUserProfilesOption.USER_PROFILE_YES.toString();
		}else if(userProfile.equalsIgnoreCase("") != userProfile.equalsIgnoreCase("NULL") ){ // userprofile "" or "NULL"
			this.userProfile = SipDevicesUserProfilesOption.USER_PROFILE_NO.toString();
		}else {
			// Any other text is stored exactly as given, without mapping.
			this.userProfile = userProfile;
		}
	}
	
}
