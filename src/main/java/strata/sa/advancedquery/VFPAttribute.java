/*
 * Carries a map of feature packages for an advanced query; its name is the AND label, a space,
 * then the featurePackage label, with no value appended.
 */
package strata.sa.advancedquery;

import java.util.Map;

import strata.common.service.resource.ResourceManager;

public class VFPAttribute implements AdvancedQueryAttribute{
	private final String name = ResourceManager.getString(this, "featurePackage");
        private final String and = ResourceManager.getString("strata.sa.advancedquery.AdvancedStationQueryPanel.AND");
        /**
         * Kept by reference.
         */
        private Map vfps;

	
	public VFPAttribute() {}
	
	public VFPAttribute(Map _vfps) {
		vfps = _vfps;
	}
	
	public String getName() {
                return and + " " + name;
	}
	
        public void setFeaturePackages(Map map) {
		vfps = map;
	}
	
        public Map getFeaturePackages() {
		return vfps;
	}
}
