package strata.sa.bulkedit;

import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.FeaturePropertyMember;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;

/**
 * Each row is one property of a FeatureMemberWrapper. The "use property" column is backed by the
 * wrapper's DoWeCareList, indexed by row.
 */
public class BulkPropertyTableModel extends PropertyContainerTableModel {

	/* Column Identifiers */
	private static final int PROPERTY = 0;
	/**
	 * These indexes must match the order of columnNames and columnTypes below.
	 */
	private static final int NAME = 1;
	private static final int ABBREVIATION = 2;
	private static final int VALUE = 3;
	private static final int CARES = 4;
	private static final int WRAPPER = 5;

	private static final String LIMITED_CUSTOMER_GROUP = "LIMITED_CUSTOMER_GROUP";

	/**
	 * Constructor.
	 */
	public BulkPropertyTableModel() {
		// Has no container. getValueAt and setValueAt fail until a FeatureMemberWrapper is set.
		this(null);
	}

	/**
	 * Constructor.
	 */
	public BulkPropertyTableModel(FeatureMemberWrapper propertyContainer) {
		setPropertyContainer(propertyContainer);
		// Define column headings and column types.
		columnNames = new Object[]{
				ResourceManager.getString(this,"columnHeading.propertyType"),
				ResourceManager.getString(this,"columnHeading.propName"),
				ResourceManager.getString(this,"columnHeading.propAbbreviation"),
				ResourceManager.getString(this,"columnHeading.propValue"),
				ResourceManager.getString(this,"columnHeading.useProperty"),
				ResourceManager.getString(this,"columnHeading.ftMemWrap")
		};
		columnTypes = new Object[]{Property.class, String.class, String.class, Object.class
				,Boolean.class
				,Object.class
				};
		createToolTipMessages();
	}

	/**
	 * Is this cell editable or not?
	 * 
	 * @param row
	 * @param col
	 * @return true if the cell can be edited
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		// The row must exist in the property list, because both lookups go through getValueAt.
		Property property = (Property) getValueAt(row, PROPERTY);
		FeatureMemberWrapper fmw = (FeatureMemberWrapper) getValueAt(row, WRAPPER);
		// Value column. The cross-switch check comes first. Action type 0 needs ACTIVATE
		// permission for the customer, and type 2 needs MODIFY. Other types and non-member
		// properties are editable.
		if (col == 3) {
			if (!allowCrossSwitchEdits(property, fmw))
				return false;

			if (property instanceof FeaturePropertyMember) {
				FeaturePropertyMember fpm = (FeaturePropertyMember) property;
				if (fmw.getBulkActionType() == 0) {
					// When activating, need to satisfy 2 requirements: is the property
					// editable and does the user have ACTIVATE permission?
					return (fpm.isEditable() && UserFeatAccRoleFacade
							.getInstance().isUserGrantedFeatPropEditPerm(fpm, "ACTIVATE", fmw.getPkCustomer()));
				} else if (fmw.getBulkActionType() == 2) {
					// When modifying, need to satisfy 2 requirements: is the property
					// editable and does the user have MODIFY permission?
					return (fpm.isEditable() && UserFeatAccRoleFacade
									.getInstance().isUserGrantedFeatPropEditPerm(fpm, "MODIFY"));
				}
			}
			return true;
		} else if (col == 4) {
			// The care checkbox is editable exactly when the value is, so it cannot be ticked for
			// a value that cannot change.
			return isCellEditable(row, 3);
		} else
			return (col > 2);
	}

	/*
	 *  Properties of these type codes may not be edited across
	 *  more than one switch:
	 * 
	 *  LIMITED_CUSTOMER_GROUP, NCOS, ACDGROUP, ACDSGRP
	 */
	private boolean allowCrossSwitchEdits(Property property, FeatureMemberWrapper fmw) {
		PropertyDef pd = property.getPropertyDef();
		// These types are blocked only when the edit spans more than one switch.
		if ((pd.getPropertyTypeCode().equals(LIMITED_CUSTOMER_GROUP)
				|| pd.getPropertyTypeCode().equals("NCOS")
				|| pd.getPropertyTypeCode().equals("ACDGROUP") || pd.getPropertyTypeCode().equals(
				"ACDSGRP"))
				&& fmw.getIsEditingMultipleSwitches()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Returns an attribute value for the cell at column and row.
	 * 
	 * @param  row		the row whose value is to be looked up
	 * @param  column	the column whose value is to be looked up
	 * @return the value Object at the specified cell
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object obj = null;
		Property property = null;

		// propertyContainer must be a FeatureMemberWrapper, and DoWeCareList must have at least as
		// many entries as there are properties.
		List properties = (List) propertyContainer.getProperties();
		FeatureMemberWrapper ftMemWrapper = (FeatureMemberWrapper) propertyContainer;

		property = (Property) properties.get(row);
		switch (column) {
			case PROPERTY :
				return property;
			case NAME :
				return property.getName();
			case ABBREVIATION :
				return property.getPropertyDef().getAbbreviation();
			case VALUE :
				return property.getValue();
			case CARES :
				if (property instanceof FeaturePropertyMember) {
					// Reading this cell has a side effect. During a modify (type 2), a
					// non-editable member's care flag is forced to false, even if it was set
					// earlier.
					if(!((FeaturePropertyMember) property).isEditable() && ftMemWrapper.getBulkActionType()== 2) {
						ftMemWrapper.getDoWeCareList()[row] = new Boolean(false);
					}
				}
				return ftMemWrapper.getDoWeCareList()[row];
			case WRAPPER :
				return ftMemWrapper;
		}

		// Reached only for a column outside 0–5.
		return obj;
	}

	@Override
	public void setValueAt( Object value, int row, int column )
	{
		if (value == null)
		{
			// Clearing a cell stores an empty value instead of null.
			value = new String("");
		}

		FeatureMemberWrapper ftMemWrapper = (FeatureMemberWrapper) propertyContainer;
		// VALUE + 1 is the care column, so the value is expected to be a Boolean.
		if ( column == VALUE + 1 )
		{
			ftMemWrapper.getDoWeCareList()[row] = (Boolean)value;
			fireTableDataChanged();
		}
		else
		{
			Property property = null;
			List properties = (List) propertyContainer.getProperties();
			property = (Property) properties.get(row);
			// Captured before setValue so the comparison below sees the prior value.
			String oldValue = property.getValue();			 
			String newValue = null;

			try
			{			
				/*
				 * This handles the case of multiple selection of DROPDOWN, LISTs.
				 * Only the first element of the selection is passed to setValue.
				 */
				if( value instanceof Object[] )
				{
					Object[] values = (Object[])value;
					// For a multiple selection, only the first element is kept, and it must be a
					// String.
					newValue = (String) values[0];
					property.setValue (newValue); 
				}
				else
				{
					// The value is trimmed before storing and comparing, so " 42 " becomes "42".
					newValue = ((String) value).trim();
					property.setValue( newValue );
				}
			
				// A change sets the care flag. An unchanged value leaves the flag as it was, and
				// nothing here clears it.
				if( BO.didItChange( oldValue, newValue ) )
					ftMemWrapper.getDoWeCareList()[row] = new Boolean(true);
				fireTableDataChanged();
			}
			catch (PropertyTypeException e)
			{
				// A rejected value is only logged. The care flag and the table are not updated.
				Log.debug("C3CD00090-PropTypeException: " + value);
			}
		}
	}


}
