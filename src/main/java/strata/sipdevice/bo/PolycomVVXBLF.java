/*
 * A device definition whose E911 enabling writes "1" into one fixed device setting; both
 * constructors only defer to the superclass.
 */
package strata.sipdevice.bo;

import strata.util.PropertyTypeException;

public class PolycomVVXBLF extends PolycomFamilyWithBLF
{
	public PolycomVVXBLF()
	{
		super();
	}

	public PolycomVVXBLF(SIPDeviceDefBOKey key)
	{
		super(key);
	}

	@Override
	public void enableE911Feature(SIPDeviceInstance sipDeviceInstance) throws PropertyTypeException
	{
		sipDeviceInstance.setSIPDeviceSettingValue("feature.genband.E911.enabled", "1");
	}
}
