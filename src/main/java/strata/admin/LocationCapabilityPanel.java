/*
 * Shows the location configs that are children of the domain's "Locations" config in a
 * single-selection table and offers buttons to add, modify, delete, reset the selection and list
 * deprecated locations. The table model reads every row straight from that child list, and its
 * hidden fourth column holds the row's Config so a row filter can hide deleted entries. Selecting
 * a row sets which buttons are enabled from the row's name, its enabled flag and whether any of
 * its children is enabled. Button presses open a LocationDialog that is handed this panel, or
 * confirm a delete that removes a location's children before the location itself. The constructor
 * has to load the locations config before the panel is built, because the table model reads from
 * it.
 */
package strata.admin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;

/**
 * A panel that shows location details. Contains buttons for adding, deleting and modifying locations.
 */

public class LocationCapabilityPanel
        extends FrameworkSubPanel implements ActionListener {

    boolean actionPerforming = false;
    protected JPanel mainPanel;
    protected JPanel locationListPanel;
    private LocationDialog dialog;
    private A2DomainCapabilityExplorerPanel parent;
    protected Config locationsConfig;
    protected JPanel bottomPanel;
    JLabel lbllocationName = new JLabel();
    JLabel lbllocationDescription = new JLabel();
    JLabel lbllocationEnabled = new JLabel();
    protected JPanel locationButtonPanel;
    protected JButton btnAddLocation;
    protected JButton btnDeleteLocation;
    protected JButton btnModifyLocation;
    protected JButton btnResetSelection;
    protected JButton btnDisplayDeprecatedLocation;
    protected LocationTableModel locationTableModel;
    public SgTable locationTable;
    protected JScrollPane locationListScrollPane;
    protected JPanel bottomInnerPanel;
    protected JScrollPane locationDetailsScrollPane;

    public LocationCapabilityPanel(A2DomainCapabilityExplorerPanel parent) {
        super(parent);
        this.parent = parent;
        // This must be assigned before initializePanel runs, because the table model created there
        // reads its rows from this config.
        locationsConfig = parent.a2Domain.getConfig().getChildConfig("Locations");
        initializePanel();
    }

    /**
     * Lays out the location table and the button panel by defining GridBagConstraints and adding
     * them to the main panel.
     */
    protected void initializePanel() {

        setLayout(new GridBagLayout());

        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        //Location List Panel
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;

        //Location Panel
        GridBagConstraints location_panel_gbc = new GridBagConstraints();
        location_panel_gbc.fill = GridBagConstraints.BOTH;
        location_panel_gbc.anchor = GridBagConstraints.NORTH;
        location_panel_gbc.gridx = 0;
        location_panel_gbc.gridy = 1;
        location_panel_gbc.insets = new Insets(0, 0, 0, 0);
        // The buttons are created inside initLocationDetailAndButtonPanel, so this call has to
        // come before the addActionListener calls below, which would otherwise find null fields.
        mainPanel.add(initLocationDetailAndButtonPanel(), location_panel_gbc);
        add(mainPanel);

        //fill up remained space so that all components are aligned to the top
        location_panel_gbc.weightx = 1.0;
        location_panel_gbc.weighty = 1.0;
        // The same constraints object is reused, so the filler label goes to grid row 2 with full
        // weight and takes up the spare space.
        location_panel_gbc.gridy++;
        add(new JLabel(""), location_panel_gbc);

        btnAddLocation.addActionListener(this);
        btnDeleteLocation.addActionListener(this);
        btnDisplayDeprecatedLocation.addActionListener(this);
        btnModifyLocation.addActionListener(this);
        btnResetSelection.addActionListener(this);

        //Adding locations is not allowed in a sub domain
        if (parent.a2Domain.isSubDomain()) {
            btnAddLocation.setEnabled(false);
        }
        // Although it is added last, the table sits above the buttons, because its constraints put
        // it in grid row 0 and the button panel is in row 1.
        mainPanel.add(getLocationListPanel(), c);
    }

    /**
     * Location list panel. Builds the location table and wraps it in a scroll pane.
     */
    private JScrollPane getLocationListPanel() {
        initLocationDetailsTable();
        locationDetailsScrollPane = SgTable.createTableScrollPane(locationTable);
        locationDetailsScrollPane.setPreferredSize(new Dimension(480, 250));
        return locationDetailsScrollPane;
    }

    private void initLocationDetailsTable() {
        String[] columnLabels = {ResourceManager.getString(this, "lbllocationName"),
                ResourceManager.getString(this, "lbllocationDescription"),
                ResourceManager.getString(this, "lbllocationEnabled"), ""}; //last column has the Config

        Class<?>[] myColumnTypes = new Class[]{
                String.class,
                String.class,
                Boolean.class,
                Config.class
        };

        // Rows whose Config is marked deleted are hidden only in the view and stay in the model.
        // View and model row indexes can therefore differ, which is why selection handling
        // converts between them.
        RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
            public boolean include(Entry entry) {
                boolean isDeleted = false;
                Config locationConfig = (Config) entry.getValue(3);
                if (locationConfig != null) {
                    isDeleted = locationConfig.isDeleted();
                }
                return !isDeleted;
            }
        };

        locationTableModel = new LocationTableModel(locationsConfig);
        TableRowSorter sorter = new TableRowSorter(locationTableModel);
        sorter.setRowFilter(filter);
        locationTable = new SgTable(locationTableModel);
        locationTable.setSortMode(0);
        locationTable.setRowSorter(sorter);
        locationTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent ev) {

                        ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                        if (lsm.isSelectionEmpty()) {
                            btnDeleteLocation.setEnabled(false);
                            btnResetSelection.setEnabled(false);
                            btnModifyLocation.setEnabled(false);
                            btnAddLocation.setEnabled(true);

                        } else {
                            // The selected index refers to the filtered view. For example, if
                            // model row 1 is deleted and hidden, view row 1 is model row 2, so it
                            // is converted before the data is read.
                            int row = locationTable.getSelectedRow();
                            Vector<?> vals = locationTable.getRealRowData(locationTable.convertRowIndexToModel(row));
                            String locationName = (String) vals.get(0);
                            Boolean locationEnabled = (Boolean) vals.get(2);
                            // This is true if any location naming this one as its parentLocation
                            // is enabled. Only direct children are checked.
                            Boolean locationSelectedHasChildEnabled = findLocationEnabledForChild(locationName);
                            // A location named "Other", in any letter case, can only be
                            // deselected; add, modify and delete are all turned off for it.
                            if (locationName.equalsIgnoreCase("Other")) {
                                btnDeleteLocation.setEnabled(false);
                                btnResetSelection.setEnabled(true);
                                btnModifyLocation.setEnabled(false);
                                btnAddLocation.setEnabled(false);
                            } else if ((!locationEnabled) && (!locationSelectedHasChildEnabled)) {
                                btnDeleteLocation.setEnabled(true);
                                btnResetSelection.setEnabled(true);
                                btnModifyLocation.setEnabled(true);
                                btnAddLocation.setEnabled(true);
                            } else {
                                btnDeleteLocation.setEnabled(false);
                                btnResetSelection.setEnabled(true);
                                btnModifyLocation.setEnabled(true);
                                btnAddLocation.setEnabled(true);
                            }
                        }
                        //if it's a sub domain
                        if (parent.a2Domain.isSubDomain()) {
                            btnAddLocation.setEnabled(false);
                            btnModifyLocation.setEnabled(false);
                            btnDeleteLocation.setEnabled(false);
                        }

                    }

                }

        );

        locationTable.setColumnNames(columnLabels);
        int[] columnWidths = {80, 200, 50, 0}; // last column is hidden
        locationTable.setColumnWidths(columnWidths);
        locationTable.setColumnTypes(myColumnTypes);
        locationTable.setMultiSelection(false);
    }

    private JPanel initLocationDetailAndButtonPanel() {
        bottomPanel = new JPanel(new GridBagLayout());
        GridBagConstraints topGBC = new GridBagConstraints();
        topGBC.gridx = 0;
        topGBC.gridy = 0;
        topGBC.fill = GridBagConstraints.VERTICAL;
        topGBC.anchor = GridBagConstraints.CENTER;

        bottomInnerPanel = new JPanel(new GridBagLayout());
        bottomInnerPanel.setBorder(BorderFactory.createEmptyBorder());

        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.VERTICAL;
        c.insets = new Insets(3, 3, 3, 3);
        c.gridx = 0;
        c.gridy = 0;
        bottomInnerPanel.add(getButtonPanel(), c);

        bottomPanel.add(bottomInnerPanel, topGBC);

        return bottomPanel;
    }

    /**
     * button panel. adds the add, delete, modify, reset selection and deprecated locations
     * buttons to the button panel.
     */
    private Component getButtonPanel() {
        locationButtonPanel = new JPanel(new GridBagLayout());

        //buttons
        btnAddLocation = new JButton(ResourceManager.getString(this, "btnAddLocation"));
        btnDeleteLocation = new JButton(ResourceManager.getString(this, "btnDeleteLocation"));
        // Delete, modify and reset start disabled and are turned on only by the selection listener
        // once a row is selected. Add starts enabled unless the domain is a sub domain.
        btnDeleteLocation.setEnabled(false);
        btnModifyLocation = new JButton(ResourceManager.getString(this, "btnModifyLocation"));
        btnModifyLocation.setEnabled(false);
        btnResetSelection = new JButton(ResourceManager.getString(this, "btnResetSelection"));
        btnResetSelection.setEnabled(false);
        btnDisplayDeprecatedLocation = new JButton(ResourceManager.getString(this, "btnDisplayDeprecatedLocation"));

        //btnDisplayDeprecatedLocation is enabled only if the domain is persistent
        if (!parent.a2Domain.isPersistent()) {
            btnDisplayDeprecatedLocation.setEnabled(false);
        }

        //btnDisplayDeprecatedLocation is enabled only if the domain is not a template
        if (parent.a2Domain.isTemplate) {
            btnDisplayDeprecatedLocation.setEnabled(false);
        }

        //construct layout constraints
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        locationButtonPanel.add(btnAddLocation, gbc);
        gbc.gridx++;
        locationButtonPanel.add(btnDeleteLocation, gbc);
        gbc.gridx++;
        locationButtonPanel.add(btnModifyLocation, gbc);
        gbc.gridx++;
        locationButtonPanel.add(btnResetSelection, gbc);
        // The deprecated-locations button goes alone on a second row under the four editing
        // buttons.
        gbc.gridx = 0;
        gbc.gridy = 1;
        locationButtonPanel.add(btnDisplayDeprecatedLocation, gbc);
        return locationButtonPanel;
    }

    /**
     * Destroys this panel.
     */
    public void destroy() {
        super.destroy();
    }

    /**
     * Table model for the locations.
     */
    class LocationTableModel extends SgAbstractTableModel {

        /**
         * The outer panel passes its own locationsConfig here, so the model and the panel read and
         * change the same child list.
         */
        Config locationsConfig;

        public LocationTableModel(Config locationsConfig) {
            this.locationsConfig = locationsConfig;
        }

        // specify whether the cells are editable.
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            //Column 2 is the location enabled flag
            if (columnIndex == 2) {
                return true;
            }
            // Every column except the enabled checkbox is read-only. Names and descriptions are
            // changed through the dialog.
            return false;
        }

        public int getColumnCount() {
            return 4;
        }

        public int getRowCount() {
            // The count includes deleted children too; the row filter hides those from the view.
            return locationsConfig.childConfigs.size();
        }

        public Object getValueAt(int row, int col) {

            //the data comes from locationsConfig ChildConfigs
            Config locationConfig = (Config) locationsConfig.childConfigs.get(row);
            // Column mapping: 0 is the location name, 1 the description, 2 the enabled flag and 3
            // the Config object itself, which the row filter and the hidden column use.
            if (col == 0) {
                return locationConfig.getPropertyValue("location");
            }
            if (col == 1) {
                return locationConfig.getPropertyValue("description");
            }
            if (col == 2) {
                String enabled = locationConfig.getPropertyValue("enabled");
                // new Boolean(String) is true only for "true" in any letter case. A missing (null)
                // or any other value shows as unchecked.
                return new Boolean(enabled);
            }
            if (col == 3) {
                return locationConfig;
            }
            // This value is returned for any column index above 3.
            return "";
        }


        /**
         * Only column 2 is handled, and only a change to true does anything. Unchecking a box
         * leaves the config unchanged, and every other column ignores edits.
         */
        public void setValueAt(Object aValue, int row, int col) {
            switch (col) {
                case 2: {

                    Boolean enabled = (Boolean) (aValue);
                    if (enabled) {
                        // JTable passes a model index as row, while the selection is a view index,
                        // so the selection is converted before the two are compared. The edit
                        // applies only to the row that is currently selected.
                        int selectedRow = locationTable.getSelectedRow();
                        if (selectedRow != -1) {
                            selectedRow = locationTable.convertRowIndexToModel(selectedRow);
                        }

                        if (selectedRow == row) {
                            Config selectedLocationConfig = (Config) locationsConfig.childConfigs.get(selectedRow);
                            Config locationConfig = (Config) locationsConfig.childConfigs.get(row);
                            try {
                                // only one location can be enabled at a time
                                BOCollection configs = locationsConfig.childConfigs;
                                // All enabled locations are first switched off and then the edited
                                // one is switched on, so exactly one stays enabled. For example,
                                // with A enabled and B checked, A becomes "false" and B becomes
                                // "true".
                                Iterator i = configs.iterator();
                                while (i.hasNext()) {
                                    Config config = (Config) i.next();
                                    Boolean currentlyEnabled = new Boolean(config.getPropertyValue("enabled"));
                                    if (currentlyEnabled) {
                                        config.setPropertyValue("enabled", "false");
                                    }
                                }
                                locationConfig.setPropertyValue("enabled", enabled.toString());
                                // The whole table is refreshed so that the previously checked row
                                // also redraws as unchecked.
                                fireTableDataChanged();
                            } catch (PropertyTypeException e) {
                                Log.error("Error setting property type", e);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    /*
    * action Performed
    * @param e the ActionEvent to process
    */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        int row = locationTable.getSelectedRow();
        String selectedLocation = null;

        if (row != -1) {
            // JTable.getValueAt takes view coordinates and converts them itself, so the row needs
            // no conversion here.
            selectedLocation = (String) locationTable.getValueAt(row, 0);
        }
        if (source == btnAddLocation) {
            String buttonAction = "AddLocation";
            // The selected location, if there is one, becomes the parentLocation of the new
            // config. With nothing selected, findLocationConfig gets null and returns null, so no
            // parent is set.
            Config parentConfig = findLocationConfig(selectedLocation);
            Config newConfig = new Config("Location", "A2");
            try {
                if (parentConfig != null) {
                    newConfig.setPropertyValue("parentLocation", parentConfig.getPropertyValue("location"));
                }
            } catch (PropertyTypeException ex) {
                Log.error("Error Setting Location property.", ex);
            }
            dialog = new LocationDialog(buttonAction, newConfig, this);
            dialog.setVisible(true);
        } else if (source == btnModifyLocation) {
            String buttonAction = "ModifyLocation";
            Config configToModify = null;
            // The result is null if no name matches. Modify is enabled only while a row is
            // selected, so a match is normally found.
            configToModify = findLocationConfig(selectedLocation);
            dialog = new LocationDialog(buttonAction, configToModify, this);
            dialog.setVisible(true);
        } else if (source == btnResetSelection) {
            locationTable.stopAllCellEditing();
            // Clearing the selection fires the selection listener, which disables delete and
            // modify and re-enables add unless the domain is a sub domain.
            locationTable.clearSelection();
            btnResetSelection.setEnabled(false);
        } else if (source == btnDeleteLocation) {
            Object[] o = new Object[]{ResourceManager.getString(this, "deleteMessage")};

            JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION);

            JDialog jd = infoPane.createDialog(ResourceManager.getString(this, "confirmDelete"));
            jd.setVisible(true);
            Object retValue = infoPane.getValue();
            Integer i = (Integer) retValue;

            // getValue is null when the dialog is closed without a choice, so only an explicit OK
            // leads to the delete.
            if (retValue != null && i.intValue() == JOptionPane.OK_OPTION) {
                Config configToDelete = findLocationConfig(selectedLocation);
                deleteLocation(configToDelete);
                // Deleted children may now be marked deleted or removed, so the whole table is
                // refreshed and the filter is applied again.
                locationTableModel.fireTableDataChanged();
            }
        } else if (source == btnDisplayDeprecatedLocation) {
            String buttonAction = "DisplayDeprecatedLocations";
            // This local dialog hides the field of the same name. It is built from the domain's pk
            // switch and name rather than from a selected config.
            LocationDialog dialog = new LocationDialog(buttonAction, parent.a2Domain.getPkSwitch(), parent.a2Domain.getName(), this);
            dialog.setVisible(true);
        }
    }

    /*
    * finds the location config that matches the one selected in the table
    */
    private Config findLocationConfig(String locationToFind) {
        // Returns the first child whose "location" equals the argument, ignoring case (for example
        // "lab" matches "Lab"). It returns null for a null argument or when nothing matches.
        Config locationConfig = null;
        if ((locationToFind != null) && (locationsConfig.getChildConfigs() != null)) {
            Iterator i = locationsConfig.getChildConfigs().iterator();
            while (i.hasNext()) {
                Config locationCodeCfg = (Config) (i.next());
                String locationName = locationCodeCfg.getPropertyValue("location");
                if (locationName.equalsIgnoreCase(locationToFind)) {
                    locationConfig = locationCodeCfg;
                    break;
                }
            }
        }
        return locationConfig;
    }

    /**
     * finds the location child config that matches the parent one selected
     */
    protected Config findLocationChildConfig(String parentLocation) {
        // Returns only the first child whose parentLocation matches, ignoring case. Children with
        // no parentLocation never match, because equalsIgnoreCase(null) is false.
        Config locationConfig = null;
        if ((parentLocation != null) && (locationsConfig.getChildConfigs() != null)) {
            Iterator i = locationsConfig.getChildConfigs().iterator();
            while (i.hasNext()) {
                Config locationCodeCfg = (Config) (i.next());
                String parentName = locationCodeCfg.getPropertyValue("parentLocation");
                if (parentLocation.equalsIgnoreCase(parentName)) {
                    locationConfig = locationCodeCfg;
                    break;
                }
            }
        }
        return locationConfig;
    }

    /**
     * finds if locations has childs enabled
     */
    private Boolean findLocationEnabledForChild(String parentLocation) {
        // The search stops at the first enabled direct child. Grandchildren are not examined.
        Boolean locationSelectedHasChildEnabled = false;
        if ((parentLocation != null) && (locationsConfig.getChildConfigs() != null)) {
            for (Iterator i = locationsConfig.getChildConfigs().iterator(); i.hasNext(); ) {
                Config locationCodeCfg = (Config) (i.next());
                String parentName = locationCodeCfg.getPropertyValue("parentLocation");
                if (parentLocation.equalsIgnoreCase(parentName)) {
                    Boolean childEnabled = new Boolean(locationCodeCfg.getPropertyValue("enabled"));
                    if (childEnabled) {
                        locationSelectedHasChildEnabled = true;
                        break;
                    }
                }
            }
        }
        return locationSelectedHasChildEnabled;
    }


    /**
     * deletes the location after its child locations; persistent configs are deleted,
     * others are removed from the locations config
     */
    public void deleteLocation(Config configToDelete) {
        if (configToDelete != null) {
            // The recursion deletes each child before its parent.
            String locationName = configToDelete.getPropertyValue("location");
            // Children are collected first, so the deletions below happen outside the loop that
            // walks the same child list. For example, with C under B under A, deleting A recurses
            // to B, then to C, and removes C, then B, then A.
            Vector<Config> children = new Vector<Config>();
            if ((locationName != null) && (locationsConfig.getChildConfigs() != null)) {
                for (Iterator i = locationsConfig.getChildConfigs().iterator(); i.hasNext(); ) {
                    Config childCfg = (Config) (i.next());
                    if (locationName.equalsIgnoreCase(childCfg.getPropertyValue("parentLocation"))) {
                        children.add(childCfg);
                    }
                }
            }
            for (Config child : children) {
                deleteLocation(child);
            }
            //check if config is persisted
            if (configToDelete.isPersistent()) {
                configToDelete.delete();
            } else {
                locationsConfig.removeChild(configToDelete);
            }
        }
    }

    public Config getLocationsConfig() {
        return locationsConfig;
    }

    @Override
    public void setViewOnly() {
        super.setViewOnly();
        // The deprecated-locations button is not touched here, so it keeps whatever state it was
        // built with.
        btnAddLocation.setEnabled(false);
        btnDeleteLocation.setEnabled(false);
        btnModifyLocation.setEnabled(false);
        btnResetSelection.setEnabled(false);
        locationTable.setEnabled(false);
    }

}
