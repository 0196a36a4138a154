/*
 * Station type business object keyed by station type code and switch type. It holds the locale,
 * key count, set category, descriptions, and the station models and incompatible features of the
 * type. isAnalog delegates to the SwitchType that SwitchTypeManager returns for the key's switch
 * type. getStationModels creates an empty collection on first use.
 */
package strata.common.bo;

import java.util.Collection;

import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchType;

public class StationType extends BO
	{
	static final long serialVersionUID = 4836548994844539048L;
	public static final String RES = "RES";

	//---FIELDS---//
	public String pkLocaleCode;
	public Integer numberOfKeys;
	public String setCategory;
	public String abbreviation;
	public String shortDescription;
	public BOCollection stationModels;
	public BOCollection incompatibleFeatures;

	//---CTOR---//
	public StationType()
		{
		super();
		this.setBOKey(new StationTypeBOKey());
		}

	//---CTOR---//
	public StationType(StationTypeBOKey key)
		{
		super();
		this.setBOKey(key);
		}

	//---CTOR---//
	public StationType(String stationTypeCode, String switchType)
		{
		this(new StationTypeBOKey(stationTypeCode, switchType));
		}


	//---ACCESSORS---//
	public StationTypeBOKey getKey()
		{
		return (StationTypeBOKey) this.getBOKey();
		}

	public String getStationTypeCode()
		{
		return getKey().stationTypeCode;
		}

	public int getNumberOfKeys()
		{
		// Unboxing a null numberOfKeys throws NullPointerException.
		return this.numberOfKeys;
		}

	public String getShortDescription()
		{
		return this.shortDescription;
		}

	public String getAbbreviation()
		{
		return this.abbreviation;
		}

	public boolean isAnalog()
		{
		SwitchType switchType = SwitchTypeManager.getSwitchType(this.getKey().switchType);
		return switchType.isAnalog(this);
		}

	public String getSetCategory()
		{
		return this.setCategory;
		}

	public Collection getStationModels()
		{
		if (this.stationModels == null)
			{
			// Created on first use so callers can add models without a null check; the same
			// collection is returned on later calls.
			this.stationModels = new BOCollection();
			}

		return this.stationModels;
		}
	}
