/*
 * Holds a yes/no modifiable criterion and a useAttribute flag that defaults to true; the class
 * stores that flag but never reads it itself.
 */
package strata.sa.advancedquery;

import strata.common.service.resource.ResourceManager;

public class StationModifiableAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "stationModifiable");
        private final String and = ResourceManager.getString("strata.sa.advancedquery.AdvancedStationQueryPanel.AND");
	private boolean modifiable;
	private boolean useAttribute = true;

	public StationModifiableAttribute() {}

	public StationModifiableAttribute(boolean state) {
		modifiable = state;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	public void setModifiable(boolean state) {
		modifiable = state;
	}

	public String getName() {
                // Joins the AND label, the attribute label and the value label; with modifiable
                // true, the key "true" is looked up on this class, giving the AND label, the
                // modifiable label, " = ", then the true label.
                return and + " " + name + " = " + ResourceManager.getString(this, new Boolean(isModifiable()).toString());
	}

	public boolean isUseAttribute() {
			return useAttribute;
		}

	public void setUseAttribute(boolean useAttribute) {
			this.useAttribute = useAttribute;
	}
}
