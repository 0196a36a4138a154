/*
 * Device code plus firmware version, identifying a device definition; SIPDeviceDef writes these
 * public fields directly, and both start null.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

public class SIPDeviceDefBOKey extends BOKey
{
	public String deviceCode;
	public String firmwareVersion;

	public SIPDeviceDefBOKey()
	{}

	public SIPDeviceDefBOKey(String deviceCode, String firmwareVersion)
	{
		this.deviceCode = deviceCode;
		this.firmwareVersion = firmwareVersion;
	}

	public String getDeviceCode()
	{
		return deviceCode;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

}
