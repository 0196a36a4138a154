/*
 * Key identifying a station action by its int stationActionSID, with equality based on that SID
 * value.
 */
package strata.common.bo;

public class StationActionBOKey extends BOKey
{
	static final long serialVersionUID = -5129050688952246346L;

	//---FIELDS---//
	public int stationActionSID;

	//---CTOR---//
	public StationActionBOKey()
	{
		super();
	}
	
	public StationActionBOKey(int stationActionSID)
	{
		super();
		this.stationActionSID = stationActionSID;
	}
	
	//---METHODS---//
	public boolean equals(Object key){
		return key instanceof StationActionBOKey && this.stationActionSID == ((StationActionBOKey) key).stationActionSID;
	}
	
	public int hashCode(){
		// Uses the SID itself as the hash, which matches equals comparing only that SID.
		return this.stationActionSID;
	}
	
	//---ACCESSORS---//
	public int getSID(){
		return stationActionSID;
	}
}
