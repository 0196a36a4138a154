/*
 * Composite key of a station model made of model code, switch type and station type code. The
 * three-argument constructor takes the station type code before the switch type.
 */
package strata.common.bo;

public class StationModelBOKey extends BOKey 
{
	static final long serialVersionUID = 4836548994844539048L;

	//---FIELDS---//	
	public String modelCode;
	public String switchType;
	public String stationTypeCode;

	//---CTOR---//
	public StationModelBOKey()
	{
		super();
	}

	public StationModelBOKey(String modelCode, String stationTypeCode, String switchType)
	{
		super();
		this.modelCode = modelCode;
		this.stationTypeCode = stationTypeCode;
		this.switchType = switchType;
	}
}
