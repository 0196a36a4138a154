/*
 * Identifies a group by SID and version, built from two ints or parsed from the "SID-version" text
 * that toString and GroupActionMemento.getGroupID produce.
 */
package strata.common.bo;

public class GroupBOKey extends BOKey
{
    static final long serialVersionUID = -773673706718683857L;
	public int groupSID;
	public int groupVersion;

	public GroupBOKey()
	{
	}

	public GroupBOKey(int groupSID, int groupVersion)
	{
		this.groupSID = groupSID;
		this.groupVersion = groupVersion;
	}

	/**
	 * Parses a group ID of the form "SID-version".
	 */
	public GroupBOKey(String groupID)
	{
		// "12-3" splits at index 2 into "12" and "3". A leading dash, as in "-3", gives dashPos 0,
		// and no dash gives -1; both are rejected. With a second dash, as in "12-3-4", the version
		// part is "3-4" and parseInt throws NumberFormatException.
		int dashPos = groupID.indexOf('-');
		if (dashPos <= 0)
			throw new IllegalArgumentException("Bad group ID format: " + groupID);

		String groupSID = groupID.substring(0, dashPos);
		String groupVersion = groupID.substring(dashPos + 1);

		if (groupSID.length() == 0 || groupVersion.length() == 0)
		{
			throw new IllegalArgumentException("Bad group ID format: " + groupID);
		}

		this.groupSID = Integer.parseInt(groupSID);
		this.groupVersion = Integer.parseInt(groupVersion);
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof GroupBOKey))
			return false;

		GroupBOKey groupBOKey = (GroupBOKey) o;

		// keys without a SID never match another key
		if (groupSID == 0 || groupBOKey.groupSID == 0)
			return false;

		if (groupSID != groupBOKey.groupSID)
			return false;

		if (groupVersion != groupBOKey.groupVersion)
			return false;

		return true;
	}
	
	public int hashCode()
	{
	    int result = super.hashCode();
	    // Equal keys share SID and version, so 29 * (SID + version) stays consistent with equals;
	    // for example, "10-2" hashes to 348.
	    result = 29 * (groupSID + groupVersion);
	    return result;
	}
	
	public String toString()
	{
	    return "" + groupSID + "-" + groupVersion;
	}
}
