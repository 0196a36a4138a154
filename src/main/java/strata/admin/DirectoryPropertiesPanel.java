/*
 * Shows a customer's directory properties in a three-column table and lets the user create, copy,
 * edit and delete them. Buttons, the context menu, a double-click and the Delete key all lead into
 * the same process methods. New, copy and edit open a DirectoryPropertyPropertySheet, register it
 * with the framework's view manager and as a child of the customer sheet, and pass this panel as
 * the UpdateInterface, so the sheet's save calls updateList to repaint the table. Delete asks for
 * confirmation, then removes the property from the customer and refreshes.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.GUIAdapter;
import strata.common.bo.Customer;
import strata.common.bo.DirectoryProperty;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.resource.ResourceManager;

public class DirectoryPropertiesPanel extends FrameworkSubPanel
		implements UpdateInterface {

	private SgTable tblDirProp;

	private DirectoryPropertyTableModel tblMdlDirProp;

	private JButton btnNew;

	private JButton btnCopy;

	private JButton btnEdit;

	private JButton btnDel;
	
	private JButton btnUp;
	
	private JButton btnDown;

	private CustomerPropertySheet custPropSheet;

	private DirPropActionListener dirPropListener;

	private TableMouseListener tblMsLstn;

	private TableKeyListener tblKeyLstn;

	/**
	 * Taken from the owning sheet; its property list backs the table model, and every sheet this
	 * panel opens gets it.
	 */
	private Customer cust;

	public DirectoryPropertiesPanel(CustomerPropertySheet ps) {
		super(ps);

		custPropSheet = ps;
		cust = custPropSheet.customer;

		tblDirProp = new SgTable();

		String[] col_labels = {ResourceManager.getString(this, "COL_DIR_PROP"),
		                       ResourceManager.getString(this, "COL_PROP_NAME"),
		                       ResourceManager.getString(this, "COL_PROP_DESC"),
		};
		// Column 0 holds the DirectoryProperty object itself at width 0, so it is hidden. The
		// process methods rely on getRowData(row).elementAt(0) returning that object.
		int[] col_widths = {0, 60, 150};

		tblDirProp.setColumnWidths(col_widths);
		tblDirProp.setColumnNames(col_labels);

		// The model keeps the list reference it is given and reads from it on every call, so
		// refreshing only needs a change event, not a new model.
		tblMdlDirProp = new DirectoryPropertyTableModel(cust.getDirectoryProperties());

		Object[] colTypes = {DirectoryProperty.class, String.class, String.class};
		tblMdlDirProp.setColumnTypes(colTypes);
		tblDirProp.setModel(tblMdlDirProp);
		// An empty selection disables the row buttons; a selection enables them only when the
		// customer sheet is not view-only. btnNew is never touched here.
		tblDirProp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
				if (lsm.isSelectionEmpty()) {
					enableButtons(false);
				} else {
					enableButtons(!custPropSheet.isViewOnly);
				}
			}
		});

		tblKeyLstn = new TableKeyListener();
		tblDirProp.addKeyListener(tblKeyLstn);

		tblMsLstn = new TableMouseListener();
		tblDirProp.addMouseListener(tblMsLstn);

		JScrollPane scrPnProp = SgTable.createTableScrollPane(tblDirProp);
		scrPnProp.setPreferredSize(new Dimension(20, 200));
		JPanel pnlTblProp = SgTable.createPanel(scrPnProp);

		JPanel btnPanel = new JPanel(new GridLayout(6, 1));
		dirPropListener = new DirPropActionListener();

		btnNew = new JButton();
		register("btnNew", btnNew);
		btnNew.addActionListener(dirPropListener);

		btnCopy = new JButton();
		register("btnCopy", btnCopy);
		btnCopy.addActionListener(dirPropListener);

		btnEdit = new JButton();
		register("btnEdit", btnEdit);
		btnEdit.addActionListener(dirPropListener);

		btnDel = new JButton();
		register("btnDel", btnDel);
		btnDel.addActionListener(dirPropListener);
		
		btnUp = new JButton();
		register("btnUp", btnUp);
		btnUp.addActionListener(dirPropListener);
		
		btnDown = new JButton();
		register("btnDown", btnDown);
		btnDown.addActionListener(dirPropListener);

		// Nothing is selected yet, so only btnNew starts enabled.
		enableButtons(false);

		btnPanel.add(btnNew);
		btnPanel.add(btnCopy);
		btnPanel.add(btnEdit);
		btnPanel.add(btnDel);

		JPanel pnlNE = new JPanel(new BorderLayout()); // This exists solely for
													   // the purpose of anchoring
													   // the button panel

		pnlNE.add(btnPanel, BorderLayout.NORTH);

		add(pnlTblProp, BorderLayout.CENTER);
		add(pnlNE, BorderLayout.EAST);
		refreshTable();

		// Each context menu entry uses its label to choose the process method; see
		// DPProcessAction.
		tblDirProp.enableCTXMenu(true);
		tblDirProp.addActionToCTXMenu(new DPProcessAction("New"));
		tblDirProp.addActionToCTXMenu(new DPProcessAction("Copy"));
		tblDirProp.addActionToCTXMenu(new DPProcessAction("Edit"));
		tblDirProp.addActionToCTXMenu(new DPProcessAction("Delete"));
	}

	/**
	 * Detaches the key and mouse listeners that the constructor added to the table.
	 */
	public void destroy() {
		super.destroy();
		tblDirProp.removeKeyListener(tblKeyLstn);
		tblDirProp.removeMouseListener(tblMsLstn);
	}

	/**
	 * Disables all six buttons, btnNew included; the selection listener re-enables the row buttons
	 * only when custPropSheet.isViewOnly is false.
	 */
	public void setViewOnly() {
		btnNew.setEnabled(false);
		btnCopy.setEnabled(false);
		btnEdit.setEnabled(false);
		btnDel.setEnabled(false);
		btnUp.setEnabled(false);
		btnDown.setEnabled(false);
	}

	private void enableButtons(boolean status) {
		btnCopy.setEnabled(status);
		btnEdit.setEnabled(status);
		btnDel.setEnabled(status);
		btnUp.setEnabled(status);
		btnDown.setEnabled(status);
	}

	/**
	 * Makes the table re-read the row count and every cell from the backing list.
	 */
	public void refreshTable() {
		tblMdlDirProp.fireTableDataChanged();
	}

	/**
	 * With no selected row this returns silently. The selected object is passed with isCopy true,
	 * so the sheet edits a duplicate with a prefixed name and adds that duplicate to the customer
	 * on save.
	 */
	private void processCopyDirectoryProperty() {
		if (tblDirProp.getSelectedRow() < 0) {
			return;
		}
		Vector vec = tblDirProp.getRowData(tblDirProp.getSelectedRow());
		DirectoryProperty dirProp = (DirectoryProperty) vec.elementAt(0);

		DirectoryPropertyPropertySheet dpps = new DirectoryPropertyPropertySheet(
				cust, this, dirProp, true);
		GUIAdapter adap = dpps.getAdapter(dpps);
		Framework.getViewManager().add(adap);
		custPropSheet.addChild(dpps);
	}

	/**
	 * The sheet gets no property, creates a fresh one in its init, and adds it to the customer on
	 * save.
	 */
	private void processNewDirectoryProperty() {
		DirectoryPropertyPropertySheet dpps = new DirectoryPropertyPropertySheet(
				cust, this);

		GUIAdapter adap = dpps.getAdapter(dpps);
		Framework.getViewManager().add(adap);
		custPropSheet.addChild(dpps);
	}

	/**
	 * The selected object itself is passed, so the sheet writes the edited fields straight into it
	 * and does not add it again.
	 */
	private void processEditDirectoryProperty() {
		if (tblDirProp.getSelectedRow() < 0) {
			return;
		}
		Vector vec = tblDirProp.getRowData(tblDirProp.getSelectedRow());
		DirectoryProperty dirProp = (DirectoryProperty) vec.elementAt(0);

		DirectoryPropertyPropertySheet dpps = new DirectoryPropertyPropertySheet(
				cust, this, dirProp);

		GUIAdapter adap = dpps.getAdapter(dpps);
		Framework.getViewManager().add(adap);
		custPropSheet.addChild(dpps);
	}

	private void processDeleteDirectoryProperty() {
		if (tblDirProp.getSelectedRow() < 0) {
			return;
		}
		Vector v = tblDirProp.getRowData(tblDirProp.getSelectedRow());
		DirectoryProperty dirProp = (DirectoryProperty) v.elementAt(0);

		String msg = ResourceManager.getString(this, "deleteMessage");

		JOptionPane infoPane = new JOptionPane(msg, JOptionPane.WARNING_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION);

		// The dialog from createDialog is modal, so show blocks until the user answers, and
		// getValue below holds that choice.
		JDialog jd = infoPane.createDialog(this,
				ResourceManager.getString(this, "confirmDelete"));
		jd.show();

		Integer i = (Integer) infoPane.getValue();

		// A null value means the dialog was closed without pressing a button, which counts as
		// cancel; only OK removes the property.
		if (i != null && i.intValue() == JOptionPane.OK_OPTION) {
			cust.removeDirectoryProperty(dirProp);
			refreshTable();
		}
	}

	/**
	 * Picks the action by comparing the event source with each button field by identity.
	 */
	private class DirPropActionListener implements ActionListener {

		public void actionPerformed(ActionEvent ae) {
			Object source = ae.getSource();

			if (source == btnNew) {
				processNewDirectoryProperty();
			} else if (source == btnCopy) {
				processCopyDirectoryProperty();
			} else if (source == btnEdit) {
				processEditDirectoryProperty();
			} else if (source == btnDel) {
				processDeleteDirectoryProperty();
			} else if (source == btnUp || source == btnDown) {
				// not yet implemented
			}
		}
	}

	/**
	 * A double-click on the table opens the edit sheet for the selected row; the source check
	 * limits this to this table.
	 */
	private class TableMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() == 2
					&& me.getSource() == DirectoryPropertiesPanel.this.tblDirProp) {
				processEditDirectoryProperty();
			}
		}
	}

	/**
	 * The Delete key goes through the same confirmation as the button, but only when the customer
	 * sheet is not view-only.
	 */
	private class TableKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_DELETE && !custPropSheet.isViewOnly) {
				processDeleteDirectoryProperty();
			}
		}
	}

	/**
	 * A null list gives zero rows. Column 0 returns the whole DirectoryProperty for the hidden
	 * column. A null entry, or any column past 2, yields null.
	 */
	private class DirectoryPropertyTableModel extends SgAbstractTableModel {
		private List dirPropList = new ArrayList();

		public DirectoryPropertyTableModel(List dirPropList) {
			this.dirPropList = dirPropList;
		}

		public int getRowCount() {
			if (dirPropList != null) {
				return dirPropList.size();
			}
			return 0;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			DirectoryProperty dirProp = (DirectoryProperty) dirPropList
					.get(rowIndex);
			if (dirProp != null) {
				switch (columnIndex) {
				case 0:
					return dirProp;
				case 1:
					return dirProp.getName();
				case 2:
					return dirProp.getDescription();
				}
			}
			return null;
		}
	}

	/**
	 * The type string is both the menu label, through super(type), and the key that selects the
	 * action. Only Delete also checks that the sheet is not view-only.
	 */
	private class DPProcessAction extends AbstractAction {
		String type = "";

		public DPProcessAction(String type) {
			super(type);
			this.type = type;
		}

		public void actionPerformed(ActionEvent ae) {
			if (type.equals("New")) {
				processNewDirectoryProperty();
			} else if (type.equals("Copy")) {
				processCopyDirectoryProperty();
			} else if (type.equals("Edit")) {
				processEditDirectoryProperty();
			} else if (type.equals("Delete") && !custPropSheet.isViewOnly) {
				processDeleteDirectoryProperty();
			}
		}
	}

	/**
	 * The UpdateInterface callback that the property sheet calls after a save; like refreshTable,
	 * it fires a data change so new or edited rows appear.
	 */
	public void updateList() {
		tblMdlDirProp.fireTableDataChanged();
	}
}
