/*
 * Carries a map of configuration groups for an advanced query, labelled by the resource key
 * configGroups, which is read once per instance.
 */
package strata.sa.advancedquery;

import java.util.Map;

import strata.common.service.resource.ResourceManager;

public class ConfigGroupAttribute implements AdvancedQueryAttribute{
	private final String name = ResourceManager.getString(this, "configGroups");
	/**
	 * Null after the no-argument constructor until set.
	 */
	private Map cfgGrps;
	
	public ConfigGroupAttribute() {}
	
	public ConfigGroupAttribute(Map cfgGrps) {
		this.cfgGrps = cfgGrps;
	}
	
	public String getName() {
		return name;
	}
	
	public void setConfigGroups(Map cfgGrps) {
		this.cfgGrps = cfgGrps;
	}
	
	public Map getConfigGroups() {
		return cfgGrps;
	}
}
