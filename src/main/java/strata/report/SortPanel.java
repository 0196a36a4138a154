package strata.report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.SortParam;
import strata.common.bo.SortParamDef;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Util;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Two-list chooser: fields move from the available list into the chosen list. OK hands the chosen
 * list to sortInterface, and Cancel hands back the copy taken in populateData.
 */
public class SortPanel extends FrameworkPanel implements GCHelper, ActionListener {

	SortInterface sortInterface;

// components of panel

	JButton btnOK;
	JButton btnCancel;
	JButton btnAdd;
	JButton btnRemove;
	JButton btnMoveUp;
	JButton btnMoveDown;

	JLabel moveSelectionLabel;

// BO collection of sort fields and sort parameters

	BOCollection sortParamDefs;
	BOCollection sortParams;

// associated table models and tables

	SortParamDefTableModel sortParamDefTableModel;
	SortParamTableModel sortParamTableModel;

	SgTable sortParamDefTable;
	SgTable sortParamTable;

	public SortPanel()
	{
		this(null);
	}

	public SortPanel(SortInterface sortParamListener)
	{
		this.sortInterface = sortParamListener;
	}

	public void destroy()
	{
		sortInterface = null;
		btnOK = null;
		btnCancel = null;
		btnAdd = null;
		btnRemove = null;
		btnMoveUp = null;
		btnMoveDown = null;
	}

/**
 * Initializes the content of the panel.
 */
	public void init() {

		showStatusBar(false);

// build OK and Cancel button

		btnOK = new JButton();
		btnOK.addActionListener(this);
		btnCancel = new JButton();
		btnCancel.addActionListener(this);

// build add and remove button

		btnAdd = new JButton();
		btnAdd.addActionListener(this);
		btnRemove = new JButton();
		btnRemove.addActionListener(this);

		Icon addIcon = Util.getIcon("rightArrow_16x16.gif");
		Icon removeIcon = Util.getIcon("leftArrow_16x16.gif");

		btnAdd.setIcon(addIcon);
		btnAdd.setHorizontalTextPosition(SwingConstants.LEFT);

		btnRemove.setIcon(removeIcon);

// build move up and move down buttons

		Icon btnMoveUpIcon = Util.getIcon("arrowUp_16x16.gif");
		Icon btnMoveDownIcon = Util.getIcon("arrowDown_16x16.gif");

		btnMoveUp = new JButton();
		btnMoveUp.setIcon(btnMoveUpIcon);
		btnMoveUp.addActionListener(this);

		btnMoveDown = new JButton();
		btnMoveDown.setIcon(btnMoveDownIcon);
		btnMoveDown.addActionListener(this);

// set the sub panel that holds the ok / cancel buttons 

		JPanel okCancelPanel = new JPanel(new GridLayout(1, 2));

		okCancelPanel.add(btnOK);
		okCancelPanel.add(btnCancel);

		okCancelPanel.setBorder(
			BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(okCancelPanel, BorderLayout.EAST);

// set the main panel

		JPanel mainPanel = new JPanel(new BorderLayout());

		// This must run before the table models are built, because both models wrap sortParamDefs
		// and sortParams. Button handlers change those same collections and then fire data-changed
		// events.
		populateData();

// make the list of sort parameters

		sortParamDefTable = new SgTable();

		String[] sortParamDefColumnNames =
			{
				ResourceManager.getString(this, "SortParamDef"),
				ResourceManager.getString(this, "AvailableColumns")};

		sortParamDefTable.setColumnNames(sortParamDefColumnNames);

		// Width 0 hides column 0, which holds the SortParamDef object itself; actionPerformed
		// reads it back with getRowData(row).elementAt(0).
		sortParamDefTable.setColumnWidths(new int[] { 0, 175 });

// make the table model for the sort field table

		sortParamDefTableModel =
			new SortParamDefTableModel(sortParamDefColumnNames, sortParamDefs);

		sortParamDefTable.setModel(sortParamDefTableModel);

		JScrollPane sortParamDefScrollPane =
			SgTable.createTableScrollPane(sortParamDefTable);
		sortParamDefScrollPane.setPreferredSize(new Dimension(175, 150));

		JPanel sortParamDefPanel =
			SgTable.createPanel(sortParamDefScrollPane);

		sortParamDefTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent ev) {
					ListSelectionModel lsm =
						(ListSelectionModel) ev.getSource();
					if (lsm.isSelectionEmpty())
						btnAdd.setEnabled(false);
					else {
						btnAdd.setEnabled(true);
						// Only one table keeps a selection at a time, so the add button and the
						// remove/move buttons are never enabled together.
						sortParamTable.clearSelection(); // for the multi-selection
					}
				}
			});

