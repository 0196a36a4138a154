/*
 * Shows the call pickup wizard's last page. It is a table with one row per station action held by
 * the property assignment step, where the service profile and agent status of each station's
 * CALLPICKUP member are chosen. StationTableModel reads rows straight from the step's station
 * list. It writes edits back into each station's member and enables Finish only once every station
 * has both values. PropertyCellEditor builds each cell's editor from the property type recorded on
 * the feature. Finish hands over to the step, which either returns an error step, shown as a new
 * panel, or lets the wizard close.
 */
package strata.sa.group.groupwizard.a2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardPane;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.wizard.Step;

public class CALLPICKUPPropertyAssignmentPanel extends GroupWizardPane {
    /**
     * Model column indexes shared by the model, editor and table. Column 0 holds the StationAction
     * object itself and is given zero width, so it carries the row's data without being seen.
     */
    private final int STATION_ACTION = 0;
    private final int ID = 1;
    private final int DN = 2;
    private final int USERID = 3;
    private final int SERVICE_PROFILE = 4;
    private final int AGENT_STATUS = 5;
    /**
     * Feature code used in every member lookup here; the property step uses the same code when it
     * copies pickup settings.
     */
    private final String serviceCode = "CALLPICKUP";

    protected SgTable propertyTable;
    protected SgAbstractTableModel tableModel;

    public CALLPICKUPPropertyAssignmentPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 5));
        // getTable creates the table and its model on its first call; later calls return the same
        // instances.
        JScrollPane scrPane = SgTable.createTableScrollPane(getTable());
        add(scrPane, BorderLayout.CENTER);
        setStatusBarText(I18NManager.getString(this, "propertyAssignmentText"));
    }

    /**
     * Built once and cached. The column names follow the index order of the constants above; the
     * first is a fixed key, not fetched from resources.
     */
    protected SgTable getTable() {
        if (propertyTable != null)
            return propertyTable;
        propertyTable = new SgTable(getTableModel());
        propertyTable.setColumnNames(new String[] {
                "StationAction",
                ResourceManager.getString(this, "ID"),
                ResourceManager.getString(this, "DN"),
                ResourceManager.getString(this, "USERID"),
                ResourceManager.getString(this, "SERVICE_PROFILE"),
                ResourceManager.getString(this, "AGENT_STATUS")});
        // Width 0 hides the StationAction column while it stays in the row data that the editor
        // reads through getRowData.
        propertyTable.setColumnWidths(new int[] {0, 20, 20, 20, 20, 20});
        // Registered for Object.class, so they serve any column whose class the table resolves to
        // Object.
        propertyTable.setDefaultEditor(Object.class, new PropertyCellEditor());
        propertyTable.setDefaultRenderer(Object.class,
                new MyTableCellRenderer());

        return propertyTable;
    }

    protected SgAbstractTableModel getTableModel() {
        if (tableModel != null)
            return tableModel;

        tableModel = new StationTableModel();
        return tableModel;
    }

    private CALLPICKUPPropertyAssignmentStep getPropertyAssignmentStep() {
        // Valid only when the wizard pairs this panel with a CALLPICKUPPropertyAssignmentStep; any
        // other step type throws ClassCastException here.
        return (CALLPICKUPPropertyAssignmentStep)getStep();
    }//getPropertyAssignmentStep

    /**
     * No page follows this one; the wizard ends through finish.
     */
    public WizardPanel next() {
        return null;
    }

    public WizardPanel finish() {
        // Busy state is cleared in finally, so it resets whether an error panel is returned, the
        // wizard closes or an exception escapes.
        try {
            setWindowBusy(true);
            CALLPICKUPPropertyAssignmentStep thisStep =
                getPropertyAssignmentStep();
            // The step copies pickup settings into the members. An ErrorOccurredStep means that
            // failed, and its panel is shown instead of closing the wizard.
            Step toReturn = thisStep.finish();
            if(toReturn instanceof ErrorOccurredStep) {
                return createPanel(toReturn);
            }
            getJWizard().closeWizard();
            return null;
        } finally {
            setWindowBusy(false);
        }
    }

    /**
     * Editor that resolves, on each edit, the property type recorded for the edited column on the
     * station's CALLPICKUP feature. It then creates a new instance of the editor class that type
     * names.
     */
    private class PropertyCellEditor extends TableCellPropertyEditor {
        /**
         * Set up on the first call only, while tableRef is still null; after that it is just
         * cleared at each edit.
         */
        private JTableComboBox comboBox = new JTableComboBox();
        WeakReference tableRef = null;

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            if (tableRef == null) {
                tableRef = new WeakReference(table);

                comboBox.setColumnWidths(new int[] {-1, 20});
                comboBox.addActionListener((SgTable)table);
            }

            // Reads the hidden column 0 of the edited row to get the StationAction whose member is
            // changed.
            Vector rowData = ((SgTable)table).getRowData(row);
            StationAction stnAction = (StationAction)rowData.elementAt(
                    STATION_ACTION);
            // the table hides its zero-width column 0, so the column the table hands is a view column
            column = table.convertColumnIndexToModel(column);

            comboBox.removeAllItems();

            // Get the code of the property type from the Station Data
            FeatureMember fm =
                    stnAction.findFeatureMember(
                            serviceCode);
            String propertyName="";
            // The editable columns map to member property names: SERVICE_PROFILE to SP and
            // AGENT_STATUS to AGENT_STATUS.
            if (column == SERVICE_PROFILE) {
                propertyName = "SP";
            }
            else if (column==AGENT_STATUS) {
                propertyName = "AGENT_STATUS";
            }
            // The code and package come from the feature definition; together they select the type
            // from PropertyTypeManager.
            String propCode = fm.getFeature().getProperty(propertyName).
                              getPropertyTypeCode();

            // Get the package from the Station Data
            Integer propPkg = fm.getFeature().getProperty(propertyName).
                              getPropertyTypePackageID();

            // Get the Property type object
            PropertyType pt = PropertyTypeManager.getType(propPkg, propCode);
            // Get the name of the class to be used as the cell editor
            String editorClassName =
                    pt.getParameterValue("editorClassName");
            // The type's editorClassName parameter names the class, created through its
            // no-argument constructor. Any failure is printed and leaves editor null.
            Object editor = null;
            try {
                editor = Class.forName(editorClassName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //JTable send the row and col of the clicked editor component
            if (column == USERID) {
                // For USERID the editor is scoped by the station's switch key and the SID of its
                // USER member's DOMAIN value.
                ParamSet ps = new ParamSet();
                ps.setParam("PK_SWITCH", stnAction.getPkSwitch().toString());
                ps.setParam("DOMAIN_SID",
                            stnAction.findFeatureMember(
                                    "USER").
                            getProperty("DOMAIN").getValueSID().toString());
                ((PropTypeComponent)editor).setPropertyType(propPkg.intValue(),
                        propCode, true, ps);
            }
            else {
                // the member whose property it edits, as the station editor hands it: a text type
                // reads no values without it
                ((PropTypeComponent)editor).setPropertyType(propPkg.intValue(),
                        propCode, true, fm);
            }
            ((PropTypeComponent)editor).setValue(value);

            // Recorded as the current component in the superclass. The instance must also be a
            // PropTypeComboBox, or the cast on return fails.
            setCurrentComp((JComponent)editor);
            return (PropTypeComboBox)editor;
        }
    }

    /**
     * Renders every cell as a JLabel styled from the table: selection or plain colors and the
     * table font. On focus it adds the focus border, with focus colors only for editable cells.
     */
    protected static class MyTableCellRenderer extends DefaultTableCellRenderer {
        Object label;

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // A new label on every call, so no text or color from the previously rendered cell
            // carries over.
            label = new JLabel();

            if (isSelected) {
                ((Component)label).setForeground(table.getSelectionForeground());
                ((Component)label).setBackground(table.getSelectionBackground());
            } else {
                ((Component)label).setForeground(table.getForeground());
                ((Component)label).setBackground(table.getBackground());
            }
            ((Component)label).setFont(table.getFont());

            if (hasFocus) {
                ((JComponent)label).setBorder(UIManager.getBorder(
                        "Table.focusCellHighlightBorder"));
                if (table.isCellEditable(row, column)) {
                    ((Component)label).setForeground(UIManager.getColor(
                            "Table.focusCellForeground"));
                    ((Component)label).setBackground(UIManager.getColor(
                            "Table.focusCellBackground"));
                }
            } else {
                ((JComponent)label).setBorder(noFocusBorder);
            }

            // A null value leaves the label with no text.
            if (value != null) {
                ((JLabel)label).setText(value.toString());
            }

            // getBackground reads this renderer, not the label. The label is made opaque unless
            // that color equals the background of an opaque table.
            Color back = getBackground();
            boolean colorMatch = (back != null)
                                 && back.equals(table.getBackground())
                                 && table.isOpaque();
            ((JComponent)label).setOpaque(!colorMatch);

            return (Component)label;
        }
    }

    /**
     * Model that keeps no copy: each call reads the step's current station list, so the rows
     * follow whatever list the step holds.
     */
    private class StationTableModel extends SgAbstractTableModel {
        public StationTableModel() {
        }

        public int getRowCount() {
            return getPropertyAssignmentStep().getStationActions().size();
        }

        public int getColumnCount() {
            // Six columns, matching the constants STATION_ACTION through AGENT_STATUS.
            return 6;
        }

        public Object getValueAt(int row, int col) {
            List stnActions = getPropertyAssignmentStep().getStationActions();
            int totalConnections = stnActions.size();
            int rowsSoFar = totalConnections;
            // A row at or past the end of the list falls through and returns null.
            if (row < rowsSoFar) {
                StationAction stnAction = null;
                stnAction = (StationAction)stnActions.get(row);
                switch (col) {
                case STATION_ACTION:
                    return stnAction;
                case ID:
                    // Joins station SID and version with a dash; for example, SID 1024 with
                    // version 3 shows as 1024-3.
                    return new StringBuilder().append(stnAction.getStationSID()).append("-").
                                    append(stnAction.getStationVersion())
                                    .
                            toString();
                case DN:
                    return stnAction.getDirectoryNumber();
                case USERID:
                    return stnAction.getOECode();
                case SERVICE_PROFILE:
                    return stnAction.findFeatureMember(
                                 serviceCode).
                            getPropertyValue("SP");
                case AGENT_STATUS:
                    return stnAction.findFeatureMember(
                                    serviceCode)
                            .getPropertyValue("AGENT_STATUS");
                }
            }

            return null; // should not reach this point
        }

        public boolean isCellEditable(int row, int col) {
            // Only the service profile and agent status can be edited. Every other column,
            // including the hidden StationAction column, is read-only.
            if ((col == SERVICE_PROFILE) ||
                (col == AGENT_STATUS))
                return true;
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            // A null value is ignored and leaves the Finish button as it was.
            if (value == null) //just return if the new value is null
                return;

            StationAction stnAction = (StationAction)
                                      getPropertyAssignmentStep().
                                      getStationActions().get(row);
            try {
                if (col == SERVICE_PROFILE) {
                    // The cast requires the editor to hand back a String for both columns.
                    stnAction.findFeatureMember(
                            serviceCode).
                            setPropertyValue("SP", (String)value);
                } else if (col == AGENT_STATUS) {
                    stnAction.findFeatureMember(
                            serviceCode)
                            .setPropertyValue("AGENT_STATUS", (String)value);
                }
            } catch (PropertyTypeException pte) {
                //Should not happen
                pte.printStackTrace();
            }
            //enable the finish button if all the properties are defined
            if (areAllPropertiesDefined()) {
                // Finish is judged across all stations after each edit, not only on the edited
                // row.
                getJWizard().getFinishButton().setEnabled(true);
            } else {
                //else disable the finish button
                getJWizard().getFinishButton().setEnabled(false);
            }
        }
    }

    /**
     * True only when every station's CALLPICKUP member has non-empty AGENT_STATUS and SP; it stops
     * at the first station missing either. An empty station list gives true.
     */
    private boolean areAllPropertiesDefined() {
        Iterator<StationAction> iter =
            getPropertyAssignmentStep().getStationActions().iterator();
        while (iter.hasNext()) {
            StationAction sa = iter.next();
            FeatureMember service =
                    sa.findFeatureMember(serviceCode);
            if (StringUtil.isEmpty(service.getPropertyValue("AGENT_STATUS")) ||
                StringUtil.isEmpty(service.getPropertyValue("SP"))) {
                return false;
            }
        }
        return true;
    }//areAllPropertiesDefined

    protected void enableButtons() {
        // Back stays on, Next is off since no page follows, and Finish starts off until setValueAt
        // finds every value filled.
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getNextButton().setEnabled(false);
        getJWizard().getFinishButton().setEnabled(false);
    }//enableButtons

    public void destroy() {
        super.destroy();
    }
  
}
