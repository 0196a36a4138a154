/*
 * Builds a Swing panel that lists the child containers of one composite property container as
 * table rows and lets the user add, delete, duplicate and reorder them. Each constructor stores
 * the container, its child definition and the view-only flag, then calls init, which builds the
 * table, sizes its columns from the header text and lays out a button column chosen by the
 * container's config code. Every button click goes through one shared listener to a private edit
 * method. Each edit method stops cell editing, changes the container, then refreshes the table so
 * its rows are read from the container again.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Config;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.resourcePool.ResourcePoolService;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.CompositePropertyContainer;
import strata.util.PropertyContainerDef;
import strata.util.PropertyTypeException;
import strata.util.Util;

public class ArrayCompositePropContainerPanel extends JPanel {
	protected ArrayCompositePropertyTable tblCompProps;
	private PropertyContainerDef pcDef;
	private JButton btnNew;
	private JButton btnDel;
	private JButton btnCopy;
	private JButton btnUp;
	private JButton btnDown;
	/**
	 * One listener instance serves all five buttons and tells them apart by event source.
	 */
	private CPCDActionListener actionListener;
	private CompositePropertyContainer cpContainer;
	private ResourcePoolService resourcePoolService = null;
	private boolean viewOnly;
	/**
	 * Set only by the dialog-taking constructor; the other constructor leaves it null.
	 */
	ArrayCompositePropContainerDialog frameworkDialogue = null;
	/**
	 * Upper bound for the scroll pane width; null means the width from setDialogColumnWidths is
	 * used uncapped.
	 */
	private Integer maxWidth = null;

	/**
	 * Leaves maxWidth null, so the table width is never capped for dialog-hosted panels.
	 */
	public ArrayCompositePropContainerPanel(ArrayCompositePropContainerDialog dialogue, CompositePropertyContainer cpContainer, boolean viewOnly) {
		frameworkDialogue = dialogue;
		this.cpContainer = cpContainer;
		pcDef = cpContainer.getChildPropertyConatinerDef();
		// init reads viewOnly, cpContainer and maxWidth, so these fields must be set before it
		// runs.
		this.viewOnly = viewOnly;
		init();
	}

	public ArrayCompositePropContainerPanel(CompositePropertyContainer cpContainer, boolean viewOnly, Integer maxWidth) {
		this.cpContainer = cpContainer;
		pcDef = cpContainer.getChildPropertyConatinerDef();
		this.viewOnly = viewOnly;
		this.maxWidth = maxWidth;
		init();
	}

	public void init() {
		tblCompProps = new ArrayCompositePropertyTable(cpContainer);

		// The row buttons are only enabled while a row is selected
		// and the panel is editable.
		tblCompProps.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				ListSelectionModel lsm = (ListSelectionModel) evt.getSource();

				// Any empty selection or view-only mode turns off every row-level button,
				// including up and down.
				if (viewOnly || lsm.isSelectionEmpty()) {
					btnDel.setEnabled(false);
					btnCopy.setEnabled(false);
					btnUp.setEnabled(false);
					btnDown.setEnabled(false);
				}

				else {
					// In this branch viewOnly is false, so all four buttons become enabled.
					btnDel.setEnabled(!viewOnly);
					btnCopy.setEnabled(!viewOnly);
					btnUp.setEnabled(!viewOnly);
					btnDown.setEnabled(!viewOnly);
				}
			}
		});

		// The table gets the same flag so cells also refuse edits in view-only mode.
		tblCompProps.setViewOnly(viewOnly);

		JScrollPane scrPnProp = SgTable.createTableScrollPane(tblCompProps);
		int calculatedWidth = setDialogColumnWidths(tblCompProps);
		if (maxWidth != null) {
			// Takes the smaller of the two widths, e.g. a calculated 1820 with maxWidth 1000 gives
			// 1000.
			calculatedWidth = (calculatedWidth < maxWidth.intValue()) ? calculatedWidth : maxWidth.intValue();
		}
		// The scroll pane is 150 pixels narrower than the calculated width, e.g. 800 gives 650, at
		// a fixed height of 400.
		scrPnProp.setPreferredSize(new Dimension(calculatedWidth - 150, 400));

		JPanel pnlTblProp = SgTable.createPanel(scrPnProp);
		// Five grid rows, one per possible button; configs that add fewer buttons leave rows
		// unused.
		JPanel btnPanel = new JPanel(new GridLayout(5, 1));
		actionListener = new CPCDActionListener();
		btnNew = new JButton();
		// The key is handed to I18NManager together with this panel and the button.
		register(btnNew, "btnNew");
		btnDel = new JButton();
		register(btnDel, "btnDel");
		btnCopy = new JButton();
		register(btnCopy, "btnCopy");
		// New and Delete get their listeners further down; Copy, Up and Down get theirs as they
		// are built.
		btnCopy.addActionListener(actionListener);
		btnCopy.setEnabled(false);

	   	
		// The arrow buttons carry only icons and are not registered with I18NManager.
		btnUp = new JButton(Util.getIcon("arrowUp_16x16.gif"));		
		btnUp.addActionListener(actionListener);
		btnUp.setEnabled(false);

		btnDown = new JButton(Util.getIcon("arrowDown_16x16.gif"));
		btnDown.addActionListener(actionListener);
		btnDown.setEnabled(false);
		
		
		// An EPGArray config gets no buttons, a CarriersArray config gets only New and Delete, and
		// every other container gets all five.
		if (cpContainer instanceof Config
				&& ((Config) cpContainer).getConfigCode().equals("EPGArray")) {
			// No buttons for the EPG array
		} else if (cpContainer instanceof Config
				&& ((Config) cpContainer).getConfigCode().equals("CarriersArray")) {
			// The carriers array only allows adding and deleting
			btnPanel.add(btnNew);
			btnPanel.add(btnDel);
		} else {
			btnPanel.add(btnNew);
			btnPanel.add(btnDel);
			btnPanel.add(btnCopy);
			btnPanel.add(btnUp);
			btnPanel.add(btnDown);
		}


		// Delete starts disabled when a Config has no child configs or when no row is selected.
		if (((this.cpContainer instanceof Config && ((Config) cpContainer).getChildConfigs().isEmpty()) || tblCompProps
				.getSelectedRow() < 0)) {

			btnDel.setEnabled(false);
		}

		btnNew.addActionListener(actionListener);
		btnDel.addActionListener(actionListener);

		// The button column sits on the east side of the table with a 5-pixel empty border.
		JPanel pnlNE = new JPanel(new BorderLayout());
		pnlNE.add(btnPanel, BorderLayout.NORTH);
		pnlNE.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel pnlTable = new JPanel(new BorderLayout());
		pnlTable.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
		pnlTable.add(pnlNE, BorderLayout.EAST);
		pnlTable.add(pnlTblProp, BorderLayout.CENTER);

		add(pnlTable);
	}

	private class CPCDActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {

			if (ev.getSource() == btnNew) {
				addNewContainer();
			} else if (ev.getSource() == btnDel) {
				deleteSelectedContainer();
			} else if (ev.getSource() == btnCopy) {
				copySelectedContainer();
			} else if (ev.getSource() == btnUp) {
				moveSelectedContainer("up");
			} else if (ev.getSource() == btnDown) {
				moveSelectedContainer("down");
			}
		}
	}

	public PropertyTable getPropertyTable() {
		return tblCompProps;
	}

	public void setViewOnly(boolean b) {
		viewOnly = b;
		// Delete and Copy can only stay enabled or turn off here, never turn on; Up and Down are
		// left alone until the next selection change rereads viewOnly.
		btnDel.setEnabled(!b && btnDel.isEnabled());
		btnNew.setEnabled(!b);
		btnCopy.setEnabled(!b && btnCopy.isEnabled());
	}

	/**
	 * For CarriersArray it builds an EndPointGroup that holds an EPGArray, which in turn holds a
	 * Carriers config, all from the DMS100 definitions; any other container gets a new child from
	 * pcDef.
	 */
	private void addNewContainer() {
		tblCompProps.stopAllCellEditing();
		if (cpContainer instanceof Config
				&& ((Config) cpContainer).getConfigCode().equals("CarriersArray")) {
			Config carriersArrCfg = (Config) cpContainer;
			// End Point Group
			Config endPointGroupCfg = new Config(SwitchTypeManager.getConfigDef("EndPointGroup",
					"DMS100"));
			// EPGArray
			Config epgArrayCfg = new Config(SwitchTypeManager.getConfigDef("EPGArray",
					"DMS100"));
			// Carriers
			Config carriersCfg = new Config(SwitchTypeManager.getConfigDef("Carriers",
					"DMS100"));
			// Requires a parent config; its gwcUIName and mgUIList values become the new Carriers
			// entry's gwcName and mgName.
			String gwcName = carriersArrCfg.getParentConfig().getPropertyValue("gwcUIName");
			String vmgName = carriersArrCfg.getParentConfig().getPropertyValue("mgUIList");

			try {
				carriersCfg.findConfigAttribute("gwcName").setValue(gwcName);
				carriersCfg.findConfigAttribute("mgName").setValue(vmgName);
			} catch (PropertyTypeException e) {
				// A failed attribute set is only logged, and the group is still added.
				Log.error("**************>Error creating new End Point Group.", e.getMessage());
			}

			epgArrayCfg.addChildConfig(carriersCfg);
			endPointGroupCfg.addChildConfig(epgArrayCfg);

			carriersArrCfg.addChildConfig(endPointGroupCfg);

			cpContainer.addChildPropertyContainer(endPointGroupCfg);

		} else {
			cpContainer.addChildPropertyContainer(pcDef);
		}

		// Refresh makes the table reread the container so the new row appears.
		tblCompProps.refresh();
	}

	protected void deleteSelectedContainer() {

		// Expects a selected row; the Delete button is only enabled while one exists.
		int row = tblCompProps.getSelectedRow();
		tblCompProps.stopAllCellEditing();
		Vector rowData = tblCompProps.getRowData(row);
		// Column 0 of each row holds the child container itself, as returned by the table model.
		CompositePropertyContainer childCPC = (CompositePropertyContainer) rowData.elementAt(0);

		cpContainer.removeChildPropertyContainer(childCPC);

		// Once the last child is gone Delete is turned off, because no row can be selected
		// anymore.
		if (((Config) cpContainer).getChildConfigs().isEmpty()) {
			btnDel.setEnabled(false);
		}

		tblCompProps.refresh();
	}

	private void copySelectedContainer() {
		int row = tblCompProps.getSelectedRow();
		tblCompProps.stopAllCellEditing();
		Vector rowData = tblCompProps.getRowData(row);

		// Only Config rows are duplicated; the copy is appended as a new child, and for other row
		// types only the refresh happens.
		if (rowData.elementAt(0) instanceof Config) {
			Config childCPC = (Config) ((Config) rowData.elementAt(0)).duplicate();
			cpContainer.addChildPropertyContainer(childCPC);
		}

		tblCompProps.refresh();
	}

	private void moveSelectedContainer(String direction) {
		int row = tblCompProps.getSelectedRow();
		tblCompProps.stopAllCellEditing();
		Vector rowData = tblCompProps.getRowData(row);

		int maxLength = tblCompProps.getRowCount();

		if ((direction.equals("up") || direction.equals("down"))) {
			// Moving the first row up is ignored.
			if ((direction.equals("up") && row == 0) || (direction.equals("down") && row == maxLength))
				return;
		} else {
			// Any direction other than "up" or "down" does nothing.
			return;
		}
		if (rowData.elementAt(0) instanceof Config) {
			((Config) rowData.elementAt(0)).move(direction);
		}
		tblCompProps.refresh();

		// Selection follows the moved row within 0..rowCount-1, e.g. row 2 moved down in a 5-row
		// table leaves row 3 selected.
		if (direction.equals("up") && row > 0) {
			row--;
		} else if (direction.equals("down") && row < maxLength - 1) {
			row++;
		}
		tblCompProps.setRowSelectionInterval(row, row);
	}

	/**
	 * 
	 * @param cloneCont
	 *            A duplicate of the array composite that the array composite
	 *            dialog is created from.
	 * @return the new dialog
	 */
	public static ArrayCompositePropContainerDialog getArrayCompositePropContainerDialog(
			CompositePropertyContainer cloneCont) {
		return new ArrayCompositePropContainerDialog(cloneCont);
	}

	public void register(Component comp, String name) {

		I18NManager.register(this, name, comp);
	}

	/**
	 * Each base width is the header text length times 15, e.g. headers of 10, 20 and 30 characters
	 * give 150, 300 and 450. Headings and widths are stored from index 1, and index 0 gets an
	 * empty, zero-width entry at the end.
	 */
	public int setDialogColumnWidths(ArrayCompositePropertyTable tblCompProps) {
		// use the screen width, but at least 1280
		final int STRATA_WIDTH = 1280;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		double prefWidth = STRATA_WIDTH;
		// gets the columns or the columns names
		// in the grid control and added them in to
		// table model
		Enumeration<TableColumn> columnsEnumeration = ((DefaultTableColumnModel) tblCompProps.getColumnModel())
				.getColumns();
		Vector<TableColumn> columns = new Vector<TableColumn>();
		String[] columnHeadings = null;
		int[] baseWidths = null;
		double totalBaseWidth = 0;
		double scale = 0;

		while (columnsEnumeration.hasMoreElements()) {
			columns.add(columnsEnumeration.nextElement());
		}
		columnHeadings = new String[columns.size() + 1];
		baseWidths = new int[columns.size() + 1];
		// set the size of each column heading
		// the width of each column
		// also, get the total base width of all
		// heading combined.
		int i = 1;
		Iterator iterator = columns.iterator();
		while (iterator.hasNext()) {
			TableColumn tableColumn = (TableColumn) iterator.next();
			columnHeadings[i] = (String) tableColumn.getHeaderValue();
			baseWidths[i] = columnHeadings[i].length() * 15;
			totalBaseWidth += baseWidths[i];
			i++;
		}

		// The reference width is the screen width, but never below 1280.
		if (screen.width > STRATA_WIDTH) {
			prefWidth = screen.width;
		}
		// scale down the columns only if the total
		// base width is greater than 800
		if (totalBaseWidth > 800) {
			// Scaling only happens above 800 in total and only shrinks widths, e.g. a 1500 total
			// on a 1280 reference gives scale 0.853, while on a 1920 screen the scale is 2.1 and
			// nothing changes.
			scale = prefWidth / totalBaseWidth;

			if (scale < 1) {
				for (int j = 0; j < baseWidths.length; j++) {
					baseWidths[j] = (int) (baseWidths[j] * scale);
				}
			}
		}

		baseWidths[0] = 0;
		columnHeadings[0] = "";

		tblCompProps.setColumnNames(columnHeadings);
		tblCompProps.setColumnWidths(baseWidths);

		// Wide tables return the reference width minus 100, e.g. 1180 or 1820; narrow ones always
		// return 800.
		if (totalBaseWidth > 800) {
			return (int) prefWidth - 100;
		} else {
			return 800;
		}
	}

	/**
	 * Returns the cached field when set, otherwise looks the service up through StrataClient; any
	 * lookup failure is logged and null is returned, so callers must handle null.
	 */
	protected ResourcePoolService getResourcePoolService() {
		try {
			if (resourcePoolService != null) {
				return resourcePoolService;
			} else {
				return (ResourcePoolService) StrataClient.getService("ResourcePoolService");
			}
		} catch (Exception e) {
			Log.error(e, "C3CE00204-Error getting ResourcePoolService");
			return null;
		}
	}

	/**
	 * Show confirmation dialog
	 */
	public int showConfirmDialog(String carrierName) {
		// Message and title come from CarrierArrayCompositePropContainerDialog's resources, with
		// carrierName filled into the question.
		int retval = JOptionPane.showConfirmDialog(this, ResourceManager.getString(
				CarrierArrayCompositePropContainerDialog.class, "deleteQuest", new String[] { carrierName }),
				ResourceManager.getString(CarrierArrayCompositePropContainerDialog.class, "confirmTitle"), JOptionPane.YES_NO_OPTION,
				JOptionPane.ERROR_MESSAGE);

		// Any answer but Yes, including closing the dialog, is reported as CANCEL_OPTION.
		if (retval == JOptionPane.YES_OPTION) {
			return retval;
		} else {
			return JOptionPane.CANCEL_OPTION;
		}
	}

	public JButton getBtnDel() {
		return btnDel;
	}

	public JButton getBtnNew() {
		return btnNew;
	}

	public JButton getBtnCopy() {
		return btnCopy;
	}
}