// make the list of selected parameters

		sortParamTable = new SgTable();

		String[] sortParamColumnNames =
			{
				ResourceManager.getString(this, "SortParams"),
				ResourceManager.getString(this, "SortBy"),
				ResourceManager.getString(this, "Ascending"),
				ResourceManager.getString(this, "Descending")};

		// The Ascending and Descending columns are shown as check boxes.
		Object[] sortParamColumnTypes =
			{
				SortParam.class,
				String.class,
				JCheckBox.class,
				JCheckBox.class 
			};

		sortParamTableModel = new SortParamTableModel(sortParamColumnNames, sortParams);
		sortParamTable.setModel(sortParamTableModel);

		sortParamTable.setColumnNames(sortParamColumnNames);
		// Width 0 hides column 0, which carries the SortParam object.
		sortParamTable.setColumnWidths(new int[] { 0, 120, 70, 70 });
		sortParamTable.setColumnTypes(sortParamColumnTypes);

		sortParamTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent ev) {
					ListSelectionModel lsm =
						(ListSelectionModel) ev.getSource();
					if (lsm.isSelectionEmpty()) {
						btnRemove.setEnabled(false);
						btnMoveUp.setEnabled(false);
						btnMoveDown.setEnabled(false);
					} else {
						btnRemove.setEnabled(true);
						btnMoveUp.setEnabled(true);
						btnMoveDown.setEnabled(true);
						sortParamDefTable.clearSelection(); // for the multi-selection
					}
				}
			});

		JScrollPane sortParamScrollPane =
			SgTable.createTableScrollPane(sortParamTable);
		sortParamScrollPane.setPreferredSize(new Dimension(270, 150));

		JPanel sortParamScrollPanel =
			SgTable.createPanel(sortParamScrollPane);

// the label shown between the move up and move down buttons

		moveSelectionLabel = new JLabel();

// set the button panel that lies between sort parameter list and selected
// parameter list
// arrows are wrapped in a BorderLayout subpanel to maintain size

		JPanel btnPanel = new JPanel(new TableLayout());
		
		JPanel btnPanel1 = new JPanel(new BorderLayout());
		btnPanel1.add(btnAdd, BorderLayout.CENTER);
		btnPanel1.setBorder(
			BorderFactory.createEmptyBorder(4, 10, 4, 10));

		JPanel btnPanel2 = new JPanel(new BorderLayout());
		btnPanel2.add(btnRemove, BorderLayout.CENTER);
		btnPanel2.setBorder(
			BorderFactory.createEmptyBorder(4, 10, 4, 10));

