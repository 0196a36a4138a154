package strata.sa.group.groupwizard;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;

import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.resource.ResourceManager;
import strata.util.wizard.Step;

/**
 * This JPanel contains the key of stations panel of the CPU feature wizard.
 * This class populates all selected stations of a group along with their
 * available keys. Users are able to complete the wizard once all keys are
 * filled in.
 */

public class CPUKeyAssignmentPanel extends KeyAssignmentPanel {
	/**
	 * The map of station actions to their key lists.
	 */
	private Map stationActionToKeyListMap;

	/**
	 * Constructor. Creates the key assignment panel.
	 */
	public CPUKeyAssignmentPanel(JWizard _jwizard, Step _step) {
		super(_jwizard, _step);
	}

	/**
	 * Creates the table and ensures the correct table model is used.
	 */
	protected SgTable getKeyTable() {
		if (tblKeyAss != null)
			return tblKeyAss;
		
		tblKeyAss = new SgTable(getKeyTableModel());

		// Column 0 carries the StationAction object itself, which the cell editor reads back from
		// the row data, so it must stay first.
		tblKeyAss.setColumnNames(new String[] { "StationAction",
				ResourceManager.getString(this, "ID_COL"),
				ResourceManager.getString(this, "DN_COL"),
				ResourceManager.getString(this, "LEN_COL"),
				ResourceManager.getString(this, "KEY_COL"),
				ResourceManager.getString(this, "KEY_LIST_COL") });

		tblKeyAss.setColumnWidths(new int[] { 0, 10, 20, 40, 5, 20 });

		tblKeyAss.setDefaultEditor(Object.class,
				new KeyAssignmentCellEditor());
		tblKeyAss.setDefaultRenderer(Object.class, new KeyTableCellRenderer());

		return tblKeyAss;
	}

	protected void prepareAvailableKeysMap() {
		super.prepareAvailableKeysMap();

		// With an empty station list, analogCnt and size are both 0, so Finish is enabled.
		List stActions = getKeyAssignmentStep().getStationActions();
		int analogCnt = 0;

		for (Iterator i = stActions.iterator(); i.hasNext();) {
			StationAction stnAction = (StationAction) i.next();
			if (stnAction.isAnalog()) {
				// Analog stations get key 1 up front, so the user never has to pick a key for
				// them.
				getStationKeyMap().put(stnAction, new Integer(1));
				analogCnt++;
			}
		}

		// analog stations are assigned key 1 automatically, so enable finish
		// if all stations are analog
		if (analogCnt == stActions.size())
			getFinishButton().setEnabled(true);
	}

	/**
	 * Returns the map of key lists.
	 * 
	 * @return Map
	 */
	private Map getStnActionToKeyListMap() {
		// Created on first use; this same map is passed to the step in finish().
		if (stationActionToKeyListMap == null) {
			return (stationActionToKeyListMap = new HashMap());
		}

		return stationActionToKeyListMap;
	}

	/**
	 * This is the last panel of the wizard, so there is no next panel.
	 * 
	 * @return WizardPanel Always null.
	 */
	public WizardPanel next() {
		return null;
	}

	/**
	 * This method completes the workflow wizard. It passes the assigned keys
	 * and key lists to the step and finishes it. If an error occurred the
	 * error panel is returned, otherwise the wizard is closed.
	 */
	public WizardPanel finish() {
		// Editing is stopped first so a value still open in a cell editor reaches setValueAt
		// before the maps are handed to the step; otherwise that last entry would be missing.
		tblKeyAss.stopAllCellEditing();

		try {
			// The busy state is cleared in the finally block, so it is reset even if the step
			// throws.
			setWindowBusy(true);
			CPUKeyAssignmentStep thisStep = getKeyAssignmentStep();
			// Both maps must be set before thisStep.finish(), which reads them to add the members.
			thisStep.setStationKeyMap(getStationKeyMap());
			thisStep.setKeyListMap(getStnActionToKeyListMap());

			Step next = thisStep.finish();
			// On an error step the wizard stays open and shows the error panel; on success the
			// wizard closes and no panel is returned.
			if (next instanceof ErrorOccurredStep) {
				return createPanel(next);
			}
			getJWizard().closeWizard();
			return null;
		} finally {
			setWindowBusy(false);
		}
	}

