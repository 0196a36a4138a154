/*
 * Presents a PropertyContainer as a four-column table: the Property itself, its name, its
 * definition's abbreviation and its value. Each read fetches the row by index from the container's
 * current properties list, so rows follow the container's contents. Edits are written back by
 * property name through the container, followed by a full data-change event. HTML tooltip strings
 * sorted by abbreviation are rebuilt whenever the container is replaced or refreshToolTipMessages
 * is called.
 */
package strata.common.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * A tabular representation of a PropertyContainer.
 **/
public class PropertyContainerTableModel extends SgAbstractTableModel {
	private static final Class thisClass = PropertyContainerTableModel.class;

    protected PropertyContainer propertyContainer;

	protected String[] toolTipMessages = null;

    protected boolean viewOnly = false;

    /** Define indexes into columns array */
    public static final int PROPERTY_COL  =0;
    public static final int PROPERTY_NAME_COL=1;
    public static final int PROPERTY_ABBR_COL=2;
    public static final int PROPERTY_VAL_COL   =3;

    public PropertyContainerTableModel() {
		this(null);
    }

    public PropertyContainerTableModel(final PropertyContainer propertyContainer) {
        this.propertyContainer=propertyContainer;
        columnNames=new Object[] {
        		ResourceManager.getString(thisClass, "columnHeading.propertyType"),
        		ResourceManager.getString(thisClass, "columnHeading.propName"),
				ResourceManager.getString(thisClass, "columnHeading.propAbbreviation"),
				ResourceManager.getString(thisClass, "columnHeading.propValue")
				};
        columnTypes=new Object[] {
        		Property.class,
        		String.class,
        		String.class,
        		Object.class
        		};
        createToolTipMessages();
    }

	/**
	 * Sorts a copy of the properties by abbreviation, then builds one HTML string per property
	 * with the abbreviation as a heading and the description, when present, as a paragraph; with a
	 * null container the previous array is left as it was.
	 */
	protected void createToolTipMessages() {
		if (propertyContainer != null) { // build the tool tip messages, sorted by abbreviation
			List<Property> list = new ArrayList<Property>(propertyContainer.getProperties());
			Collections.sort(list, new Comparator<Property>() {
				public int compare(Property property1, Property property2) {
					// A property without a definition sorts as "", so it comes before every
					// property with a non-empty abbreviation.
					return (property1.getPropertyDef() != null ? property1.getPropertyDef().getAbbreviation() : "").compareTo(property2.getPropertyDef() != null ? property2.getPropertyDef().getAbbreviation() : "");
				}
			}
			);
			toolTipMessages = new String[list.size()];
			for (int i = 0, counter = 0; i < list.size(); i++) {
				Property property = (Property)list.get(i);
				StringBuffer buffer = new StringBuffer(100);
				buffer.append("<html><h3>").append(property.getPropertyDef() != null ? property.getPropertyDef().getAbbreviation() : "").append("</h3>");
				if (property.getPropertyDef() != null && property.getPropertyDef().getDescription() != null)
					buffer.append("<p>").append(StringUtil.lineConvert(property.getPropertyDef().getDescription(), 35)).append("</p>");
				buffer.append("</html>");
				toolTipMessages[counter] = buffer.toString();
				counter++;
			}
		}
	}

    public void refreshToolTipMessages() {
    	createToolTipMessages();
    }

	public String[] getToolTipMessages() {
		return this.toolTipMessages;
	}

    /**
     * A null container gives zero rows instead of failing on getProperties.
     */
    public int getRowCount() {
        if (propertyContainer!=null) {
        	return propertyContainer.getProperties().size();
        }
        else {
        	return 0;
        }
    }

    public PropertyContainer getPropertyContainer() {
        return propertyContainer;
    }

    public void setPropertyContainer(PropertyContainer propertyContainer) {
        this.propertyContainer=propertyContainer;
		createToolTipMessages();
    }


    /**
     * View-only blocks every column; otherwise the property, name and abbreviation columns are
     * never editable and the value column defers to that row's Property.isEditable.
     */
    public boolean isCellEditable(int row, int col) {
        if (viewOnly) {
            return false;
        }
        else if (col<=2){
            return false;
        }
        else { // can be editable
        	List l = (List)propertyContainer.getProperties();
        	final Property property = (Property)l.get(row);
            return property.isEditable();
        }
    }

    /**
     * The row's Property is looked up before the switch, so any column first needs a non-null
     * container and a valid row; an unknown column returns null.
     */
    public Object getValueAt(int row, int column) {
        Object obj=null;
        Property property = null;
                    List l = (List)propertyContainer.getProperties();
                    property = (Property)l.get(row);

        switch (column) {
            case PROPERTY_COL     : { return property; }
            case PROPERTY_NAME_COL: { return property.getName(); }
            case PROPERTY_ABBR_COL: { return property.getPropertyDef() != null ? property.getPropertyDef().getAbbreviation() : ""; }
            case PROPERTY_VAL_COL : { return property.getValue(); }
            default: { return obj; }
        }
    }

    /**
     * Turns a PropertyTypeException into a log entry and a displayed message, so JTable's call to
     * setValueAt never sees it.
     */
    public void setValueAt(Object value, int row, int column) {
    	try {
    		setPropertyValue(value, row, column);
    	}
    	catch (PropertyTypeException e) {
    		Log.debug("C3CD00090-PropTypeException: " + value);
    		Display.message(e.getSystemMessage());
    	}
    }

    /**
     * The column argument is ignored: the value always goes to the row's property, looked up by
     * name. A null value becomes "", and others must be Strings; for example, "  12 " is stored as
     * "12".
     */
    public void setPropertyValue(Object value, int row, int column) throws PropertyTypeException {
        if (value==null){
            value = "";
        }
        Property property = null;
        List l = (List)propertyContainer.getProperties();
        property = (Property)l.get(row);
        propertyContainer.setPropertyValue(property.getName(), ((String)value).trim());
        fireTableDataChanged();
    }

    public boolean isViewOnly() {
        return viewOnly;
    }

    /**
     * Fires a data-change event so the table re-queries cells under the new view-only setting.
     */
    public void setViewOnly(final boolean viewOnly) {
        this.viewOnly = viewOnly;
        fireTableDataChanged();
    }

}
