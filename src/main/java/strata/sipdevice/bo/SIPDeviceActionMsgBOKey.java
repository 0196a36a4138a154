/*
 * Key holding a device action message SID as a primitive int, so the no-argument constructor
 * leaves it 0.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

public class SIPDeviceActionMsgBOKey extends BOKey
{

	static final long serialVersionUID = -4915941986056542411L;
	public int sipDeviceActionMsgSID;

	public SIPDeviceActionMsgBOKey()
	{}

	public SIPDeviceActionMsgBOKey(int sipDeviceActionMsgSID)
	{
		this.sipDeviceActionMsgSID = sipDeviceActionMsgSID;
	}
}
