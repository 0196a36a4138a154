package strata.sipdevice.service;

import strata.sipdevice.bo.SIPDeviceAction;

/**
 * Pushes a SIP device action to the MEP servers of the order's customer. An action that keeps the
 * device unchanged is sent only when the device is to be republished.
 */
public class MEPDeviceCommand extends SIPDeviceCommand
{
	private boolean republishDevice = false;

	public MEPDeviceCommand(SIPDeviceAction sda)
	{
		super(sda);
	}

	public void setRepublishDevice(boolean republishDevice)
	{
		this.republishDevice = republishDevice;
	}

	@Override
	protected boolean isToBeSent(SIPDeviceAction sda)
	{
		return !sda.isKeep() || republishDevice;
	}
}
