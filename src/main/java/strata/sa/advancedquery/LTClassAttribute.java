/*
 * Carries a list of LT class types for an advanced query, labelled by the resource key LTClasses,
 * which is read once per instance.
 */
package strata.sa.advancedquery;

import java.util.List;

import strata.common.service.resource.ResourceManager;

public class LTClassAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "LTClasses");
	private List ltClassTypes;
	
	public LTClassAttribute() {}
	
	/**
	 * The list is kept by reference.
	 */
	public LTClassAttribute(List stTypes) {
		ltClassTypes = stTypes;
	}

	public String getName() {
		return name;
	}

	public void setLTClassTypes(List ltClassTypes) {
		this.ltClassTypes = ltClassTypes;
	}
	
	public List getLTClassTypes() {
		return ltClassTypes;
	}
}
