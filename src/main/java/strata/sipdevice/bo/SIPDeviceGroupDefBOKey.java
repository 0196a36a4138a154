/*
 * Key of a SIPDeviceGroupDef; the persisters read and set groupID directly, and a key left null
 * gets an id from createSID when its group is created.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

/**
 * Identifies a group definition by its group ID.
 */
public class SIPDeviceGroupDefBOKey extends BOKey
{
	public Integer groupID;

	public SIPDeviceGroupDefBOKey()
	{}

	public SIPDeviceGroupDefBOKey(Integer groupID)
	{
		this.groupID = groupID;
	}

	public Integer getGroupID()
	{
		return groupID;
	}

	public void setGroupID(Integer groupID)
	{
		this.groupID = groupID;
	}
}
