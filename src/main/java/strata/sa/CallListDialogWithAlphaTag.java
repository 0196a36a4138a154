package strata.sa;

import strata.common.property.SimpleDN;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;

/**
 * Class to display an Call List With AlphaTag.
 *
 */
public class CallListDialogWithAlphaTag extends CallListDialog {
	
	/**
	 * Constuctor
	 * @param parentToNotify
	 * @param prop
	 */
	public CallListDialogWithAlphaTag(Object parentToNotify, Property prop) {
		super(parentToNotify, prop);
	}

// methods
	protected void setUpTableSize() {
		// set table properties
 		table.setColumnTypes(new Object[]{String.class, String.class, String.class, Object.class});
 		// Alpha tag is inserted as column 2, moving the comment to column 3. These arrays must
 		// stay aligned with CallListDialogWithAlphaTagTableModel.
 		table.setColumnNames(new String [] {" ", ResourceManager.getString(this, "number"), ResourceManager.getString(this, "alphaTag"), ResourceManager.getString(this, "comment")});
 		table.setColumnWidths(new int[] {-35, 45, 60, 200}); 
    }
	
	protected void loadData() {
		if (prop == null)
			return;
		
		// Same steps as the parent's loadData, but with the alpha-tag model.
		table.setModel(new CallListDialogWithAlphaTagTableModel(this, prop));  
    	// set the table types and editors
    	table.setColumnTypes(getColumnTypes());
        table.setDefaultEditor(SimpleDN.class, new SimpleDnCellEditor());
    	table.setDefaultRenderer(SimpleDN.class, new SimpleDnCellRenderer());
	}
	
//	array of class objects that describe the table columns
	protected Object [] getColumnTypes() {
		
		// Only column 1 is SimpleDN. The comment, typed Object, keeps the LengthLimitEditor set in
		// init.
		if (columnTypes == null)
			columnTypes = new Object[]{String.class, SimpleDN.class, String.class, Object.class};
		return columnTypes;
	}
	
//	 array of column names
	protected String [] getColumnNames() {
		
		if (columnNames == null)
			columnNames = new String[]{" ", ResourceManager.getString(this, "number"), ResourceManager.getString(this, "alphaTag"), ResourceManager.getString(this, "comment")};
		return columnNames;
	}
	
//	array of column widths
	protected int [] getColumnWidths() {
		
		if (columnWidths == null)
			columnWidths = new int[]{-35, 45, 60, 200}; 
		return columnWidths;
	} 
}
