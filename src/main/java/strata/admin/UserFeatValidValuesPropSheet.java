package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BooleanCellRenderer;
import strata.common.gui.Display;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;

/**
 * Property sheet for maintaining a customer's feature property valid values.
 */
public class UserFeatValidValuesPropSheet extends PropertySheet implements PropertyChangeListener, ModelChangeListener, Nonserializing
{

    //
    // Object notified when the changes are saved.
    //
    private UpdateInterface notifyObject;

    //
    // Property Sheet pieces.
    //
    private JPanel pnlAvailableFeatures;
    private JPanel pnlAvailableFeaturesTable;
    private JPanel pnlCurrentValidValues;
    private JPanel pnlValidValuesTable;
    private ActionListener listener = new ValidValueBtnListener();

    //
    // The available features table and the current valid values table.
    //
    public SgTable availableFeaturesTable;
    public SgTable currentValuesTable;
    
    //
    // The customer that we are working with.
    //
    public Customer customer;
    
    // the feature that is currently selected
    public String selectedFeature;

    //
    // Buttons.
    //
    private JButton btnNew;
    private JButton btnEdit;
    private JButton btnDelete;

    //
    // The table models. one for each table keeping up with everything in the
    // table.
    //
    private UserFeatureAvailableFeaturesTableModel availableTableModel;
    private UserFeatureValidValuesTableModel currentValuesTableModel;

    //
    // Column names are defined here.
    //
    private String[] availableTableColumnNames = { getName("Feature"), getName("SwitchType"), "" };
    private String[] validValueColumnNames = { "", getName("Default"), getName("SwitchType"), getName("Feature"),
            getName("Property"), getName("ValidValue") };

    // contains a cache of FeaturePropertyValidValue objects hashed by a
    // combination of feature name/switchtype
    private HashMap validValueResults = null;

    /**
     * Constructor.
     * 
     */
    public UserFeatValidValuesPropSheet(String selectedFeature, Customer customer, HashMap userFeatureValidValuesCache, UpdateInterface updateInterface) {
        super();

        //
        // Get things setup properly in the Property Sheet container.
        //
        showMisc(true);
        setMiscButtonLabel(ResourceManager.getString(this, "btnClear"));
        // The mnemonic is the label's second character, so the label text needs at least two
        // characters.
        char[] cc = ResourceManager.getString(this, "btnClear").toCharArray();
        setMiscButtonMnemonic(cc[1]);
        setButtonAlignment("BOTTOM_RIGHT");

        this.selectedFeature = selectedFeature;
        this.customer = customer;
        this.notifyObject = updateInterface;
        this.validValueResults = userFeatureValidValuesCache;

    } // End constructor

    /**
     * Sets the property sheet to view-only and disables the New and Delete
     * buttons.
     */
    public void setViewOnly() {
        // Edit is left as it is. Later selection changes go through setButtonEnabledStates.
        super.setViewOnly();
        setViewOnlyState();
    } // setViewOnly

    /**
     * Initializes the dialog
     */
    public void init() {
        super.init();

        //
        // Don't need the status bar, so get rid of it.
        //
        showStatusBar(false);

        //
        // Don't allow the window to be maximized or iconified.
        //
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);

        // The panels are built first because registerComponents needs the buttons, and
        // populateComponents needs both tables and their models.
        JPanel pnlCenter = new JPanel(new BorderLayout());
        pnlCenter.add(getAvailableFeaturesPanel(), BorderLayout.NORTH);
        pnlCenter.add(getCurrentAssignedValidValuesPanel(), BorderLayout.CENTER);

        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        emptyBorder.add(pnlCenter, BorderLayout.CENTER);

        add(emptyBorder, BorderLayout.NORTH);

