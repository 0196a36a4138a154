package strata.sa;

import strata.common.service.resource.ResourceManager;
import strata.util.Property;

/**
 * This is a List Dialog used specifically for dealing with AliasListDialogWithAlphaTag's DN values.  It
 * differs from the AliasListDialog because each entry contains an additional column to show the extension alpha tag.
 */
public class AliasListDialogWithAlphaTag extends AliasListDialog {

	/**
	 * Constructor for AliasListDialogWithAlphaTag
	 * @param parentToNotify Target object to notify when the dialog is closing.
	 * @param prop Property of the entry row.
	 */
	public AliasListDialogWithAlphaTag(Object parentToNotify, Property prop)
	{
		super(parentToNotify, prop);
	}

        /**
         * Loads the table based on the type specified.
         */
        protected void loadData(){

                // Same rule as the parent: with no property the table gets no model.
                if (prop == null) return;

                // The parent's init calls this loadData and the getColumn* overrides below, so
                // this dialog shows four columns.
                table.setModel(new AliasListWithAlphaTagTableModel(this, prop));

                table.setColumnTypes(getColumnTypes());
        }

        /*
         * Returns the column types for the table's model.
         */
         protected Object [] getColumnTypes() {
                if (columnTypes != null){
                        return columnTypes;
                }

                // The order is row number, value, alpha tag, comment. It must match the model's
                // column indices 0 to 3 and the names and widths arrays.
                columnTypes = new Object[] {
                                             String.class,
                                             String.class,
                                             String.class,
                                             Object.class
                                            };
                return columnTypes;
        }
        /*
         * Returns the column names for the table's model.
         */
         protected String [] getColumnNames() {
                if (columnNames != null){
                        return columnNames;
                }

                columnNames = new String[] {
                                               " ",
                                               ResourceManager.getString(this, "value"),
                                               ResourceManager.getString(this, "alphaTag"),
                                               ResourceManager.getString(this, "comment")
                                              };
                return columnNames;
        }
        /*
         * Returns the column widths for the table's model.
         */
         protected int [] getColumnWidths() {
                if (columnWidths != null){
                        return columnWidths;
                }

                columnWidths = new int[] {
                                             -35,
                                             45,
                                             60,
                                             200
                                            };
                return columnWidths;
        }
}
