/*
 * Chooses and prepares the Swing editor for a property cell in a bulk edit table. It reads the
 * Property from column 0 and any FeatureMemberWrapper from column 5 of the edited row, derives the
 * property type code, package id and a context object, and looks the type up through
 * PropertyTypeManager. The editor is the class the type configures if there is one; otherwise it
 * is a combo box of allowed values, a password field for password-like names, or a typed text
 * field. The editor is then seeded according to its class. Any exception yields a plain
 * JTextField, and the finally block registers whichever component results through setCurrentComp.
 */
package strata.common.gui;

import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyTypeEnum;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.safari.gui.SpeedCallEditor;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyType;

/**
 * The BulkPropertyTableCellEditor is a cell editor class specific to Properties in bulk edit tables.
 *
 */
public class BulkPropertyTableCellEditor extends PropertyTableCellEditor implements PropertyTypeFeedback
{	
	/**
	 * Index of the row column that holds the FeatureMemberWrapper; the editor below reads that
	 * same index 5.
	 */
	public static final int wrapperPosition = 5;
	
	public static final int customPropPosition = 3;

	/**
	 * Compared against the upper-cased property name, so the match ignores case; these names get a
	 * password field in addition to any name containing PASSWORD.
	 */
	private static final List<String> LIST_PASSWORD_FIELD = Arrays.asList("PASSTHRUPW", "CONFIRMPASSWORD", "HOSTPW");
		
	public BulkPropertyTableCellEditor()
    {}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		PropertyType propertyType = null;
		Integer propTypePackageSid = null;
		String propertyTypeCode = "";  
		String name = "";
		FeatureMemberWrapper fmw = null;
		Property property = null;
		// Placeholder context, kept when the table is not an SgTable or when column 5 holds no
		// wrapper.
		Object context = new Object();
		
		// add property custom data that defined for the property
		if ( table instanceof SgTable ) 
		{
			Vector selectedRow = ((SgTable)table).getRowData(row);
			property = (Property)selectedRow.elementAt(0);
			// With no property in column 0, the type code stays "" and the package id stays null.
			if(property != null) {
				propertyTypeCode = property.getPropertyDef().getPropertyTypeCode();
				propTypePackageSid =  new Integer(property.getPropertyDef().getPropertyTypePackageID());
                name = property.getName();
			}
			// A property that is itself a wrapper takes the context for its own type code.
			if ( property instanceof FeatureMemberWrapper) {
            	fmw = (FeatureMemberWrapper)selectedRow.elementAt(5);
            	context = fmw.getContext(propertyTypeCode);
			} else if (selectedRow.elementAt(5) instanceof FeatureMemberWrapper) {
                fmw = (FeatureMemberWrapper)selectedRow.elementAt(5);
                if("A2".equals(fmw.getSwitchTypeCode())) {
                    context = fmw.getContext();
                } else {
                    FeatureMember fm = fmw.findFeatureMember("SIP_DATA");
                    if(fm != null) {
                        context = fmw.getContext();
                    } else {
                        context = fmw.getContext(propertyTypeCode);
                    }
                }
            }

		}
		
