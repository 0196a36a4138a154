/*
 * Supplies the component that CheckComboBox prints into its cell area, given focus.
 */
package strata.common.gui.checkcombobox;

import java.awt.Component;

public interface CheckComboBoxRenderer {
	public Component getRendererComponent(CheckComboBox ccb, boolean hasFocus);
}
