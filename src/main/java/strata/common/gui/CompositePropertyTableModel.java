package strata.common.gui;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.util.CompositePropertyContainer;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * CompositePropertyTableModel.
 */
public class CompositePropertyTableModel extends PropertyContainerTableModel {

	/** Constructs a default CompositePropertyTableModel. */
	public CompositePropertyTableModel() {
		this(null);
	}

	/**
	 * Constructs a CompositePropertyTableModel for the given
	 * delegate CompositePropertyContainer.
	 *
	 * @param propertyContainer CompositePropertyContainer to use as a delegate in.
	 */
	public CompositePropertyTableModel(CompositePropertyContainer propertyContainer) {
		super(propertyContainer);
		// Column 0 holds the row object, 1 the name, 2 the abbreviation and 3 the value.
		columnTypes = new Object[] {
			Object.class, String.class, String.class, Object.class };
	}

	/**
	 * One tooltip per row, filled in row order: properties first, then child containers, so the
	 * tooltip index equals the row. With no container, the existing tooltips are left as they are.
	 */
	protected void createToolTipMessages() {
	    if (propertyContainer != null) {
			toolTipMessages = new String[ propertyContainer.getProperties().size() 
			                              + getCompositePropContainer().getChildPropertyContainers().size() ];
			Iterator propIterator = propertyContainer.getProperties().iterator();
			int counter = 0;
			while ( propIterator.hasNext() ) {
			    Property property = (Property)propIterator.next();
			    StringBuffer buffer = new StringBuffer(100);
			    buffer.append("<html><h3>")
						.append(property.getPropertyDef() != null ? property.getPropertyDef().getAbbreviation() :"")
						.append("</h3>");
			    if ( property.getPropertyDef() != null
						&& property.getPropertyDef().getDescription() != null ) {
			        buffer.append("<p>").append(StringUtil.lineConvert(property.getPropertyDef().getDescription(), 35)).append("</p>");
			    }
			    
			    buffer.append("</html>");
				toolTipMessages[counter++] = buffer.toString();
			}
			// Now loop through the child property containers.
			Iterator childIterator = getCompositePropContainer().getChildPropertyContainers().iterator();
			while ( childIterator.hasNext() ) {
			    CompositePropertyContainer childCPC = (CompositePropertyContainer)childIterator.next();
			    StringBuffer buffer = new StringBuffer(100);
			    buffer.append("<html><h3>")
				.append(childCPC.getAbbreviation() != null ? childCPC.getAbbreviation() :"")
				.append("</h3>");
			    if ( childCPC.getDescription() != null ) {
			        buffer.append("<p>").append(StringUtil.lineConvert(childCPC.getDescription(), 35)).append("</p>");
			    }
			    buffer.append("</html>");
				toolTipMessages[counter++] = buffer.toString();
			}
		}
	}
	
	/**
	 * Returns the number of properties plus child containers of the
	 * delegate CompositePropertyContainer.
	 *
	 * @return the number of rows.
	 */
	public int getRowCount() {
		// Rows are properties followed by child containers; e.g. 3 properties and 2 children give
		// 5 rows, and rows 3 and 4 are children.
		if (propertyContainer != null) {
			return propertyContainer.getProperties().size()
			+ getCompositePropContainer().getChildPropertyContainers().size();
		} else {
			return 0;
		}
	}
	
	public CompositePropertyContainer getCompositePropContainer() {
		// Assumes the delegate is a CompositePropertyContainer; any other type throws
		// ClassCastException.
		return (CompositePropertyContainer) propertyContainer;
	}
	
	/**
	 * Indicates whether or not the cell on the respective coordinates
	 * is editable.
	 *
	 * @param  row Row specified, starting with 0.
	 * @param  col Column specified, starting with 0.
	 * @return True if the cell is editable, false otherwise.
	 */
	public boolean isCellEditable(int row, int col) {
		// Unlike getRowCount(), this needs a non-null container.
		List props = (List) propertyContainer.getProperties();
		// Only the value column (3) is ever editable.
		if(col <= 2)
			return false;
		// Child-container rows skip this block and are reported editable.
		if(row < props.size()) {
			Property property = (Property) props.get(row); 
			if (!property.isEditable()) {
				return false;
			} 
			// A Config property is editable only when the model is not view-only and it has no FK
			// constraint, or the constraint's config has an array parent.
			if (propertyContainer instanceof Config && row < props.size()) {
					ConfigAttribute ca = (ConfigAttribute) props.get(row);
					ConfigAttribute fk = ca.getFkConstraint();
					return !isViewOnly()
					&&  (fk == null ||  (fk.getConfig().getParentConfig() != null && fk.getConfig().getParentConfig().isArray()));
			}
		}
		return true;
	}

	/**
	 * Returns the value at the specified cell.
	 *
	 * @param  row Row specified fro value, starting from 0.
	 * @param  column Column specified for value, starting from 0.
	 * @return The property or child container, its name, its abbreviation
	 *         or its value depending on column and row specified.
	 */
	public Object getValueAt(int row, int column) {
		Object obj = null;
		Property property = null;
		CompositePropertyContainer childCPC = null;
		boolean useProp = true;
		List props = (List) propertyContainer.getProperties();
		List cpcs = getCompositePropContainer().getChildPropertyContainers();
		// Properties come first, followed by the child containers
		if (row < props.size()) {
			property = (Property) props.get(row);
		} else {
			useProp = false;
			// Child index is row minus the property count; e.g. with 3 properties, row 4 is child
			// 1.
			childCPC = (CompositePropertyContainer) cpcs.get(row - props.size()); 
		}
		switch (column) {
		case 0:
			return useProp ? property: childCPC;
		case 1:
			// Child containers show their abbreviation in columns 1 to 3.
			return useProp ? property.getName() : childCPC.getAbbreviation();
		case 2:
			// A property without a PropertyDef shows an empty abbreviation, as in the tooltip code.
			return useProp ? (property.getPropertyDef() != null ? property.getPropertyDef().getAbbreviation() : "") : childCPC.getAbbreviation();
		case 3:
			return useProp ? property.getValue() : childCPC.getAbbreviation();
		}

		// Reached only for a column outside 0 to 3, giving null.
		return obj;
	}

	/**
	 * Sets the specified object value at the given cell row and column.
	 * <br><br>
	 * <b>Note:</b> The value is only set for property rows;
	 *              rows of child containers are ignored.
	 *
	 * @param  value Object value to set.
	 * @param  row Row where object to be set.
	 * @param  column Column where object to be set.
	 * @throws PropertyTypeException if there is a type mismatch between an
	 * 	existing <code>PropertyDef</code>, if any, and the property being set.
	 */	
	public void setPropertyValue(Object value, int row, int column)
	throws PropertyTypeException {
		// A null value is stored as an empty string; any other non-String throws
		// ClassCastException at the cast below.
		if(value == null)
			value = "";

		Property property = null;
		List props = (List) propertyContainer.getProperties();
		// Child-container rows are ignored.
		if (	row >= props.size()) 
			return;
		property = (Property) props.get(row);
		property.setValue((String) value);

		// Tooltips are rebuilt, and the whole table is notified because the value changed.
		refreshToolTipMessages();
		fireTableDataChanged();
	}

}
