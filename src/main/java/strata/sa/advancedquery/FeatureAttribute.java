/*
 * Describes a feature criterion: a feature code, a prompt map and an operation code read from a
 * linked AdvancedStationQuery, which must be set before getOperationCode is called.
 */
package strata.sa.advancedquery;

import java.util.Map;

import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.AdvancedStationQuery;

public class FeatureAttribute implements AdvancedQueryAttribute{
	/**
	 * Ends in " =" with no trailing space, so feature code X makes getName return the label
	 * followed by " =X".
	 */
	private final String name = ResourceManager.getString(this, "feature") + " =";
	private String featureCode;
	/**
	 * Stored by reference, not copied.
	 */
	private Map prompts;
	private AdvancedStationQuery aSQuery;
	
	public FeatureAttribute() {}
	
	public FeatureAttribute(Map prompts, String featureCode) {
		this.prompts = prompts;
		this.featureCode = featureCode;
	}
	
	public String getName() {
		return name + featureCode;
	}
	
	public void setFeatureCode(String code) {
		this.featureCode = code;
	}
	
	public String getFeatureCode() {
		return featureCode;
	}
	
	public void setPrompts(Map prompts) {
		this.prompts = prompts;
	}
	
	public Map getPrompts() {
		return prompts;
	}
	
	public int getOperationCode() {
		return aSQuery.getFeatureOperationCode();
	}
	
	public void setAdvancedStationQuery(AdvancedStationQuery asq) {
		this.aSQuery = asq;
	}
}
