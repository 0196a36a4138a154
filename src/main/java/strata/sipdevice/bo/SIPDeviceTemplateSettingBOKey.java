/*
 * Key for a template setting: the group key plus settingSID. The two-argument constructor passes
 * null as the first group-key component and the group SID as the second.
 */
package strata.sipdevice.bo;

public class SIPDeviceTemplateSettingBOKey extends SIPDeviceTemplateGroupBOKey
{
//	-----------------------
//	Member Variables
	public Integer settingSID;

//	-----------------------
//	Constructors
	public SIPDeviceTemplateSettingBOKey()
	{
		super();
	}

	public SIPDeviceTemplateSettingBOKey(Integer groupSID, Integer settingSID)
	{
		super(null, groupSID);
		this.settingSID = settingSID;
	}
	
//	-----------------------
//	Getters and Setters
	
	public Integer getSettingSID()
	{
		return settingSID;
	}

	public void setSettingSID(Integer settingSID)
	{
		this.settingSID = settingSID;
	}

}