		try
		{
			propertyType = PropertyTypeManager.getType(propTypePackageSid, propertyTypeCode);
	
            // Is there an editor class name configured for the property type?
            String editorClassName = null;
            try {
                // A missing parameter is treated the same as having no configured editor.
                editorClassName = propertyType.getParameterValue("editorClassName");
            } catch(ParameterNotFoundException e) {
                // do nothing
            }

            if(editorClassName != null) {
                // used a configued editor component
                Log.debug("Creating editor class " + editorClassName);
                // The configured class needs a public no-argument constructor and must be a
                // JComponent; a reflection or cast failure drops into the catch, which gives a
                // plain text field.
                obj = (JComponent)Class.forName(editorClassName).newInstance();
                if (obj == null)
                    throw new ParameterNotFoundException("The editor is null");
            } else {
                // See if we are dealing with a text value or array
                Map map = propertyType.getValues(fmw);
	            // The combo lists the map's values in the map's iteration order: enum codes for
	            // enumerated types, otherwise the values cast to String. fmw may still be null
	            // here.
	            if(map != null && map.size() > 0) {
	                JComboBox jcb = new JComboBox();
	                Iterator i = map.values().iterator();
	                while(i.hasNext()) {
	                    String choice = "";
	                    if(propertyType.isEnumerated()) {
	                        PropertyTypeEnum propertyTypeEnum = (PropertyTypeEnum)i.next();
                            choice = propertyTypeEnum.getCode();
	                    } else {
	                        choice = (String)i.next();
	                    }
	                    jcb.addItem(choice);
	                } //while i.hasNext has more objects
	                obj = jcb;
	            } else if (name != null && (name.toUpperCase().indexOf("PASSWORD") != -1 || LIST_PASSWORD_FIELD.contains(name.toUpperCase()))) {
	                    obj = new JPasswordField();
	            } else {
                    obj = new PropTypeTextField();
                    ((PropTypeTextField)obj).setPropertyType(propertyType);
                }
            }

            // The first branch that matches wins, so a component matching several types is seeded
            // only by the earliest one.
            if (obj instanceof DNPropTypeEllipseField)
            {
                DNPropTypeEllipseField jef = (DNPropTypeEllipseField) obj;
                // Needs a wrapper and a FeaturePropertyMember; a null wrapper or a failed cast
                // goes to the catch and the cell falls back to a text field.
                jef.setCustomer(fmw.getPkCustomer());
                jef.setPkSwitch(fmw.getPkSwitch());
                jef.setDateTime(new Date());
                jef.setFeaturePropertyMember((FeaturePropertyMember) property);
            }
            else if(obj instanceof PropTypeComponent)
			{
				((PropTypeComponent)obj).setPropertyType(propTypePackageSid.intValue(), propertyTypeCode, true, context);
				((PropTypeComponent)obj).setValue(value);
			} else if (obj instanceof CallSelectionListField) {
                Property prop = null;
                // CallListField extends CallSelectionListField, so it is caught in this branch and
                // given the A2 DIRECTORY_NUMBERS or the EXTENDED_DNs property instead of DN_LIST.
                if(obj instanceof CallListField) {
                    if("A2".equals(fmw.getSwitchType().getAbbreviation())) {
                        prop = fmw.getProperty("DIRECTORY_NUMBERS");
                    } else {
                        prop = fmw.getProperty("EXTENDED_DNs");
                    }
                    ((CallListField)obj).setProperty(prop);
                } else {
                    prop = fmw.getProperty("DN_LIST");
                    ((CallSelectionListField)obj).setProperty(prop);
                }
            } else if ( obj instanceof JTextField )
			{
				// The cell value is cast to String; any other type throws, and the cell gets the
				// plain text field.
				if (value != null)
					((JTextField)obj).setText((String)value);
			} else if ( obj instanceof JComboBox ) {
				if (value != null)
					((JComboBox)obj).setSelectedItem(value);
			} else if (obj instanceof SpeedCallEditor) {
				SpeedCallEditor field = (SpeedCallEditor)obj;
                // Seeded from the inherited originalValue, not from the value passed to this call.
                field.init(null, originalValue);
				field.setText(originalValue);
			} else if (obj instanceof AliasListField) {
                Property prop = null;
                // Only A2 switches set the ALIASES property; on other switches the field is
                // returned without one.
                if("A2".equals(fmw.getSwitchType().getAbbreviation())) {
                    prop = fmw.getProperty("ALIASES");
                    ((AliasListField)obj).setProperty(prop);
                }
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The failure goes to standard error, not to Log, and the user gets an empty plain
			// text field.
			obj = new JTextField();
		} finally {
            // Runs after the fallback as well, so the returned component is always the registered
            // current one.
            setCurrentComp(obj);
        }
		return obj;
	}
}
