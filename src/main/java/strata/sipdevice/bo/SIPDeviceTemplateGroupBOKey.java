/*
 * Key identifying a template group by groupSID, which stays null on the no-arg constructor until
 * set.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

public class SIPDeviceTemplateGroupBOKey extends BOKey
{
	public Integer groupSID;
	
	public SIPDeviceTemplateGroupBOKey()
	{
		
	}
	
	/**
	 * Only groupSID is stored; the templateSID argument is not kept in this key.
	 */
	public SIPDeviceTemplateGroupBOKey(Integer templateSID, Integer groupSID)
	{
		this.groupSID = groupSID;
	}

	public Integer getGroupSID()
	{
		return groupSID;
	}

	public void setGroupSID(Integer groupSID)
	{
		this.groupSID = groupSID;
	}
}