	/**
	 * Gets and returns the table model for this panel.
	 */
	protected SgAbstractTableModel getKeyTableModel() {
		if (tableModel != null)
			return tableModel;

		tableModel = new StationTableModel();

		return tableModel;
	}

	private CPUKeyAssignmentStep getKeyAssignmentStep() {
		return (CPUKeyAssignmentStep) getStep();
	}

	private class StationTableModel extends SgAbstractTableModel {
		public StationTableModel() {
		}

		/**
		 * Returns the number of assigned stations.
		 * 
		 * @return The number of StationActions.
		 */
		public int getRowCount() {
			// Zero rows while the step or its station list is not set.
			if ((getKeyAssignmentStep() != null)
					&& (getKeyAssignmentStep().getStationActions() != null)) {
				return getKeyAssignmentStep().getStationActions().size();
			}

			return 0;
		}

		/**
		 * Returns the number of available columns.
		 * 
		 * @return The number of columns.
		 */
		public int getColumnCount() {
			return 6;
		}

		/**
		 * This method finds the value for the specified table cell. Cells in
		 * column 4 hold the key assigned to the station; analog stations
		 * default to key 1. Cells in column 5 hold the station's key list.
		 * 
		 * @param row
		 * @param col
		 * @return Object The value to be displayed or to be used in the table
		 *         cell editor.
		 */
		public Object getValueAt(int row, int col) {

			List stnActions = getKeyAssignmentStep().getStationActions();
			int totalConnections = stnActions.size();

			int rowsSoFar = totalConnections;

			if (row < rowsSoFar) {
				StationAction stnAction = null;
				stnAction = (StationAction) stnActions.get(row);

				switch (col) {
				case 0:
					return stnAction;
				case 1:
					return (stnAction.getStationSID()
							+ "-" + stnAction.getStationVersion());
				case 2:
					return stnAction.getDirectoryNumber();
				case 3:
					return stnAction.getOECode();
				case 4: // set default key value
					// Reading the key cell seeds the map: analog stations get key 1, others get an
					// explicit null entry. Either way the station becomes a key of the map.
					if (getStationKeyMap().get(stnAction) == null) {
						if (stnAction.isAnalog())
							getStationKeyMap().put(stnAction, new Integer(1));
						else
							getStationKeyMap().put(stnAction, null);
					}

					return getStationKeyMap().get(stnAction);
				case 5:
					// Same seeding for the key list map, so every displayed station has an entry.
					if (getStnActionToKeyListMap().get(stnAction) == null) {
						getStnActionToKeyListMap().put(stnAction, null);
					}
					return getStnActionToKeyListMap().get(stnAction);
				default:
					break;
				}
			}

			return null;
		}

		/**
		 * Returns true if the specified table cell is editable. Returns false
		 * otherwise. Key list cells in the table are not editable if the
		 * station is analog.
		 * 
		 * @param row
		 * @param col
		 * @return boolean True if specified cell is editable, False if it is
		 *         not.
		 */
		public boolean isCellEditable(int row, int col) {
			// Only the key and key list columns are editable, and the key list column never is for
			// analog stations.
			if (col >= 4) {
				if (col == 5) {
					StationAction stnAction = (StationAction) getKeyAssignmentStep()
							.getStationActions().get(row);

					if (stnAction.isAnalog()) {
						return false;
					}
				}
				return true;
			}

			return false;
		}

