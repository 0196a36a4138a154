/*
 * A wizard page where the user gives each selected station a key and, where that key has no DN
 * yet, a DN for it. The table model reads its rows from the DNHKeyAssignmentStep's station list.
 * It writes key choices into the inherited stationKeyMap and typed DNs into stationDNMap. After
 * each edit the Finish button is enabled only when every station is complete. On finish both maps
 * are handed to the step, which applies them. The page then shows an error page or closes the
 * wizard.
 */
package strata.sa.group.groupwizard;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.DNPropTypeEllipseField;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;

public class DNHKeyAssignmentPanel
	extends KeyAssignmentPanel
{
	/**
	 * Class used to look up this page's localised column headings.
	 */
	private static final Class thisClass = DNHKeyAssignmentPanel.class;

	/* <StationAction, String> */
	private HashMap stationDNMap = new HashMap();

	/*************** GROUP WIZARD CODE ***************/

	public DNHKeyAssignmentPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
	}

	protected SgTable getKeyTable()
	{
		// The table is built once and reused on later calls.
		if (tblKeyAss != null) return tblKeyAss;
		tblKeyAss = new SgTable(getKeyTableModel());
			
		// The first heading is a literal because that column holds the StationAction object
		// itself, not text for the user.
		tblKeyAss.setColumnNames(new String[] { 
			"StationAction",
			ResourceManager.getString(thisClass,
				    "ID_COL"),
			ResourceManager.getString(thisClass,
				    "DN_COL"),
			ResourceManager.getString(thisClass,
				    "LEN_COL"),
			ResourceManager.getString(thisClass,
				    "KEY_COL"),
			ResourceManager.getString(thisClass,
				    "DNH_DN_COL") });
		// Column 0 gets zero width. The editor still reads the StationAction from element 0 of
		// each row's data.
		tblKeyAss.setColumnWidths(new int[] { 0, 10, 30, 50, 5, 50 });
		tblKeyAss.setDefaultEditor(Object.class, new KeyAssignmentCellEditor());
		tblKeyAss.setDefaultRenderer(Object.class, new KeyTableCellRenderer());
		
		return tblKeyAss;
	}

	protected SgAbstractTableModel getKeyTableModel()
	{
		// Created lazily so the table and any caller share one model.
		if (tableModel != null) return tableModel;
		tableModel = new StationTableModel();
		return tableModel;
	}

	private DNHKeyAssignmentStep getDNHKeyAssignmentStep()
	{
		// The step given to the constructor must be a DNHKeyAssignmentStep, or every caller of
		// this method gets a ClassCastException.
		return (DNHKeyAssignmentStep)getStep();
	}

	/**
	 * @see strata.common.gui.jwizard.WizardPanel#next
	 */
	public WizardPanel next()
	{
		// No further page follows this one; Finish is the only way forward.
		return null;
	}

	/**
	 * @see strata.common.gui.jwizard.WizardPanel#finish
	 */
	public WizardPanel finish()
	{
		try
		{
			// The busy state is reset in the finally block, so it is cleared even if the step's
			// finish throws.
			setWindowBusy(true);
			
			DNHKeyAssignmentStep thisStep = getDNHKeyAssignmentStep();
			// Both maps are handed over as live references, so the step sees exactly what the
			// table holds at this moment.
			thisStep.setStationKeyMap(stationKeyMap); // push map into step object

			// Push this Panel's DN HashMap into the Step object
			thisStep.setStationDNMap(stationDNMap);
			
			// Invoke the Step's finish() method to do any processing etc
			Step nextStep = thisStep.finish();
        
			// Create and return its associated JPanel
			if (nextStep instanceof ErrorOccurredStep)
			{
				// An error step gets its own panel in place of closing the wizard.
				return createPanel(nextStep);
			}
		        
			// Any other result counts as success: the wizard closes and no panel is returned.
			getJWizard().closeWizard();
			return null;
		}
		finally
		{
			setWindowBusy(false);
		}    
	}

	/*************** INTERNAL CLASSES ***************/

	private class KeyAssignmentCellEditor
		extends TableCellPropertyEditor
	{
		/**
		 * One combo box and one DN field are shared by every row and reconfigured on each call.
		 */
		private JTableComboBox comboBox = new JTableComboBox();
		private DNPropTypeEllipseField dnPropField = new DNPropTypeEllipseField();
		WeakReference tableRef = null;
		
		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent
		 */
		public Component getTableCellEditorComponent(JTable table,
							     Object value,
							     boolean isSelected,
							     int row,
							     int column)
		{
			// The null reference only marks that the one-time setup has run. It stops the table
			// from being added as a listener more than once.
			if (tableRef == null)
			{
				tableRef = new WeakReference(table);
				comboBox.setColumnWidths(new int[] { -1, 20 });
				comboBox.addActionListener((SgTable)table);
			}

			Vector rowData = ((SgTable)table).getRowData(row);
			StationAction stnAction = (StationAction)rowData.elementAt(0);

			if (column == 3)
			{
				// The combo lists only the keys recorded for this station in stationAvailKeyMap,
				// each as a pair of identical strings.
				ArrayList keys = (ArrayList)stationAvailKeyMap.get(stnAction);

				comboBox.removeAllItems();
				
				// populate model
				for (Iterator i = keys.iterator(); i.hasNext(); )
				{
					Integer key = (Integer)i.next();
					comboBox.addItem(new Object[] { key.toString(),
					                                key.toString() });
				}

				// handle any appropriate default behaviour
				if (stnAction.isAnalog())
				{
					// if an analog, default to the first available key
					comboBox.setSelectedIndex(0);
				}
				else
				{
					// For a digital station the current key is preselected if there is one;
					// otherwise nothing is selected.
					if (value != null)
						comboBox.setSelectedItemByKey(value.toString());
					else
						comboBox.setSelectedIndex(-1);
				}

				setCurrentComp(comboBox);
				return comboBox;
			}
			else if (column == 4)
			{
				//TODO Need to somehow classify DNs by type
				
				dnPropField.setPropertyType(1, "DN_10DIG_BROWSER");
				// The DN field is given the target group's customer, switch and active date-time
				// each time it opens.
				dnPropField.setCustomer(new Integer(getDNHKeyAssignmentStep().getTargetGroup().getPKCustomer()));
				dnPropField.setPkSwitch(new Integer(getDNHKeyAssignmentStep().getTargetGroup().getPKSwitch()));
				dnPropField.setDateTime(getDNHKeyAssignmentStep().getTargetGroup().getActiveDateTime());
				// The cast needs the cell value to be a String or null.
				dnPropField.setText((String)value); // Assume string property here
				setCurrentComp(dnPropField);
				return dnPropField;
			}

			// Any other column gets a new, unattached text field.
			return new JTextField();
		} // end of getTableCellEditorComponent method
	} // end of KeyAssignmentCellEditor class

	private class StationTableModel
		extends SgAbstractTableModel
	{
		public StationTableModel()
		{}

		public int getRowCount()
		{
			// One row per station action in the step. The count is re-read on every call, so the
			// table follows changes to that list.
			return (getDNHKeyAssignmentStep().getStationActions()).size();
		}

		public int getColumnCount()
		{
			return 6;
		}

		public Object getValueAt(int row,
					 int col)
		{
			
			List stnActions =
				getDNHKeyAssignmentStep().getStationActions();

			int totalConnections = stnActions.size();
			
			int rowsSoFar = totalConnections;

			// A row beyond the station list yields null for every column.
			if (row < rowsSoFar)
			{
				StationAction stnAction = null;

				stnAction = (StationAction)stnActions.get(row);

				switch (col)
				{
				case 0:
					return stnAction;
				case 1:
					return stnAction.getStationSID() + "-" +
						stnAction.getStationVersion();
				case 2:
					return stnAction.getDirectoryNumber();
				case 3:
					return stnAction.getOECode();
				case 4:
					if (stationKeyMap.get(stnAction) == null)
					{
						if (stnAction.isAnalog())
						{
							// A missing key on an analog station is filled with key 1 through
							// setValueAt. That also fires a table change and re-checks the Finish
							// button.
							setValueAt(new Integer(1), row, col);
						}
						else
						{
							// Storing an explicit null puts the station into stationKeyMap's key
							// set, so the step's finish sees it as a station still waiting for a
							// key.
							stationKeyMap.put(stnAction, null);
						}
					}
					return stationKeyMap.get(stnAction);
				// A key that already carries a DN shows that DN; otherwise the user's entry from
				// stationDNMap is shown. With no key the cell is empty.
				case 5: // DN on Key
					Integer key = (Integer)stationKeyMap.get(stnAction);
					if (key == null)
					{
						return null;
					}
					else if ( doesDNExistOnKey(key.intValue(), stnAction) )
					{
						return stnAction.findFeatureMember(key.intValue(), "DN").getPropertyValue("DN");
					}
					else
					{
						return stationDNMap.get(stnAction);
					}
				}
			}

			return null;
		}

		public boolean isCellEditable(int row,
					      int col)
		{
			// The key column is always editable.
			if (col == 4) return true;
			if (col == 5) 
			{
				// Reading column 4 here can assign key 1 to an analog station as a side effect.
				Integer key = (Integer)getValueAt(row, 4);
				if (key != null)
				{
					StationAction stAction = (StationAction)getValueAt(row, 0);
					// A DN may be typed only when the chosen key has no non-empty DN.
					return !doesDNExistOnKey(key.intValue(), stAction);
				}
				return false;
			}
			return false;
		}

		public void setValueAt(Object obj,
				       int row,
				       int col)
		{
			StationAction stnAction =
			    (StationAction)getDNHKeyAssignmentStep().getStationActions().get(row);

			if (col == 4)
			{
				// Key assignment has changed
				if (obj == null)
				{
					stationKeyMap.put(stnAction, null);
				}
				else
				{
					// The value is parsed from its string form, so text that is not a number
					// throws NumberFormatException.
					Integer key = new Integer(obj.toString());
					stationKeyMap.put(stnAction, key);
				}
			}
			else if (col == 5)
			{
				// An empty entry is stored as null, which counts as "no DN" when completeness is
				// checked.
				if (obj == null || obj.equals(""))
				{
					stationDNMap.put(stnAction, null);
				}
				else
				{
					// The typed DN is checked by setting it on a throwaway "DN" feature member.
					// That member is built on the first key of a shallowCopy() of the station's
					// available station.
					Station dummySt = stnAction.getAvailableStation().shallowCopy();
					Key dummyKey = (Key)dummySt.stationKeys.get(0);
					FeatureMember dummyFtMem = FeatureMember.createFeatureMember(dummyKey, new Integer(getDNHKeyAssignmentStep().getTargetGroup().getPKSwitch()), "DN");
					try
					{
						dummyFtMem.setPropertyValue("DN", obj.toString());
						stationDNMap.put(stnAction, obj.toString());
					}
					catch (PropertyTypeException pte)
					{
						Display.message(pte.getSystemMessage());
						Log.debug(pte);

						// Returning early skips the change event and the Finish re-check, so
						// stationDNMap keeps its old value.
						return; // Cell value has now NOT changed
					}
				}
			}
			
			// Each accepted edit refreshes the whole table and sets Finish on or off to match
			// areKeysAndDNDefined.
			fireTableDataChanged();
			if ( areKeysAndDNDefined() )
			{
				getJWizard().getFinishButton().setEnabled(true);
			}
			else
			{
				getJWizard().getFinishButton().setEnabled(false);
			}
		}
	} // end of StationTableModel class

	/**
	 * Every station needs a key; an analog one without a key gets key 1, as in the table. A
	 * station needs a DN entry only when its chosen key does not already carry one.
	 */
	protected boolean areKeysAndDNDefined()
	{
		StationAction stAction;
		Integer keyNum;
		String dn;

		// Stops at the first station that has no key, or whose key has no DN and no non-empty
		// typed DN.
		for (Iterator i = getDNHKeyAssignmentStep().getStationActions().iterator(); i.hasNext(); )
		{
			stAction = (StationAction)i.next();
			// This check also writes key 1 into stationKeyMap for analog stations, matching what
			// the table shows.
			if (stationKeyMap.get(stAction) == null && stAction.isAnalog())
				stationKeyMap.put(stAction, new Integer(1));
			keyNum = (Integer)stationKeyMap.get(stAction);
			if (keyNum == null)
			{
				return false;
			}
			else if (doesDNExistOnKey(keyNum.intValue(), stAction))
			{
				continue;
			}
			else
			{
				dn = (String)stationDNMap.get(stAction);
				if (dn == null || dn.equals(""))
				{
					return false;
				}
			}
		}

		return true;
	}

	private boolean doesDNExistOnKey(int keyNum,
					 StationAction stAction)
	{
		// Uses the step's test: the key must have a DN feature member with a non-empty DN value.
		return getDNHKeyAssignmentStep().doesDNExistOnKey(keyNum, stAction);
	}

} // end of DNHKeyAssignmentPanel class
