/*
 * Holds a swap-enabled criterion plus a useAttribute flag, true by default, which this class
 * stores but does not read.
 */
package strata.sa.advancedquery;

import strata.common.service.resource.ResourceManager;

public class SwapEnabledAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "swapEnabled");
        /**
         * Uses the AND label from the AdvancedStationQueryPanel key, so getName always starts with
         * that label.
         */
        private final String and = ResourceManager.getString("strata.sa.advancedquery.AdvancedStationQueryPanel.AND");
	private boolean swapEnabled;
	private boolean useAttribute = true;

	public SwapEnabledAttribute() {}

	public SwapEnabledAttribute(boolean state) {
		swapEnabled = state;
	}

	public boolean isSwapEnabled() {
		return swapEnabled;
	}

	public void setSwapEnabled(boolean state) {
		swapEnabled = state;
	}

	public String getName() {
                // With swapEnabled false, the value label comes from the key "false" looked up on
                // this class.
                return and + " " + name + " = " + ResourceManager.getString(this, new Boolean(isSwapEnabled()).toString());
	}

        public boolean isUseAttribute() {
			return useAttribute;
		}

		public void setUseAttribute(boolean useAttribute) {
			this.useAttribute = useAttribute;
		}

}
