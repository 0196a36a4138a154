/*
 * Carries a list of station models for an advanced query, under the label from the resource key
 * stationModels, looked up once per instance.
 */
package strata.sa.advancedquery;

import java.util.List;

import strata.common.service.resource.ResourceManager;

public class StationModelAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "stationModels");
	/**
	 * Kept by reference.
	 */
	private List stModels;
	
	public StationModelAttribute() {}
	
	public StationModelAttribute(List stModels) {
		this.stModels = stModels;
	}

	public String getName() {
		return name;
	}

	public void setStationModels(List stModels) {
		this.stModels = stModels;
	}
	
	public List getStationModels() {
		return stModels;
	}
}
