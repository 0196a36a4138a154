/*
 * Composite key of a station type made of station type code plus switch type, both null under the
 * no-argument constructor.
 */
package strata.common.bo;

public class StationTypeBOKey extends BOKey 
{
	static final long serialVersionUID = 8671513981187574836L;

	//---FIELDS---//	
	public String stationTypeCode;
	public String switchType;

	//---CTOR---//
	public StationTypeBOKey()
	{
		super();
	}
	
	public StationTypeBOKey(String stationTypeCode, String switchType)
	{
		super();
		this.stationTypeCode = stationTypeCode;
		this.switchType = switchType;
	}	
}
