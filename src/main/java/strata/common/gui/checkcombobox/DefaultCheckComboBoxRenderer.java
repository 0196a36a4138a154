package strata.common.gui.checkcombobox;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Shows the checked items of the combo as one delimited text, on the selection background
 * while the combo has the focus.
 */
public class DefaultCheckComboBoxRenderer extends JLabel implements CheckComboBoxRenderer {
	public DefaultCheckComboBoxRenderer() {
		setOpaque(true);
	}
	public Component getRendererComponent(CheckComboBox ccb, boolean hasFocus) {
		if (ccb.getFont() != null)
			setFont(ccb.getFont());
		setBorder(BorderFactory.createEmptyBorder(ccb.getMargin().top, ccb.getMargin().left,
				ccb.getMargin().bottom, ccb.getMargin().right));
		setText(ccb.getMultipleItemsText());
		setBackground(hasFocus && ccb.getSelectionBackground() != null ? ccb.getSelectionBackground() : ccb.getBackground());
		setForeground(ccb.isEnabled() ? ccb.getForeground() : java.awt.Color.gray);
		return this;
	}
}
