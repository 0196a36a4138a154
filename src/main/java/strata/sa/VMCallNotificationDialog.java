/*
 * Shows a modal dialog for editing a 24-character hour mask held in a Property, one character per
 * hour, where '1' marks the hour active. Two tables share the same property through their own
 * table models: the left table covers hours 0 to 11 and the right one hours 12 to 23. Each
 * checkbox change is written straight back into the property string, so the dialog keeps the value
 * it was opened with and writes it back when Cancel is pressed. OK only stops any open cell edit,
 * which commits it through the models, before the dialog hides.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;
import strata.util.PropertyTypeException;

public class VMCallNotificationDialog extends FrameworkDialog implements ActionListener{
	static final long serialVersionUID = 7847855195911509826L;

	JButton btnOK;

	JButton btnCancel;

	/**
	 * Used when the property is null, blank or the text "null"; it has 24 characters, one per
	 * hour, and since only '1' reads as active it leaves every hour off.
	 */
	private static final String callNotificationDefaultValue = "000000000000000000000000";

	/**
	 * Captured before any table edit, because edits change the property in place and Cancel writes
	 * this value back.
	 */
	private String origCallNotificationValue;

	Object parent;

	private Property prop;

	SgTable morningTable;
	SgTable afternoonTable;

	Object[] columnTypes = {String.class, Boolean.class};
	String[] columnNames = {ResourceManager.getString(this,"time"), ResourceManager.getString(this,"active")};
	int[] columnWidths = {-40, -40};

	public VMCallNotificationDialog(Object parentToNotify, Property prop)
	{
		// Modal, owned by the application's main frame.
		super(Framework.getC3C().getMainFrame(), true);

		parent = parentToNotify;
		this.prop = prop;

		origCallNotificationValue = prop.getValue();

		// init must run after prop is set, because it ends by attaching table models that read
		// from it.
		init();
	}

	private void init() {

		setTitle(ResourceManager.getString(this,"title"));

		JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx= 0;
        gbc.gridy= 0;
        gbc.insets=new Insets( 10, 10, 10, 10);

		// Both tables come from getTable with the same columns; the morning table goes in grid
		// column 0 and the afternoon table in column 1.
		morningTable = getTable();
		JPanel pnlTable = SgTable.createPanel(SgTable.createTableScrollPane(morningTable));
		pnlTable.setPreferredSize(new Dimension(85,220));
		gbc.gridwidth=1;
		gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx=0;
		panel.add(pnlTable,gbc);

		afternoonTable = getTable();
		JPanel pnlTable2 = SgTable.createPanel(SgTable.createTableScrollPane(afternoonTable));
		pnlTable2.setPreferredSize(new Dimension(85,220));
		gbc.fill= GridBagConstraints.BOTH;
       	gbc.gridx=1;
		panel.add(pnlTable2,gbc);

		btnOK = new JButton();
		register( btnOK, "btnOK" );
		btnOK.addActionListener( this );
		gbc.gridwidth= 1;
		// The buttons sit on the row under the tables; OK takes the extra width and anchors east,
		// Cancel anchors west in the next cell, so the two sit side by side at the cell boundary.
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill= GridBagConstraints.NONE;
		panel.add( btnOK, gbc );

		btnCancel = new JButton();
		register( btnCancel, "btnCancel" );
		btnCancel.addActionListener( this );
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		panel.add( btnCancel, gbc );


		getContentPane().add("Center",panel);
		pack();

		setDialogLocation();

		// With a null property no model is attached and the tables stay as getTable built them.
		loadData();

	}

	private void loadData()
	{
		if (prop == null)
			return;

		// Each model's constructor may replace an unset value with the default, so the afternoon
		// model sees a value that is already filled.
		morningTable.setModel(new VMCallNotificationTableModel(prop, true));
		morningTable.setColumnTypes(columnTypes);

		afternoonTable.setModel(new VMCallNotificationTableModel(prop, false));
		afternoonTable.setColumnTypes(columnTypes);
	}

	/**
	 * Table model over one half of the hour mask; isMorning selects offset 0 or 12 into the
	 * string, and both instances read and write the same Property.
	 */
	class VMCallNotificationTableModel extends SgAbstractTableModel{

		private Property prop;

		private boolean isMorning;

		VMCallNotificationTableModel(Property prop, boolean isMorning)
		{
			this.prop = prop;
			this.isMorning = isMorning;

			// Null, blank and the literal "null" all count as unset; if setValue fails the error
			// is only logged and the value stays as it was.
			if (prop.getValue() == null || prop.getValue().trim().equals("") || prop.getValue().equals("null"))
			{
				try
				{
					prop.setValue(callNotificationDefaultValue);
				}
				catch (PropertyTypeException e)
				{
					Log.error(e, "Error setting VMCallNotificationData");
				}
			}
		}

		public int getRowCount() {
			return 12; // one row per hour of the half day shown by this table
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (isMorning)
			{
				switch (columnIndex)
				{
					case 0:
						// Pads single digits, so row 9 shows "09:00" and row 10 shows "10:00".
						return (rowIndex < 10 ? "0":"") + rowIndex + ":00";
					case 1:
						// Reads the character at rowIndex; anything other than '1' shows as
						// unchecked.
						return new Boolean(prop.getValue().substring(rowIndex,(rowIndex+1)).equals("1"));
					default:
						return null;
				}
			}
			else
			{
				switch (columnIndex)
				{
					case 0:
						// Rows 0 to 11 show 12:00 to 23:00, so no padding is needed.
						return (rowIndex + 12) + ":00";
					case 1:
						return new Boolean(prop.getValue().substring((rowIndex + 12),(rowIndex + 12 + 1)).equals("1"));
					default:
						return null;
				}
			}
		}

		/**
		* Perform property value set.  Set the new value as a formatted String.
		*/
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			int position = 0;

			// Only the Boolean column is stored; edits to any other column are dropped.
			if (columnIndex == 1)
			{
				StringBuffer sb = new StringBuffer(prop.getValue());

				char setValue = ((Boolean)aValue).booleanValue() ? '1' : '0';

				// For example, afternoon row 3 gives position 15, so ticking it sets character 15
				// to '1'.
				if (isMorning)
					position = rowIndex;
				else
					position = rowIndex + 12;

				sb.setCharAt(position, setValue);

				try
				{
					// The whole string is rewritten on each edit; a failure is only logged and the
					// previous value remains.
					prop.setValue(sb.toString());
				}
				catch ( PropertyTypeException e )
				{
					Log.error(e,"Error setting VMCallNotificationHours value: " + sb.toString());
				}
			}
		}

		public boolean isCellEditable (int rowIndex, int columnIndex)
		{
			// The time column is read-only; every other column can be edited.
			if (columnIndex == 0)
				return false;
			else
				return true;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		// Cancel restores the captured value, and a failure is ignored without logging.
		if (source == btnCancel)
		{
			try
			{
				prop.setValue(origCallNotificationValue);
			}
			catch ( PropertyTypeException e )
			{}
		}

		if (source == btnOK)
			updateParent();

		// Every action source, Cancel and OK included, ends by hiding the dialog.
		setVisible(false);
	}

	private void updateParent()
	{
		// Stopping editing pushes any pending checkbox value through setValueAt before the dialog
		// hides.
		morningTable.stopAllCellEditing();
		afternoonTable.stopAllCellEditing();
	}

	/**
	 * Create an <code>SgTable</code>.
	 *
	 * @return SgTable object
	 */
	private SgTable getTable()
	{
		SgTable sgtable = new SgTable();

		sgtable.setSortMode( 0 );

		sgtable.getTableHeader().setReorderingAllowed( false );

		sgtable.setColumnTypes( columnTypes );

		sgtable.setColumnNames( columnNames );

		sgtable.setColumnWidths( columnWidths );

		return sgtable;
	}
}
