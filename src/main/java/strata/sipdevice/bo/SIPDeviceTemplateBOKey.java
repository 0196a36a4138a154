/*
 * Key identifying a device template by templateSID; the no-arg constructor leaves the SID null
 * until setTemplateSID is called.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

public class SIPDeviceTemplateBOKey extends BOKey
{
	public Integer templateSID;
	
	public SIPDeviceTemplateBOKey()
	{
		
	}
	
	public SIPDeviceTemplateBOKey(Integer templateSID)
	{
		this.templateSID = templateSID;
	}

	public Integer getTemplateSID()
	{
		return templateSID;
	}

	public void setTemplateSID(Integer templateSID)
	{
		this.templateSID = templateSID;
	}
}
