/*
 * Renders every cell it is given as the same centered icon, loaded by name through Util.getIcon,
 * whatever value the cell holds. When isHeading is true, the header cell border is added with one
 * extra pixel of padding at the bottom and right.
 */
package strata.common.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import strata.util.Util;

public class SimpleIconCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
	private Icon icon;

	public SimpleIconCellRenderer(String iconName, boolean isHeading) {
		icon = Util.getIcon(iconName);

		this.setHorizontalAlignment(SwingConstants.CENTER);
		if (isHeading) {
			this.setBorder(new CompoundBorder(UIManager.getBorder(
					"TableHeader.cellBorder"), new EmptyBorder(0, 0, 1, 1)));
		}
		this.setIcon(icon);
	}

	/**
	 * Returns the renderer as configured without calling super, so cell value, selection and focus
	 * change nothing in how the cell looks.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return this;
	}
}
