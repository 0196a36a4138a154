/*
 * Sets up an editing dialog for an alias list held in a Property: a header label, a three-column
 * table (row number, value, comment) backed by an AliasListTableModel, and OK and Cancel buttons
 * that report to this dialog as their action listener. init first sizes the list with setListSize,
 * then lays out the components, then calls loadData to install the model. The order matters
 * because the model constructor reads listSize. Column types, names and widths are built once and
 * cached in inherited fields, and a subclass overrides these getters and loadData to add a column.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.common.bo.FeaturePropertyMember;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;

/**
 * This is a List Dialog used specifically for dealing with AliasList's DN values.
 */
public class AliasListDialog extends StringListDialog {

        /**
         * Passed both to the superclass constructor and to the table's default cell editor, so the
         * two share one length setting.
         */
        public static final int ENTRY_LENGTH = 128;

	/**
	 * Constructor for AliasListDialog
	 * @param parentToNotify Target object to notify when the dialog is closing.
	 * @param prop Property of the entry row.
	 */
	public AliasListDialog(Object parentToNotify, Property prop)
	{
		super(parentToNotify, prop, ENTRY_LENGTH);
	}

	/**
	 * Initializes the contents of the frame.
	 */
	protected void init() {

		setTitle(ResourceManager.getString(this, getTitleLabel()));
		
                // Must run before loadData, because the table model built there reads listSize
                // when it parses the property value into rows.
                setListSize();

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);

                JLabel lblFeature = new JLabel();
                register(lblFeature, "lblFeature");
                panel.add(lblFeature, gbc);

                JLabel lblFeatureCode = new JLabel();
                gbc.gridx++;
                panel.add(lblFeatureCode, gbc);

                // The anonymous subclass adjusts the row and column before handing them to
                // SgTable's tab handling. When direction is 1002 and the row is below 300, a cell
                // in column 0 moves to the column count on the previous row, and any other cell
                // steps back one column. For example, with three columns, row 4 column 0 becomes
                // row 3 column 3.
                table = new SgTable() {
                        protected void tabToNextEditableCell(int direction, int currRow, int currCol){
                                int maxCol = AliasListDialog.this.table.getColumnCount();
                                int maxRow = 300;//max number of entires
                                int minCol = 0;

                                //special handling for back tab
                                if ((direction == 1002) && (currRow < maxRow)){
                                        if (currCol <= minCol){
                                                currCol = maxCol;
                                                currRow = currRow - 1;
                                        }
                                        else {
                                                currCol = currCol - 1;
                                        }
                                }
                                else {
                                        //normal tab, move to next column
                                        if (currCol <= minCol){
                                                currCol = maxCol;
                                                currRow = currRow - 1;
                                        }
                                        else{
                                                currCol = currCol + 1;
                                        }
                                }

                                super.tabToNextEditableCell(direction, currRow, currCol);
                        }
                };
                // Every Object-typed column edits through a LengthLimitEditor built with
                // ENTRY_LENGTH.
                table.setDefaultEditor(Object.class, new LengthLimitEditor(ENTRY_LENGTH));
                table.setColumnTypes(getColumnTypes());
                table.setColumnNames(getColumnNames());
                table.setColumnWidths(getColumnWidths());

                // The table panel spans all three grid columns on row 1 and takes all extra
                // vertical space through weighty.
                JPanel pnlTable = SgTable.createPanel(SgTable.createTableScrollPane(table));
                pnlTable.setPreferredSize(new Dimension(450, 360));
                gbc.gridwidth = 3;
                gbc.fill = gbc.BOTH;
                gbc.gridx = 0;
                gbc.gridy++;
                gbc.weighty = 1;
                panel.add(pnlTable, gbc);

		// OK sits in grid column 1 with weightx 1, anchored east, and Cancel sits in column 2,
		// anchored west, so the two buttons stay together at the right edge.
		btnOK = new JButton();
		register(btnOK, "btnOK");
		btnOK.addActionListener(this);
		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.anchor = gbc.EAST;
		gbc.fill = gbc.NONE;
		panel.add(btnOK, gbc);

		btnCancel = new JButton();
		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(this);
		gbc.gridx++;
                gbc.anchor = gbc.WEST;
		gbc.weightx = 0;
		panel.add(btnCancel, gbc);
		getContentPane().add("Center", panel);

		pack();
		setDialogLocation();

                // Rows are loaded last, after the dialog has been packed and placed.
                loadData();
	}

        /**
         * Loads the table based on the type specified.
         */
        protected void loadData(){
                // With no property, no model is installed here, and setListSize has already fallen
                // back to 10 rows.
                if (prop == null) return;

                table.setModel(new AliasListTableModel(this, prop));

                // Column types are set again once the new model is in place.
                table.setColumnTypes(getColumnTypes());
        }

        /**
         * Sets the list size, based on the # of elements plus a buffer in the property value.
         */
        protected void setListSize() {

                if (prop == null) {
                        listSize = 10;
                        return;
                }

                // A temporary model is built only to count entries whose al attribute is not
                // empty. Its constructor may also write an empty call list into prop when the
                // value is blank or the text null.
                AliasListTableModel model = new AliasListTableModel(this, prop);
                int nonEmptyCount = model.getNonEmptyCount();

                // Only a FeaturePropertyMember whose feature code is USER, matched
                // case-insensitively, can grow beyond 10 rows. For example, 4 filled entries give
                // 10 rows, 295 give 300 because 300 - 295 = 5 is at most 10, and 120 give 125.
                if (prop instanceof FeaturePropertyMember && ((FeaturePropertyMember)prop).getFeatureCode().equalsIgnoreCase("USER")) {
                        //three cases are possible
                        if (nonEmptyCount < 10) {
                                listSize = 10;
                        } else if (300 - nonEmptyCount <= 10) {
                                listSize = 300;
                        } else {
                                listSize = nonEmptyCount + 5;
                        }
                } else {
                        listSize = 10;
                }
        }

        /*
         * Returns the column types for the table's model.
         */
         protected Object [] getColumnTypes() {
                // Built once and cached in the inherited field; the alpha-tag subclass overrides
                // this getter to return four types.
                if (columnTypes != null){
                        return columnTypes;
                }

                columnTypes = new Object[] {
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

                // The first header is blank for the row-number column, and the others are looked
                // up through ResourceManager.
                columnNames = new String[] {
                                               " ",
                                               ResourceManager.getString(this, "value"),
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

                // One width per column, in the same order as the types and names.
                columnWidths = new int[] {
                                             -35,
                                             45,
                                             200
                                            };
                return columnWidths;
        }
}
