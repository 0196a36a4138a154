/*
 * Swing property sheet that edits one CustomerGroup business object for a customer. The user picks
 * one of the customer's class-5 switches and enters the group name, plus a group number for
 * DMS100. They can also edit the group's property table and, depending on switch type, manage NCOS
 * entries or CSG and billing-code tabs. Choosing a switch rebuilds the type-specific parts of the
 * form through enableSwitchSpecificFields, while a second combo listener shows or hides the
 * on-switch controls. Saving validates the name and required fields, copies the form into the BO,
 * hands it to the owning CustomerGroupPanel and may start DMS100 or C15 edit jobs. Switch-entity
 * read results come back through the nested status-pane listener, which opens a
 * SwitchEntityConfigPropertySheet whose outcome returns through setData.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.admin.finder.switchEntity.SwitchEntityConfigPropertySheet;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SaveFailedException;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOState;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.NCOS;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.Display;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.JUpperTextField;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.job.JobService;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.pswitch.switchEntity.SwitchEntityReadJob;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.c15.CustGroupEditAction;
import strata.pswitch.c15.CustGroupEditJob;
import strata.pswitch.dms100.BNMCUSTTableEditAction;
import strata.pswitch.dms100.BNMCUSTTableEditJob;
import strata.pswitch.dms100.NCOSDescriptionsImportJob;
import strata.safari.gui.BillingCodePanel;
import strata.safari.gui.CSGPanel;
import strata.util.ClientFile;
import strata.util.Job;
import strata.util.JobID;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Implements ActionListener for the switch combo and the manage-on-switch button, and
 * ChangeListener for the tab pane. It implements FocusListener for the name and number fields,
 * whose handlers are empty, and DataDialogListener so the switch-entity sheet it opens can report
 * back through setData.
 */
public class CustomerGroupPropertySheet extends PropertySheet implements ActionListener, ChangeListener, FocusListener, DataDialogListener {
    /**
     * The business object being edited. updateCustomerGroupModel copies form values into it, the
     * property table edits it directly, and the state captured at construction is the baseline for
     * isChanged and undoChanges.
     */
    private CustomerGroup  customerGroup;

    //Row 1
    private JTableComboBox cboSwitch;

    //Row 2
    private JTextField     txfGroupName;  // can be JTextField or PropTypeTextField

    //Row 3
    private JTextField     txfGroupNumber;
    /**
     * Kept as a field so enableSwitchSpecificFields can show the group-number row only when the
     * DMS100 type code is selected.
     */
    private JLabel         lblGroupNumber;
    /**
     * Replaced by a fresh label each time the C15 fields are shown or hidden, so always reach it
     * through this field rather than holding an older reference.
     */
    private JLabel         lblGroupName;

    //Row 4
    protected JCheckBox  ckbUpdateDatabaseOnly;

    /**
     * Owning panel. init, validation, model updates and the switch-entity flow all read the
     * current customer through its custPropSheet, so it must be non-null before init runs.
     */
    public CustomerGroupPanel notifyObject;
    /**
     * NCOS table; it stays null until getNCOSPanel builds it, and tableRefresh returns early while
     * it is null.
     */
    private SgTable table;
    private JButton btnEdit;
    private JButton btnDel;
    private JButton btnImportNCOSDescriptions;
    private TableSelectionListener tableSelectionListener; // listen for mouse clicks in the table (specifically double-clicks)
    private JPanel tablePanel;
    private JPanel btnPanel;
    /**
     * Holds the Properties tab and, depending on switch type, the NCOS, CSG and billing-code tabs;
     * stateChanged loads CSG and billing-code data when those tabs are selected.
     */
    private JTabbedPane tabPane;
    /**
     * Visible only for a DMS100 switch when the user has both switch-entity access rights and the
     * customer-group license component is active.
     */
    private JButton btnManageOnSwitch;
    private JCheckBox ckbOnSwitch;
    /**
     * Switch type whose fields were last built. enableSwitchSpecificFields skips the rebuild when
     * a newly chosen switch has the same type, and resets this to null when no switch is chosen.
     */
    private String mySwitchType;
    private JPanel pnlDetails;
    private JPanel pnlNCOS;
    private JPanel pnlProperties;
    private PropertyTable tblProperties;
    /**
     * Title of the NCOS tab; indexOfTab finds the tab by this text, so adding and removing it must
     * use this same string.
     */
    private String ncosDetails = ResourceManager.getString(this, "ncosTab");
    /**
     * Snapshot taken in the constructor before any edit; isChanged compares against it and
     * undoChanges restores it.
     */
    private BOState custGroupState;
    /**
     * Identifier from registering the NCOS refresh action; it stays null if registration failed,
     * and destroy then skips unregistering.
     */
    private ObjID ncosCacheEventID;

    /**
     * Records whether the CSG tab has been added, so showSafariTabs adds it at most once and
     * hideSafariTabs removes it only when present; billingCodeShowing does the same for the
     * billing-code tab.
     */
    private boolean csgShowing;
    private CSGPanel csgPanel;
    private boolean billingCodeShowing;
    private BillingCodePanel billingCodePanel;
    private boolean newCustGroup = false;
    /**
     * Group name as it stood when the sheet opened; isCustGrpUnique skips every lookup while the
     * name field still equals it.
     */
    private String originalCustGrpName;
    /**
     * Once saveChanges sets it, isChanged reports false for the rest of the sheet's life, whatever
     * state the BO is in.
     */
    private boolean disableIsChange = false;
    /**
     * Second listener on the switch combo, attached at the end of init; it stores the switch key
     * in the BO and shows or hides the on-switch controls.
     */
    private MyActionListener myActionListener = new MyActionListener();

  	/**
  	 * CustomerGroupPropertySheet constructor comment.
  	 */
    public CustomerGroupPropertySheet(final CustomerGroup pCustGroup, final CustomerGroupPanel pNotifyObject) {
        super();
        CustomerGroup theGroup = pCustGroup;
        notifyObject = pNotifyObject;

        // A null group means a new one: an empty CustomerGroup is created so every later method
        // can rely on customerGroup being non-null.
        if (theGroup == null) {
            theGroup = new CustomerGroup();
            newCustGroup = true;
        }

        customerGroup  = theGroup;
        // Both the name baseline and the state snapshot are taken before any UI exists, so they
        // reflect the group exactly as passed in.
        originalCustGrpName = customerGroup.getCustomerGroup();
        custGroupState = customerGroup.captureState();

        setButtonAlignment("BOTTOM_RIGHT");

        ActionDef action = new NCOSRefreshCacheAction();
        EventRegistry registry;
        try {
            registry = EventRegistry.getEventRegistry();
            // Ties the ncosDescriptionChange event to NCOSRefreshCacheAction; the stored ID lets
            // destroy remove the registration. A failure here is only logged and leaves the ID
            // null.
            ncosCacheEventID = registry.registerLocalAction("ncosDescriptionChange", action, new TrueEvaluate());
        } catch (Exception e) {
            Log.error(e, "Error registering for Clear Cache Events");
        }
    }

  	/**
  	 * init method comment.
  	 */
    @Override
    public void init() {
        super.init();

        // The sheet's window can be neither maximized nor iconified.
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);

        //Row 1 Switch
        JLabel lblSwitch = new JLabel();
        register("lblSwitch", lblSwitch);
        cboSwitch = new JTableComboBox();
        // The key and type columns get zero width, so the drop-down shows only the switch ID while
        // the key and type stay readable by index.
        cboSwitch.setColumnWidths(new int[]{0, 130, 0});
        // The list is filled before any listener of this sheet is attached, so events raised while
        // items are added reach neither actionPerformed nor MyActionListener.
        loadSwitchComboBox();
        cboSwitch.addActionListener(this);

        // A group that already exists on its switch cannot be moved to another switch, so the
        // combo is locked.
        if (customerGroup.isOnSwitch()) cboSwitch.setEnabled(false);

        //Row 2 Group Name
        lblGroupName = new JLabel();
        register("lblGroupName", lblGroupName);
        txfGroupName = new JUpperTextField(30);
        txfGroupName.addFocusListener(this);
        // The name stays read-only until a switch is chosen; enableSwitchSpecificFields then swaps
        // in a new, editable field suited to the switch type.
        txfGroupName.setEditable(false);

        //Row 3 Group Number
        lblGroupNumber = new JLabel();
        register("lblGroupNumber", lblGroupNumber);
        txfGroupNumber = new JNumberTextField(30, 4);
        txfGroupNumber.addFocusListener(this);

        //Row 4 Update Database Only
        ckbUpdateDatabaseOnly = new JCheckBox();
        register("ckbUpdateDatabaseOnly", ckbUpdateDatabaseOnly);

        //Row 5 Create OnSwitch Yes/No;
        ckbOnSwitch = new JCheckBox();
        register("ckbOnSwitch", ckbOnSwitch);

        //Row 6 Create OnSwitch
        btnManageOnSwitch = new JButton();
        btnManageOnSwitch.addActionListener(this);
        register("btnManageOnSwitch", btnManageOnSwitch);
        btnManageOnSwitch.setVisible(false);

