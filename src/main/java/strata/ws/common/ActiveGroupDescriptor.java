/*
 * Holds eight string properties describing a group and its link as a serializable bean, with a
 * getter and setter for each field. Every field is also public, so code can read or write it
 * directly or through the accessors. Neither path checks or converts the value, and any field left
 * unset stays null.
 */
package strata.ws.common;

import java.io.Serializable;

public class ActiveGroupDescriptor implements Serializable
{
	public String keyValue;
	public String groupName;
	public String groupDescription;
	public String type;
	public String groupDN;
	public String linkLEN;
	public String linkDN; 
	public String linkKey;

	public String getKeyValue()
	{
		return keyValue;
	}

	public void setKeyValue(String keyValue)
	{
		this.keyValue = keyValue;
	}


	public String getGroupDescription()
	{
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription)
	{
		this.groupDescription = groupDescription;
	}


	public String getGroupDN()
	{
		return groupDN;
	}

	public void setGroupDN(String groupDN)
	{
		this.groupDN = groupDN;
	}


	public String getLinkLEN()
	{
		return linkLEN;
	}

	public void setLinkLEN(String linkLEN)
	{
		this.linkLEN = linkLEN;
	}

	public String getLinkDN()
	{
		return linkDN;
	}

	public void setLinkDN(String linkDN)
	{
		this.linkDN = linkDN;
	}

	public String getLinkKey()
	{
		return linkKey;
	}

	public void setLinkKey(String linkKey)
	{
		this.linkKey = linkKey;
	}
	
    public String getGroupName()
    {
        return groupName;
    }
    public void setGroupName(String _name)
    {
        this.groupName = _name;
    }

	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}

	
}
