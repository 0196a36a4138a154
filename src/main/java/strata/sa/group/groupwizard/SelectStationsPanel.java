package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import strata.c3c.gui.I18NManager;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sa.StationBrowser;
import strata.util.Filter;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * This panel allows a user to select stations to be included in a group.
 */
public class SelectStationsPanel extends GroupWizardPane implements ActionListener, ModelChangeListener, Nonserializing {
    private static final Class thisClass = SelectStationsPanel.class;

    /** A tabular list of the stations in the order */
    protected SgTable tblStations;

    /** The model for the tables */
    protected StationTableModel tblMdlStations;

    /** Add button */
    private JButton btnAdd;

    /** Are we moving forward to the next panel? */
    private boolean movingToNextPanel = false;

    /**
     * Constructs the panel with the specified step.
     */
    public SelectStationsPanel(JWizard jWizard, Step step) {
        super(jWizard, step);
        initialize();
        // The listener is added only after initialize has built the table model, because
        // modelChange refreshes that model. It is removed again in destroy.
        getSelectStationsStep().getOrder().addModelChangeListener(this);
    }

    /**
     * Initialize this object.  Setup all GUI components for this object.
     */
    private void initialize() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
        JPanel pnlNorth = new JPanel();
        pnlNorth.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Setup the Add... button.
        //
        btnAdd = new JButton();
        String btnAddText = ResourceManager.getString(SelectStationsPanel.class, "btnAdd");
        btnAdd.setText(btnAddText);
        btnAdd.addActionListener(this);
        pnlNorth.add(btnAdd);
        add(pnlNorth, BorderLayout.NORTH);


        // Setup the station table.
        //
        tblStations = new SgTable();
        // The model's constructor already calls getSelectStationsStep() for the filter, so the
        // step must be set by the super constructor before this runs.
        tblMdlStations = new StationTableModel(getSelectStationsStep().getOrder());
        tblStations.setModel(tblMdlStations);

        // Column 0 holds the StationAction object itself. next() and getSelectedStationActions
        // read it back from there.
        tblStations.setColumnNames(new String[] {
                "StationAction",
                ResourceManager.getString(thisClass, "stationID"),
                ResourceManager.getString(thisClass, "dirNum"),
                ResourceManager.getString(thisClass, "oe"),
                ResourceManager.getString(thisClass, "description"),
                ResourceManager.getString(thisClass, "selected")});

        // Column 0 gets width 0, so the StationAction column exists in the model but shows no
        // width on screen.
        tblStations.setColumnWidths(new int[] { 0, 70, 80, 90, 90, 50 });

        tblStations.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Add a value listener that starts editing the checkbox when its cell
        // is selected.
        //
        tblStations.getSelectionModel().addListSelectionListener(e -> {

            // getSelectedRow returns -1 when nothing is selected. Only column 5, the checkbox
            // column, is put into edit mode on selection.
            int row = tblStations.getSelectedRow();
            int col = tblStations.getSelectedColumn();

            if (row != -1) {
                if (col == 5) {
                    tblStations.editCellAt(row, col);
                }
            }
        });

        JScrollPane scroll = SgTable.createTableScrollPane(tblStations);
        JPanel pnlTable = new JPanel(new BorderLayout());
        String title = ResourceManager.getString(SelectStationsPanel.class, "availStnsInOrder");
        pnlTable.setBorder(BorderFactory.createTitledBorder(title));
        pnlTable.add(scroll, BorderLayout.CENTER);
        add(pnlTable, BorderLayout.CENTER);

