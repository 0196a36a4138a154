/*
 * Key for a relation, holding relationSID. A new key leaves it null until set, and
 * SIPDeviceRelation.compareTo treats two null SIDs as matching.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOKey;

public class SIPDeviceRelationBOKey extends BOKey
{

	public Integer relationSID;

	public SIPDeviceRelationBOKey()
	{}

	public SIPDeviceRelationBOKey(Integer relationSID)
	{
		this.relationSID = relationSID;
	}

	public Integer getRelationSID()
	{
		return relationSID;
	}

	public void setRelationSID(Integer relationSID)
	{
		this.relationSID = relationSID;
	}

}
