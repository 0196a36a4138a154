package strata.safari.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.admin.CustomerGroupPropertySheet;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerGroup;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.safari.bo.BillingCode;

/**
 * Panel used to display the current billing codes that have been
 * associated to a customer group.  Other routines used are for the 
 * adding, removal, and updating of billing codes to the table.
 *
 */
public class BillingCodePanel
			 extends FrameworkSubPanel
			 implements ActionListener, ListSelectionListener {

	private CustomerGroupPropertySheet cgps;

	private SgTable table;
	private JButton btnAdd;
	private JButton btnDelete;
	private JButton btnEdit;
	private JPanel billingPnl;

	/**
		Standard Constructor

		@param cgps owner
	*/
	public BillingCodePanel(CustomerGroupPropertySheet cgps) {
		super(cgps);
		setLayout(new GridBagLayout());
		this.cgps = cgps;
		init();
	}

	/**
	 * Initialize the components and lay them out.
	 */
	private void init() {
		String[] colNames;

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4,10,4,4);
		gbc.anchor = GridBagConstraints.NORTHWEST;

		table = new SgTable();
		JScrollPane scroll = SgTable.createTableScrollPane(table);
		JPanel panel = SgTable.createPanel(scroll);

		billingPnl = new JPanel(new GridBagLayout());

		billingPnl.setBorder(BorderFactory.createTitledBorder(
				ResourceManager.getString(this, "billingCodeBorder")));

		// Several rows may be selected, but edit and delete act only on the first selected row.
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		// Column 0 has width 0: it holds the BillingCode object itself, which edit and delete read
		// back through getRowData.
		table.setColumnWidths(new int[] {0,50, 200});

		colNames = new String[] {"",
					 ResourceManager.getString(this, "code"),
					 ResourceManager.getString(this, "description")};
		table.setColumnNames(colNames);

		table.addMouseListener(new TableSelectionListener());

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.insets = new Insets(4,4,4,4);
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		// The table takes two columns and four rows at the left. The buttons below go in column 2,
		// one row each.
		gbc2.gridheight = 4;
		gbc2.gridwidth = 2;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		gbc2.fill = GridBagConstraints.BOTH;

		billingPnl.add(panel, gbc2);
		billingPnl.setPreferredSize(new Dimension(500,150));

		gbc.gridx = 0;
		// The border panel goes in row 1 of this panel and takes up all spare space.
		gbc.gridy += 1;
		gbc.gridheight = 4;
		gbc.gridwidth = 2;
		gbc.weightx = 1.00;
		gbc.weighty = 1.00;
		gbc.fill = GridBagConstraints.BOTH;

		add(billingPnl, gbc);

		gbc2.gridheight = 1;
		gbc2.gridwidth = 1;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.gridx = 2;
		btnAdd = new JButton();
		btnAdd.addActionListener(this);
		register("btnAdd", btnAdd);
		billingPnl.add(btnAdd, gbc2);
		gbc2.gridy += 1;
		btnDelete = new JButton();
		btnDelete.addActionListener(this);
		register("btnDelete", btnDelete);
		billingPnl.add(btnDelete, gbc2);
		// Delete and Edit stay disabled until a row is selected (see valueChanged).
		btnDelete.setEnabled(false);
		gbc2.gridy += 1;
		btnEdit = new JButton();
		btnEdit.addActionListener(this);
		register("btnEdit", btnEdit);
		billingPnl.add(btnEdit,gbc2);
		btnEdit.setEnabled(false);
	}

	/**
		Loads the table with the current billing codes
	*/
	public void loadData() {
   	CustomerGroup cg = (CustomerGroup) cgps.getCustomerGroup();
		// Without a customer group the table keeps its current model.
		if(cg == null) return;
		table.setModel(new BillingCodeTableModel(cg.getBillingCodes()));
	}

	/**
	 * Disables the window
	 */
	public void setViewOnly() {
		// Edit stays enabled here, but editBillingCode checks isViewOnly itself.
		super.setViewOnly();
		btnAdd.setEnabled(false);
		btnDelete.setEnabled(false);
	}

	/**
		Used to process the action buttons on the panel

		@param event the action event
	*/
	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == btnAdd) {
			// A null code makes the property sheet create a new billing code and add it through
			// addBillingCode when saved.
			BillingCode bcode = null;
			BillingCodePropertySheet ps = new BillingCodePropertySheet(bcode, this);
			ps.setVisible(true);
			cgps.addChild(ps.getProxy());
		} else if(event.getSource() == btnDelete) {
			// Delete is only enabled while a row is selected, so the selected row index is valid
			// here.
			Vector v = table.getRowData(table.getSelectedRow());
			BillingCode code = (BillingCode) v.elementAt(0);

			Object[] o = {ResourceManager.getString(this, "deleteMessage")};
			JOptionPane infoPane = new JOptionPane(o,
							 JOptionPane.WARNING_MESSAGE,
							 JOptionPane.OK_CANCEL_OPTION);

			JDialog jd =
				infoPane.createDialog(this,
									  ResourceManager.getString(this, "confirmDelete"));

			jd.setVisible(true);

			Object retValue = infoPane.getValue();
			// The value is null when the dialog is closed without a button. With OK_CANCEL_OPTION,
			// OK gives the same value as YES_OPTION, so only OK deletes.
			Integer i = (Integer)retValue;
			if(i == null || i.intValue() != JOptionPane.YES_OPTION) return;

			cgps.getCustomerGroup().getBillingCodes().remove(code);

			refreshTable();
		} else if(event.getSource() == btnEdit) {
			editBillingCode();
		}
	}

	/**
	 * Edit the billingCode since it is already in the billing codes list
	 */
	private void editBillingCode() {
		// Double-clicks also come here, so view-only mode is checked here and not only through the
		// button state.
		if(!isViewOnly()) {
			Vector v = table.getRowData(table.getSelectedRow());
			BillingCode bcode = (BillingCode) v.elementAt(0);

			// The sheet edits the object in the list itself, so a saved edit is already in place
			// and only needs a table refresh.
			BillingCodePropertySheet ps =
				new BillingCodePropertySheet(bcode, this);
			ps.setVisible(true);
			cgps.addChild(ps.getProxy());
		}
	}

  /**
   * BillingCodeTableModel class
   * 
   * Used for viewing the billingCode elements in the table
   */
	class BillingCodeTableModel extends SgAbstractTableModel {
		private BOCollection codes;

		public BillingCodeTableModel() {
		}

		/**
		 * @param codes
		 */
		public BillingCodeTableModel(BOCollection codes) {
			this();
			this.codes = codes;
		}

		public int getRowCount() {
			if(codes != null) {
				return codes.size();
			}
			return 0;
		}

		/**
		 * @param row
		 * @param col
		 * @return Object
		 */
		public Object getValueAt(int row, int col) {
			// Rows past the end and columns other than 0 to 2 give null.
			if((codes != null) && (codes.size() > row)) {
				BillingCode code = (BillingCode) codes.get(row);
				if(col == 0) return code;
				if(col == 1) return code.getCode();
				if(col == 2) return code.getDescription();
			}
			return null;
		}
	}

	/**
	 * Enables the edit and delete buttons while a row is selected.
	 *
	 * @param e :
	 */
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if(lsm.isSelectionEmpty()) {
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
		} else {
			// In view-only mode the buttons stay disabled even when a row is selected.
			btnEdit.setEnabled(!isViewOnly());
			btnDelete.setEnabled(!isViewOnly());
		}
	}

	/**
	 * This class is used to provide the listener for the users
	 * selection.
	 * 
	 */
	private class TableSelectionListener extends MouseAdapter {

		/**
		 * User has double-clicked a row
		 * 
		 * @param me a MouseEvent value
		 */
		public void mouseClicked(MouseEvent me) {
			// Only double-clicks on the table itself open the editor. Single clicks just change
			// the selection.
			if(me.getClickCount() == 2 && me.getSource() == table) {
				editBillingCode();
			}
		}
	}

	/**
   * Add code to the list of billing codes
   * 
   * @param bcode BillingCode to add
   * @return false if a billing code with the same code already exists
   */
	public boolean addBillingCode(BillingCode bcode) {
		// Codes are matched by exact string equality. Every stored code must be non-null for this
		// check to work.
		Iterator i = (cgps.getCustomerGroup()).getBillingCodes().iterator();
		while(i.hasNext()) {
			BillingCode code = (BillingCode) i.next();
			if(code.getCode().equals(bcode.getCode())) return false;
		}
		cgps.getCustomerGroup().getBillingCodes().add(bcode);
		return true;
	}

	/**
	 * Remove a code from the list
	 * 
	 * @param bcode BillingCode to remove
	 */
	public void deleteBillingCode(BillingCode bcode) {
		cgps.getCustomerGroup().getBillingCodes().remove(bcode);
	}

	/**
	 * Refresh the table with the billing codes
	 * that are associated to the customer group.
	 */
	public void refreshTable() {
		// A new model is built on the current collection, so additions and removals show up.
		table.setModel(new BillingCodeTableModel(
				cgps.getCustomerGroup().getBillingCodes()));
	}

}
