/*
 * A dialog that edits a recipient list kept as XML in a Property, with one row per address and a
 * checkbox marking the default. init sets the list size, builds a label, a table whose text cells
 * are limited to ENTRY_LENGTH characters, and OK/Cancel buttons, and then calls loadData. loadData
 * installs a RecipientListTableModel, which parses the property using this dialog's listSize and
 * writes edits straight back. setListSize must run before the model is created, and for the USER
 * feature it sizes the list from the number of filled entries. updateParent commits pending edits
 * and hands the property to the parent sheet.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.admin.UserPropertySheet;
import strata.common.bo.FeaturePropertyMember;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;

/**
 * Dialog for Recipient Lists 
 * add/remove/default recipients in recipient list 
 */
public class RecipientListDialog extends StringListDialog {
	private static final long serialVersionUID = -7615562923619878950L;
	/**
	 * Maximum characters per entry, used both by the superclass constructor and by the default
	 * cell editor.
	 */
	public static final int ENTRY_LENGTH = 128;

	public RecipientListDialog(Object parentToNotify, Property prop) {
		super(parentToNotify, prop, ENTRY_LENGTH);
		this.prop = prop;
	}

	protected void updateParent() {
        // Stopping editing first commits any half-typed cell into the property; the parent must be
        // a UserPropertySheet for the cast to succeed.
        table.stopAllCellEditing();
        ((UserPropertySheet) parent).prop = prop;
    }

	/**
	 * UI initialization.
	 */
	protected void init() {
		setTitle(ResourceManager.getString(this, getTitleLabel()));

		// Runs before the table and model exist, because the model parses with listSize.
		setListSize();
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);

		// label
		JLabel lblFeature = new JLabel();
		register(lblFeature, "lblFeature");
		panel.add(lblFeature, gbc);
		JLabel lblFeatureCode = new JLabel();
		gbc.gridx++;
		panel.add(lblFeatureCode, gbc);

		// create table
		table = new SgTable() {
			/**
			 * Move cursor the next cell when tab.
			 * @param direction direction
			 * @param currRow current row
			 * @param currCol current col
			 */
			protected void tabToNextEditableCell(
				int direction,
				int currRow,
				int currCol) {
				// Adjusts the current cell before the superclass moves on. At or before the first
				// column, it jumps to the last column of the previous row. Otherwise, with
				// direction 1002 and a row under 20, it steps one column back, and in any other
				// case one column forward.
				int maxCol = RecipientListDialog.this.table.getColumnCount();
				int maxRow = 20;

				int minCol = 0;

				if (direction == 1002 && currRow < maxRow) {
					if (currCol <= minCol) {
						currCol = maxCol;
						currRow--;
					} else {
						currCol--;
					}
				} else {
					if (currCol <= minCol) {
						currCol = maxCol;
						currRow--;
					} else {
						currCol++;
					}
				}
				super.tabToNextEditableCell(direction, currRow, currCol);
			}
		};
		// Every Object-typed column is edited with a 128-character limit.
		table.setDefaultEditor(Object.class, new LengthLimitEditor(ENTRY_LENGTH));
		table.setColumnTypes(getColumnTypes());
		table.setColumnNames(getColumnNames());
		table.setColumnWidths(getColumnWidths());
		JPanel pnlTable =
			SgTable.createPanel(SgTable.createTableScrollPane(table));
		pnlTable.setPreferredSize(new Dimension(450, 360));
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weighty = 1.0;
		panel.add(pnlTable, gbc);

		// buttons
		btnOK = new JButton();
		register(btnOK, "btnOK");
		btnOK.addActionListener(this);
		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(btnOK, gbc);

		btnCancel = new JButton();
		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(this);
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		panel.add(btnCancel, gbc);

		getContentPane().add("Center", panel);

		pack();

		setDialogLocation();

		// The model is installed last, after layout and placement, so the table gets its rows only
		// once the dialog is built.
		loadData();
	}

	/**
	 * Load data.
	 */
	protected void loadData() {
		if (prop == null) {
			return;
		}

		table.setModel(new RecipientListTableModel(this, prop));
		table.setColumnTypes(getColumnTypes());
	}

	/**
	 * Set the list size.
	 */
	protected void setListSize() {
		if(prop == null){
			// With no property the list defaults to 10 rows.
			listSize = 10;
			return;
		}
		// Builds a separate model only to count filled entries, and its constructor may write an
		// empty list into a blank property.
		RecipientListTableModel aL = new RecipientListTableModel(this, prop);
		int nonEmptyCount = aL.getNonEmptyCount();
		if (prop instanceof FeaturePropertyMember 
				&& ((FeaturePropertyMember)prop).getFeatureCode().equalsIgnoreCase("USER") ) {
			// For the USER feature, 3 filled entries give 10 rows and 12 filled give 20 (20 - 12 =
			// 8, which is at most 10); every other feature gets 20.
			if ( nonEmptyCount < 10){
				listSize = 10;
			} else if (20 - nonEmptyCount <= 10){
				listSize = 20;
			} else {
				listSize = nonEmptyCount + 5;
			}
		} else {
			listSize = 20;
		}
	}

	/**
	 * Get column types.
	 * @return column type object array
	 */
	protected Object[] getColumnTypes() {
		if (columnTypes != null) {
			return columnTypes;
		}
		// Two columns: the address as text and the default flag as a checkbox.
		columnTypes = new Object[] { String.class, Boolean.class };
		return columnTypes;
	}

	/**
	 * Get column names.
	 * @return String array of column names
	 */
	protected String[] getColumnNames() {
		if (columnNames != null) {
			return columnNames;
		}
		columnNames =
			new String[] {
				ResourceManager.getString(this, "address"),
			    ResourceManager.getString(this, "default")};

		return columnNames;
	}

	/**
	 * Get the column widths.
	 * @return int array of column widths
	 */
	protected int[] getColumnWidths() {
		if (columnWidths != null) {
			return columnWidths;
		}
		columnWidths = new int[] { 200,  30};
		return columnWidths;
	}
}
