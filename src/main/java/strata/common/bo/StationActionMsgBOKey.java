/*
 * Key identifying a station action message by its int stationActionMsgSID, which is 0 when unset.
 */
package strata.common.bo;

public class StationActionMsgBOKey extends BOKey
{
	static final long serialVersionUID = -4915941986056542411L;

	//---FIELDS---//
	public int stationActionMsgSID;

	//---CTOR---//
	public StationActionMsgBOKey()
	{
		super();
	}
	
	public StationActionMsgBOKey(int stationActionMsgSID)
	{
		super();
		this.stationActionMsgSID = stationActionMsgSID;
	}
}
