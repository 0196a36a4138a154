/*
 * Key identifying one version of a station by SID and version number. It parses from and renders
 * to a string of the form SID-version, and both equality and hashing cover both numbers.
 */
package strata.common.bo;

public class StationBOKey extends BOKey
{
	static final long serialVersionUID = -9050450953796274950L;

	//---FIELDS---//
	public int stationSID;
	public int stationVersion;

	//---CTOR---//
	public StationBOKey()
	{
		super();
	}
	
	public StationBOKey(int stationSID, int stationVersion)
	{
		super();
		this.stationSID = stationSID;
		this.stationVersion = stationVersion;
	}

	public StationBOKey(String stationID)
	{
      	// For example, "123-4" gives SID 123 and version 4; a missing dash, or a dash in the first
      	// position, is rejected.
      	int dashPos = stationID.indexOf('-');
      	if (dashPos <= 0)
      	        throw new IllegalArgumentException("Bad station ID format: " + stationID);
                
        String stationSID = stationID.substring(0, dashPos);
        String stationVersion = stationID.substring(dashPos + 1);

        // An empty version, as in "123-", is rejected. Parts that are not numbers make parseInt
        // throw NumberFormatException.
        if (stationSID.length() == 0 || stationVersion.length() == 0)
                throw new IllegalArgumentException("Bad group ID format: " + stationID);
			
		this.stationSID = Integer.parseInt(stationSID);
		this.stationVersion = Integer.parseInt(stationVersion);
	}
	
	public int getSID()
	{
		return stationSID;
	}
	
	public void setSID(int sid)
	{
		stationSID = sid;
	}
	
	public int getVersion()
	{
		return stationVersion;
	}
	public void setVersion(int version)
	{
		stationVersion = version;
	}
	
	public boolean equals(Object o)
	{
		if (this == o) return true;

		if (!(o instanceof StationBOKey))
		{
			return false;
		}

		final StationBOKey stationBOKey = (StationBOKey) o;

		if (stationSID != stationBOKey.stationSID)
		{
			return false;
		}
		if (stationVersion != stationBOKey.stationVersion)
		{
			return false;
		}

		return true;
	}

	public int hashCode()
	{
		// For example, SID 10 with version 2 hashes to 292.
		return 29 * stationSID + stationVersion;
	}

	public String toString()
	{
		return stationSID + "-" + stationVersion;
	}
}
