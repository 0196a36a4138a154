/*
 * Key holding one device action SID, layered on the order key it extends.
 */
package strata.sipdevice.bo;

import strata.common.bo.OrderBOKey;

public class SIPDeviceActionBOKey extends OrderBOKey
{
	public SIPDeviceActionBOKey()
	{}

	public SIPDeviceActionBOKey(Integer actionSID)
	{
		this.sipDeviceActionSID = actionSID;
	}

	public Integer getActionSID()
	{
		return sipDeviceActionSID;
	}

	public void setActionSID(Integer actionSID)
	{
		this.sipDeviceActionSID = actionSID;
	}

	/**
	 * Public and nullable: it stays null after the no-argument constructor unless set.
	 */
	public Integer sipDeviceActionSID;

}
