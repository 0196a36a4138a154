package strata.common.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import strata.common.db.DBUtil;
import strata.util.Util;

/**
 * Boolean cell for JTable. Show a correct Icon if true value preset.
 * 
 */
public class BooleanCellRenderer extends JLabel implements TableCellRenderer {
	
	/**
	 * Determine whether the cell containing this renderer is selected currently 
	 */
	private boolean isSelected;
	
	/**
	 * store the table's selection background color
	 */
	private Color bgColor;
	
	/**
	 * Icons to display if value is true
	 * booleanIcons[0] should be used to draw icon for not selected cell
	 * booleanIcons[1] should be used to draw icon for selected cell
	 */
	private Icon booleanIcons[] = new Icon[2];
	
	/**
	 * Constructor
	 */
	public BooleanCellRenderer() {
		// Index 0 is the icon for unselected cells and index 1 for selected ones. The choice is
		// made in getTableCellRendererComponent.
		booleanIcons[0] = Util.getIcon("check_black_13x13.gif");
		booleanIcons[1] = Util.getIcon("check_white_13x13.gif");
	}
	
	/**
	 * Overrided method of TableCellRenderer class
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		
		// Stored for paint(), which runs after this call returns and needs the state of the cell
		// being drawn.
		this.isSelected = isSelected;
		
		bgColor = table.getSelectionBackground();
		setIcon(null);
		
		if (value instanceof String) {
			if(DBUtil.getBoolean((String)value)) {
				setIcon(booleanIcons[0]);
				if(isSelected)
					setIcon(booleanIcons[1]);		
			} else
				setIcon(null);
		} else if (value instanceof Boolean) {
			if(((Boolean)value).booleanValue()) {
				setIcon(booleanIcons[0]);
				if(isSelected)
					setIcon(booleanIcons[1]);		
			} else
				setIcon(null);
		}
		
		setHorizontalAlignment(CENTER);
		return this;
	}
	
	/**
	 * Overriden paint method to fill the background before painting the label
	 */
	public void paint(Graphics g) {		
		// The whole label area is filled first. Selected cells get the table's selection colour
		// and others the UIManager "window" colour, then the label and icon are drawn on top.
		Color bColor;
		
		if (isSelected)
			bColor = bgColor;
		else
			bColor = (Color)UIManager.get("window");
		
		g.setColor(bColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		
		super.paint(g);
	}
	
}
