/*
 * Carries a map of cluster feature groups for an advanced query, under a label fixed at
 * construction from the resource key ClusterFeatureGroups.
 */
package strata.sa.advancedquery;

import java.util.Map;

import strata.common.service.resource.ResourceManager;

public class ClusterAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "ClusterFeatureGroups");
	/**
	 * Stored as given, not copied, and null until set.
	 */
	private Map clusters;
	
	public ClusterAttribute() {}
	
	public ClusterAttribute(Map clusters) {
		this.clusters = clusters;
	}

	public String getName() {
		return name;
	}

	public void setClusters(Map clusters) {
		this.clusters = clusters;
	}
	
	public Map getClusters() {
		return clusters;
	}
}