        setStatusBarText(I18NManager.getString(thisClass, "selectStationsText"));
    }

    /**
     * Helper method to get a hold of the Step and cast to the our subclass
     * rather than the base class.
     *
     * @return the SelectStationsStep
     */
    public SelectStationsStep getSelectStationsStep() {
        return (SelectStationsStep) getStep();
    }

    /**
     * @return GroupWizardPane the next panel
     */
    public WizardPanel next() throws WizardException {

        SelectStationsStep thisStep = getSelectStationsStep();

        // Clear out any previous station actions.
        //
        thisStep.getStationActions().clear();
        // Next and Cancel are off while the next panel is built. Cancel is turned back on
        // afterwards; Next is left to the next panel.
        getJWizard().getNextButton().setEnabled(false);
        getJWizard().getCancelButton().setEnabled(false);


        // For each checkbox selected, add it's StationAction to the Step's
        // list.
        //
        for (int i = 0; i < tblMdlStations.getRowCount(); i++) {
            // Every row has a Boolean here, because each row gets FALSE in stnSelMap when it is
            // added.
            Boolean selStat = (Boolean) tblMdlStations.getValueAt(i, 5);
            if (selStat) {
                StationAction stnAction = (StationAction) tblMdlStations.getValueAt(i, 0);
                thisStep.getStationActions().add(stnAction);
            }
        }
        // From here on the table no longer refreshes on order changes.
        movingToNextPanel = true;
        tblStations.setEnabled(true);
        setWindowBusy(true);
        GroupWizardPane nextPanel;
        try {
            nextPanel = (GroupWizardPane) createPanel(thisStep.next());
        } catch (WizardException e) {
            movingToNextPanel = false;
            setButtonStatus();
            throw e;
        } finally {
            setWindowBusy(false);
            getJWizard().getCancelButton().setEnabled(true);
        }
        nextPanel.setPreviousPanel(this);

        return nextPanel;
    }

    /**
     * Required to override this method from GroupWizardPane, however this
     * panel does not support the finish option.
     *
     * @return WizardPanel always null!
     */
    public WizardPanel finish() {
        return null;
    }

    /**
     * Disables/Enables the wizard action buttons.
     */
    @Override
    protected void enableButtons() {
        // tblStations is null until initialize runs. Until then Next stays off; afterwards it
        // follows the checkboxes through setButtonStatus.
        if (tblStations != null) {
            getJWizard().getBackButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
            setButtonStatus();
        } else {
            getJWizard().getBackButton().setEnabled(false);
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        }
    }

    public void modelChange(ModelChangeEvent event) {
        // A refresh rebuilds every row as unchecked. After next() has read the selection, later
        // order changes must not wipe it.
        if (!movingToNextPanel) {
            refreshTableModel();
            setButtonStatus();
        }
    }

    /**
     * Returns the model holding the StationActions of this order.
     */
    protected StationTableModel getTableModel() {
        return tblMdlStations;
    }

    class StationTableModel extends SgAbstractTableModel {

        /** The StationActions from the Order */
        private ArrayList<StationAction> stations = new ArrayList<StationAction>();
        private Order order = null;

        /** Map from StationAction to selection state. */
        private HashMap stnSelMap;

        public StationTableModel(Order order) {
            this.order = order;
            filterAndSetStations();
        }

        /**
         * This rebuilds both the rows and a fresh selection map from the order. Every checkbox
         * starts as FALSE, so earlier checks are lost. It iterates over a toArray copy of the
         * order's actions.
         */
        private void filterAndSetStations() {
            stations.clear();
            Filter filter = getSelectStationsStep().getStationActionFilter();
            stnSelMap = new HashMap();
            for (Object stnAction : order.getStationActions().toArray()) {
                if (filter.meetsCriteria(stnAction)) {
                    stations.add((StationAction) stnAction);
                    stnSelMap.put(stnAction, Boolean.FALSE);
                }
            }
        }

        /**
         * The action is added without passing the step filter, and its row starts unchecked.
         */
        public void add(StationAction stnAction) {
            stations.add(stnAction);
            stnSelMap.put(stnAction, Boolean.FALSE);
            fireTableDataChanged();
        }

        public void remove(StationAction stnAction) {
            // ArrayList.remove removes only the first equal element.
            stations.remove(stnAction);
            stnSelMap.remove(stnAction);
            fireTableDataChanged();
        }

        public int getRowCount() {
            return stations.size();
        }

        /**
         * This ensures that the checkbox is the only column available for
         * changing.
         */
        public boolean isCellEditable(int row, int col) {
            return (col == 5);
        }

        /**
         * This essentially ensures that the checkbox column is of type Boolean.
         */
        public Class getColumnClass(int c) {
            if (getRowCount() == 0) {
                return Object.class;
            }
            // The class comes from row 0's value. So column 5 reports Boolean, which lets the
            // table render it as a checkbox.
            return getValueAt(0, c).getClass();
        }

        /**
         * Stores the checkbox state; changes to any other column are ignored.
         */
        public void setValueAt(Object aValue, int row, int col) {
            // No table event is fired for a checkbox edit. Only the Next button state is
            // recomputed.
            if (col != 5) {  // non-checkbox column
                return;
            }

            StationAction stnAction = (StationAction) stations.get(row);
            Boolean val = (Boolean) aValue;
            stnSelMap.put(stnAction, val);
            setButtonStatus();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            StationAction stnAction;
            stnAction = (StationAction) stations.get(rowIndex);

            switch (columnIndex) {
            case 0:
                return stnAction;
            case 1:
                return stnAction.getStationID();
            case 2:
                return stnAction.getDirectoryNumber();
            case 3:
                return stnAction.getTargetStation().getTerminal();
            case 4:
                return stnAction.getStationDescription();
            case 5:
                return stnSelMap.get(stnAction);
            default:
                return null;
            }
        }

        public void clear() {
            stations.clear();
            fireTableDataChanged();
        }

        /**
         * clear fires an empty-table event first, then the rebuilt rows fire a second one. All
         * selections come back unchecked.
         */
        public void refresh() {
            clear();
            filterAndSetStations();
            fireTableDataChanged();
        }
    }

    /**
     * Next is enabled as soon as one row is checked. With no rows, or none checked, it stays
     * disabled.
     */
    protected void setButtonStatus() {
        for (int i = 0; i < tblMdlStations.getRowCount(); i++) {
            Boolean val = (Boolean) tblMdlStations.getValueAt(i, 5);
            if (val.booleanValue()) {
                getJWizard().getNextButton().setEnabled(true);
                return;
            }
        }

        getJWizard().getNextButton().setEnabled(false);
    }


    /**
     * This methods should be called when an action event happens. This object
     * only cares about the Add button in this panel.
     *
     * @param ae ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {

        Object source = ae.getSource();
        //A new station action can added here
        if (source == btnAdd) {
            try {
                // The busy state is cleared in finally, so it ends even when the browser throws. A
                // permission failure is only logged.
                setWindowBusy(true);
                StationBrowser browser = new StationBrowser(getGroupWizardFramework(), 1);
                browser.show(3);
                getGroupWizardFramework().getProxy().addChild(browser);
            } catch (ProfilePermissionException ppe) {
                Log.error(ppe);
            } finally {
                setWindowBusy(false);
            }

        }
    }

    /**
     * Destroy this object.
     */
    public void destroy() {
        if (getSelectStationsStep() == null) {
            return;
        }
        // Unregistering stops later order changes from refreshing this table's model.
        if (getSelectStationsStep().getOrder() != null) {
            getSelectStationsStep().getOrder().removeModelChangeListener(this);
        }
        super.destroy();
    }

    public void refreshTableModel() {
        this.tblMdlStations.refresh();
    }

    public boolean isRowSelected() {
        StationTableModel model = getTableModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            Boolean val = (Boolean) model.getValueAt(i, 5);
            if (val.booleanValue()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gets a list of selected station actions.
     * 
     * @return A <code>Collection</code> of <code>StationAction</code>
     */
    public Collection getSelectedStationActions() {
        // This reads the same checkbox state as next() but leaves the step's station action list
        // untouched.
        Collection stationActions = new ArrayList();

        for (int i = 0; i < tblMdlStations.getRowCount(); i++) {
            Boolean selStat = (Boolean) tblMdlStations.getValueAt(i, 5);
            if (selStat) {
                StationAction stnAction = (StationAction) tblMdlStations.getValueAt(i, 0);
                stationActions.add(stnAction);
            }
        }
        return stationActions;
    }
}
