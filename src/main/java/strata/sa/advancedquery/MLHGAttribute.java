/*
 * Carries a map of MLHGs for an advanced query, under the label from the resource key MLHG that is
 * fixed when the instance is created.
 */
package strata.sa.advancedquery;

import java.util.Map;

import strata.common.service.resource.ResourceManager;

public class MLHGAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "MLHG");
	private Map mlhgs;
	
	public MLHGAttribute() {}
	
	public MLHGAttribute(Map mlhgs) {
		this.mlhgs = mlhgs;
	}

	public String getName() {
		return name;
	}

	public void setMLHGs(Map mlhgs) {
		this.mlhgs = mlhgs;
	}
	
	public Map getMLHGs() {
		return mlhgs;
	}
}
