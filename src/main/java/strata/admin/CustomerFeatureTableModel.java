package strata.admin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.CustomerFeature;
import strata.common.bo.SwitchSummary;
import strata.common.bo.User;
import strata.common.gui.JNumberTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;

/**
 * Customer features table model.
 *
 */
public class CustomerFeatureTableModel extends SgAbstractTableModel  {

	/**
	 * Copy of one supported feature's flags for display. setValueAt updates both this copy and the
	 * matching CustomerFeature bean.
	 */
	private class FeatureRow {
		Feature feature;
		Boolean accessibility;
		Boolean telcoAccessibility;
		Boolean billable;
		Integer limit;
		JNumberTextField numTxtFeatureLimit;
	}
	
	private boolean 				viewOnlyFlag = false;
	private List 					featureRows;
	/**
	 * Maps each Feature shown to the CustomerFeature it came from, so edits in setValueAt reach
	 * the bean.
	 */
	private HashMap 				featureMap;

	/**
	 * Creates an empty model.
	 */
	public CustomerFeatureTableModel() {
		featureRows = null;
	}
	
	/**
	 * Creates a model holding the supported features of the given customer features.
	 */
	public CustomerFeatureTableModel(Collection customerFeatures, SwitchSummary ss) {
		featureRows = new ArrayList();
		featureMap = new HashMap();
		
		/* loop through the collection of customer features */
		Iterator i = customerFeatures.iterator();
        while(i.hasNext()) {
            CustomerFeature custFt = (CustomerFeature)i.next();
            /* For the feature in the customer's collection of features,
             * have the SwitchManager look up that feature from the switch
             * manager's list of features. */
            Feature feature = SwitchManager.getSwitchManager().getFeature(
            						custFt.getPkSwitch(), custFt.getFeatureCode());
            
            /* make sure the feature in the customer's list of features is actually 
             * on the switch list of supported features. */
            try {
				if ( (feature != null) && feature.isSupported()) {
					FeatureRow row = new FeatureRow();
					row.feature = feature;
					row.accessibility = new Boolean(custFt.accessible);
					row.telcoAccessibility = new Boolean(custFt.telcoAccessible);
					row.billable = new Boolean(custFt.isBillable());
					row.limit = custFt.getFeatureLimit();
					
					/* initialize the numTextBox with a data, if one is available */
					row.numTxtFeatureLimit = new JNumberTextField();
					// The limit is kept as text; a null limit shows as an empty field.
					row.numTxtFeatureLimit.setText(
							(custFt.getFeatureLimit() != null) ? custFt.getFeatureLimit().toString() : "");
					featureRows.add(row);
					featureMap.put(feature, custFt);
				}
			} catch (NullPointerException npe) {
				throw npe;
			}
        }
        
		/* sort the feature rows data */
		Collections.sort(featureRows, new Comparator() { 
			public int compare(Object o1, Object o2) { 
				String s1 = ((FeatureRow)o1).feature.getFeatureCode(); 
				String s2 = ((FeatureRow)o2).feature.getFeatureCode(); 
				return s1.compareTo(s2); 
			}
		}); 
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		if (featureRows != null) {
			return featureRows.size();
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 7;
	}

	/**
	 * Only the billable, accessibility and telco accessibility columns are editable;
	 * the feature limit is editable for non-customer users.
	 */
	public boolean isCellEditable(int row, int col) {
		if (viewOnlyFlag) return false;
		
		switch(col) {
			case 3: // billable
			case 4: // accessibility 
			case 5: // telco accessibility 
				return true;
				
			case 6:
				// A customer user falls through to the default and gets false.
				if ( !((User)StrataClient.getIdentity()).isCustomerUser())
					return true;
		
			default: // do not allow user to alter the feature name or description.
				return false;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		if (featureRows == null) {
			return null;
		}
	
		// Rows past the end of the list, and unlisted columns, give null.
		int totalFeatures = featureRows.size();
		int rowsSoFar = totalFeatures;
		
		/* check to see if the row is within the feature rows */
		if (row < rowsSoFar) {
			FeatureRow featureRow = (FeatureRow)featureRows.get(row);
			Feature 			feature = featureRow.feature;
			
			switch(col) {
				case 0:
					return feature;

				case 1:
					return feature.getFeatureCode();

				case 2:
					return feature.getDescription();

				case 3:
					return featureRow.billable;
					
				case 4:
					return featureRow.accessibility;
					
				case 5:
					return featureRow.telcoAccessibility;
					
				case 6:
					return featureRow.numTxtFeatureLimit.getText();
			}

		}
		return null;
	}

	/**
	 * Sets the value in the cell at columnIndex and rowIndex to aValue.
	 */
	public void setValueAt(Object value, int row, int column) {

		FeatureRow featureRow = (FeatureRow)featureRows.get(row);
		Feature f = featureRow.feature;
		CustomerFeature customerFeature  = (CustomerFeature)featureMap.get(f);
		
		switch (column) {
			case 3:	// billable
				boolean bValue = ((Boolean)value).booleanValue();
				customerFeature.setBillable((Boolean)value);
				featureRow.billable = (Boolean)value;
				break;
			case 4:	// accessible		
				bValue = ((Boolean)value).booleanValue();
				customerFeature.setAccessible(bValue);
				featureRow.accessibility = (Boolean)value;
				if (bValue) { // if a feature is accessible, then it is automatically telco accessible
					featureRow.telcoAccessibility = (Boolean)value;
				}
				break;
			case 5: // telco accessible
				bValue = ((Boolean)value).booleanValue();
				customerFeature.setTelcoAccessible((Boolean)value);
				featureRow.telcoAccessibility = (Boolean)value;
				/* if telco accessibility equals false, then the feature is 
				 * not eligible for data access ...
				 */
				if (!bValue) {
					featureRow.accessibility = (Boolean)value;
				}
				break;
			// Non-numeric text makes Integer.parseInt throw, after the field text is already set.
			// "12" stores 12 on the bean. "0" or "-3" stores null on the bean and 0 in the row. An
			// empty string does the same and clears the field. A null value changes nothing.
			case 6: // feature limit
				if (value != null) {
					String sVal = (String)value;
					if (sVal.length() > 0) {
						featureRow.numTxtFeatureLimit.setText(sVal);
						int iVal = Integer.parseInt(sVal);
						if (iVal > 0) {
							customerFeature.setFeatureLimit( new Integer(iVal));
							featureRow.limit = new Integer(iVal);
						}
						else {
							customerFeature.setFeatureLimit( null);
							featureRow.limit = new Integer(0);						
						}
					}
					else {
						/* empty value (no entry), set the feature limit to 
						 * null, do not saved a value! */
						customerFeature.setFeatureLimit( null);							
						featureRow.limit = new Integer(0);							    
					    featureRow.numTxtFeatureLimit.setText("");
					}
				}
				break;
		}
		// Every branch ends here so the edited row is redrawn, including the other flag the
		// accessibility rules may have changed.
		fireTableRowsUpdated(row, row);
	}

	/*
	 * The column class is taken from the value in the first row; an empty model gives Object.
	 */
	public Class getColumnClass(int c) {
		if (getRowCount() == 0) {
			return Object.class;
		}
		// Columns 3 to 5 yield Boolean, so JTable renders them as check boxes.
		return getValueAt(0, c).getClass();
	}

	/*
	 * Set the table to view only
	 */
	public void setViewOnly() {
		viewOnlyFlag = true;
	}
}
