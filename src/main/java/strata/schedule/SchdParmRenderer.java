/*
 * Renders cells of the schedule parameter table. Column 0 shows a parameter's friendly name, with
 * required ones marked by a trailing asterisk and drawn blue when unselected. Value cells may use
 * a text component named by the parameter type's rendererClassName. Colors come from the table's
 * selection colors or the look and feel's Table.focus entries, and a focused editable cell takes
 * the focus colors.
 */
package strata.schedule;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

import strata.common.service.schedule.SchdParm;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;

/**
 * Provides rendering and styling for the SchdParm table.
 */

public class SchdParmRenderer extends DefaultTableCellRenderer {

    /**
     * Constructor for TableCellRenderer.
     */
    public SchdParmRenderer() {}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int col) 
	{
		String rcn = null;
	    SchdParm parm = null;
	    if(value instanceof SchdParm)
	      parm = (SchdParm)value;

		if(isSelected) {
			if(col == 0)
				super.setForeground(Color.white);
			else
				super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}else {
			if(col == 0 && parm != null){
				if(parm.isRequired())
				  super.setForeground(Color.blue);
				else
				  super.setForeground(Color.black); 
			}else
			  super.setForeground(Color.black);
			super.setBackground(UIManager.getColor("Table.focusCellBackground"));
		}

		setFont(table.getFont());


		if (hasFocus) {
			setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
			if (table.isCellEditable(row, col)) {
				super.setForeground( UIManager.getColor("Table.focusCellForeground") );
				super.setBackground( UIManager.getColor("Table.focusCellBackground") );
			}
		}else
			setBorder( noFocusBorder );
		
		if (value instanceof Object[]) { // from the SchdParmHistoryRenderer
			Object [] o = (Object []) value;
			// Arrays show their element at index 1 as the cell text.
			Object textValue = o[1];	
			value = textValue;
			setValue(value);   
		} else if (value instanceof SchdParm) {
		    String name = parm.getFriendlyName();
            if(col == 0 && parm.isRequired())
              name += " *";
		    setValue(name);
		}else 
		{
			// Value cells look up the parameter in column 0 of the same row to decide how to
			// render.
			SchdParm sp = ((SchdParm)table.getModel().getValueAt(row,0));
			if(sp!=null) // get the renderer for this parm
			{
				PropertyType propType = sp.getType();
				try {
					// A type without rendererClassName throws here, which leaves rcn null and
					// keeps the default rendering.
					rcn = (String) propType.getParameterValue("rendererClassName");
				} catch (ParameterNotFoundException e) 
				{
				}
				JComponent customRender = null;
				if(rcn != null)
				{
					try {
						customRender = (JComponent)Class.forName(rcn).newInstance();
					} catch (Exception ee) 
					{
						// On a failed load this renderer itself is used; it is not a
						// JTextComponent, so the value falls through to setValue.
						customRender = this;
						ee.printStackTrace();
					}
				}	
				if(customRender != null)
				{
					// Only a text component with a String value is returned; any other custom
					// class is discarded and this label shows the value.
					if(customRender instanceof JTextComponent && value instanceof String)
					{
						((JTextComponent)customRender).setText((String)value);
						((JTextComponent)customRender).setBorder( noFocusBorder );
						return customRender;
					}
				}
				setValue(value);
			}
			else
				setValue(value);
		}

		return this;
	}
}
