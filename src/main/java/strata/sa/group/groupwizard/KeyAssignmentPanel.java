/*
 * Shows the key assignment step as a table with one row per station action, where the user picks a
 * key for each station from a combo box. The keys offered for each station are worked out once, at
 * construction, from that station's key actions that pass the step's key filter. The table model
 * stores the chosen keys in stationKeyMap and sets the Finish button after each change. Analog
 * stations default to key 1 and their rows can't be edited. On finish the map is handed to the
 * step, and the panel then either shows the error step's panel or closes the wizard.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.I18NManager;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.resource.ResourceManager;
import strata.util.Filter;
import strata.util.wizard.Step;

public class KeyAssignmentPanel extends GroupWizardPane
{
    /**
     * Class handle used to look up the localized status bar text.
     */
    private static final Class thisClass = KeyAssignmentPanel.class;

    protected SgTable tblKeyAss;
    /**
     * Maps a StationAction to its chosen key as an Integer, or to null when none is chosen;
     * finish() hands this same map object to the step.
     */
    protected HashMap stationKeyMap = new HashMap();
    /**
     * Maps a StationAction to an ArrayList of the Integer key numbers it may be given; filled by
     * prepareAvailableKeysMap.
     */
    protected Map stationAvailKeyMap = new HashMap();
	protected SgAbstractTableModel tableModel;

	public KeyAssignmentPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();
	}

	/** 
	 * Constructs the GUI component for the
	 *  table. This is done by using the table model, which deals entirely with
	 *  Station Actions.
	 */
	private void init() {
        // This must run before the table is built, because the cell editor reads this map for the
        // row being edited.
        prepareAvailableKeysMap();
		setBorder(BorderFactory.createEmptyBorder(5,5,20,5));
        JScrollPane scrPnKeyAss = SgTable.createTableScrollPane(getKeyTable());
        add(scrPnKeyAss, BorderLayout.CENTER);

		setStatusBarText(I18NManager.getString(thisClass, "keyAssignmentText"));
	}

	/**
	 * Returns the table for the step
	 */
    protected SgTable getKeyTable()
	{
        if (tblKeyAss != null)
            return tblKeyAss;

        // Column 0 holds the StationAction itself and gets width 0, so the user doesn't see it,
        // but the editor can still read the row's station action from it.
        tblKeyAss = new strata.common.gui.SgTable(getKeyTableModel());
        tblKeyAss.setColumnNames(new String[] {"StationAction", ResourceManager.getString(this, "ID_COL"), ResourceManager.getString(this, "DN_COL"),
                                                ResourceManager.getString(this, "LEN_COL"), ResourceManager.getString(this, "KEY_COL")});
        tblKeyAss.setColumnWidths(new int[] {0, 20, 20, 20, 10} );
        tblKeyAss.setDefaultEditor(Object.class, new KeyAssignmentCellEditor());
        tblKeyAss.setDefaultRenderer(Object.class, new KeyTableCellRenderer());
        return tblKeyAss;
	}

    /** Returns the table model.
     */
    protected SgAbstractTableModel getKeyTableModel()
	{
		// The model is built once and reused on every later call.
		if(tableModel != null)
			return tableModel;

		tableModel = new StationTableModel();
		return tableModel;
	}

    /** Returns the map of all the station key assignments.  This map uses a StationAction as a key, and returns the
     * key number of type Integer.
     */
    protected Map getStationKeyMap() {
        if(stationKeyMap == null)
            stationKeyMap = new HashMap();
        return stationKeyMap;
    }

    protected Map getStationAvailKeyMap() {
        if(stationAvailKeyMap == null)
            stationAvailKeyMap = new HashMap();
        return stationAvailKeyMap;
    }

	private KeyAssignmentStep getKeyAssignmentStep() {
		return (KeyAssignmentStep)getStep();
	}

    /** Prepares the list of available keys for each station action..
     */
    protected void prepareAvailableKeysMap() {
        // The step's station action list must be set before this panel is constructed, because the
        // constructor calls this method.
        List stActions = getKeyAssignmentStep().getStationActions();
        // loop through station actions.
        for(Iterator i = stActions.iterator(); i.hasNext();) {
            StationAction stnAction = (StationAction) i.next();
            // Every station action gets its own list, even when no key passes the filter.
            ArrayList availKeys = new ArrayList();
            // loop through all keys in the station action
            for(Iterator j = stnAction.getKeyActions().iterator(); j.hasNext();) {
                KeyAction keyAction = (KeyAction) j.next();
                // if the key meets the criteria, add the key number to the list of available key numbers.
                if(getKeyFilter().meetsCriteria(keyAction))
                    availKeys.add(new Integer(keyAction.getNumber()));
            }
            stationAvailKeyMap.put(stnAction, availKeys);
        }
    }

    public WizardPanel next()
	{
		// No panel follows this one, so next gives null.
		return null;
	}
	
	public WizardPanel finish()
	{
        try
        {
		    // The finally block clears the busy state even when the step throws.
		    setWindowBusy(true);
					
            KeyAssignmentStep thisStep = getKeyAssignmentStep();
            // Set the station key map in the step.
            thisStep.setStationKeyMap(stationKeyMap);
            // The step returns an ErrorOccurredStep when adding members fails, and the
            // function-complete step otherwise.
            Step toReturn = thisStep.finish();
            if (toReturn instanceof ErrorOccurredStep)
                return createPanel(toReturn);
            else
            {
                // On success the wizard is closed instead of showing the function-complete step.
                getJWizard().closeWizard();
                return null;
            }
        } finally {
            setWindowBusy(false);
        }
    }

	/** When the user clicks on the key column, he/she'll see a combo box with available keys
	 *  for that station.
	 */
    private class KeyAssignmentCellEditor extends TableCellPropertyEditor
    {
        /**
         * A single combo box serves every edited cell and is refilled on each call.
         */
        private JTableComboBox comboBox = new JTableComboBox();
        /**
         * Set on the first call, so the combo box's column widths and the table's listener are set
         * up just once.
         */
        WeakReference tableRef = null;

        public KeyAssignmentCellEditor(){}

        /** Returns the combo box as the editor.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if (tableRef == null)
            {
                tableRef = new WeakReference(table);
                comboBox.setColumnWidths(new int[] {-1,20});
                comboBox.addActionListener(((SgTable)table));
            }

			// Column 0 of the row data is the StationAction, and it is used to find that station's
			// available keys.
			Vector rowData = ((SgTable)table).getRowData(row);
                        
            StationAction stnAction = (StationAction) rowData.elementAt(0);
            ArrayList keys = (ArrayList) stationAvailKeyMap.get(stnAction);

            comboBox.removeAllItems();
            for(Iterator i = keys.iterator(); i.hasNext();) {
                Integer key = (Integer) i.next();
                // Each item uses the key's text both as its key and as its label, so key 3 becomes
                // {"3", "3"}.
                comboBox.addItem(new Object[]{key.toString(), key.toString()});
			}
            // The current key is selected by its text; a null value leaves the combo box with no
            // selection.
            if (value != null)
                comboBox.setSelectedItemByKey(value.toString());
            else
                comboBox.setSelectedIndex(-1);

            setCurrentComp(comboBox);
            return comboBox;
        }
    }

	/** Returns a text renderer within the table.
	 */
    protected static class KeyTableCellRenderer extends DefaultTableCellRenderer 
    {
		Object obj;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			// Each call returns a new JLabel instead of configuring this renderer.
			obj = new javax.swing.JLabel();
			if (isSelected) 
			{
				((Component)obj).setForeground(table.getSelectionForeground());
				((Component)obj).setBackground(table.getSelectionBackground());
			} 
			else 
			{
				((Component)obj).setForeground(table.getForeground());
				((Component)obj).setBackground(table.getBackground());
			}
			
			((Component)obj).setFont(table.getFont());
			
			// A focused cell gets the focus border, and it takes the focus colours only when it is
			// editable.
			if (hasFocus) 
			{
				((JComponent)obj).setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
				if (table.isCellEditable(row, column)) 
				{
					((Component)obj).setForeground( UIManager.getColor("Table.focusCellForeground") );
					((Component)obj).setBackground( UIManager.getColor("Table.focusCellBackground") );
				}
			} 
			else 
			{
				((JComponent)obj).setBorder(noFocusBorder);
			}

			if(value != null)
				((JLabel)obj).setText(value.toString());

			Color back = getBackground();
			// The label is opaque unless the renderer's background equals the table's background
			// and the table itself is opaque.
			boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
            ((JComponent)obj).setOpaque(!colorMatch);
            return (Component)obj;
		}	
	}

    /** Returns the keyfilter from the keyassignmentstep for this panel.
     */
    protected Filter getKeyFilter() {
        return getKeyAssignmentStep().getKeyFilter();
    }

	/* the table model class
	 * All the model does is set the station key map.  The keymap is updated in
     * setValueAt when the user picks a key in the cell editor.
     */
	private class StationTableModel extends SgAbstractTableModel
	{
		public StationTableModel() {
		}

		public int getRowCount() 
		{
            return getKeyAssignmentStep().getStationActions().size();
		}
		
		public int getColumnCount() 
		{
			// Columns: the hidden station action, then ID, DN, LEN and key, in the order of the
			// names given in getKeyTable.
			return 5;
		}
		
		public Object getValueAt(int row, int col) 
		{
			Object value;
            List stnActions = getKeyAssignmentStep().getStationActions();
            int totalConnections = stnActions.size();
            int rowsSoFar = totalConnections;

			// A row past the end of the station action list shows null in every column.
			if (row<rowsSoFar) 
			{					
				StationAction stnAction = null;
                stnAction = (StationAction) stnActions.get(row);
					switch(col) {
                        case 0: {
                            value = stnAction;
                            break;
                        }
                        case 1: {
                            // A station with SID "1234" and version 2 shows "1234-2".
                            value = stnAction.getStationSID() + "-" + stnAction.getStationVersion();
                            break;
                        }
                        case 2: {
                            // For a station with an empty directory number whose target group type
                            // is "MDN", the group's "DN" property is shown; otherwise the
                            // station's own number is shown.
                            if(stnAction.getDirectoryNumber().equals("") && getKeyAssignmentStep().getTargetGroup().getGroupTypeCode().equals("MDN"))
                                if (stnAction.getDirectoryNumber().equals(""))
                                    value = getKeyAssignmentStep().getTargetGroup().getPropertyValue("DN");
                                else
                                    value = stnAction.getDirectoryNumber();
                            else
                                value = stnAction.getDirectoryNumber();
                            break;

                        }
                        case 3: {
                            // Column 3 shows the station action's OE code.
                            value = stnAction.getOECode();
                            break;
                        }
                        case 4: {
                            // retrieve the key assigned for this station number...
                            if(stationKeyMap.get(stnAction) == null) {
                                // An analog station with no key gets key 1 through setValueAt,
                                // which also updates the Finish button; any other station gets an
                                // explicit null entry.
                                if(stnAction.isAnalog()) {
                                    setValueAt(new Integer(1), row, 4);
                                }
                                else
                                    stationKeyMap.put(stnAction, null);
                            }

                            value = stationKeyMap.get(stnAction);

                            break;
                        }
                        default: {
                            value = null;
                        }
                    }
				}
			else 
            {
				value = null;
			}
			
			return value;
		}
		
		public boolean isCellEditable(int row, int col) 
		{
            List stnActions = getKeyAssignmentStep().getStationActions();
            StationAction stnActionAtRow = (StationAction) stnActions.get(row);
            // Analog rows can't be edited in any column; for other rows only the key column can be
            // edited.
            if (stnActionAtRow.isAnalog())
                return false;

            if (col == 4)
                return true;
            else
				return false;
        }

        public void setValueAt(Object obj, int row, int col)
        {
            StationAction stnAction = (StationAction) getKeyAssignmentStep().getStationActions().get(row);
            // store the key
            if(obj == null) {
                stationKeyMap.put(stnAction, null);
            } else {
                Integer key = new Integer(obj.toString());
                stationKeyMap.put(stnAction, key);
            }

            // Finish is enabled only while every station action holds a key.
            if(areKeysDefined())
                getJWizard().getFinishButton().setEnabled(true);
            else
                getJWizard().getFinishButton().setEnabled(false);
        }
    }

	/** Returns true if keys are defined for all stations.
	 *  else returns false.
	 */
    protected boolean areKeysDefined() {
        // Every station action is checked. An analog station without a key gets key 1, as in the table.
        for(Iterator i = getKeyAssignmentStep().getStationActions().iterator(); i.hasNext();) {
            // This check also stores key 1 for an analog station that has no key yet. It returns
            // false at the first station without a key, and true when the list is empty.
            StationAction stnAction = (StationAction) i.next();
            if(stationKeyMap.get(stnAction) == null && stnAction.isAnalog())
                stationKeyMap.put(stnAction, new Integer(1));
            Integer keyNum = (Integer) stationKeyMap.get(stnAction);
            if(keyNum == null) return false;
        }
        return true;
    }

	/**
	 * Next stays disabled because no step follows this one; setValueAt controls the Finish button.
	 */
	protected void enableButtons()
	{
		getJWizard().getBackButton().setEnabled(true);
		getJWizard().getNextButton().setEnabled(false);
	}

	public void destroy() {
		super.destroy();
	}
}
