/*
 * Station model business object keyed by model code, station type code and switch type. Values
 * that are not stored here, the set category and the fallback key count, come from the StationType
 * that SwitchTypeManager returns for the key's switch type and station type code. Models order by
 * model code, ignoring case.
 */
package strata.common.bo;

import strata.common.service.switchtype.SwitchTypeManager;

public class StationModel extends BO implements Comparable
{
	static final long serialVersionUID = 5887310338035958559L;

	//---FIELDS---//
	public String pkLocaleCode;
	public String abbreviation;
	public String shortDescription;
	public int preferredKeyMax = 0;
	public String sipDeviceCode;
	public String firmwareVersion;
	public boolean supportsSIP;

	//---CTOR---//
	public StationModel()
	{
		super();
		this.setBOKey(new StationModelBOKey());
	}

	//---CTOR---//
	public StationModel(StationModelBOKey key)
	{
		super();
		this.setBOKey(key);
	}

	//---CTOR---//
	public StationModel(String stationModelCode, String stationTypeCode, String switchType)
	{
		this(new StationModelBOKey(stationModelCode, stationTypeCode, switchType));
	}


	//---ACCESSORS---//
	public StationModelBOKey getKey()
	{
		return (StationModelBOKey) this.getBOKey();
	}

	public String getAbbreviation()
	{
		return abbreviation;
	}

	public String getCode()
	{
		return ((StationModelBOKey) this.getBOKey()).modelCode;
	}

	public String getTypeCode()
	{
		return getKey().stationTypeCode;
	}

	public String getModelCode()
	{
		return getKey().modelCode;
	}

	//---METHODS---//
	public int compareTo(Object object)
	{
		StationModel otherStationModel = (StationModel) object;
		// The cast is unchecked, and a null model code on either side throws NullPointerException.
		// "abc" and "ABC" compare as equal.
		return getKey().modelCode.compareToIgnoreCase(otherStationModel.getKey().modelCode);
	}

	public String getSetCategory()
	{
		StationType stType = SwitchTypeManager.getStationType(this.getKey().switchType, this.getTypeCode());
		return stType.getSetCategory();
	}

	public int getPreferredKeyMax()
	{
		// A positive stored maximum wins; zero falls back to the station type's key count, so
		// preferredKeyMax 0 with a 12-key type gives 12.
		if (preferredKeyMax > 0)
			return preferredKeyMax;

		return SwitchTypeManager.getStationType(getKey().switchType, getTypeCode()).getNumberOfKeys();
	}

	public String getSipDeviceCode()
	{
		return sipDeviceCode;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public boolean supportsSIP()
	{
		return supportsSIP;
	}

	public void setSupportsSIP(boolean value)
	{
		supportsSIP = value;
	}
}
