/*
 * Carries a list of station types for an advanced query, labelled by the resource key
 * stationTypes, which is read once when the instance is created.
 */
package strata.sa.advancedquery;

import java.util.List;

import strata.common.service.resource.ResourceManager;

public class StationTypeAttribute implements AdvancedQueryAttribute {
	
	private final String name = ResourceManager.getString(this, "stationTypes");
	/**
	 * Null until set.
	 */
	private List stTypes;
	
	public StationTypeAttribute() {}
	
	public StationTypeAttribute(List stTypes) {
		this.stTypes = stTypes;
	}
	
	public String getName() {
		return name;
	}
	 
	public void setStationTypes(List stTypes) {
		this.stTypes = stTypes;
	}
	
	public List getStationTypes() {
		return stTypes;
	}
}
