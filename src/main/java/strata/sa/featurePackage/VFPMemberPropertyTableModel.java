package strata.sa.featurePackage;

import java.util.List;

import strata.common.gui.PropertyContainerTableModel;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyTypeException;

public class VFPMemberPropertyTableModel extends PropertyContainerTableModel {
    
    public VFPMemberPropertyTableModel(PropertyContainer pc) {
    	super(pc);
        //set each columns type
        Object[] columnTypes = { 
        		Object.class, 			// 0 property row (not a real column) 
        		String.class, 			// 1 Property Name
                String.class,  			// 2 Property API Name
                Object.class,			// 3 Property Value
                Boolean.class,			// 4 Cust Sees
                Boolean.class,			// 5 Cust Changes
                Boolean.class,			// 6 Tech Sees
                Boolean.class,	 		// 7 Tech Changes
                Boolean.class, 			// 8 Is WIzardControlled
                String.class,			// 9 Property Description
        };
        // The index of each type must match the column cases in getValueAt and setPropertyValue.
        this.setColumnTypes(columnTypes);
    }

   /**
   * Override this method to customize how the table fills in column
   * values.
   *
   * @param row the row requested.
   * @param column the column requested.
   **/
  public Object getValueAt(int row, int column) {
	Object obj = null;
    Property property = null;
    List l = (List) propertyContainer.getProperties();
    property = (Property) l.get(row);
    // Every property in the container must be a VoiceFeaturePackageMemberProperty, or this cast
    // throws ClassCastException.
    VoiceFeaturePackageMemberProperty vprop = (VoiceFeaturePackageMemberProperty)property;
    
    switch (column) {
		case 0 : {
			// Column 0 hands back the Property object itself, not a display value.
			return property; 	
		}
      	case 1: {
      		return property.getName();
      	} 
      	case 2: {
			// Shows an empty API name when the property has no definition.
			return property.getPropertyDef() != null ? property.getPropertyDef().getAbbreviation() : "";
	  	} 
      	case 3: {
			return property.getValue();
		}
      	case 4: {
			return new Boolean( vprop.isSubscriberVisible() );
		}
      	case 5: {
			return new Boolean( vprop.isSubscriberEditable() );
	  	}
		case 6: {
			return new Boolean( vprop.isAdminVisible() );
		}
		case 7: {
			return new Boolean( vprop.isAdminEditable() );
		}
		case 8: {
			return new Boolean( vprop.isSMBWizardVisible() );
		}
		case 9: {
			return vprop.getDescription();
		}
	}
  	// Columns outside 0 to 9 yield null.
  	return obj;
  }
	
	/**
     * Can the property be edited.
     * 
     * @param row
     *            the row.
     * @param col
     *            the column.
     */
	public boolean isCellEditable(int row, int col) {
    	// Only the flag columns 4 to 8 are editable. Value and description cells are read-only
    	// here, even though setPropertyValue handles column 3.
    	if (col > 3 && col < 9) {
    		return true;
    	}
    	return false;
    }
	
	/**
     * Override parent method in order to specifically set the value based on
     * the column.
     * 
     * @param value
     *            the value to set
     * @param row
     *            the row to which this property belongs
     * @param column
     *            the column the associated property belongs under i.e.,
     *            <br>
     *            3 = Property Value <br>
     *            4 - 8 = visibility and editability flags
     */
    public void setPropertyValue(Object value, int row, int column) throws PropertyTypeException {
    	// A null edit becomes "", so column 3 stores an empty trimmed value. Columns 4 to 8 expect
    	// a Boolean.
    	if (value == null) {
    		value = "";
    	}
    	
        Property property = null;
    	List l = (List) propertyContainer.getProperties();
    	property = (Property) l.get(row);
    	VoiceFeaturePackageMemberProperty vprop = (VoiceFeaturePackageMemberProperty)property;
    	
    	if (column == 3) {
            // Value
    		propertyContainer.setPropertyValue(property.getName(), ((String)value).trim());
    	} else if (column == 4) {
	        // Subscriber View
            vprop.setSubscriberVisible(((Boolean)value).booleanValue());
            // Hiding a property from subscribers also revokes subscriber editing, so it never
            // stays editable while hidden. Turning editing on does not turn visibility on.
            if (((Boolean)value).booleanValue() == false) {
                vprop.setSubscriberEditable(false);
            }
        } else if (column == 5) {
            // Subscriber Edit
            vprop.setSubscriberEditable(((Boolean)value).booleanValue());
    	} else if (column == 6) {
	        // Tech View
	        vprop.setAdminVisible(((Boolean)value).booleanValue());
	        if (((Boolean)value).booleanValue() == false) {
	            vprop.setAdminEditable(false);
	        }
	    } else if (column == 7) {
	        // Tech Edit
	        vprop.setAdminEditable(((Boolean)value).booleanValue());
	    } else if (column == 8) {
	        // Wizard Editable
	        vprop.setSMBWizardVisible(((Boolean)value).booleanValue());
	    }
    	// A full refresh is fired because one edit can change two flag columns.
    	fireTableDataChanged();
    	
    }
}
