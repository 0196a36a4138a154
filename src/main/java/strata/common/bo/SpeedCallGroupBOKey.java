/*
 * Key identifying a speed call group by its Integer scGrpSID, which the keys of its member
 * customers also copy.
 */
package strata.common.bo;

public class SpeedCallGroupBOKey extends BOKey
{
	static final long serialVersionUID = 6154574988236810819L;

	//---FIELDS---//
	public Integer scGrpSID;
		
	//---CTOR---//
	public SpeedCallGroupBOKey()
	{
		super();
	}
	
	//---CTOR---//
	public SpeedCallGroupBOKey(Integer scGrpSID)
	{
		super();
		this.scGrpSID = scGrpSID;
	}
}