// move up button

		JPanel btnPanel3 = new JPanel(new BorderLayout());
		btnPanel3.setBorder(
			BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnPanel3.add(btnMoveUp, BorderLayout.CENTER);

// move label subpanel

		JPanel btnPanel4 = new JPanel(new BorderLayout());
		btnPanel4.setBorder(
			BorderFactory.createEmptyBorder(2, 2, 2, 2));

		btnPanel4.add(moveSelectionLabel, BorderLayout.CENTER);

// move down button

		JPanel btnPanel5 = new JPanel(new BorderLayout());
		btnPanel5.setBorder(
			BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnPanel5.add(btnMoveDown, BorderLayout.CENTER);

// add the buttons and subpanels to the button panel

		btnPanel.add("0 0 3 hHw", btnPanel1);
		btnPanel.add("0 1 3 hHw", btnPanel2);
		btnPanel.add("1 2 1 hHwW", btnPanel3);
		btnPanel.add("1 3 1 hHwW", btnPanel4);
		btnPanel.add("1 4 1 hHwW", btnPanel5);

// now add the panels 

		JPanel centerPanel = new JPanel(new TableLayout());
		centerPanel.setBorder(
			BorderFactory.createEmptyBorder(4, 4, 4, 4));
		centerPanel.add("0 0 l", sortParamDefPanel);
		centerPanel.add("1 0 hHwW", btnPanel);
		centerPanel.add("2 0 l", sortParamScrollPanel);

		mainPanel.add(centerPanel,BorderLayout.CENTER);
		add(mainPanel, BorderLayout.CENTER);

// add the panel

		add(southPanel, BorderLayout.SOUTH);

// set up initial state

		btnAdd.setEnabled(false);
		btnRemove.setEnabled(false);
		btnMoveUp.setEnabled(false);
		btnMoveDown.setEnabled(false);

// terminate sort parameter table edit on focus lost

		sortParamTable.putClientProperty(
			"terminateEditOnFocusLost",
			Boolean.TRUE);

		// Runs last, because every registered field must already be built.
		registerComponents();
	} // end of init method

	private void registerComponents()
	{
		register("btnOK", btnOK);
		register("btnCancel", btnCancel);
		register("btnAdd", btnAdd);
		register("btnRemove", btnRemove);
		register("moveSelectionLabel", moveSelectionLabel);
	}

/**
 * Handles all button presses on this panel.
 */
	public void actionPerformed(ActionEvent event) {

		// Both stay 0 unless the matching button reads the table selection.
		int sortParamDefSelectedRow = 0;      // selected sort parameter def row
		int sortParamSelectedRow = 0;         // selected sort parameter row

		SortParamDef sortParamDef = null;
		SortParam sortParam = null;

		if (event.getSource() == btnAdd) {
			sortParamDefSelectedRow = sortParamDefTable.getSelectedRow();

			if (sortParamDefSelectedRow >= 0) {
				Vector v =
					sortParamDefTable.getRowData(sortParamDefSelectedRow);
				sortParamDef = (SortParamDef) v.elementAt(0);
				sortParam = new SortParam(sortParamDef);
				sortParams.add(sortParam);
				// The def leaves the available list, so rows below it shift up one place.
				sortParamDefs.remove(sortParamDef);
				sortParamTableModel.fireTableDataChanged();
				sortParamDefTableModel.fireTableDataChanged();

				// if we are selecting from last row, we do not need to reselect
				// this as everything moves up ... however, we do need to take
				// care of this if the list is now empty

				if ( sortParamDefs.size() != 0 && sortParamDefs.size() != sortParamDefSelectedRow ) {
					sortParamDefTable.setRowSelectionInterval(
						sortParamDefSelectedRow,
						sortParamDefSelectedRow);
				}
			}
		} 
		else if (event.getSource() == btnRemove) {
			sortParamSelectedRow = sortParamTable.getSelectedRow();
			if (sortParamSelectedRow >= 0) {

				Vector v = sortParamTable.getRowData(sortParamSelectedRow);
				sortParam = (SortParam) v.elementAt(0);

				sortParams.remove(sortParam);
				// A removed param's def goes to the end of the available list, not back to its
				// earlier place.
				sortParamDefs.add(sortParam.getSortParamDef());

				sortParamTableModel.fireTableDataChanged();
				sortParamDefTableModel.fireTableDataChanged();

				// if we are selecting the last row, we do not need to reselect
				// this as everything moves up ... however, we do need to take
				// care of this if the list is now empty

				if ( sortParams.size() != 0 && sortParams.size() != sortParamSelectedRow ) {
					sortParamTable.setRowSelectionInterval(
						sortParamSelectedRow,
						sortParamSelectedRow);
				}
			}
		}
		else if (event.getSource() == btnMoveUp) {
			sortParamSelectedRow = sortParamTable.getSelectedRow();

			// The top row has nothing above it, and no selection gives -1, so neither case moves
			// anything.
			if (sortParamSelectedRow>0) {
				int earlierRow = sortParamSelectedRow-1;

				// swap the objects

				Object temp = sortParams.get(sortParamSelectedRow);
				sortParams.set(sortParamSelectedRow, sortParams.get(earlierRow));
				sortParams.set(earlierRow, temp);

				sortParamTableModel.fireTableDataChanged();
				// The selection follows the moved item so repeated clicks keep moving it.
				sortParamTable.setRowSelectionInterval(
					earlierRow,
					earlierRow);
			}
		}
		else if (event.getSource() == btnMoveDown) {
			sortParamSelectedRow = sortParamTable.getSelectedRow();

			// The last row has no row below it and is left in place.
			if (sortParamSelectedRow<sortParams.size()-1) {
				int nextRow = sortParamSelectedRow+1;

				// swap the objects

				Object temp = sortParams.get(sortParamSelectedRow);
				sortParams.set(sortParamSelectedRow, sortParams.get(nextRow));
				sortParams.set(nextRow, temp);

				sortParamTableModel.fireTableDataChanged();
				sortParamTable.setRowSelectionInterval(
					nextRow,
					nextRow);
			}
		}
		else if (event.getSource() == btnCancel) {
			// Cancel passes the duplicates, so Ascending/Descending edits made to sortParams in
			// the table are dropped.
			sortInterface.populateSortParams(oldSortParams);
			getProxy().setClosed(true);
		}
		else if (event.getSource() == btnOK) {
			sortInterface.populateSortParams(sortParams);
			getProxy().setClosed(true);
		}
	}

	/**
	 * Holds duplicate() copies of the starting sort params, taken before any edits.
	 */
	private BOCollection oldSortParams;

	/**
	 * Method that populates the panel with data
	 */
	private void populateData() {

		if (sortInterface != null) {

			BOCollection temp = sortInterface.getListOfParameters();

			// step through available parameters and add to sort field bo collection

			sortParamDefs = new BOCollection();

			for (Iterator i = temp.iterator(); i.hasNext(); ) {
				SortParamDef sfd = (SortParamDef) i.next();
				sortParamDefs.add(sfd);
			}

			// now make the list of sort params
			// do either the last sort params chosen, or the default sort
			// parameters if none chosen

			if (sortInterface.getLastSortParams() != null) {
				// The panel edits whatever collection getLastSortParams returns; only the snapshot
				// below is kept apart.
				sortParams = sortInterface.getLastSortParams();

				// remove the list of selected parameters from the sortParamDefs
				// the base list

				for (Iterator i = sortParams.iterator(); i.hasNext(); ) {
					SortParam sortParam = (SortParam) i.next();

					for (Iterator j = sortParamDefs.iterator(); j.hasNext(); ) {
						SortParamDef sortParamDef =
							(SortParamDef) j.next();
						// Matching is by description. Any available def whose description equals a
						// chosen param's is dropped, even when it is a different object.
						if (sortParamDef
							.getDescription()
							.equals(sortParam.getSortParamDef().getDescription())) {
							j.remove();
						}
					}
				}
			} else {
				sortParams = new BOCollection();

				// this is to sort out the default sort parameters

				BOCollection tempCollection = new BOCollection();

				for (Iterator i = sortParamDefs.iterator(); i.hasNext(); ) {
					SortParamDef spd = (SortParamDef) i.next();
					// A null or zero defaultSortOrder marks a def that is not part of the default
					// sort.
					if (spd.defaultSortOrder != null
						&& spd.defaultSortOrder.intValue() != 0)
						tempCollection.add(spd);
				}

				// sort based on column ordering

				Collections.sort(tempCollection, new Comparator() {
					public int compare(Object o1, Object o2) {

						Integer sortNum1 = ((SortParamDef)o1).defaultSortOrder;
						Integer sortNum2 = ((SortParamDef)o2).defaultSortOrder;

						// Ascending by defaultSortOrder; nulls were filtered out above, so
						// compareTo never sees one.
						return sortNum1.compareTo(sortNum2);

					}
				});

				// move the sorted defaults into the chosen list

				for (Iterator i = tempCollection.iterator(); i.hasNext(); ) {
					SortParamDef spd = (SortParamDef) i.next();
					sortParams.add(new SortParam(spd));
					sortParamDefs.remove(spd);
				}
			}
		}
		else {
			sortParamDefs = new BOCollection();
			sortParams = new BOCollection();
		}

		// now duplicate this list (for cancel option)

		oldSortParams = new BOCollection();

		Iterator iter = sortParams.iterator();

		while (iter.hasNext()) {

			SortParam sp = (SortParam) iter.next();
			SortParam oldSp = (SortParam) sp.duplicate();

			oldSortParams.add(oldSp);
		}
	} // end of populateData method

	public Adapter getAdapter(SortPanel sp) {
		return new Adapter(sp);
	}

	class Adapter extends FrameworkAdapter {

		public Adapter(SortPanel sp)
		{
			setComponent(sp);
		}
		
	}
}
