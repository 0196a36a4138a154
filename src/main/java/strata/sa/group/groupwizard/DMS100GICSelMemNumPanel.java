/*
 * Shows a table of the stations chosen for a DMS-100 GIC group and lets the user type a GIC member
 * number for each one, keeping the entries in a map keyed by StationAction. The table model reads
 * its rows from the step's station list and writes each edit into that map after formatting it to
 * the step's maximum digit count. Every accepted edit re-checks the whole map and enables Next
 * accordingly. On Next, pending edits are committed and the map is handed to the step, which
 * builds the key assignment step from it.
 */
package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class DMS100GICSelMemNumPanel extends GroupWizardPane {
    /**
     * The status bar text is looked up under KeyAssignmentPanel's resource key, not this class's.
     */
    private static final Class thisClass = KeyAssignmentPanel.class;

    protected SgTable tblMemNumAss;

    protected HashMap stationMemNumMap = new HashMap();

    protected SgAbstractTableModel tableModel;

    public DMS100GICSelMemNumPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 5));
        JScrollPane scrPnKeyAss = SgTable.createTableScrollPane(getMemNumTable());
        add(scrPnKeyAss, BorderLayout.CENTER);
        setStatusBarText(I18NManager.getString(thisClass, "keyAssignmentText"));
    }

    protected SgTable getMemNumTable() {
        if (tblMemNumAss != null) {
            return tblMemNumAss;
        }
        tblMemNumAss = new SgTable(getMemNumTableModel());
        // Column 0 carries the StationAction object itself; its zero width below keeps it out of
        // sight while the model can still return it.
        tblMemNumAss.setColumnNames(new String[] {
                "StationAction",
                ResourceManager.getString(this, "ID_COL"),
                ResourceManager.getString(this, "DN_COL"),
                ResourceManager.getString(this, "LEN_COL"),
                ResourceManager.getString(this, "MEMNUM_COL") });
        tblMemNumAss.setColumnWidths(new int[] { 0, 20, 20, 20, 10 });
        tblMemNumAss.setDefaultEditor(Object.class,
                new MemNumCellEditor());
        return tblMemNumAss;
    }

    protected SgAbstractTableModel getMemNumTableModel() {
        if (tableModel != null) {
            return tableModel;
        }
        tableModel = new StationTableModel();
        return tableModel;
    }

    /**
     * Recreates an empty map if the field was set to null, so callers never receive null.
     */
    protected Map getStationMemNumMap() {
        if (stationMemNumMap == null) {
            stationMemNumMap = new HashMap();
        }
        return stationMemNumMap;
    }

    private DMS100GICSelMemNumStep getMemNumAssignmentStep() {
        return (DMS100GICSelMemNumStep) getStep();
    }

    public WizardPanel next() {
        try {
            // Commits any cell still being edited, so its value reaches stationMemNumMap through
            // setValueAt before the map is passed on.
            tblMemNumAss.stopAllCellEditing();
            setWindowBusy(true);
            DMS100GICSelMemNumStep thisStep = getMemNumAssignmentStep();
            // The step keeps this same map instance, not a copy, and later passes it on to the key
            // assignment step.
            thisStep.setStnMemNumMap(stationMemNumMap);
            // If building the next step or panel throws WizardException, the error is logged and
            // null is returned; the finally block clears the busy state on both paths.
            GroupWizardPane nextPanel = (GroupWizardPane) createPanel(thisStep
                    .next());
            nextPanel.setPreviousPanel(this);
            return nextPanel;
        } catch (WizardException e) {
            Log.error(e);
            return null;
        } finally {
            setWindowBusy(false);
        }
    }

    public WizardPanel finish() {
        return null;
    }

    private class StationTableModel extends SgAbstractTableModel {

        public StationTableModel() {
            super();
        }

        public int getRowCount() {
            // One row per selected station, in list order; setValueAt uses the row index directly
            // as the list index.
            return getMemNumAssignmentStep().getStationActions().size();
        }

        public int getColumnCount() {
            return 5;
        }

        public Object getValueAt(int row, int col) {
            List stnActions = getMemNumAssignmentStep().getStationActions();
            int totalConnections = stnActions.size();
            int rowsSoFar = totalConnections;
            if (row < rowsSoFar) {
                StationAction stnAction = null;
                stnAction = (StationAction) stnActions.get(row);
                switch (col) {
                    case 0:
                        return stnAction;
                    case 1:
                        return stnAction.getStationSID() + "-"
                                + stnAction.getStationVersion();
                    // The group's DN is shown only when the group type code is MDN and the
                    // station's DN is the empty string; a non-MDN group with an empty station DN
                    // shows an empty cell.
                    case 2:
                        // MDN inherits DN from parent group
                        if (stnAction.getDirectoryNumber().equals("")
                                && getMemNumAssignmentStep().getTargetGroup()
                                        .getGroupTypeCode().equals("MDN")) {
                            if (stnAction.getDirectoryNumber().equals("")) {
                                return getMemNumAssignmentStep()
                                        .getTargetGroup().getPropertyValue(
                                                "DN");
                            } else {
                                return stnAction.getDirectoryNumber();
                            }
                        } else {
                            return stnAction.getDirectoryNumber();
                        }
                    case 3:
                        return stnAction.getOECode();
                    case 4:
                        // Drawing a row seeds its map entry with an empty string, so every shown
                        // station gets an entry; an empty entry fails the length test in
                        // areMemNumsDefined unless the maximum digit count is zero.
                        if (stationMemNumMap.get(stnAction) == null) {
                            stationMemNumMap.put(stnAction, "");
                        }
                        return stationMemNumMap.get(stnAction);
                }
            }
            return null;
        }

        public boolean isCellEditable(int row, int col) {
            if (col == 4) {
                return true;
            }
            return false;
        }

        public void setValueAt(Object obj, int row, int col) {
            StationAction stnAction = (StationAction) getMemNumAssignmentStep()
                    .getStationActions().get(row);
            // Clearing a cell stores null, which areMemNumsDefined treats as undefined, so Next is
            // disabled.
            if (obj == null) {
                stationMemNumMap.put(stnAction, null);
            } else {
                PropertyType propType = PropertyTypeManager.getType(
                        4, "GIC_MEMNO_TYPE");
                String finalVal = obj.toString();
                try {
                    finalVal = propType.formatValue(obj.toString(),
                            new Integer(getMemNumAssignmentStep()
                                    .getMemNumMaxDigits()));
                } catch (PropertyTypeException e) {
                    // When formatting fails the method returns here, so the map keeps the
                    // station's previous value and the button states are not recomputed.
                    finalVal = "";
                    return;
                }
                stationMemNumMap.put(stnAction, finalVal);
            }
            // With a three-digit maximum, entries "012" and "" keep Next disabled until the second
            // entry also has three characters.
            if (areMemNumsDefined()) {
                getJWizard().getNextButton().setEnabled(true);
            } else {
                getJWizard().getNextButton().setEnabled(false);
            }
            getJWizard().getFinishButton().setEnabled(false);
        }
    }

    /**
     * Checks only stations already in the map: each value must be non-null and exactly as long as
     * the step's maximum digit count; an empty map returns true.
     */
    protected boolean areMemNumsDefined() {
        // Go through the stations and see if all mem numbers are set.
        Iterator i = getStationMemNumMap().values().iterator();
        while (i.hasNext()) {
            String memNum = (String) i.next();
            if (memNum == null) {
                return false;
            }
            if (memNum.length() != getMemNumAssignmentStep()
                    .getMemNumMaxDigits()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when GIC_MEMNO_TYPE validation with the maximum digit count throws no
     * PropertyTypeException; the value itself is not changed.
     */
    public boolean isFormattedMemNum(String val) {
        try {
            PropertyType propType = PropertyTypeManager.getType(
                    4, "GIC_MEMNO_TYPE");
            propType.validateValue(val, new Integer(
                    getMemNumAssignmentStep().getMemNumMaxDigits()));
            return true;
        } catch (PropertyTypeException exp) {
            return false;
        }
    }

    /**
     * Unlike setValueAt, this enables Next as soon as the map holds any key, whatever the values
     * are.
     */
    protected void enableButtons() {
        getJWizard().getBackButton().setEnabled(true);

        // Next is enabled once there are member number entries.
        if (getStationMemNumMap().keySet().size() == 0) {
            getJWizard().getNextButton().setEnabled(false);
        } else {
            getJWizard().getNextButton().setEnabled(true);
        }
        getJWizard().getFinishButton().setEnabled(false);
    }

    /**
     * Performs cleanup if possible.
     */
    public void destroy() {
        super.destroy();
    }

    private class MemNumCellEditor extends TableCellPropertyEditor {
        private PropTypeTextField txfProp = new PropTypeTextField(
                4, "GIC_MEMNO_TYPE");

        private JLabel lbl = new JLabel();

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            // For column 3 the text field gets the current maximum digit count as its context and
            // the cell value as its text; an exception while setting the text, as from a null
            // value, is ignored and the field keeps its earlier text.
            if (column == 3) {
                txfProp.setContext(new Integer(getMemNumAssignmentStep()
                        .getMemNumMaxDigits()));
                try {
                    txfProp.setText(value.toString());
                } catch (Exception e) {
                }
                setCurrentComp(txfProp);
                return txfProp;
            } else {
                setCurrentComp(lbl);
                return lbl;
            }
        }
    }
}