        pnlDetails = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Grid rows are laid out as follows: 0 holds the switch, 2 the group name, 3 the group
        // number, 4 the on-switch checkbox, and 5 an empty filler label whose weighty pushes the
        // rows to the top. Row 3, column 1 is reused for the C15 database-only checkbox.
        pnlDetails.add(lblSwitch, gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(cboSwitch, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.NONE;
        pnlDetails.add(lblGroupName, gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txfGroupName, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.NONE;
        pnlDetails.add(lblGroupNumber, gbc);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txfGroupNumber, gbc);
        gbc.gridx = 1;
        // Moves from row 3 to row 4 for the on-switch checkbox.
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(ckbOnSwitch, gbc);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weighty = 1.0;
        pnlDetails.add(new JLabel(), gbc);

        JPanel pnlDetailContainer = new JPanel(new BorderLayout());
        // WEST keeps the details grid at its preferred width instead of stretching it across the
        // sheet.
        pnlDetailContainer.add(pnlDetails, BorderLayout.WEST);
        pnlDetailContainer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        tabPane = new JTabbedPane();
        // Only the Properties tab exists at first; enableSwitchSpecificFields adds and removes the
        // other tabs as the switch type changes.
        tabPane.addTab(ResourceManager.getString(this, "propertiesTab"), getPropertiesPanel());
        // skip adding the NCOS tab by default - the tab will get added as a result of a DMS100 switch selection

        JPanel createOnSwitchPnl = new JPanel(new BorderLayout());
        createOnSwitchPnl.add(btnManageOnSwitch, BorderLayout.NORTH); // add it inside a panel to force the button to the top
        createOnSwitchPnl.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // The manage-on-switch button sits at the left of the sheet's standard button bar.
        getButtonsPnl().add(createOnSwitchPnl, BorderLayout.WEST);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(pnlDetailContainer, BorderLayout.NORTH);
        mainPanel.add(tabPane, BorderLayout.CENTER);

        add(mainPanel, BorderLayout.CENTER);

        // The NCOS table has not been built yet, so this call returns without effect here.
        tableRefresh();
        // Runs after actionPerformed is attached to the combo, so if selecting the group's switch
        // fires an action event, the switch-specific fields are rebuilt for that switch.
        populateComponents();

        // The tab listener is attached only after the form is populated, so tabs added during
        // setup start no CSG or billing-code load.
        tabPane.addChangeListener(this);
        tabPane.setEnabled(true);

        // The switch combo receives focus first.
        setDefaultComponent(cboSwitch);
        // Attached last, so the on-switch visibility rules in MyActionListener apply only to later
        // switch changes.
        cboSwitch.addActionListener(myActionListener);

        // Fills sample property values when the global debugging flag is on.
        if (Config.debugging)
            debugDataFillDR();

    }

    /**
     * Builds the NCOS tab once and returns the cached panel afterwards; it is first called when a
     * DMS100 switch is selected.
     */
    private JPanel getNCOSPanel() {
        if (pnlNCOS != null) return pnlNCOS;

        pnlNCOS = new JPanel(new BorderLayout());

        // Create the buttons
        btnPanel = new JPanel(new GridLayout(3, 1));

        // One listener serves the edit, delete and import buttons, telling them apart by event
        // source.
        ButtonActionListener buttonListener = new ButtonActionListener();
        btnEdit = new JButton();
        register("btnEdit", btnEdit);
        btnEdit.addActionListener(buttonListener);
        btnDel = new JButton();
        register("btnDel", btnDel);
        btnDel.addActionListener(buttonListener);
        btnImportNCOSDescriptions = new JButton();
        register("btnImportNCOSDescriptions", btnImportNCOSDescriptions);
        btnImportNCOSDescriptions.addActionListener(buttonListener);

        // The edit and Delete buttons are enabled only if the user selects a table row!
        btnEdit.setEnabled(false);
        btnDel.setEnabled(false);

        // Import is offered only when the group already has NCOS entries.
        if (!getCustomerGroup().getNCOSList().isEmpty()) {
            btnImportNCOSDescriptions.setEnabled(true);
        }
        else {
            btnImportNCOSDescriptions.setEnabled(false);
        }

        btnPanel.add(btnEdit);
        btnPanel.add(btnDel);
        btnPanel.add(btnImportNCOSDescriptions);

        JPanel btnPanelContainer = new JPanel(new BorderLayout());
        btnPanelContainer.add(btnPanel, BorderLayout.NORTH);
        pnlNCOS.add(btnPanelContainer, BorderLayout.EAST);

        // Create the NCOS table
        table = new SgTable();
        // The context menu offers New, Edit and Delete, each routed through NCOSAction to the same
        // process methods the buttons use.
        table.enableCTXMenu(true);
        table.addActionToCTXMenu(new NCOSAction("New"));
        table.addActionToCTXMenu(new NCOSAction("Edit"));
        table.addActionToCTXMenu(new NCOSAction("Delete"));

        // Column 0 holds the NCOS object itself at zero width, so edit and delete can fetch it
        // from the selected row; NCOSTableModel supplies the column values.
        int[] col_widths2 = new int[]{ 0, 100, 50, 150};
        String[] col_labels2 = new String[]{ResourceManager.getString(this, "object"), ResourceManager.getString(this, "switchName"), ResourceManager.getString(this, "NCOS"), ResourceManager.getString(this, "Desc")};
        Object[] colTypes = new Object[]{NCOS.class, String.class, String.class, String.class};

        table.setColumnTypes(colTypes);
        table.setColumnData(col_widths2, col_labels2);
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent evt) {
                        // Edit and delete follow the selection: both are disabled when nothing is
                        // selected, and enabled with a selection unless the sheet is view-only.
                        ListSelectionModel lsm = (ListSelectionModel) evt.getSource();

                        if (lsm.isSelectionEmpty()) {
                            btnEdit.setEnabled(false);
                            btnDel.setEnabled(false);
                        }
                        else {
                            btnEdit.setEnabled(!isViewOnly());
                            btnDel.setEnabled(!isViewOnly());
                        }
                    }
                });

        // Pressing Delete in the table runs the same confirm-and-delete step as the Delete button.
        table.addKeyListener(new MyKeyListener());

        JScrollPane scroller = SgTable.createTableScrollPane(table);
        // Preferred size of 230 by 150 pixels for the scrolling table.
        scroller.setPreferredSize(new Dimension(230, 150));
        tableSelectionListener = new TableSelectionListener();
        table.addMouseListener(tableSelectionListener);
        tablePanel = SgTable.createPanel(scroller);
        tablePanel.setEnabled(false);
        pnlNCOS.add(tablePanel, BorderLayout.CENTER);

        // Now that the table exists, loads the group's current NCOS list into it.
        tableRefresh();

        return pnlNCOS;
    }

    /**
     * Builds the properties tab once around the shared property table and returns the cached panel
     * on later calls.
     */
    private JPanel getPropertiesPanel() {
        if (pnlProperties != null) return pnlProperties;

        JScrollPane scroll = SgTable.createTableScrollPane(getPropertyTable());
        JPanel panel = SgTable.createPanel(scroll);
        pnlProperties = new JPanel(new BorderLayout());
        pnlProperties.add(panel, BorderLayout.CENTER);
        pnlProperties.setPreferredSize(new Dimension(400, 160));   //Don't blow up the frame max
        return pnlProperties;
    }

    /**
     * Lazily creates the single property table shared by populateComponents,
     * updateCustomerGroupModel, the combo listener and setViewOnly; populateComponents gives it
     * customerGroup as its container.
     */
    private PropertyTable getPropertyTable() {
        if (tblProperties != null) return tblProperties;

        tblProperties = new PropertyTable(new PropertyContainerTableModel(), 0, 3); // 0 = don't show the first column

        int[] colWidths = {0, 0, 100, 100}; // 1st column (Group/Subscriber) isn't shown but you still have to provide a 0 width for it
        tblProperties.setColumnWidths(colWidths);

        return tblProperties;
    }


  	/**
  	 * setViewOnly method comment.
  	 */
    @Override
    public void setViewOnly() {
        // Disables every editing control of the sheet, including the NCOS buttons and table built
        // by getNCOSPanel and the property table.
        cboSwitch.setEnabled(false);
        txfGroupName.setEnabled(false);
        btnEdit.setEnabled(false);
        btnDel.setEnabled(false);
        txfGroupNumber.setEnabled(false);
        ckbOnSwitch.setEnabled(false);
        btnManageOnSwitch.setEnabled(false);
        getPropertyTable().setEnabled(false);
        table.setEnabled(false);
    }

	/**
	 * Returns the customer Group.
	 * @return CustomerGroup
	 */
    public CustomerGroup getCustomerGroup() {
        return customerGroup;
    }

  	/**
  	 * isChanged method comment.
  	 */
    @Override
    public boolean isChanged() {
        if (disableIsChange) return false;

        // True when the BO differs from the snapshot taken in the constructor.
        return customerGroup.isDifferentState(custGroupState);
    }

  	/**
  	 * undoChanges method comment.
  	 */
    @Override
    public void undoChanges() {
        // Restores the group to the constructor snapshot, discarding edits made through the form
        // or the property table.
        if (customerGroup != null)
            customerGroup.setState(custGroupState);
    }

    /**
     * Copies the BO into the form. A null or zero switch key leaves the combo without a selection,
     * as happens for a new group.
     */
    private void populateComponents() {
        if (customerGroup != null) {
            Integer sw = customerGroup.getPkSwitch();

            if (sw != null && sw.intValue() != 0)
                cboSwitch.setSelectedItemByKey(sw);

            txfGroupName.setText(customerGroup.getCustomerGroup());
            // The group number is shown as its string form in the number field.
            txfGroupNumber.setText(customerGroup.getGroupNumber() + "");
            ckbOnSwitch.setSelected(customerGroup.isOnSwitch());
            // The on-switch checkbox appears only when the customer-group license component is
            // active.
            ckbOnSwitch.setVisible(ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType()));
            // The property table edits the BO itself, so property changes need no separate copy
            // step when saving.
            getPropertyTable().setContainer(customerGroup);
            getPropertyTable().refresh();
        }
    }

    /**
     * Copies form values into the BO. When no switch is chosen or the name is empty, it returns
     * and leaves the BO's fields as they were.
     */
    private void updateCustomerGroupModel() {
        // Ends any active property-cell edit before the form is read.
        tblProperties.stopAllCellEditing();
        if (cboSwitch.getKeyValue() == null || txfGroupName.getText() == null || txfGroupName.getText().equals("")) return;

        customerGroup.setGroupNumber(NumberUtil.getInteger(txfGroupNumber.getText()));
        customerGroup.setPkSwitch((Integer) cboSwitch.getKeyValue());
        // Column 1 of the selected combo item is the switch ID.
        customerGroup.setSwitchName((String) cboSwitch.getSelectedValue(1));

        // The stored name is trimmed: "  ABC " becomes "ABC".
        customerGroup.setCustomerGroup(txfGroupName.getText().trim());
        // The group's customer key always comes from the customer shown in the owning panel.
        customerGroup.setPkCustomer(notifyObject.custPropSheet.getCustomer().getPkCustomer());
        customerGroup.setOnSwitch(ckbOnSwitch.isSelected());
    }

  	/**
  	 * getChangedItemString method comment.
  	 */
    @Override
    public String getChangedItemString() {
        return "Customer Group";
    }

  	/**
  	 * saveChanges method comment.
  	 */
    @Override
    public void saveChanges() throws SaveFailedException {
        boolean switchUpdateEligible = true;
        // Validation also copies the form into the BO, so everything after this point sees the
        // entered values.
        if (isDataValid()) {
            if (notifyObject != null) {
                if (csgShowing)
                    csgPanel.updateBO(); // be sure to update the model/bo before re-creating the table w/objects that belong to the bo

                // The owning panel receives the edited BO and redraws its list before any switch
                // job starts.
                notifyObject.updateCustomerGroupList(customerGroup);
                notifyObject.refreshTable();
            }

            try {
                if (switchUpdateEligible) {
                    // Column 2 of the selected combo item is the switch type code. DMS100 goes to
                    // updateDMS100, and C15 goes to updateC15 unless the database-only box is
                    // ticked; any other type starts no switch job.
                    if (cboSwitch.getSelectedValue(2).equals("DMS100"))
                        updateDMS100();
                    else if (cboSwitch.getSelectedValue(2).equals("C15") && (!ckbUpdateDatabaseOnly.isSelected()))
                        updateC15();
                }
            } catch (Exception e) {
            }

            // Set on both the success and the failure path, so later isChanged calls return false.
            disableIsChange = true;
            setWindowBusy(false);
            getProxy().setClosed(true);
        }
        else {
            disableIsChange = true;
            getProxy().setClosed(false);
        }
    }

    /**
     * Acts only when the group name differs from the BO's last captured state, the switch has the
     * canTableEdit capability and the customer-group license component is not active. The user
     * then confirms in a yes/no dialog before the BNMCUST table update runs.
     */
    private void updateDMS100() throws Exception {

        String originalCustGroup = customerGroup.getLastCapturedState().getCustomerGroup();
        if (!customerGroup.getCustomerGroup().equals(originalCustGroup)) {
            SwitchSummary ss = (SwitchManager.getSwitchManager().getSwitchSummary(customerGroup.getPkSwitch()));
            SwitchService swService = (SwitchService) StrataClient.getService("Switch");
            try {
                // A switch without the canTableEdit capability ends the method with no update.
                if (!swService.doesSwitchHaveCapability(ss.getPkSwitch(), "canTableEdit"))
                    return;
            }
            catch (Exception e) {
            }

            if (!ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType())) {
                Object[] obj = {ResourceManager.getString(this, "updateBNMCUSTMessage")};
                JOptionPane infoPane = new JOptionPane(obj, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmUpdateBNMCUST"));
                jd.setVisible(true);
                Object retValue = infoPane.getValue();
                Integer i = ((Integer) retValue);
                if (i.intValue() == JOptionPane.YES_OPTION)
                    updateBNMCUSTTable();
            }
        }
    }

    /**
     * Starts a BNMCUST table edit job for the group, passing 0 when the group is not yet
     * persistent and 1 when it is.
     */
    private void updateBNMCUSTTable() throws ServiceException {

        BNMCUSTTableEditAction action;
        if (!customerGroup.isPersistent()) {
            action = new BNMCUSTTableEditAction(customerGroup, 0);
        }
        else {
            action = new BNMCUSTTableEditAction(customerGroup, 1);
        }
        executeJob(new BNMCUSTTableEditJob(action), getString("BNMCUST"), false, true);

    }

    /**
     * Starts a C15 customer-group edit job, passing 0 when the group is not yet persistent and 1
     * when it is.
     */
    private void updateC15() throws Exception {
        CustGroupEditAction action;
        if (!customerGroup.isPersistent()) {
            action = new CustGroupEditAction(customerGroup, 0);
        }
        else {
            action = new CustGroupEditAction(customerGroup, 1);
        }
        executeJob(new CustGroupEditJob(action), getString("custGroupUpdate"), false, true);
    }

    /**
     * Checks name uniqueness first, then copies the form into the BO and asks the BO for missing
     * required fields; only the first missing-field message is shown.
     */
    private boolean isDataValid() {
        if (!isCustGrpUnique()) return false;

        updateCustomerGroupModel();
        Vector vec = customerGroup.allRequiredFieldsEntered();
        if (vec.size() == 0) {
            return true;
        }
        else {
            Display.message((SystemMessage) vec.elementAt(0));
            return false;
        }
    }

    // The customer group name must not already be in use on the selected switch
    private boolean isCustGrpUnique() {
        // Lookups run only when the name was edited. The server is asked for a group of that name
        // on the group's switch. A match with a different key fails, with the message chosen by
        // whether that group belongs to the current customer.
        try {
            if (!originalCustGrpName.equals(txfGroupName.getText())) {

                AdminService adminService = (AdminService) StrataClient.getService("AdminService");

                Integer foundPkCustGrp = adminService.getPkCustGrp(txfGroupName.getText(), customerGroup.getPkSwitch());
                if (foundPkCustGrp != null && !foundPkCustGrp.equals(customerGroup.getPkCustGroup())) {
                    String currentCustomer = notifyObject.custPropSheet.getCustomer().getCustomerName();
                    String custGroupOwner = AdminManager.getAdminManager().getCustomerSummary(adminService.getPkCustomer(txfGroupName.getText(), customerGroup.getPkSwitch())).getName();
                    if (currentCustomer.equals(custGroupOwner)) {
                        Display.message(ResourceManager.getString(this, "custGrpAssigned"));
                        return false;
                    }
                    else {
                        Display.message(ResourceManager.getString(this, "custGrpInUse"));
                        return false;
                    }
                }
                else {
                    // With no conflicting saved group, the current customer's in-memory groups are
                    // scanned too. Example: another group of this customer named ABC on the same
                    // switch key makes the name ABC fail with custGrpAssigned.
                    Iterator iter = notifyObject.custPropSheet.getCustomer().getCustomerGroups().iterator();
                    CustomerGroup cg;
                    while (iter.hasNext()) {
                        cg = (CustomerGroup) iter.next();
                        if (cg.getPkSwitch().equals(customerGroup.getPkSwitch()) && cg.getCustomerGroup().equals(txfGroupName.getText())) {
                            Display.message(ResourceManager.getString(this, "custGrpAssigned"));
                            return false;
                        }
                    }

                    return true;
                }
            }
            else {
                return true;
            }
        } catch (ServiceException | RemoteException e) {
            return true;
        }
    }

  	/**
  	 * actionPerformed method comment.
  	 */

    @Override
    public void actionPerformed(ActionEvent ae) {

        // Switch changes rebuild the type-specific fields; the manage button opens the
        // switch-entity flow. Both checks run for every event before the superclass handles it.
        if (ae.getSource() == cboSwitch) {
            enableSwitchSpecificFields(); // There are numerous fields that get enabled or re-created depending upon the switch type!
            updateCustomerGroupModel();
        }

        if (ae.getSource() == btnManageOnSwitch) {
            createOrEditCustomerOnSwitch();
        }

        super.actionPerformed(ae); // for the default button
    }

    /**
     * Opens the switch-entity editor for this group in one of three ways. A group copied from
     * another and not yet on the switch reads the source group; a new group builds a
     * configuration, from a template or fresh; and a group already on the switch reads its current
     * configuration.
     */
    private void createOrEditCustomerOnSwitch() {
        try {
            // Needs a chosen switch and a non-empty name; otherwise it shows the NO_CGRP message
            // and stops. The finally block clears the busy state and status bar on every return
            // path.
            if (cboSwitch.getKeyValue() == null || txfGroupName.getText() == null || txfGroupName.getText().equals("")) {
                Display.message("NO_CGRP");
                return;
            }

            updateCustomerGroupModel();

            // The selected item is the array built in loadSwitchComboBox: key, switch ID, type
            // code.
            Object[] switchInfo = (Object[]) cboSwitch.getSelectedItem();
            Integer pkSwitch = (Integer) switchInfo[0];
            String switchId = (String) switchInfo[1];
            String switchType = (String) switchInfo[2];
            String serviceProviderName = notifyObject.custPropSheet.getCustomer().getServiceProviderName();
            Integer pkServProv = notifyObject.custPropSheet.getCustomer().getServiceProviderID();
            String customerName = notifyObject.custPropSheet.getCustomer().getCustomerName();
            Integer pkCust = notifyObject.custPropSheet.getCustomer().getPkCustomer();
            String entityType;
            // template case - read the group being copied and open the property sheet
            if (StringUtil.isNotEmpty(customerGroup.getCustGroupCopiedFrom()) && !customerGroup.isOnSwitch()) {
                // Access rights choose the entity type. Access to CUST_GROUP alone gives
                // CUST_GROUP, and access to CUSTGROUP_AND_TRANSLATIONS alone gives that type.
                // Neither ends the method, and both leave the type empty so the user picks below.
                entityType = "";
                if (!Framework.isNoAccess("strata.switchEntity.CUST_GROUP") && Framework.isNoAccess("strata.switchEntity.CUSTGROUP_AND_TRANSLATIONS")) {
                    entityType = "CUST_GROUP";
                }
                if (Framework.isNoAccess("strata.switchEntity.CUST_GROUP") && !Framework.isNoAccess("strata.switchEntity.CUSTGROUP_AND_TRANSLATIONS")) {
                    entityType = "CUSTGROUP_AND_TRANSLATIONS";
                }
                if (Framework.isNoAccess("strata.switchEntity.CUST_GROUP") && Framework.isNoAccess("strata.switchEntity.CUSTGROUP_AND_TRANSLATIONS")) {
                    entityType = null;
                    return;
                }

                if (StringUtil.isEmpty(entityType)) {
                    String[] options = {I18NManager.getString(this, "option0"), I18NManager.getString(this, "option1"), I18NManager.getString(this, "option2")};
                    Integer i = JOptionPane.showOptionDialog(this, ResourceManager.getString(this, "typeMessage"), ResourceManager.getString(this, "typeTitle"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                    // Option 0 picks CUST_GROUP, option 1 picks CUSTGROUP_AND_TRANSLATIONS and
                    // option 2 cancels.
                    if (i.intValue() == 0) {
                        entityType = "CUST_GROUP";
                    }
                    else if (i.intValue() == 1) {
                        entityType = "CUSTGROUP_AND_TRANSLATIONS";
                    }
                    else if (i.intValue() == 2) {
                        return;
                    }
                }
                // The source group is read from the switch by name. setComplete in
                // SwitchEntityReadJobStatusPaneListener, supplied through getStatusPaneListener,
                // opens the editor when a read succeeds.
                SwitchEntitySummary ses = new SwitchEntitySummary();
                ses.setPkServProv(pkServProv);
                ses.setPkCust(pkCust);
                ses.setSwitchID(switchId);
                ses.setConfigCode(entityType);
                ses.setProperty("CUSTNAME", customerGroup.getCustGroupCopiedFrom()); // the case when we are copying an existing customer group
                SwitchEntityReadJob readJob = null;
                try {
                    readJob = new SwitchEntityReadJob(ses, pkServProv, pkCust);
                    executeJob(readJob, ResourceManager.getString(this, "readJob"), false, true);
                } catch (Exception e) {
                    Log.error(e);
                }
                return;
            }

            // The dialog supplies the entity type and, for a group not on the switch, an optional
            // template; its last argument is true when the group is not on the switch.
            CustomerGroupSwitchEntityPanel cgsep = new CustomerGroupSwitchEntityPanel(serviceProviderName, customerName, pkCust, switchId, !customerGroup.isOnSwitch());
            cgsep.setVisible(true);
            if (cgsep.isCancelled()) {
                clearStatusBar();
                return;
            }
            if (!customerGroup.isOnSwitch()) { // case where customer group does not exist on the switch; AND we are NOT copying an existing customer group - the template case is handled above!
                SwitchEntityConfig sec = cgsep.getTemplate();
                boolean isTemplateInstantiation = false;
                String type = cgsep.getEntityType();

                if (sec == null) { // we are NOT using a template
                    sec = buildConfig(type, pkSwitch, switchId, switchType, pkServProv, pkCust);
                }
                else { // we ARE using a template
                    isTemplateInstantiation = true;
                    sec.setPkSwitch(pkSwitch); // set the pkSwitch for the template!!!
                    sec.switchType = switchType;
                    sec.pkServProv = pkServProv;
                    sec.pkCust = pkCust;
                    sec.switchID = switchId;
                    sec.configCode = type;
                }
                updateCustEngConfig(sec.getConfig()); // set the default update for CUSTENG CUSTNAME always
                updateBnmCustConfig(sec.getConfig()); // set the default update for BNMCUST CUSTOMER as needed
                // The editor gets this sheet as its data listener, so its outcome comes back
                // through setData.
                SwitchEntityConfigPropertySheet switchEntityPropSheet = new SwitchEntityConfigPropertySheet(sec, this, false, isTemplateInstantiation, this);
                SwitchEntityConfigPropertySheet.Adapter ad = switchEntityPropSheet.getAdapter(switchEntityPropSheet);
                Framework.getViewManager().add(ad);
            }
            else { // case where customer group DOES exist on the switch
                // For a group already on the switch, its current configuration is read by the
                // group's own name and opened from setComplete.
                SwitchEntitySummary ses = new SwitchEntitySummary();
                ses.setPkServProv(pkServProv);
                ses.setPkCust(pkCust);
                ses.setSwitchID(switchId);
                ses.setConfigCode(cgsep.getEntityType());
                ses.setProperty("CUSTNAME", customerGroup.getCustomerGroup()); // the case when we are updating an existing customer group
                SwitchEntityReadJob readJob = null;
                try {
                    readJob = new SwitchEntityReadJob(ses, pkServProv, pkCust);
                    executeJob(readJob, ResourceManager.getString(this, "readJob"), false, true);
                } catch (Exception e) {
                    Log.error(e);
                }
            }
        } finally {
            setWindowBusy(false);
            clearStatusBar();
        }

    }

    /**
     * Presets the CUSTENG part of a configuration: CUSTNAME comes from the name field and ADNUM is
     * set to 0. A configuration without CUSTENG is left unchanged.
     */
    private void updateCustEngConfig(strata.common.bo.Config config) {
        strata.common.bo.Config custEngConfig = config.searchForConfig("CUSTENG");
        if (custEngConfig != null) {
            try {
                custEngConfig.setPropertyValue("CUSTNAME", txfGroupName.getText());
            } catch (PropertyTypeException e) {
                String errorString = ResourceManager.getString(this, "custnameError");
                String error = errorString + " " + txfGroupName.getText() + " " + e.getMessage();
                setStaticStatusText(error);
                Log.error(error, e);
                try {
                    custEngConfig.setPropertyValue("CUSTNAME", "");
                } catch (PropertyTypeException e1) {
                    Log.error(error, e1);
                }
            }
            try {
                custEngConfig.setPropertyValue("ADNUM", "0");
            } catch (PropertyTypeException e) {
                String errorString = ResourceManager.getString(this, "adnumError");
                String error = errorString + " " + e.getMessage();
                setStaticStatusText(error);
                Log.error(error, e);
            }
        }
    }

    /**
     * Presets BNMCUST CUSTOMER, preferring the customer's BNM name when non-empty and otherwise
     * the customer name, and writes only when the value differs. Example: an empty BNM name,
     * customer name NORTH and CUSTOMER currently OLD gives NORTH; a BNM name SOUTH gives SOUTH.
     */
    private void updateBnmCustConfig(strata.common.bo.Config config) {
        String customerName = notifyObject.custPropSheet.getCustomer().getCustomerName();
        String bnmCustName = notifyObject.custPropSheet.getCustomer().getBNMCustomerName();
        strata.common.bo.Config bnmcustConfig = config.searchForConfig("BNMCUST");
        if (bnmcustConfig != null) {
            try {
                String originalCustomer = bnmcustConfig.getPropertyValue("CUSTOMER");
                if (!StringUtil.isEmpty(bnmCustName)) {
                    if (StringUtil.isDifferent(bnmCustName, originalCustomer)) {
                        bnmcustConfig.setPropertyValue("CUSTOMER", bnmCustName);
                    }
                }
                else if (StringUtil.isDifferent(customerName, originalCustomer)) {
                    bnmcustConfig.setPropertyValue("CUSTOMER", customerName);
                }
            } catch (PropertyTypeException e) {
                String errorString = ResourceManager.getString(this, "bnmcustError");
                String error = errorString + " " + customerName + " " + e.getMessage();
                setStaticStatusText(error);
                Log.error(error, e);
            }
        }
    }

    /**
     * Appends a fixed suffix only for SIP_PBX: SIP_PBX becomes SIP_PBX_MCP17_0_18_4, and any other
     * type, including null, is returned as given.
     */
    public String getEntityType(String entType, String switchID) {
        if (("SIP_PBX").equals(entType)) {
            String entityType = entType + "_" + "MCP17_0_18_4";  // the default value
            return entityType;
        }
        else
            return entType;
    }

    /**
     * Creates a fresh configuration with no template for the chosen entity type, switch and
     * customer.
     */
    private SwitchEntityConfig buildConfig(final String entityType, final Integer pkSwitch, final String switchID, final String switchType, final Integer servProv, final Integer pkCust) {
        return new SwitchEntityConfig(entityType, " ", pkSwitch, switchID, switchType, " ", servProv, pkCust);
    }

    private void enableSwitchSpecificFields() {
        // With no switch chosen, the name field is locked and the last type is forgotten, so the
        // next choice always rebuilds.
        if (cboSwitch.getKeyValue() == null || cboSwitch.getKeyValue().equals("")) {
            txfGroupName.setEditable(false);
            mySwitchType = null;
            return;
        }

        //This method is the situation where a new switch type is selected, build all of the switch
        //specific info for this switch type!
        String switchType = cboSwitch.getSelectedValue(2).toString();
        // Same type as before: the existing fields stay, along with their text.
        if (!BO.didItChange(mySwitchType, switchType))
            return;

        // The name field is removed and replaced by a new instance for every type, so the
        // replacement starts empty; the old field's focus listener is detached first.
        txfGroupName.removeFocusListener(this);
        pnlDetails.remove(txfGroupName);
        if (switchType.equals("5ESS")) {
            txfGroupName = new JUpperTextField(30);
            txfGroupName.addFocusListener(this);

            int ncosIndex = tabPane.indexOfTab(ncosDetails);
            if (ncosIndex != -1)
                tabPane.remove(ncosIndex);

            lblGroupNumber.setVisible(false);
            txfGroupNumber.setVisible(false);
            hideC15Fields();
            hideSafariTabs();
        }
        else if (switchType.equals("DMS100")) {
            txfGroupName = new JUpperTextField(30);
            txfGroupName.addFocusListener(this);

            if (tabPane.indexOfTab(ncosDetails) == -1)
                tabPane.addTab(ncosDetails, getNCOSPanel());

            lblGroupNumber.setVisible(true);
            txfGroupNumber.setVisible(true);
            // The manage-on-switch button also needs both switch-entity access rights and an
            // active customer-group license component.
            if (!Framework.isNoAccess("strata.switchEntity.CUST_GROUP") && !Framework.isNoAccess("strata.switchEntity.CUSTGROUP_AND_TRANSLATIONS")) {
                if (ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType()))
                    btnManageOnSwitch.setVisible(true);
            }
            hideC15Fields();
            hideSafariTabs();

        }
        else if (switchType.equals("GTD-5")) {
            // GTD-5 uses a property-type text field bound to GTD5_CUST_GRP; C15 and the catch-all
            // branch use their own property type names.
            txfGroupName = new PropTypeTextField(10, 12, 10, "GTD5_CUST_GRP", true);
            txfGroupName.addFocusListener(this);

            lblGroupNumber.setVisible(false);
            txfGroupNumber.setVisible(false);
            int ncosIndex = tabPane.indexOfTab(ncosDetails);
            if (ncosIndex != -1)
                tabPane.remove(ncosIndex);
            hideC15Fields();
            hideSafariTabs();
        }
        else if (switchType.equals("SAFARI")) {
            txfGroupName = new JUpperTextField(30);
            txfGroupName.addFocusListener(this);

            lblGroupNumber.setVisible(false);
            txfGroupNumber.setVisible(false);
            int ncosIndex = tabPane.indexOfTab(ncosDetails);
            if (ncosIndex != -1)
                tabPane.remove(ncosIndex);
            hideC15Fields();
            showSafariTabs();
        }
        else if (switchType.equals("C15")) {
            txfGroupName = new PropTypeTextField(5, 21, 4, "C15_CUST_GROUP", true);
            txfGroupName.addFocusListener(this);

            int ncosIndex = tabPane.indexOfTab(ncosDetails);
            if (ncosIndex != -1)
                tabPane.remove(ncosIndex);
            lblGroupNumber.setVisible(false);
            txfGroupNumber.setVisible(false);
            showC15Fields();
            hideSafariTabs();
        }
        else {
            txfGroupName = new PropTypeTextField(5, 6, 4, "EWSD_CUST_GROUP", true);
            txfGroupName.addFocusListener(this);

            int ncosIndex = tabPane.indexOfTab(ncosDetails);
            if (ncosIndex != -1)
                tabPane.remove(ncosIndex);
            lblGroupNumber.setVisible(false);
            txfGroupNumber.setVisible(false);
            hideC15Fields();
            hideSafariTabs();
        }

        mySwitchType = switchType;

        //Need to re-add the newly created text field into the panel!
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        //The Group Name label and field
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnlDetails.add(lblGroupName, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        pnlDetails.add(txfGroupName, gbc);

        // Resizes the window for the rebuilt layout.
        pack();
    }

    /**
     * Swaps in a label registered as lblC15GroupName and puts the database-only checkbox in row 3,
     * column 1, the cell the hidden group-number field would use.
     */
    private void showC15Fields() {
        pnlDetails.remove(lblGroupName);
        lblGroupName = new JLabel();
        register("lblC15GroupName", lblGroupName);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 1;
        gbc.gridy = 3;
        pnlDetails.add(ckbUpdateDatabaseOnly, gbc);
    }

    /**
     * Removes the database-only checkbox and swaps in a label registered as lblGroupName; removing
     * a component that is not in the panel has no effect.
     */
    private void hideC15Fields() {
        pnlDetails.remove(lblGroupName);
        pnlDetails.remove(ckbUpdateDatabaseOnly);
        lblGroupName = new JLabel();
        register("lblGroupName", lblGroupName);
    }

    /**
     * Each tab is added only once and only when the user has access; view-only rights make that
     * panel read-only.
     */
    private void showSafariTabs() {
        if (!csgShowing && !Framework.isNoAccess("strata.safari.gui.CSGPanel")) {
            csgPanel = new CSGPanel(this);
            if (Framework.isViewOnly("strata.safari.gui.CSGPanel"))
                csgPanel.setViewOnly();
            tabPane.addTab(ResourceManager.getString(this, "csgTab"), csgPanel);
            csgShowing = true;
        }

        if (!billingCodeShowing && !Framework.isNoAccess("strata.safari.gui.BillingCodePropertySheet")) {
            billingCodePanel = new BillingCodePanel(this);
            if (Framework.isViewOnly("strata.safari.gui.BillingCodePropertySheet"))
                billingCodePanel.setViewOnly();
            tabPane.addTab(ResourceManager.getString(this, "billingCodeTab"), billingCodePanel);
            billingCodeShowing = true;
        }
    }

    /**
     * Removes the tabs and also clears the group's csg and billingCodes, so data entered while a
     * SAFARI switch was chosen is dropped when another type is chosen.
     */
    private void hideSafariTabs() {
        if (csgShowing) {
            tabPane.remove(csgPanel);
            csgPanel = null;
            csgShowing = false;
            customerGroup.csg = null;
        }

        if (billingCodeShowing) {
            tabPane.remove(billingCodePanel);
            billingCodePanel = null;
            billingCodeShowing = false;
            customerGroup.billingCodes = null;
        }
    }

    /**
     * Lists only the customer's switches whose host category is CLASS_5_SWITCH and whose type code
     * is not A2.
     */
    private void loadSwitchComboBox() {
        Iterator iter = notifyObject.custPropSheet.getCustomer().getCustomerSwitches().iterator();
        //Fill with Customer Switches!
        cboSwitch.removeAllItems();
        while (iter.hasNext()) {
            CustomerSwitch custSw = (CustomerSwitch) iter.next();
            if (custSw.getHostCategoryCode().equals("CLASS_5_SWITCH") && !custSw.getSwitchTypeCode().equals("A2"))
                cboSwitch.addItem(new Object[]{custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()});
        }

        cboSwitch.setSelectedItem("");
    }

    /**
     * Routes each of the three NCOS buttons to its process method by event source.
     */
    private class ButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == btnEdit) {
                processEditNCOS();
            }
            else if (ae.getSource() == btnDel) {
                processDeleteNCOS();
            }
            else if (ae.getSource() == btnImportNCOSDescriptions) {
                processImportNCOSDescriptions();
            }
        }
    }

    /**
     * Double-clicking the NCOS table opens the selected entry for editing.
     */
    private class TableSelectionListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent me) {
            //process double-clicks in table
            if (me.getClickCount() == 2 && me.getSource() == table) {
                processEditNCOS();
            }
        }
    }

    /**
     * Updates the BO first so the NCOS sheet, which gets this sheet as owner, sees the current
     * switch and name; the new sheet is added as a child of this one.
     */
    public void processNewNCOS() {
        updateCustomerGroupModel();
        NCOSPropertySheet ps = new NCOSPropertySheet(null, this);
        ps.setVisible(true);
        addChild(ps.getProxy());
    }

    /**
     * Edits the NCOS object held in column 0 of the selected row, after updating the BO as for a
     * new entry.
     */
    public void processEditNCOS() {
        updateCustomerGroupModel();
        Vector v = table.getRowData(table.getSelectedRow());
        NCOS ncos = (NCOS) v.elementAt(0);
        NCOSPropertySheet ps = new NCOSPropertySheet(ncos, this);
        ps.setVisible(true);
        addChild(ps.getProxy());
    }

    /**
     * After OK, deletes the NCOS object, removes it from the group's list and rebuilds the table
     * model; Cancel or closing the dialog leaves everything unchanged.
     */
    public void processDeleteNCOS() {
        Vector v = table.getRowData(table.getSelectedRow());
        NCOS ncos = (NCOS) v.elementAt(0);

        //specify the array that holds the desired components for the dialog
        Object[] o = {ResourceManager.getString(this, "deleteMessage")};
        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
        jd.setVisible(true);
        Object retValue = infoPane.getValue();
        Integer i = ((Integer) retValue);
        if (i != null && i.intValue() == JOptionPane.OK_OPTION) {
            ncos.delete();
            customerGroup.getNCOSList().remove(ncos);
            tableRefresh();
        }

    }

    public void processImportNCOSDescriptions() {
        //specify the array that holds the desired components for the dialog
        Object[] o = {ResourceManager.getString(this, "importDescriptionsMessage")};
        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "importDescriptionsConfirm"));
        jd.setVisible(true);
        Object retValue = infoPane.getValue();
        Integer i = ((Integer) retValue);
        if (i != null && i.intValue() == JOptionPane.OK_OPTION) {
            // choose file
            ClientFile cf = new ClientFile(null);
            String data = cf.getContents();
            // A null result ends the import before any job starts.
            if (data == null)
                return;
            // Both CR and LF separate lines, so blank lines are skipped. Each line is split on the
            // pipe into NCOS code and description: 12|Local only maps code 12 to Local only, and a
            // repeated code keeps the last description read.
            StringTokenizer tok = new StringTokenizer(data, "\r\n");
            HashMap ncosDescriptions = new HashMap();
            while (tok.hasMoreTokens()) {
                String x = tok.nextToken();
                String[] tokens = x.split("\\|");
                ncosDescriptions.put(tokens[0], tokens[1]);
            }
            // issue job
            Integer pkSwitch = customerGroup.getPkSwitch();
            Integer pkCustGrp = customerGroup.getPkCustGroup();
            Job NCOSDescriptionsImportJob1 = new NCOSDescriptionsImportJob(pkSwitch, pkCustGrp, ncosDescriptions);
            NCOSDescriptionsImportJob1.setName(ResourceManager.getString(this, "importDescriptionsJobName"));

            try {
                executeJob(NCOSDescriptionsImportJob1, "NCOS Descriptions Import", false, false);
            } catch (ServiceException e) {
                Log.error(e, "Error Importing NCOS Descriptions");
            }
        }
    }

    /**
     * Handler for ncosDescriptionChange events; passes the event's switch and group keys on as
     * strings.
     */
    class NCOSRefreshCacheAction implements ActionDef {

        @Override
        public void doAction(String eventName, ParamSet args) throws IOException {
            String pkCustGrp = args.getParam("NCOS_DESCR_CHANGE_PKCUSTGRP");
            String pkSwitch = args.getParam("NCOS_DESCR_CHANGE_PKSWITCH");
            refreshNCOSCache(pkSwitch, pkCustGrp);
        }
    }

    /**
     * Synchronized on the sheet, so overlapping refreshes run one at a time.
     */
    public synchronized void refreshNCOSCache(String pkSwitch, String pkCustGrp) {
        Log.info("Refreshing NCOS cache");
        // both keys are put into the query text, so only plain numbers are accepted
        if (!isNumericKey(pkSwitch) || !isNumericKey(pkCustGrp))
            return;
        try {
            HashMap y = new HashMap();
            // Example: keys 12 and 40 give the condition PK_SWITCH = 12 AND PK_CUSTGRP = 40.
            BOCollection x = BO.readCollection(NCOS.class, " PK_SWITCH = " + pkSwitch + " AND PK_CUSTGRP = " + pkCustGrp);
            Iterator i = x.iterator();
            while (i.hasNext()) {
                NCOS n = (NCOS) i.next();
                y.put(n.getNCOS(), n.getDescription());
            }
            // Every NCOS in the group's list takes the description read for its code; a code
            // missing from the result gets null.
            Iterator j = getCustomerGroup().getNCOSList().iterator();
            while (j.hasNext()) {
                NCOS ncos = (NCOS) j.next();
                ncos.setDescription((String) y.get(ncos.getNCOS()));
            }
            // refresh the PropTypeManager cache
            PropertyTypeManager.clearCache(4, "NCOS");
            // Redraws the NCOS table from the updated list.
            tableRefresh();
            repaint();
        } catch (BOException e) {
            Log.error(e, "Error setting ncosList");
        }

    }

    /**
     * Accepts an optional leading minus followed by one or more digits: "40" and "-3" pass, while
     * "4a", "" and null fail.
     */
    private static boolean isNumericKey(String value) {
        return value != null && value.matches("-?\\d+");
    }

    /**
     * Removes the registration made in the constructor using the stored ID.
     */
    public void unregisterForEvents() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        registry.unregisterAction("ncosDescriptionChange", ncosCacheEventID);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters only when the constructor's registration succeeded.
        if (ncosCacheEventID != null) {
            unregisterForEvents();
        }
    }

    /**
     * Builds a new table model over the group's current NCOS list on each call.
     */
    public void tableRefresh() {
        if (table == null)
            return;
        table.setModel(new NCOSTableModel(customerGroup.getNCOSList()));
    }

    /**
     * Columns: 0 holds the NCOS object, 1 its switch ID for the group's switch, 2 the NCOS code
     * and 3 the description. Any other column, or a row past the end of the list, shows an empty
     * string.
     */
    class NCOSTableModel extends SgAbstractTableModel {
        private BOCollection ncosList;

        public NCOSTableModel(BOCollection ncosList) {
            this.ncosList = ncosList;
        }

        @Override
        public int getRowCount() {
            return ncosList.size();
        }

        @Override
        public Object getValueAt(int row, int col) {
            if (row < ncosList.size()) {
                NCOS ncos = (NCOS) ncosList.get(row);
                switch (col) {
                    default:
                        return "";
                    case 0:
                        return ncos;
                    case 1:
                        return ncos.getSwitchID(customerGroup.getPkSwitch());
                    case 2:
                        return ncos.getNCOS();
                    case 3:
                        return ncos.getDescription();
                }
            }
            else {
                return "";
            }
        }
    }

    // listen for delete key down
    private class MyKeyListener extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent ke) {
            // Listen for when they press delete
            if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                // Runs the same confirmation and delete as the Delete button.
                processDeleteNCOS();
            }
        }
    }

    /**
     * Column 0 of the selected item is the switch key. The switch type is then fetched through
     * SwitchManager. DMS100 shows the manage button and on-switch checkbox only with both access
     * rights and an active license, and any other type hides both.
     */
    class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();

            if (source == cboSwitch) {
                customerGroup.setPkSwitch((Integer) cboSwitch.getSelectedValue(0));
                // Refreshes the property table after the BO's switch key changes.
                getPropertyTable().refresh();
                String swType = SwitchManager.getSwitchManager().getSwitchTypeCode(customerGroup.getPkSwitch());
                if (swType.equalsIgnoreCase("DMS100")) {
                    if (!Framework.isNoAccess("strata.switchEntity.CUST_GROUP") && !Framework.isNoAccess("strata.switchEntity.CUSTGROUP_AND_TRANSLATIONS")) {
                        if (ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType())) {
                            btnManageOnSwitch.setVisible(true);
                            ckbOnSwitch.setVisible(true);
                        }
                    }
                }
                else {
                    btnManageOnSwitch.setVisible(false);
                    ckbOnSwitch.setVisible(false);
                }
            }
        }
    }

    /**
     * Context-menu action whose label is also its command: New, Edit or Delete.
     */
    class NCOSAction extends AbstractAction {
        String type = "";

        public NCOSAction(String type) {
            super(type);
            this.type = type;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            if (type.equals("New")) processNewNCOS();
            if (type.equals("Edit")) processEditNCOS();
            if (type.equals("Delete")) processDeleteNCOS();
        }
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (ce.getSource() == tabPane) {

            // Selecting the CSG tab loads its data; selecting any other tab pushes the CSG panel's
            // edits into the BO.
            if (tabPane.getSelectedComponent() == csgPanel && csgPanel != null) {
                // Marks the window busy and shows a loading message before the fetch; the status
                // bar is cleared once the task returns.
                setWindowBusy(true);
                setStatusText(ResourceManager.getString(this, "loadingCSGMsg"));

                //Workerthread to run background server task to retrieve data!
                try {
                    // Foxtrot's Worker.post runs the task on a worker thread and returns when it
                    // finishes, while Swing events keep being dispatched; exceptions from the task
                    // are logged here.
                    Worker.post(new Task() {
                        @Override
                        public Object run() throws Exception {
                            // Copies the form into the BO before loading, so the load sees the
                            // current switch and name.
                            updateCustomerGroupModel();
                            csgPanel.loadData();
                            return null;
                        }
                    });
                } catch (Exception e) {
                    Log.error(e, "Error loading CSG Data");
                }
                clearStatusBar();
            }
            else if (csgPanel != null) {
                csgPanel.updateBO();
            }

            // The billing-code tab loads the same way, but leaving it does not push its data back
            // here.
            if (tabPane.getSelectedComponent() == billingCodePanel && billingCodePanel != null) {
                setWindowBusy(true);
                setStatusText(ResourceManager.getString(this, "loadingBillingCodes"));

                //Workerthread to run background server task to retrieve data!
                try {
                    Worker.post(new Task() {
                        @Override
                        public Object run() throws Exception {
                            updateCustomerGroupModel();
                            billingCodePanel.loadData();
                            return null;
                        }
                    });
                } catch (Exception e) {
                    Log.error(e, "Error loading BillingCode Data");
                }
                clearStatusBar();
            }

        }
    }

    /**
     * Focus events are received but not acted on.
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    /**
     *  Debugging method used to fill in a handful of valid results;
     *  MAKE SURE Config.debugging is FALSE in production code!!!
     */
    private void debugDataFill() {
        // Sets a fixed sample value for each named property; the first value a property type
        // rejects ends the fill there and prints the stack trace.
        try {
            customerGroup.setPropertyValue("hdmp", "DFLT");
            customerGroup.setPropertyValue("mdmp", "NONE");
            customerGroup.setPropertyValue("ndmp", "NONE");
            customerGroup.setPropertyValue("ihcn", "NO");
            customerGroup.setPropertyValue("sts", "4");
            customerGroup.setPropertyValue("vsts", "VCDN");
            customerGroup.setPropertyValue("lang", "ENGL");
            customerGroup.setPropertyValue("md", "YES");
            customerGroup.setPropertyValue("supr", "NO");
            customerGroup.setPropertyValue("pref", "0");
            customerGroup.setPropertyValue("dns", "1");
            customerGroup.setPropertyValue("dat", "2");
            customerGroup.setPropertyValue("dcbi", "YES");
            customerGroup.setPropertyValue("pres", "NONE");
            customerGroup.setPropertyValue("prs2", "NONE");
            customerGroup.setPropertyValue("prs3", "NONE");
            customerGroup.setPropertyValue("giwl", "NO");
            customerGroup.setPropertyValue("cto", "YES");
            customerGroup.setPropertyValue("lnpt", "NO");
            customerGroup.setPropertyValue("ip", "NO");
            customerGroup.setPropertyValue("rdsp", "YES");
            customerGroup.setPropertyValue("pktm", "60");
            customerGroup.setPropertyValue("prrt", "12");
            customerGroup.setPropertyValue("moh", "NONE");
            customerGroup.setPropertyValue("paud", "RGBK");
            customerGroup.setPropertyValue("prng", "NO");
            customerGroup.setPropertyValue("cfto", "NONE");
            customerGroup.setPropertyValue("afwd", "NO");
            customerGroup.setPropertyValue("cptm", "12");
            customerGroup.setPropertyValue("crrt", "12");
            customerGroup.setPropertyValue("caud", "RGBK");
            customerGroup.setPropertyValue("crng", "NO");
            customerGroup.setPropertyValue("snnd", "NO");
            customerGroup.setPropertyValue("mdr", "NONE");
            customerGroup.setPropertyValue("pnd", "YES");
            customerGroup.setPropertyValue("dbas", "OFFC");
            customerGroup.setPropertyValue("gpid", "345");
            customerGroup.setPropertyValue("fnpr", "YES");
            customerGroup.setPropertyValue("cdp", "NO");
            customerGroup.setPropertyValue("sbn", "NONE");
            customerGroup.setPropertyValue("fani", "DFLT");
            customerGroup.setPropertyValue("out", "1");
            customerGroup.setPropertyValue("inc", "1");
            customerGroup.setPropertyValue("2way", "1");
            customerGroup.setPropertyValue("prim", "1WAY");
            customerGroup.setPropertyValue("vtyp", "DD");
            customerGroup.setPropertyValue("msri", "0");

        } catch (PropertyTypeException e) {
            e.printStackTrace();
        }
    }

    private void debugDataFill2() {
        // Same pattern as debugDataFill with a longer property list.
        try {
            customerGroup.setPropertyValue("hdmp", "DFLT");
            customerGroup.setPropertyValue("mdmp", "NONE");
            customerGroup.setPropertyValue("ndmp", "NONE");
            customerGroup.setPropertyValue("ihcn", "NO");
            customerGroup.setPropertyValue("sts", "4");
            customerGroup.setPropertyValue("vsts", "VCDN");
            customerGroup.setPropertyValue("lang", "ENGL");
            customerGroup.setPropertyValue("md", "YES");
            customerGroup.setPropertyValue("supr", "NO");
            customerGroup.setPropertyValue("pref", "0");
            customerGroup.setPropertyValue("dns", "1");
            customerGroup.setPropertyValue("dat", "2");
            customerGroup.setPropertyValue("dcbi", "YES");
            customerGroup.setPropertyValue("pres", "NONE");
            customerGroup.setPropertyValue("prs2", "NONE");
            customerGroup.setPropertyValue("prs3", "NONE");
            customerGroup.setPropertyValue("giwl", "NO");
            customerGroup.setPropertyValue("cto", "YES");
            customerGroup.setPropertyValue("lnpt", "NO");
            customerGroup.setPropertyValue("ip", "NO");
            customerGroup.setPropertyValue("rdsp", "YES");
            customerGroup.setPropertyValue("pktm", "60");
            customerGroup.setPropertyValue("prrt", "12");
            customerGroup.setPropertyValue("moh", "NONE");
            customerGroup.setPropertyValue("paud", "RGBK");
            customerGroup.setPropertyValue("prng", "NO");
            customerGroup.setPropertyValue("cfto", "NONE");
            customerGroup.setPropertyValue("afwd", "NO");
            customerGroup.setPropertyValue("cptm", "12");
            customerGroup.setPropertyValue("crrt", "12");
            customerGroup.setPropertyValue("caud", "RGBK");
            customerGroup.setPropertyValue("crng", "NO");
            customerGroup.setPropertyValue("snnd", "NO");
            customerGroup.setPropertyValue("mdr", "RAO");
            customerGroup.setPropertyValue("schg", "BTH");
            customerGroup.setPropertyValue("sdod", "YES");
            customerGroup.setPropertyValue("all", "NO");
            customerGroup.setPropertyValue("locl", "YES");
            customerGroup.setPropertyValue("ddd", "YES");
            customerGroup.setPropertyValue("0+", "YES");
            customerGroup.setPropertyValue("0-", "YES");
            customerGroup.setPropertyValue("sac", "YES");
            customerGroup.setPropertyValue("iddd", "NO");
            customerGroup.setPropertyValue("ntra", "NO");
            customerGroup.setPropertyValue("iall", "NO");
            customerGroup.setPropertyValue("itrk", "NO");
            customerGroup.setPropertyValue("nans", "NO");
            customerGroup.setPropertyValue("fx", "YES");
            customerGroup.setPropertyValue("fxso", "YES");
            customerGroup.setPropertyValue("fxst", "YES");
            customerGroup.setPropertyValue("fxoo", "YES");
            customerGroup.setPropertyValue("fxot", "YES");
            customerGroup.setPropertyValue("prt", "YES");
            customerGroup.setPropertyValue("rbup", "NO");
            customerGroup.setPropertyValue("mcid", "9950000");
            customerGroup.setPropertyValue("pnd", "YES");
            customerGroup.setPropertyValue("dbas", "OFFC");
            customerGroup.setPropertyValue("gpid", "345");
            customerGroup.setPropertyValue("fnpr", "YES");
            customerGroup.setPropertyValue("cdp", "NO");
            customerGroup.setPropertyValue("sbn", "NONE");
            customerGroup.setPropertyValue("fani", "DFLT");
            customerGroup.setPropertyValue("out", "1");
            customerGroup.setPropertyValue("inc", "1");
            customerGroup.setPropertyValue("2way", "1");
            customerGroup.setPropertyValue("prim", "1WAY");
            customerGroup.setPropertyValue("vtyp", "DD");
            customerGroup.setPropertyValue("msri", "0");

        } catch (PropertyTypeException e) {
            e.printStackTrace();
        }
    }

    private void debugDataFill3() {
        // Variant of debugDataFill2 with msri set earlier and different values for the last group
        // of properties.
        try {
            customerGroup.setPropertyValue("hdmp", "DFLT");
            customerGroup.setPropertyValue("mdmp", "NONE");
            customerGroup.setPropertyValue("ndmp", "NONE");
            customerGroup.setPropertyValue("ihcn", "NO");
            customerGroup.setPropertyValue("sts", "4");
            customerGroup.setPropertyValue("vsts", "VCDN");
            customerGroup.setPropertyValue("lang", "ENGL");
            customerGroup.setPropertyValue("md", "YES");
            customerGroup.setPropertyValue("supr", "NO");
            customerGroup.setPropertyValue("pref", "0");
            customerGroup.setPropertyValue("dns", "1");
            customerGroup.setPropertyValue("dat", "2");
            customerGroup.setPropertyValue("dcbi", "YES");
            customerGroup.setPropertyValue("pres", "NONE");
            customerGroup.setPropertyValue("prs2", "NONE");
            customerGroup.setPropertyValue("prs3", "NONE");
            customerGroup.setPropertyValue("giwl", "NO");
            customerGroup.setPropertyValue("cto", "YES");
            customerGroup.setPropertyValue("lnpt", "NO");
            customerGroup.setPropertyValue("ip", "NO");
            customerGroup.setPropertyValue("rdsp", "YES");
            customerGroup.setPropertyValue("pktm", "60");
            customerGroup.setPropertyValue("prrt", "12");
            customerGroup.setPropertyValue("moh", "NONE");
            customerGroup.setPropertyValue("paud", "RGBK");
            customerGroup.setPropertyValue("prng", "NO");
            customerGroup.setPropertyValue("cfto", "NONE");
            customerGroup.setPropertyValue("afwd", "NO");
            customerGroup.setPropertyValue("cptm", "12");
            customerGroup.setPropertyValue("crrt", "12");
            customerGroup.setPropertyValue("caud", "RGBK");
            customerGroup.setPropertyValue("crng", "NO");
            customerGroup.setPropertyValue("snnd", "NO");
            customerGroup.setPropertyValue("mdr", "RAO");
            customerGroup.setPropertyValue("schg", "BTH");
            customerGroup.setPropertyValue("sdod", "YES");
            customerGroup.setPropertyValue("all", "NO");
            customerGroup.setPropertyValue("locl", "YES");
            customerGroup.setPropertyValue("ddd", "YES");
            customerGroup.setPropertyValue("0+", "YES");
            customerGroup.setPropertyValue("0-", "YES");
            customerGroup.setPropertyValue("sac", "YES");
            customerGroup.setPropertyValue("iddd", "NO");
            customerGroup.setPropertyValue("ntra", "NO");
            customerGroup.setPropertyValue("iall", "NO");
            customerGroup.setPropertyValue("itrk", "NO");
            customerGroup.setPropertyValue("nans", "NO");
            customerGroup.setPropertyValue("fx", "YES");
            customerGroup.setPropertyValue("msri", "0");

            customerGroup.setPropertyValue("fxso", "YES");
            customerGroup.setPropertyValue("fxst", "YES");
            customerGroup.setPropertyValue("fxoo", "YES");
            customerGroup.setPropertyValue("fxot", "YES");
            customerGroup.setPropertyValue("prt", "YES");
            customerGroup.setPropertyValue("rbup", "NO");
            customerGroup.setPropertyValue("mcid", "9950000");

            customerGroup.setPropertyValue("pnd", "YES");
            customerGroup.setPropertyValue("dbas", "OFFC");
            customerGroup.setPropertyValue("gpid", "345");
            customerGroup.setPropertyValue("fnpr", "YES");
            customerGroup.setPropertyValue("cdp", "NO");
            customerGroup.setPropertyValue("sbn", "");
            customerGroup.setPropertyValue("fani", "");
            customerGroup.setPropertyValue("out", "");
            customerGroup.setPropertyValue("inc", "");
            customerGroup.setPropertyValue("2way", "");
            customerGroup.setPropertyValue("prim", "");
            customerGroup.setPropertyValue("vtyp", "");
        } catch (PropertyTypeException e) {
            e.printStackTrace();
        }
    }

    private void debugDataFill4() {
        // Variant with vtyp set to GOWT plus the extra properties gwt, styp, band and size.
        try {
            customerGroup.setPropertyValue("hdmp", "DFLT");
            customerGroup.setPropertyValue("mdmp", "NONE");
            customerGroup.setPropertyValue("ndmp", "NONE");
            customerGroup.setPropertyValue("ihcn", "NO");
            customerGroup.setPropertyValue("sts", "4");
            customerGroup.setPropertyValue("vsts", "VCDN");
            customerGroup.setPropertyValue("lang", "ENGL");
            customerGroup.setPropertyValue("md", "YES");
            customerGroup.setPropertyValue("supr", "NO");
            customerGroup.setPropertyValue("pref", "0");
            customerGroup.setPropertyValue("dns", "1");
            customerGroup.setPropertyValue("dat", "2");
            customerGroup.setPropertyValue("dcbi", "YES");
            customerGroup.setPropertyValue("pres", "NONE");
            customerGroup.setPropertyValue("prs2", "NONE");
            customerGroup.setPropertyValue("prs3", "NONE");
            customerGroup.setPropertyValue("giwl", "NO");
            customerGroup.setPropertyValue("cto", "YES");
            customerGroup.setPropertyValue("lnpt", "NO");
            customerGroup.setPropertyValue("ip", "NO");
            customerGroup.setPropertyValue("rdsp", "YES");
            customerGroup.setPropertyValue("pktm", "60");
            customerGroup.setPropertyValue("prrt", "12");
            customerGroup.setPropertyValue("moh", "NONE");
            customerGroup.setPropertyValue("paud", "RGBK");
            customerGroup.setPropertyValue("prng", "NO");
            customerGroup.setPropertyValue("cfto", "NONE");
            customerGroup.setPropertyValue("afwd", "NO");
            customerGroup.setPropertyValue("cptm", "12");
            customerGroup.setPropertyValue("crrt", "12");
            customerGroup.setPropertyValue("caud", "RGBK");
            customerGroup.setPropertyValue("crng", "NO");
            customerGroup.setPropertyValue("snnd", "NO");
            customerGroup.setPropertyValue("mdr", "RAO");
            customerGroup.setPropertyValue("schg", "BTH");
            customerGroup.setPropertyValue("sdod", "YES");
            customerGroup.setPropertyValue("all", "NO");
            customerGroup.setPropertyValue("locl", "YES");
            customerGroup.setPropertyValue("ddd", "YES");
            customerGroup.setPropertyValue("0+", "YES");
            customerGroup.setPropertyValue("0-", "YES");
            customerGroup.setPropertyValue("sac", "YES");
            customerGroup.setPropertyValue("iddd", "NO");
            customerGroup.setPropertyValue("ntra", "NO");
            customerGroup.setPropertyValue("iall", "NO");
            customerGroup.setPropertyValue("itrk", "NO");
            customerGroup.setPropertyValue("nans", "NO");
            customerGroup.setPropertyValue("fx", "YES");
            customerGroup.setPropertyValue("msri", "0");

            customerGroup.setPropertyValue("fxso", "YES");
            customerGroup.setPropertyValue("fxst", "YES");
            customerGroup.setPropertyValue("fxoo", "YES");
            customerGroup.setPropertyValue("fxot", "YES");
            customerGroup.setPropertyValue("prt", "YES");
            customerGroup.setPropertyValue("rbup", "NO");
            customerGroup.setPropertyValue("mcid", "9950000");

            customerGroup.setPropertyValue("pnd", "YES");
            customerGroup.setPropertyValue("dbas", "OFFC");
            customerGroup.setPropertyValue("gpid", "345");
            customerGroup.setPropertyValue("fnpr", "YES");
            customerGroup.setPropertyValue("cdp", "NO");
            customerGroup.setPropertyValue("sbn", "NONE");
            customerGroup.setPropertyValue("fani", "DFLT");
            customerGroup.setPropertyValue("out", "");
            customerGroup.setPropertyValue("inc", "");
            customerGroup.setPropertyValue("2way", "");
            customerGroup.setPropertyValue("prim", "");
            customerGroup.setPropertyValue("vtyp", "GOWT");
            customerGroup.setPropertyValue("gwt", "1");
            customerGroup.setPropertyValue("styp", "FULL");
            customerGroup.setPropertyValue("band", "0");
            customerGroup.setPropertyValue("size", "1");
        } catch (PropertyTypeException e) {
            e.printStackTrace();
        }
    }

    private void debugDataFillDR() {
        // Called from init when Config.debugging is true; a rejected value ends the fill as in
        // debugDataFill.
        try {
            customerGroup.setPropertyValue("hdmp", "DFLT");
            customerGroup.setPropertyValue("mdmp", "NONE");
            customerGroup.setPropertyValue("ndmp", "NONE");
            customerGroup.setPropertyValue("ihcn", "NO");
            customerGroup.setPropertyValue("sts", "4");
            customerGroup.setPropertyValue("vsts", "VCDN");
            customerGroup.setPropertyValue("lang", "ENGL");
            customerGroup.setPropertyValue("md", "YES");
            customerGroup.setPropertyValue("msri", "0");
            customerGroup.setPropertyValue("supr", "NO");
            customerGroup.setPropertyValue("pref", "1");
            customerGroup.setPropertyValue("dns", "0");
            customerGroup.setPropertyValue("dat", "3");
            customerGroup.setPropertyValue("dcbi", "YES");
            customerGroup.setPropertyValue("pres", "0000");
            customerGroup.setPropertyValue("prs2", "NONE");
            customerGroup.setPropertyValue("prs3", "NONE");
            customerGroup.setPropertyValue("giwl", "YES");
            customerGroup.setPropertyValue("cto", "NO");
            customerGroup.setPropertyValue("lnpt", "NO");
            customerGroup.setPropertyValue("ip", "NO");
            customerGroup.setPropertyValue("rdsp", "NO");
            customerGroup.setPropertyValue("pktm", "60");
            customerGroup.setPropertyValue("prrt", "12");
            customerGroup.setPropertyValue("moh", "NONE");
            customerGroup.setPropertyValue("paud", "SLNC");
            customerGroup.setPropertyValue("prng", "NO");
            customerGroup.setPropertyValue("cfto", "NONE");
            customerGroup.setPropertyValue("afwd", "NO");
            customerGroup.setPropertyValue("cptm", "0");
            customerGroup.setPropertyValue("crrt", "12");
            customerGroup.setPropertyValue("caud", "RGBK");
            customerGroup.setPropertyValue("crng", "NO");
            customerGroup.setPropertyValue("mdr", "NONE");
            customerGroup.setPropertyValue("snnd", "NO");
            customerGroup.setPropertyValue("pnd", "YES");
            customerGroup.setPropertyValue("dbas", "OFFC");
            customerGroup.setPropertyValue("gpid", "2");
            customerGroup.setPropertyValue("fnpr", "NO");
            customerGroup.setPropertyValue("cdp", "NO");
            customerGroup.setPropertyValue("gpdn", "NONE");
        } catch (PropertyTypeException e) {
            e.printStackTrace();
        }
    }

    public String getLicenseGroup() {

        // License group used together with getLicenseCustGroupComponentType in every licenseActive
        // check of this sheet.
        return "Network";
    }

    public String getLicenseCustGroupComponentType() {
        return "CustGroups Management";
    }

    @Override
    protected StatusPaneListener getStatusPaneListener(JobID jobID, FrameworkPanel pnlFrmWrk, boolean closeOnSuccess, StatusPane pane) {
        // Every job status pane this sheet requests gets the switch-entity listener, whichever job
        // it tracks.
        return new SwitchEntityReadJobStatusPaneListener(jobID, this, closeOnSuccess, pane);
    }

    /**
     * Reacts to the end of a job started by this sheet, opening the switch-entity editor on
     * success or relaying the first failure message.
     */
    protected class SwitchEntityReadJobStatusPaneListener extends JobStatusPaneListener {

        /**
         * Ensures a failure's relayed message is posted at most once.
         */
        private boolean relayedMsg = false;
        private FrameworkPanel parent = null;
        private JobID jobID = null;
        /**
         * Starts true; cancel clears it, so a read that still succeeds afterwards does not open
         * the editor.
         */
        private boolean closeOnSuccess = true;

        public SwitchEntityReadJobStatusPaneListener(JobID jobID, FrameworkPanel parent, boolean closePanelOnSuccess, StatusPane statusPane) {
            super(jobID, parent, closePanelOnSuccess, statusPane);
            this.parent = parent;
            this.jobID = jobID;
        }

        @Override
        public void setComplete(boolean success, Object closure, SystemMessage msg) {
            // The editor opens only for a successful job that returned a configuration and was not
            // cancelled.
            if (success && closeOnSuccess && closure != null) {
                SwitchEntityConfig sec = (SwitchEntityConfig) closure;
                String nameKey = "";
                if (("CUST_GROUP").equals(sec.getConfig().getConfigCode())) {
                    nameKey = "CUSTENG.";
                }
                else if (("CUSTGROUP_AND_TRANSLATIONS").equals(sec.getConfig().getConfigCode())) {
                    nameKey = "CUST_GROUP.CUSTENG.";
                }

                // For a group not yet on the switch, the read copy gets the same CUSTENG and
                // BNMCUST presets as a newly built configuration.
                if (!customerGroup.isOnSwitch()) { // case where customer group does not exist on the switch
                    strata.common.bo.Config config = ((SwitchEntityConfig) closure).getConfig();
                    updateCustEngConfig(config); // set the default update for CUSTENG CUSTNAME always
                    updateBnmCustConfig(config); // set the default update for BNMCUST CUSTOMER as needed
                }
                SwitchEntityConfigPropertySheet switchEntityPropSheet = new SwitchEntityConfigPropertySheet((SwitchEntityConfig) closure, parent, !customerGroup.isOnSwitch(), false, CustomerGroupPropertySheet.this);
                ((SwitchEntityConfig) closure).getConfig().createModifyAction();
                // For a group already on the switch, the BNMCUST preset goes into the new
                // configuration of the modify action created just above, which is then flagged as
                // modified.
                if (customerGroup.isOnSwitch()) { // case where customer group does exist on the switch
                    strata.common.bo.Config configToModify = ((SwitchEntityConfig) closure).getConfig().getAction().getNewConfig();
                    updateBnmCustConfig(configToModify);
                    configToModify.setIsModified(true);
                }
                SwitchEntityConfigPropertySheet.Adapter ad = switchEntityPropSheet.getAdapter(switchEntityPropSheet);
                Framework.getViewManager().add(ad);
            }
            else if (!success) {
                if (relayedMsg) {
                    return;
                }

                // Posts the relayed text of the first message carried by the failed job's
                // configuration, if it has one.
                SwitchEntityConfig returnSec = (SwitchEntityConfig) closure;
                if (returnSec != null) {
                    SystemMessage sysMsg = (SystemMessage) returnSec.getMessages().get(0);
                    String relMsg = sysMsg.getRelayedMessage();
                    if (relMsg != null) {
                        statusPane.postMessage(relMsg);
                    }
                    relayedMsg = true;
                }
            }
            // Runs on every completion, success or failure.
            clearStatusBar();
        }

        @Override
        public void cancel() {
            // Keeps the status pane from closing on success and asks the job service to stop the
            // job gracefully; a failure to reach the service is only printed.
            closeOnSuccess = false;
            statusPane.setCloseOnSuccess(false);

            JobService jobService;

            try {
                jobService = (JobService) StrataClient.getService("Job");
                jobService.gracefulStop(jobID);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void setData(Object obj) throws DataSetterException {
        // The editor opened by this sheet reports a Boolean. It becomes the on-switch flag of both
        // the checkbox, which is then locked, and the BO; other values are ignored.
        if (obj instanceof Boolean) {
            boolean success = ((Boolean) obj).booleanValue();
            ckbOnSwitch.setSelected(success);
            ckbOnSwitch.setEnabled(false);
            ckbOnSwitch.setVisible(ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType()));
            customerGroup.setOnSwitch(success);
        }
    }
}
