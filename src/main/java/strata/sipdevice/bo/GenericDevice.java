package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

/**
 * GenericDevice.java
 */

public class GenericDevice extends SIPDeviceDef {

	public GenericDevice() {
		super();
	}
  
	/**
	* A minimal constructor for GenericDevice, permitting only required fields to be 
	* populated.
	*/

	public GenericDevice(SIPDeviceDefBOKey key) {
		super(key);
	}

	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group ) {
		return true;
	}

	/* (non-Javadoc)
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPUser(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPUser(int lineNumber, String userid,
			SIPDeviceInstance device) throws PropertyTypeException {
		// This device has no credential settings. Both setters change nothing and always return
		// false.
		return false;
	}

	/* (non-Javadoc)
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPPassword(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPPassword(int lineNumber, String password,
			SIPDeviceInstance device) throws PropertyTypeException {
		return false;
	}
}