		/**
		 * This method will set the value of a particular cell in the table.
		 * This depends on the cell being edited. Column 4 has the new key value
		 * to be set. Column 5 has the line's key list.
		 * 
		 * @param obj
		 *            The object to be placed in the cell.
		 * @param row
		 *            The row of the cell.
		 * @param col
		 *            The column of the cell.
		 */
		public void setValueAt(Object obj, int row, int col) {
			StationAction stnAction = (StationAction) getKeyAssignmentStep()
					.getStationActions().get(row);

			if (col == 4)
			{
				if (obj == null)
					getStationKeyMap().put(stnAction, null);
				else {
					// The value's text must be an integer, such as "3" giving key 3; other text
					// throws NumberFormatException.
					Integer key = new Integer(obj.toString());
					getStationKeyMap().put(stnAction, key);
				}

				// If all key are filled in, set finish button to enabled
				if (areKeysDefined()) {
					// Finish is re-evaluated after every key edit, so clearing a key disables it
					// again.
					getJWizard().getFinishButton().setEnabled(true);
				} else
					getJWizard().getFinishButton().setEnabled(false);
			} else if (col == 5) {
				if (obj == null)
					getStnActionToKeyListMap().put(stnAction, null);
				else {
					// A key list value must be a String; any other type throws ClassCastException.
					String val = (String) obj;
					getStnActionToKeyListMap().put(stnAction, val);
				}
			}
		}
	}

	/**
	 * This table cell editor is used to give the user a field to type in a key
	 * list or a combo box to select a key from a list. The combo box has only
	 * available keys for the selected station listed.
	 * 
	 * @see strata.common.gui.JTableComboBox
	 */
	private class KeyAssignmentCellEditor extends TableCellPropertyEditor {
		private JTableComboBox comboBox = new JTableComboBox();
		private JLabel lbl = new JLabel();
		WeakReference tableRef = null;
		private KeyListEllipseField keyListEllipseField;

		/**
		 * This method is called whenever a cell on the table is edited. This
		 * method creates the combo box for the key cells and the key list
		 * ellipse field for the key list cells.
		 * 
		 * @param table
		 *            The table this edit will affect.
		 * @param value
		 *            The object currently in this cell.
		 * @param isSelected
		 *            Whether or not this cell is selected.
		 * @param row
		 *            The row this cell is in.
		 * @param column
		 *            The column this cell is in.
		 * @return Component This component is either the combo box or the key
		 *         ellipse depending on the column.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// One-time setup on first use; registering the listener only here keeps repeated edits
			// from adding it again.
			if (tableRef == null) {
				tableRef = new WeakReference(table);
				comboBox.setColumnWidths(new int[] { -1, 20 });
				comboBox.addActionListener((SgTable) table);
			}

			Vector rowData = ((SgTable) table).getRowData(row);
			// 0 is the station action
			StationAction stnAction = (StationAction) rowData.elementAt(0);

			// Columns up to 3 get the key combo box, column 4 the key list field, and any other
			// column a blank label.
			if (column <= 3) {
				ArrayList keys = (ArrayList) getStationAvailKeyMap().get(
						stnAction);

				comboBox.removeAllItems();
				for (Iterator i = keys.iterator(); i.hasNext();) {
					Integer key = (Integer) i.next();
					// Each item holds the key text twice, and setSelectedItemByKey matches against
					// it, e.g. key 5 as {"5","5"}.
					comboBox.addItem(new Object[] { key.toString(),
							key.toString() });
				}

				// With no value, an analog station preselects the first available key, which needs
				// a non-empty list; other stations start with nothing selected.
				if ((value == null) || value.equals("")) {
					if (stnAction.isAnalog()) {
						comboBox.setSelectedIndex(0);
					} else {
						comboBox.setSelectedIndex(-1);
					}
				} else {
					comboBox.setSelectedItemByKey(value.toString());
				}

				setCurrentComp(comboBox);

				return comboBox;

			} else if (column == 4) {
				if (keyListEllipseField == null) {
					keyListEllipseField = new KeyListEllipseField();
				}
				// The field is reused across rows, so it is cleared first to avoid showing the
				// previous row's key list.
				keyListEllipseField.setText("");
				if (value != null) {
					keyListEllipseField.setText(value.toString());
				}
				keyListEllipseField.setStationAction(stnAction);
				setCurrentComp(keyListEllipseField);
				return keyListEllipseField;
			} else {
				return lbl;
			}
		}
	}

}