        registerComponents();
        populateComponents();

    } // End init()

    public void destroy() {
    }

    /**
     * Populate components.
     *  
     */
    private void populateComponents() {

        btnNew.setEnabled(false); // Disable New button upon start, as there
        						  // is no active selection yet.
        btnEdit.setEnabled(false); // Disable Edit button also.
        btnDelete.setEnabled(false); // Disable Delete button too.

        //
        // If the selected feature was passed in then select it.
        //
        if (selectedFeature != null && selectedFeature.length() > 0) {
            for (int i = 0; i < availableFeaturesTable.getRowCount(); i++) {
                String feat = (String) availableFeaturesTable.getValueAt(i, 0);
                if (selectedFeature.equals(feat)) {
                    availableFeaturesTable.setRowSelectionInterval(i, i);
                    break;
                }
            }
        }

        //
        // Load the current assigned valid values for the customer, for all
        // features and for each available feature.
        //
        if (validValueResults == null) {
            validValueResults = new HashMap();

            // The "null" key holds the customer's values for all features. Each feature row adds
            // its own entry keyed by getFilterKey.
            validValueResults.put("null", loadCurrentValues(null));
            for (int i = 0; i < availableFeaturesTable.getRowCount(); i++) {
                validValueResults.put(getFilterKey(i), loadCurrentValues((String) availableFeaturesTable.getValueAt(i, 0)));
            }
        }
        // The table starts out showing the customer's whole list from the "null" entry, even when
        // a feature row was selected above.
        currentValuesTableModel.setCollection(((BOCollection) validValueResults.get("null")).getNonDeletedBOs());
    } // End populateComponents

    /**
     * Loads the features that have valid values, with their switch types.
     * 
     *  
     */
    private RowDataStore loadAvailableFeatures() {
        // One row per feature and switch type pair, only for feature properties flagged 'Y' for
        // valid values. The columns are the feature code, the displayed switch type abbreviation
        // and the raw switch type.
        String qry = "SELECT inf.feature_code, indt.abbreviation displayedSwitchtype, indt.switchtype "
                + " FROM in_fprop inf, in_dsstype_d indt" + " WHERE inf.valid_values_flag = 'Y' "
                + "  AND indt.switchtype = inf.switchtype"
                + " GROUP BY inf.feature_code, indt.abbreviation, indt.switchtype" + " ORDER BY feature_code";

        return getSaService().executeQuery(qry);
    }

    /**
     * Reads the customer's valid values, limited to one feature code when one is given. On a
     * BOException the error is logged and an empty collection is returned.
     */
    private BOCollection loadCurrentValues(String prmFeature) {
        BOCollection collection = new BOCollection();
        StringBuffer qryTail = new StringBuffer(150);
        qryTail.append("PK_CUSTOMER = " + customer.getPkCustomer());
        if (prmFeature != null) {
            // escape quotes so the feature code stays a literal
            qryTail.append(" AND FEATURE_CODE = '" + prmFeature.replace("'", "''") + "'");
        }
        try {
            collection = BO.readCollection(FeaturePropertyValidValue.class, qryTail.toString());

            Iterator iter = collection.iterator();
            while (iter.hasNext()) {
                FeaturePropertyValidValue element = (FeaturePropertyValidValue) iter.next();

                //
                // since we are reading it from the database it needs
                // to be set to persistent in order to be deleted from
                // the database.
                //
                element.setIsPersistent(true);
            }
        } catch (BOException e) {
            Log.error(e, "Failed to load current feature property valid values: " + qryTail);
        }

        return collection;
    }

    /**
     * @return the Station Admin Service
     */
    private StationAdminService getSaService() {
        StationAdminService saService = null;

        try {
            saService = (StationAdminService) StrataClient.getService("StationAdmin");
        } catch (Exception e) {
            Display.message(new SystemMessage("NO_SVR_COM"));
            Log.error(e, "C3CE00161-Error getting StationAdminService from StrataClient");
        }

        return saService;
    }

    /**
     * Builds and returns the Available Features panel.
     * @return the available features panel.
     *  
     */
    private JPanel getAvailableFeaturesPanel() {
        if (pnlAvailableFeatures != null) {
            return pnlAvailableFeatures;
        }
        pnlAvailableFeatures = new JPanel(new BorderLayout());
        String title = ResourceManager.getString(this, "availableFeatures");
        pnlAvailableFeatures.setBorder(BorderFactory.createTitledBorder(title));
        pnlAvailableFeatures.setPreferredSize(new Dimension(250, 200));
        pnlAvailableFeatures.add(getAvailableFeaturesTablePanel(), BorderLayout.CENTER);

        return pnlAvailableFeatures;
    } // End getAvailableFeaturesPanel

    /**
     * Creates and returns the Available Features table panel.
     * @return an panel containing the available features table.
     *  
     */
    private JPanel getAvailableFeaturesTablePanel() {
        if (pnlAvailableFeaturesTable != null) {
            return pnlAvailableFeaturesTable;
        }

        availableFeaturesTable = new SgTable();
        availableTableModel = new UserFeatureAvailableFeaturesTableModel(availableTableColumnNames, loadAvailableFeatures());

        availableFeaturesTable.setColumnNames(availableTableColumnNames);
        // The third column, the raw switch type, is given width 0.
        availableFeaturesTable.setColumnWidths(new int[] { 50, 50, 0 });
        availableFeaturesTable.setColumnTypes(new Object[] { String.class, String.class, String.class });
        availableFeaturesTable.setModel(availableTableModel);

        // filter the valid values by the selected feature
        availableFeaturesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setFilter();
                setButtonEnabledStates();
            }
        });

        availableFeaturesTable.setDefaultRenderer(Object.class, new NoFocusCellRenderer() {
            public Component getTableCellRendererComponent(
                JTable availableFeaturesTable,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

                Component comp =
                    super.getTableCellRendererComponent(
                        availableFeaturesTable,
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column);
                return comp;
            }
        });

        JScrollPane scroller = SgTable.createTableScrollPane(availableFeaturesTable);
        JPanel pnlAvailableFeaturesTableHolder = SgTable.createPanel(scroller);

        pnlAvailableFeaturesTable = new JPanel(new BorderLayout());
        pnlAvailableFeaturesTable.add(pnlAvailableFeaturesTableHolder, BorderLayout.CENTER);

        return pnlAvailableFeaturesTable;
    } // End getAvailableFeaturesTablePanel

    /**
     * Builds and returns the panel with the current valid values table and
     * its buttons.
     * 
     * @return the current valid values panel.
     */
    private JPanel getCurrentAssignedValidValuesPanel() {
        if (pnlCurrentValidValues != null) {
            return pnlCurrentValidValues;
        }
        pnlCurrentValidValues = new JPanel(new BorderLayout());

        btnNew = new JButton();
        btnNew.addActionListener(listener);
        btnEdit = new JButton();
        btnEdit.addActionListener(listener);
        btnDelete = new JButton();
        btnDelete.addActionListener(listener);
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
        btnMisc.addActionListener(listener);

        // Create a container for buttons.
        JPanel pnlBtnContainer = new JPanel(new GridLayout(3, 1));
        pnlBtnContainer.add(btnNew);
        pnlBtnContainer.add(btnEdit);
        pnlBtnContainer.add(btnDelete);

        JPanel pnlButtons = new JPanel(new BorderLayout());
        pnlButtons.add(pnlBtnContainer, BorderLayout.NORTH);

        // Add buttons and table to the panel.
        pnlCurrentValidValues.add(pnlButtons, BorderLayout.EAST);
        pnlCurrentValidValues.add(getValidValuesTablePanel(), BorderLayout.CENTER);

        pnlCurrentValidValues.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "currentValues")));
        pnlCurrentValidValues.setPreferredSize(new java.awt.Dimension(
            pnlCurrentValidValues.getPreferredSize().width,
            250));

        return pnlCurrentValidValues;
    }

    /**
     * Creates and returns the panel containing the current valid values table.
     * 
     * @return the valid values table panel.
     */
    private JPanel getValidValuesTablePanel() 
    {
        currentValuesTable = new SgTable();
        currentValuesTableModel = new UserFeatureValidValuesTableModel(validValueColumnNames, null);

        currentValuesTable.setColumnNames(validValueColumnNames);
        // Column 0 holds the FeaturePropertyValidValue itself at width 0. Edit and delete read the
        // object back from element 0 of the row data.
        currentValuesTable.setColumnWidths(new int[] { 0, 20, 50, 50, 50, 100 });
        currentValuesTable.setColumnTypes(new Object[] { FeaturePropertyValidValue.class, Boolean.class, String.class, String.class, String.class, String.class });
        currentValuesTable.setCellRenderers(new TableCellRenderer[] { new BooleanCellRenderer(), null, null, null, null });
        currentValuesTable.setModel(currentValuesTableModel);

        // update the buttons when the selected valid value changes
        currentValuesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) 
            {
                setButtonEnabledStates();
            }
        });
        //add the mouse listener to the table
        currentValuesTable.addMouseListener(new TableSelectionListener());

        JScrollPane scroller = SgTable.createTableScrollPane(currentValuesTable);
        JPanel pnlTableHolder = SgTable.createPanel(scroller);

        pnlValidValuesTable = new JPanel(new BorderLayout());
        pnlValidValuesTable.add(pnlTableHolder, BorderLayout.CENTER);
        pnlValidValuesTable.validate();

        return pnlValidValuesTable;
    }//End getValidValuesTablePanel()

    private class TableSelectionListener extends MouseAdapter {
        //this method will check to see if it is a double-click
        //ignores single click
        private TableSelectionListener() {}

        public void mouseClicked(MouseEvent me) {
            // Only a double-click on the valid values table opens the edit sheet. Single clicks
            // are left to the selection listener.
            if (me.getClickCount() == 2) {
                if (me.getSource() == currentValuesTable) {
                    processEditValidValue(); // for edit pane
                }
            }
        }
    }

    /**
     * setViewOnlyState disables the New and Delete buttons.
     */
    private void setViewOnlyState() {

        btnDelete.setEnabled(false);
        btnNew.setEnabled(false);

    } // End setViewOnlyState()

    /**
     * Register the components so they can be wired to the model.
     * 
     */
    public void registerComponents() {

        //
        // Action buttons
        //
        register("btnNewFeatureControl", btnNew);
        register("btnEditFeatureControl", btnEdit);
        register("btnDelFeatureControl", btnDelete);

    } //End registerComponents

    /**
     * Invoked when the Save button is pressed. Closes the window and notifies
     * the launching object.
     */
    public void saveChanges() {
        // Nothing is written to the database here. The window is closed and the launching object
        // notified only when isDataValid passes. Exceptions are logged, not rethrown, and the busy
        // state is always cleared.
        try {
            setWindowBusy(true);

            if (isDataValid()) {
                getProxy().setClosed(true);

                notifyObject.updateList();
            }

        } catch (Exception exp) {
            Log.error(exp);

            return;

        } finally {
            //
            // On exit restore the window busy state.
            //
            setWindowBusy(false);

        }

    } // End saveChanges()

    public String getChangedItemString() {
        return "User Access Role";

    } // End getChangedItemString()

    /**
     * Always false, so this sheet never reports unsaved changes.
     */
    public boolean isChanged() {
        return false;

    } // End isChanged()

    /**
     * isDataValid checks the entered data.
     * 
     * @return boolean always true.
     */

    private boolean isDataValid() {

        return true;

    } // End isDataValid()

    /**
     * This method is called when the sheet is canceled.
     */
    public void Canceled() {
        super.Canceled();
    } // End Canceled()

    public Adapter getAdapter(UserFeatValidValuesPropSheet ups) {
        return new Adapter(ups);

    } // End getAdapter()

    /**
     * Adapter is used by the Framework for getting this property sheet
     * displayed.
     */
    class Adapter extends GUIAdapter {
        public Adapter(UserFeatValidValuesPropSheet ups) {
            super(ups);

        } // End constructor

    } // End class Adapter

    private class ValidValueBtnListener implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            if (ev.getSource() == btnNew) {
                processNewValidValue(); // for new "pane"
            } else if (ev.getSource() == btnEdit) {
                processEditValidValue(); // for edit pane
            } else if (ev.getSource() == btnDelete) {
                processDeleteValidValue();
            } else if (ev.getSource() == btnMisc) {

                //
                // Clear the selection in both tables.
                //
                if (availableFeaturesTable != null)
                    availableFeaturesTable.getSelectionModel().clearSelection();
                if (currentValuesTable != null)
                    currentValuesTable.getSelectionModel().clearSelection();

                setButtonEnabledStates();

            }
        }
    }

    /**
     * Opens a sheet for adding a new valid value.
     *  
     */
    public void processNewValidValue() {
        // A null value opens the sheet blank, for a new entry. The child sheet is attached to this
        // sheet's window.
        ValidValuePropSheet f = new ValidValuePropSheet(null, this);

        Framework.getViewManager().add(f.getAdapter(f));
        getProxy().addChild(f.getProxy());

    } // End processNewValidValue

    /**
     * Opens a sheet for editing the selected valid value.
     *  
     */
    public void processEditValidValue() {
        Vector data = currentValuesTable.getRowData(currentValuesTable.getSelectedRow());
        FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue) data.elementAt(0);
        ValidValuePropSheet f = new ValidValuePropSheet(fpvv, this);
        // Must be set before the edit sheet reports back through changeCurrentValidValuesList,
        // which reads this row.
        currentValuesTableModel.selectedRow = currentValuesTable.getSelectedRow();

        Framework.getViewManager().add(f.getAdapter(f));
        getProxy().addChild(f.getProxy());

    } // End processEditValidValue

    /**
     * Deletes the selected valid value.
     *  
     */
    public void processDeleteValidValue() {

        // The object is only marked deleted before the cached collections are updated, so it stays
        // in them flagged deleted.
        Vector data = currentValuesTable.getRowData(currentValuesTable.getSelectedRow());
        ((FeaturePropertyValidValue) data.elementAt(0)).delete();

        updateCurrentValidValuesList((FeaturePropertyValidValue) data.elementAt(0));
    } // End processDeleteValidValue

    public void Miscellaneous() {
    }

    //Setup the AvailableFeatures table model.
    private class UserFeatureAvailableFeaturesTableModel extends SgVTableModel {

        public UserFeatureAvailableFeaturesTableModel(Object[] columnNames, RowDataStore rds) {
            super(rds, columnNames.length);
        } //UserFeatureAvailableFeaturesTableModel constructor

        public boolean isCellEditable(int row, int col) {
            return false;
        } //isCellEditable
        
    } //End UserFeatureAvailableFeaturesTableModel

    protected class UserFeatureValidValuesTableModel extends AbstractBOCollectionTableModel 
    {
        public int selectedRow = -1;

        public UserFeatureValidValuesTableModel(Object[] columnNames, BOCollection validValues) 
        {
            super(columnNames, validValues);
        } //UserFeatureValidValuesTableModel constructor

        public boolean isCellEditable(int row, int col) 
        {
            return false;
        } //isCellEditable

        /**
         * Columns are 0 the object, 1 the default flag, 2 the switch type, 3 the feature, 4 the
         * property and 5 the value. "DMS100" is shown as "C20/DMS100".
         */
        public Object getValueAt(int rowIndex, int columnIndex) 
        {
            FeaturePropertyValidValue validValue = null;

            validValue = (FeaturePropertyValidValue) getCollection().get(rowIndex);

            switch (columnIndex) 
            {
                case 0 :
                    //the valid value object itself
                    return validValue;

                case 1 :
                    return validValue.getKey().defaultVal; //Default

                case 2 :
                    return (validValue.getKey().switchtype.equals("DMS100")
                        ? "C20/DMS100"
                        : validValue.getKey().switchtype); //SwitchType

                case 3 :
                    return validValue.getKey().featureCode; //Feature

                case 4 :
                    return validValue.getKey().featurePropertyCode;

                case 5 :
                    return validValue.getKey().validValue;

                default :
                    break;
            } //End switch()
            return null;

        } //getValueAt

        //---------------------------------------------------
        // This is the machinery needed to make the JTable
        // work with the remote model.
        //---------------------------------------------------

        public Class getColumnClass(int c) 
        {
            if (getRowCount() == 0) {
                return Object.class;
            }
            // This uses the value in row 0, so it needs a non-null value in that column.
            return getValueAt(0, c).getClass();

        } //getColumnClass

        /**
         * These change the underlying collection directly.
         */
        public void addItem(Object[] objs) 
        {
            for (int i = 0; i < objs.length; i++) 
            {
                getCollection().add(objs[i]);
            } //for
        } //addItem

        public void removeItem(Object[] objs) 
        {
            for (int i = 0; i < objs.length; i++) 
            {
                getCollection().remove(objs[i]);
            } //for
        } //removeItem

    } //End UserFeatureValidValuesTableModel

    public void propertyChange(PropertyChangeEvent evt) {
    }

    public void modelChange(ModelChangeEvent e) {
    }

    private String getName(String resourceValue) 
    {
        return ResourceManager.getString(this, resourceValue);
    }

    /**
     * Shows the non-deleted values cached for the selected feature row. The key must already be in
     * the cache.
     */
    private void setFilter() 
    {
        if (validValueResults == null)
            return;
        BOCollection validValues = ((BOCollection) validValueResults.get(getFilterKey(-1))).getNonDeletedBOs();

        //update the validvalue table
        currentValuesTableModel.setCollection(validValues);
        validate();

    }

    /**
     * Builds the cache key: feature code plus switch type, with the displayed "C20/DMS100" turned
     * back into "DMS100". For example, feature "ABC" shown with "C20/DMS100" gives "ABCDMS100". A
     * row of -1 means the currently selected feature row. An empty result becomes "null", the key
     * for all features.
     */
    private String getFilterKey(int row) 
    {
        String returnVal = null;
        if (row == -1 && availableFeaturesTable.getSelectedRow() == -1) 
        {
            returnVal = "";
        } else if (row == -1) 
        {
            String swType = (String) availableFeaturesTable.getValueAt(availableFeaturesTable.getSelectedRow(), 1);
            returnVal =
                ((String) availableFeaturesTable.getValueAt(availableFeaturesTable.getSelectedRow(), 0))
                    + (swType.equals("C20/DMS100") ? "DMS100" : swType);
        } else {
            String swType = (String) availableFeaturesTable.getValueAt(row, 1);
            returnVal =
                ((String) availableFeaturesTable.getValueAt(row, 0))
                    + (swType.equals("C20/DMS100") ? "DMS100" : swType);
        }

        //this is the "All" filter
        if (returnVal.equals("")) 
        {
            returnVal = "null";
        }
        return returnVal;
    }

    private void setButtonEnabledStates() 
    {
        // Buttons are only driven by selection for the standard framework setup. The string must
        // equal the binary name of the nested Adapter class, so renaming either class silently
        // stops all button updates here.
        if (Framework.isStandard("strata.admin.UserFeatValidValuesPropSheet$Adapter")) 
        {
            // New needs a feature row selected. Edit and Delete need a valid value row selected.
            if (availableFeaturesTable.getSelectedRow() == -1) 
            {
                btnNew.setEnabled(false);
            } else {
                btnNew.setEnabled(true);
            }

            if (currentValuesTable.getSelectedRow() == -1) 
            {
                btnEdit.setEnabled(false);
                btnDelete.setEnabled(false);
            } else {
                btnEdit.setEnabled(true);
                btnDelete.setEnabled(true);
            }

            if (isViewOnly())
                setViewOnlyState();
        }
    }

    public void updateTable() {
        setFilter();
    }

    /**
     * Updates the cached collections with the given valid value and refreshes
     * the table.
     */
    public void updateCurrentValidValuesList(FeaturePropertyValidValue prmFpvv) 
    {
        // Every cached collection the value belongs to is updated: first the "null" one for all
        // features, then each feature row's. With no feature rows the loop body never runs, so
        // even the "null" collection is left as it is.
        int rowCount = availableFeaturesTable.getModel().getRowCount();
        boolean chkdNull = false; //used for making sure "null" is the first key checked.
        String key = "null";
        for (int i = 0; i < rowCount; i++) 
        {
            if (!chkdNull) 
            {
                // Step back once so this pass handles the "null" key and the next pass starts at
                // row 0. With 3 rows the keys visited are "null", row 0, row 1 and row 2.
                i--;
                chkdNull = true;
                key = "null";
            } else
                key = getFilterKey(i);
            //If it matches this row's filter or the filter for all
            if ((prmFpvv.getKey().featureCode + prmFpvv.getKey().switchtype).equals(key)
                || key.equals("null")) {
                //get the corresponding collection
                BOCollection col = (BOCollection) validValueResults.get(key);

                // Copies that match the deleted value are only marked deleted and stay in the
                // collection. The table hides them through getNonDeletedBOs.
                if (prmFpvv.isDeleted()) 
                {
                    Iterator iter = col.iterator();
                    while (iter.hasNext()) 
                    {
                        FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue) iter.next();
                        if (fpvv.toString().equals(prmFpvv.toString())) 
                        {
                            fpvv.delete();
                        }
                    }
                }
                //add or update the object.
                col.add(prmFpvv);
                //put it back in the hashmap
                validValueResults.put(key, col);
            }
        }
        updateTable();
    }

    public void changeCurrentValidValuesList(FeaturePropertyValidValue prmNew) 
    {
        // selectedRow was captured when the edit sheet was opened. Any later selection change does
        // not alter which row gets replaced.
        Vector data = currentValuesTable.getRowData(currentValuesTableModel.selectedRow);
        FeaturePropertyValidValue old = (FeaturePropertyValidValue) data.elementAt(0);
        if (!old.toString().equals(prmNew.toString())) 
        {
            //Set 'old' to deleted.
            old.delete();

            currentValuesTableModel.addItem(new Object[] { prmNew });

            //iterate over all filters to replace the old entry
            int rowCount = availableFeaturesTable.getModel().getRowCount();
            boolean chkdNull = false;
            String key = "null";
            // Same visiting order as in updateCurrentValidValuesList. key already starts as "null"
            // for the first pass, so it is not reset here.
            for (int i = 0; i < rowCount; i++) 
            {
                if (!chkdNull) 
                {
                    i--;
                    chkdNull = true;
                } else
                    key = getFilterKey(i);

                //If it matched either this row's filter or the filter for all
                if ((old.getKey().featureCode + old.getKey().switchtype).equals(key)
                    || key.equals("null")) {
                    //get the corresponding collection
                    BOCollection col = (BOCollection) validValueResults.get(key);
                    Iterator iter = col.iterator();
                    while (iter.hasNext()) 
                    {
                        FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue) iter.next();
                        if (fpvv.toString().equals(old.toString())) 
                        {
                            fpvv.delete();
                        }
                    }
                    //add
                    col.add(prmNew);
                    //put it back in the hashmap
                    validValueResults.put(key, col);
                }
            }
            updateTable();
        }

    }

    /**
     * Returns the first row matching the property, feature, value, switch type (with displayed
     * "C20/DMS100" matching "DMS100") and default flag, or null if none matches.
     */
    public FeaturePropertyValidValue getDupValidValue(FeaturePropertyValidValue prmFpvv) 
    {
        for (int i = 0; i < currentValuesTable.getRowCount(); i++) 
        {
            String prop = (String) currentValuesTable.getValueAt(i, 3);
            if (prop.equals(prmFpvv.getKey().featurePropertyCode)) 
            {
                String feat = (String) currentValuesTable.getValueAt(i, 2);
                if (feat.equals(prmFpvv.getKey().featureCode)) 
                {
                    String value = (String) currentValuesTable.getValueAt(i, 4);
                    if (value.equals(prmFpvv.getKey().validValue)) 
                    {
                        String type = (String) currentValuesTable.getValueAt(i, 1);
                        if ((type.equals(prmFpvv.getKey().switchtype)
                            || (type.equals("C20/DMS100") && prmFpvv.getKey().switchtype.equals("DMS100")))) 
                        {
                            boolean dflt = ((Boolean) currentValuesTable.getValueAt(i, 0)).booleanValue();
                            if (dflt == prmFpvv.getKey().defaultVal.booleanValue()) 
                            {
                                return (FeaturePropertyValidValue) currentValuesTable.getRowData(i).elementAt(0);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first row flagged as default for the same feature, property and switch type, or
     * null if none.
     */
    public FeaturePropertyValidValue getDupDefault(FeaturePropertyValidValue prmFpvv) 
    {
        for (int i = 0; i < currentValuesTable.getRowCount(); i++) 
        {
            boolean dflt = ((Boolean) currentValuesTable.getValueAt(i, 0)).booleanValue();
            if (dflt == true) 
            {
                String feat = (String) currentValuesTable.getValueAt(i, 2);
                if (feat.equals(prmFpvv.getKey().featureCode)) 
                {
                    String prop = (String) currentValuesTable.getValueAt(i, 3);
                    if (prop.equals(prmFpvv.getKey().featurePropertyCode)) 
                    {
                        String type = (String) currentValuesTable.getValueAt(i, 1);
                        if (type.equals(prmFpvv.getKey().switchtype)) 
                        {
                            return (FeaturePropertyValidValue) currentValuesTable.getRowData(i).elementAt(0);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * This is the live map, so a sheet constructed later with it skips the database load.
     */
    public HashMap getValidValuesCache() 
    {
        return validValueResults;
    }
    
    /**
     * Returns the all-features collection, including entries marked deleted. It is null until init
     * has built the table model.
     */
    public BOCollection getValidValues()
    {
        if (currentValuesTableModel != null)
        {
            // get all items
            return (BOCollection) validValueResults.get("null");
        }
        
        return null;
    }

}//End UserFeatValidValuesPropSheet
