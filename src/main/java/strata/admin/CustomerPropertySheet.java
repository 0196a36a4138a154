/*
 * Builds and runs a tabbed Swing editor for one Customer business object. The same sheet creates a
 * new customer, edits an existing one, or edits a duplicate of one. The constructor loads or
 * creates the customer, lays out the General, Data, SA and property tabs, and then calls
 * populateDataFields to copy the model into the widgets. updateCustomerModel copies the widgets
 * back before validation, before a store on a tab switch, and before save. SA sub-tabs load their
 * data once, on first selection, guarded by flags. The alert, FOT, mask and DN range tables are
 * edited through child sheets or dialogs and rebuilt from the customer's collections after each
 * change.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.admin.crp.CRPUtil;
import strata.admin.dnRange.DNRangeWizard;
import strata.admin.dnRange.DNRangeWizardPanel;
import strata.admin.finder.endPoint.EndPointExplorerPanel;
import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.ACDRSProperty;
import strata.common.bo.ACDRSPropertyBOKey;
import strata.common.bo.AlertParameter;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitorException;
import strata.common.bo.CentrexCustomerParameters;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DNMask;
import strata.common.bo.DNRange;
import strata.common.bo.DNRangeBOKey;
import strata.common.bo.FacilityOwnershipTranslation;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.PersisterException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.gui.TableSorter;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.event.EventRegistry;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.message.SystemMessageBuilder;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.dms100.BNMCUSTTableEditAction;
import strata.pswitch.dms100.MultipleBNMCUSTTableEditJob;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * The sheet is its own ActionListener for the service-provider combo and its own
 * PropertyChangeListener on the customer model, so both hooks run through actionPerformed and
 * propertyChange in this class rather than through inner listener classes.
 */
public class CustomerPropertySheet extends PropertySheet implements ActionListener, PropertyChangeListener {
    /**
     * This is the key owner for resource strings read inside CustomerPropertiesTableModel, where
     * "this" is the table model rather than the sheet.
     */
    protected final static Class thisClass = strata.admin.CustomerPropertySheet.class;
    /**
     * The field comes from getNewTxfCustomer, so a subclass can supply its own field. A document
     * listener added in the constructor refreshes the window title on every edit of it.
     */
    protected PropTypeTextField txfCustomer;
    private PropTypeComboBox cboServProv;
    private JTextField txfAddress, txfAddress2;
    protected JTextField txfComments;
    private JTextField txfBNMCust;
    private JCheckBox cbxIsTemplate, cbxIsEnabled;
    private PropTypeComboBox cboContacts;
    /**
     * After a successful save this object gets updateList. In Canceled it is cast to CustomerPanel
     * so it can delete a customer flagged deleteOnCancel.
     */
    private UpdateInterface notifyObject;
    /**
     * Holds the key given to the constructor, which is 0 when a new customer is being created.
     * DeleteRunner, the DN range wizard and getNewDNRangeTableModel read this field, while
     * dnRangeTableRefresh takes the key from the customer object.
     */
    private Integer pkCustomer;
    private BillingPanel billingPanel;
    private CustomerFeaturePanel pnlCustFeat;
    private CustomerSwitchPanel pnlCustSw;
    /**
     * This is the single model shared with every child panel through getCustomer. saveCustomerBO
     * replaces it with the instance returned by saveAndInstall.
     */
    protected Customer customer;
    JTabbedPane tabPane, saTab, dataTab;
    JPanel maskPanel;
    CustomerGroupPanel dataTabCustGroupPnl;
    JPanel groupPanel, alertsPanel, rangePanel;
    CustomerGroupPanel saTabCustGroupPnl;
    DomainPanel  saDomainPnl;
    JPanel fotPanel, vfpPOPanel, sipDevAssignmentPanel;
    SIPDeviceTemplateAssignmentPanel spstp;
    CustomerFeatPkgPanel customerFeaturePackagePanel;
    CustomerFeatPkgPOPanel customerFeaturePackagePOPanel;
    CustomerResourceProfilesPanel customerResourceProfilesPanel;
    DirectoryPropertiesPanel saDirProp;
    CustomerBFGPanel bfgPanel;
    CustomerClusterPanel clusterPanel;
    IDPPanel idpPanel;
    VoicemailPanel voicemailPanel;
    AuthGroupPanel authGroupPanel;
    AccountGroupPanel accountGroupPanel;
    DNShortcutPanel dnShortcutPanel;
    boolean newCustomer = false;
    SgTable fotTable, dnRangeTable;
    EndPointExplorerPanel epep;
    SgTable alertSwitchesTable;
    FOTTableModel fotTableModel;
    JButton newFOT, editFOT, delFOT;
    AlertSwitchesTableModel alertSwitchesTableModel;
    JButton newAlertParameters, editAlertParameters, delAlertParameters;
    JButton newMask, delMask;
    SgTable maskTable;
    DNMaskTableModel maskTableModel;
    JLabel lblMask;
    JTextField txfMask;
    MaskButtonListener maskButtonListener;
    JCheckBox cbxCallRecordCollection, cbxSpoolRecordCounts;
    JLabel lblRecordTerminator;
    PropTypeComboBox cboRecordTerminator;
    JLabel lblCalls;
    JLabel lblCallCount;
    JNumberTextField txfCalls;
    JNumberTextField txfCallCount;
    JCheckBox cbxFileName, cbxSpool15Digits, cbxSpoolAllC1, cbxSpoolEmptyFiles;
    JCheckBox cbxSpoolK, cbxSpoolA, cbxSpoolV;
    JLabel lblDMS100, lbl5ESS, lblGTD5, lbl1AESS;
    PropTypeComboBox cboDMS100, cbo5ESS, cboGTD5, cbo1AESS;
    JCheckBox cbxOMCollection;
    JLabel lblRetentionDurationOM;
    JNumberTextField txfRetentionDurationOM;
    JCheckBox cbxKTCollection;
    JLabel lblRetentionDurationKT;
    JNumberTextField txfRetentionDurationKT;
    JLabel lblRetentionDurationOrders;
    JNumberTextField txfRetentionDurationOrders;
    JLabel lblRetentionDurationStnVer;
    JNumberTextField txfRetentionDurationStnVer;
    JLabel lblSuspendOrders;
    JCheckBox cbxSuspendOrders;
    JLabel lblValidateIDP;
    JCheckBox cbxValidateIDP;
    JLabel lblFeaturePackages, lblFeaturePackagePOs;
    JCheckBox cbxFeaturePackages, cbxFeaturePackagePOs;
    JLabel lblCustResourceProfiles;
    APButtonListener alertsButtonListener;
    FOTButtonListener fotButtonListener;
    TableSelectionListener tableSelectionListener;
    MyChangeListener myChangeListener;
    DNRange dnRange;
    JButton newRangeButton, editRangeButton, delRangeButton, editACDRSPropsButton, btnEditSwitch;
    /**
     * isViewOnly is set by setViewOnly. The selection and click handlers check it, so selecting a
     * row only enables edit or delete buttons when the sheet is editable.
     */
    boolean isCopy = false, isViewOnly = false;
    /**
     * Each flag makes its SA sub-tab load from the server only the first time it is selected.
     * Later selections of that tab reuse what was already loaded.
     */
    private boolean dnRangesLoaded = false, authGroupsLoaded = false, dnShortcutLoaded = false;
    /**
     * Set once the feature package tab has loaded its data. The field is public, so code outside
     * this class can read or reset it.
     */
    public boolean featPkgLoaded = false;
    /**
     * Set by saveCustomerBO. If it is still false, destroy evicts a persistent customer from the
     * AdminManager cache so that unsaved edits to the cached object are not reused.
     */
    private boolean customerSaved = false;
    /**
     * Both original names are captured when an existing customer is loaded and stay null for a new
     * one. checkBNMCustData compares them with the edited values.
     */
    private String originalCustomerName;
    private String originalBNMCustName;
    /**
     * getNewDNRangeTableModel creates this model lazily. dnRangeTableRefresh replaces it with a
     * fresh model built for the customer's key.
     */
    private DNRangeTableModel dnRangeTableModel;
    private JPanel pnlProperties;
    private PropertyTable tblProperties;
    JPanel saPnl;
    private PropTypeTextField txfExternalID;

    /**
     * Creates an empty sheet for a new customer with no list to notify.
     */
    public CustomerPropertySheet()
    {
        this(null, false);
    }

    /**
     * A key of 0 sends the main constructor down its create branch, so this form always starts a
     * new customer.
     */
    public CustomerPropertySheet(UpdateInterface objToNotify, boolean isCopy)
    {
        this(new Integer(0), objToNotify, isCopy, false, false);
    }

    /**
     * isCopy, copyCustGroups and copyDomains are final because the anonymous Task reads them. The
     * two copy flags matter only when isCopy is true.
     */
    public CustomerPropertySheet(Integer pkCustomer, UpdateInterface objToNotify, final boolean isCopy,
                               final boolean copyCustGroups, final boolean copyDomains)
    {
        setButtonAlignment("BOTTOM_RIGHT");
        setMinimumSize(new Dimension(820, 600));
        setMiscButtonLabel(ResourceManager.getString(this, "btnMisc"));
        // The misc button's mnemonic is the first character of its localized label; a label "Misc"
        // would give the mnemonic 'M'.
        char c[] = ResourceManager.getString(this, "btnMisc").toCharArray();
        setMiscButtonMnemonic(c[0]);
        super.init();
        // The four numeric fields are created before the load branch because the create branch
        // writes default values into them. All other widgets are built later.
        txfRetentionDurationKT = new JNumberTextField(4);
        txfRetentionDurationOM = new JNumberTextField(4);
        txfCalls = new JNumberTextField(4);
        txfCallCount = new JNumberTextField(4);

        // A null or zero key means a brand-new customer. Any other key loads that customer, either
        // for editing or, when isCopy is set, as the source of a duplicate.
        if (pkCustomer != null && pkCustomer.intValue() != 0) //If this is an edit
        {
            try
            {

                // This first fetch only captures the original customer and BNM names that
                // checkBNMCustData needs after a save. The Task below fetches the customer again
                // to get the sheet's model.
                Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
                originalCustomerName = cust.getCustomerName();
                originalBNMCustName = cust.getBNMCustomerName();
                // Only for copies: a name longer than 22 characters produces an informational
                // message. Nothing here shortens the name.
                if (originalCustomerName.length() > 22 && isCopy)
                {
                    JOptionPane.showMessageDialog(null, ResourceManager.getString(this, "truncateMessage"));
                }
                // Foxtrot's Worker.post runs the task off the event dispatch thread while the UI
                // keeps handling events. It returns the task's result, or rethrows the task's
                // exception into the catch blocks below.
                customer = (Customer) Worker.post(new Task()
                {
                    public Object run() throws Exception
                    {
                        Customer origCust = AdminManager.getAdminManager().getCustomer(pkCustomer);
                        // If no properties have been loaded for the customer, its property set is
                        // initialised first, so the property table and any duplicate have rows to
                        // work with.
                        if (origCust.getProperties().size() == 0)
                        {
                            origCust.initProperties();
                        }

                        if (isCopy)
                        {
                            // duplicate receives the caller's two flags, which decide whether
                            // customer groups and domains are carried into the copy. The copy, not
                            // the original, becomes the sheet's model.
                            Customer copiedCust = (Customer) origCust.duplicate(copyCustGroups, copyDomains);
                            SystemMessage msg = new SystemMessage("INIT_CUST_SAVE_SUCCESS");
                            Display.message(msg);
                            return copiedCust;
                        }
                        else
                        {
                            return origCust;
                        }


                    }
                });
                // Listening to the model lets propertyChange reload feature packages when the
                // customer reports serviceProviderChanged.
                customer.addPropertyChangeListener(this);
            }
            catch (PersisterException e)
            {
                Log.error(e, "GVPP00013-" +
                                "Exception duplicating customer information. The save of customer data excluding the customer groups and domains failed.");
                SystemMessage msg = buildSystemMessage(customer, "GEN_PERERR");
                Display.message(msg);
            }
            catch (Exception e)
            {
                Log.error(e, "C3CE00013-Exception getting customer information");
            }
        }
        else
        {
            // A new customer starts with 7 days of KT, OM and call-record retention and 30 days of
            // call-count retention. populateDataFields runs later and rewrites these fields from
            // the model.
            customer = new Customer();
            txfRetentionDurationKT.setText("7");
            txfRetentionDurationOM.setText("7");
            txfCalls.setText("7");
            txfCallCount.setText("30");
            customer.initProperties();
            customer.addPropertyChangeListener(this);
        }

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The constructor arguments are copied into fields only after the load. The Task above
        // read the parameters directly, not these fields.
        notifyObject = objToNotify;
        this.pkCustomer = pkCustomer;
        this.isCopy = isCopy;
        tabPane = new JTabbedPane();
        saTab = new JTabbedPane();
        dataTab = new JTabbedPane();

        myChangeListener = new MyChangeListener();

        // For the DNRange dialog
        DNRangeActionListener dnRangeActionListener = new DNRangeActionListener();

        JPanel pnlCenter = new JPanel(new BorderLayout());
        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);
        JLabel lblServProv = new JLabel();
        register("lblServProv", lblServProv);
        JLabel lblAddress = new JLabel();
        register("lblAddress", lblAddress);
        JLabel lblAddress2 = new JLabel();
        register("lblAddress2", lblAddress2);
        JLabel lblContact = new JLabel();
        register("lblContact", lblContact);
        JLabel lblComments = new JLabel();
        register("lblComments", lblComments);

        JLabel lblBNMCust = new JLabel();
        register("lblBNMCust", lblBNMCust);
        
        /*
         * Create label for external id field
         */
        JLabel lblExternalId = new JLabel();
        register("lblExternalId", lblExternalId);

        txfCustomer = getNewTxfCustomer();
        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
        cboServProv.setColumnWidths(new int[] {0, 125});
        cboServProv.addActionListener(this);
        txfAddress = new JLimitedTextField(30);
        txfAddress2 = new JLimitedTextField(60);
        txfComments = new JLimitedTextField("", 30, 60);

        cboContacts = new PropTypeComboBox(1, "CONTACTS");
        cboContacts.setColumnWidths(new int[] {0, 125});

        txfBNMCust = new JLimitedTextField(30);
        
        /*
         * Create the textfield for external id. 
         */
        txfExternalID = new PropTypeTextField(1, "CUSTOMER_EXTERNAL_ID");
        
        cbxIsTemplate = new JCheckBox();
        register("cbxIsTemplate", cbxIsTemplate);
        cbxIsEnabled = new JCheckBox();
        register("cbxIsEnabled", cbxIsEnabled);

        TableLayout myTable = new TableLayout();
        myTable.columnSpacing(5);
        myTable.rowSpacing(5);
        JPanel myPanel = new JPanel(myTable);

        myPanel.add("0 0 hHlwW", lblCustomer);
        myPanel.add("1 0 hHl", txfCustomer);
        myPanel.add("0 1 hHlwW", lblServProv);
        myPanel.add("1 1 hHl", cboServProv);
        // Once the customer has a service provider, whether loaded for editing or copied, the
        // provider combo is locked for the life of the sheet.
        if(customer!=null && customer.getServiceProviderID()!=null)
        {
        	cboServProv.setEnabled(false);
        }
        myPanel.add("0 2 hHlwW", lblAddress);
        myPanel.add("1 2 hHl", txfAddress);
        myPanel.add("0 3 hHlwW", lblAddress2);
        myPanel.add("1 3 hHl", txfAddress2);
        myPanel.add("0 4 hHlwW", lblContact);
        myPanel.add("1 4 hHl", cboContacts);
        myPanel.add("0 5 hHlwW", lblComments);
        myPanel.add("1 5 hHl", txfComments);

        //add bnm customer textfield
        myPanel.add("0 6 hHlwW", lblBNMCust);
        myPanel.add("1 6 hHl", txfBNMCust);
        
        /*
         * Added external id field to the UI
         */
        myPanel.add("0 7 hHlwW", lblExternalId);
        myPanel.add("1 7 hHl", txfExternalID);        
        
        myPanel.add("0 8 2 hHlwW", cbxIsTemplate);
        myPanel.add("0 9 2 hHlwW", cbxIsEnabled);
        // The misc button is placed in the layout here, but init hides it as soon as the sheet is
        // shown.
        myPanel.add("0 9 3 hHrwW", btnMisc);
        myPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(myPanel, BorderLayout.NORTH);

        pnlCenter.add(mainPanel, BorderLayout.CENTER);

        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        emptyBorder.add(pnlCenter, BorderLayout.CENTER);
        groupPanel = new JPanel(new BorderLayout());
        alertsPanel = new JPanel(new BorderLayout());
        rangePanel = new JPanel(new BorderLayout());
        vfpPOPanel = new JPanel(new BorderLayout());
        fotPanel = new JPanel(new BorderLayout());
        maskPanel = new JPanel(new BorderLayout());

        tableSelectionListener = new TableSelectionListener();

        lblMask = new JLabel();
        register("lblMask", lblMask);
        txfMask = new JLimitedTextField("", 15, 15);

        maskTable = new SgTable();
        // The context menu and the Delete key both reach the same handlers as the buttons below.
        // The MaskAction type string decides whether a new mask is added or the selected one is
        // deleted.
        maskTable.enableCTXMenu(true);

        maskTable.addActionToCTXMenu(new MaskAction("New"));
        maskTable.addActionToCTXMenu(new MaskAction("Delete"));
        maskTable.addKeyListener(new MyKeyListener());

        String col_labels_mask[] =
        {
            ResourceManager.getString(this, "maskObject"), ResourceManager.getString(this, "maskDN")
        };

        int col_widths_mask[] =
        {
            0, 150
        };

        Object colTypes_mask[] =
        {
            DNMask.class, String.class
        };

        maskTable.setColumnTypes(colTypes_mask);
        maskTable.setColumnData(col_widths_mask, col_labels_mask);
        // The Delete button follows the selection. It is off when no row is selected and on only
        // while the sheet is editable.
        maskTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                if (lsm.isSelectionEmpty())
                {
                    setMaskPermission(false);
                }
                else
                {
                    setMaskPermission(!isViewOnly);
                }
            }
        });
        JScrollPane maskScroller = SgTable.createTableScrollPane(maskTable);
        maskScroller.setPreferredSize(new Dimension(200, 200));
        JPanel maskTablePanel = SgTable.createPanel(maskScroller);

        JPanel btnPanel_mask = new JPanel(new GridLayout(2, 1));

        maskButtonListener = new MaskButtonListener();
        newMask = new JButton();
        register("newButton", newMask);
        newMask.addActionListener(maskButtonListener);

        delMask = new JButton();
        register("delButton", delMask);
        delMask.addActionListener(maskButtonListener);
        // Delete stays disabled until a row is selected, because processDeleteMask reads the
        // selected row.
        delMask.setEnabled(false);

        btnPanel_mask.add(newMask);
        btnPanel_mask.add(delMask);

        JPanel nePanel_mask = new JPanel(new BorderLayout());
        nePanel_mask.add(btnPanel_mask, BorderLayout.NORTH);

        JPanel pnlTopMask = new JPanel(new BorderLayout());
        pnlTopMask.add(lblMask, BorderLayout.WEST);
        pnlTopMask.add(txfMask, BorderLayout.EAST);

        JPanel westHolder = new JPanel(new BorderLayout());
        westHolder.add(pnlTopMask, BorderLayout.WEST);

        maskPanel.setBorder(BorderFactory.createEmptyBorder(20, 200, 20, 200));
        maskPanel.add(westHolder, BorderLayout.NORTH);
        maskPanel.add(maskTablePanel, BorderLayout.CENTER);
        maskPanel.add(nePanel_mask, BorderLayout.EAST);

        //Begin FOT Panel
        fotTable = new SgTable();
        fotTable.enableCTXMenu(true);

        fotTable.addActionToCTXMenu(new FOTAction("New"));
        fotTable.addActionToCTXMenu(new FOTAction("Edit"));
        fotTable.addActionToCTXMenu(new FOTAction("Delete"));
        fotTable.addKeyListener(new MyKeyListener());

        // Column 1 holds the FacilityOwnershipTranslation object itself, which processEditFOT and
        // processDeleteFOT read back from the row. Columns 0 and 1 are given width 0, and the
        // readable columns follow.
        String col_labels3[] =
        {
            ResourceManager.getString(this, "transSid"),
            ResourceManager.getString(this, "object"),
            ResourceManager.getString(this, "dmsreference"),
            ResourceManager.getString(this, "userreference"),
            ResourceManager.getString(this, "switchName"),
            ResourceManager.getString(this, "transType")
        };

        int col_widths3[] =
        {
            0, 0, 125, 125, 100, 100
        };

        Object colTypes3[] =
        {
            Integer.class, FacilityOwnershipTranslation.class, String.class, String.class, String.class, String.class
        };

        fotTable.setColumnTypes(colTypes3);
        fotTable.setColumnData(col_widths3, col_labels3);

        JScrollPane fotScroller = SgTable.createTableScrollPane(fotTable);
        fotScroller.setPreferredSize(new Dimension(200, 200));
        JPanel fotTablePanel = SgTable.createPanel(fotScroller);
        // Edit and Delete follow the selection in the same way as the mask table. Both are off
        // with an empty selection, and turn on only while the sheet is editable.
        fotTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                if (lsm.isSelectionEmpty())
                {
                    setFotPermission(false);
                }
                else
                {
                    setFotPermission(!isViewOnly);
                }
            }
        });


        // The shared mouse listener turns a double-click on a FOT row into processEditFOT.
        fotTable.addMouseListener(tableSelectionListener);

        JPanel btnPanel2 = new JPanel(new GridLayout(3, 1));

        fotButtonListener = new FOTButtonListener();
        newFOT = new JButton();
        register("newButton", newFOT);
        newFOT.addActionListener(fotButtonListener);

        editFOT = new JButton();
        editFOT.setEnabled(false);
        register("editButton", editFOT);
        editFOT.addActionListener(fotButtonListener);

        delFOT = new JButton();
        delFOT.setEnabled(false);
        register("delButton", delFOT);
        delFOT.addActionListener(fotButtonListener);

        btnPanel2.add(newFOT);
        btnPanel2.add(editFOT);
        btnPanel2.add(delFOT);

        JPanel nePanel2 = new JPanel(new BorderLayout());
        nePanel2.add(btnPanel2, BorderLayout.NORTH);

        fotPanel.add(fotTablePanel, BorderLayout.CENTER);
        fotPanel.add(nePanel2, BorderLayout.EAST);
        //End FOT Panel


        //Begin Call Record Format Panel
        cbxCallRecordCollection = new JCheckBox();
        register("cbxCallRecordCollection", cbxCallRecordCollection);

        cbxSpoolRecordCounts = new JCheckBox();
        register("cbxSpoolRecordCounts", cbxSpoolRecordCounts);
        lblRecordTerminator = new JLabel();
        register("lblRecordTerminator", lblRecordTerminator);
        cboRecordTerminator = new PropTypeComboBox(1, "CRF_RT");
        cboRecordTerminator.setColumnWidths(new int[] {100});

        lblCalls = new JLabel();
        register("lblCalls", lblCalls);

        lblCallCount = new JLabel();
        register("lblCallCount", lblCallCount);

        // Retention inputs are capped in length. updateCustomerModel converts their text with new
        // Integer, so these fields are expected to hold digits only.
        txfCalls.setMaxCharacters(3);
        txfCallCount.setMaxCharacters(3);
        cbxFileName = new JCheckBox();
        register("cbxFileName", cbxFileName);
        cbxSpool15Digits = new JCheckBox();
        register("cbxSpool15Digits", cbxSpool15Digits);
        cbxSpoolAllC1 = new JCheckBox();
        register("cbxSpoolAllC1", cbxSpoolAllC1);
        cbxSpoolEmptyFiles = new JCheckBox();
        register("cbxSpoolEmptyFiles", cbxSpoolEmptyFiles);

        lblDMS100 = new JLabel();
        register("lblDMS100", lblDMS100);

        cbxSpoolK = new JCheckBox();
        register("cbxSpoolK", cbxSpoolK);
        cbxSpoolA = new JCheckBox();
        register("cbxSpoolA", cbxSpoolA);
        cbxSpoolV = new JCheckBox();
        register("cbxSpoolV", cbxSpoolV);

        cboDMS100 = new PropTypeComboBox(4, "DMS_CRF");
        cboDMS100.setColumnWidths(new int[] {250});

        lbl5ESS = new JLabel();
        register("lbl5ESS", lbl5ESS);
        cbo5ESS = new PropTypeComboBox(5, "5ESS_CRF");
        // Each per-switch format combo is set to auto-select when it offers exactly one item.
        cbo5ESS.setOneItemAutoSelect(true);
        cbo5ESS.setColumnWidths(new int[] {250});

        lblGTD5 = new JLabel();
        register("lblGTD5", lblGTD5);
        cboGTD5 = new PropTypeComboBox(12, "GTD5_CRF");
        cboGTD5.setOneItemAutoSelect(true);
        cboGTD5.setColumnWidths(new int[] {250});


        lbl1AESS = new JLabel();
        register("lbl1AESS", lbl1AESS);
        cbo1AESS = new PropTypeComboBox(15, "1AESS_CRF");
        cbo1AESS.setOneItemAutoSelect(true);
        cbo1AESS.setColumnWidths(new int[] {250});
        // These defaults come from display text and a fixed index. They apply only until
        // populateDataFields selects the model's stored keys.
        cboRecordTerminator.setSelectedIndex(2);

        cboDMS100.setSelectedItemByString("DMS 100 Nonpreprocessed");
        cbo5ESS.setSelectedItemByString("BCP Complete");
        cboGTD5.setSelectedItemByString("GTD-5 Nonpreprocessed");
        cbo1AESS.setSelectedItemByString("1AESS Nonpreprocessed");


        JPanel pnlCallRecordDetail = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlCallRecordDetail.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "crdTitle")));

        JPanel pnlRecordRetention = new JPanel(new TableLayout());
        pnlRecordRetention.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "rrTitle")));

        TableLayout dms100Layout = new TableLayout();
        dms100Layout.columnSpacing(0);
        dms100Layout.rowSpacing(0);
        JPanel pnlDMS100 = new JPanel(dms100Layout);
        pnlDMS100.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "dmsTitle")));

        JPanel pnlCRF = new JPanel(new TableLayout());
        pnlCRF.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "crfTitle")));

        JPanel mainCRF = new JPanel(new BorderLayout());

        JPanel grid = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel northern = new JPanel(new BorderLayout());

        grid.add(cbxCallRecordCollection);
        grid.add(cbxFileName);
        northern.add(grid, BorderLayout.NORTH);

        pnlRecordRetention.add("0 0 wWhHl", lblCalls);
        pnlRecordRetention.add("1 0 hHlwW", txfCalls);
        pnlRecordRetention.add("0 1 wWhHl", lblCallCount);
        pnlRecordRetention.add("1 1 hHlwW", txfCallCount);

        // The record-counts checkbox sits on row 0, and the terminator label and its combo share
        // row 1, all anchored to the top left.
        JPanel upperTable = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        upperTable.add(cbxSpoolRecordCounts, gbc);
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        upperTable.add(lblRecordTerminator, gbc);
        gbc.gridx = 1;
        upperTable.add(cboRecordTerminator, gbc);
        pnlCallRecordDetail.add(upperTable);
        pnlCallRecordDetail.add(pnlRecordRetention);

        JPanel crdPanel = new JPanel(new BorderLayout());
        crdPanel.add(pnlCallRecordDetail, BorderLayout.WEST);

        pnlDMS100.add("0 0 wWhHl", cbxSpool15Digits);
        pnlDMS100.add("1 0 wWhHl", cbxSpoolAllC1);
        pnlDMS100.add("2 0 wWhHl", cbxSpoolEmptyFiles);
        pnlDMS100.add("0 1 wWhHl", cbxSpoolK);
        pnlDMS100.add("1 1 wWhHl", cbxSpoolA);
        pnlDMS100.add("2 1 wWhHl", cbxSpoolV);

        pnlCRF.add("0 0 hHwWl", lblDMS100);
        pnlCRF.add("1 0 hHwWl", cboDMS100);

        pnlCRF.add("0 1 hHwWl", lbl5ESS);
        pnlCRF.add("1 1 hHwWl", cbo5ESS);

        pnlCRF.add("0 2 hHwWl", lblGTD5);
        pnlCRF.add("1 2 hHwWl", cboGTD5);

        pnlCRF.add("0 3 hHwWl", lbl1AESS);
        pnlCRF.add("1 3 hHwWl", cbo1AESS);

        JPanel topTwo = new JPanel(new BorderLayout());
        topTwo.add(northern, BorderLayout.NORTH);
        topTwo.add(crdPanel, BorderLayout.SOUTH);

        JPanel botTwo = new JPanel(new BorderLayout());
        botTwo.add(pnlDMS100, BorderLayout.NORTH);
        botTwo.add(pnlCRF, BorderLayout.SOUTH);

        mainCRF.add(topTwo, BorderLayout.NORTH);
        mainCRF.add(botTwo, BorderLayout.WEST);

        JPanel mainCRFHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));
        mainCRFHolder.setBorder(BorderFactory.createEmptyBorder(40, 175, 40, 175));

        mainCRFHolder.add(mainCRF);

        //End Call Record Format Panel


        //Begin OM Collection Panel

        JPanel pnlOM = new JPanel(new BorderLayout());
        JPanel pnlFlow = new JPanel(new FlowLayout());
        JPanel pnlNorthOM = new JPanel(new BorderLayout());

        cbxOMCollection = new JCheckBox();
        register("cbxOMCollection", cbxOMCollection);

        lblRetentionDurationOM = new JLabel();
        register("lblRetentionDurationOM", lblRetentionDurationOM);
        txfRetentionDurationOM.setMaxCharacters(3);

        pnlFlow.add(lblRetentionDurationOM);
        pnlFlow.add(txfRetentionDurationOM);

        pnlOM.add(cbxOMCollection, BorderLayout.NORTH);
        JPanel pnlWest = new JPanel(new BorderLayout());
        pnlWest.add(pnlFlow, BorderLayout.WEST);

        pnlOM.add(pnlWest, BorderLayout.SOUTH);

        pnlNorthOM.add(pnlOM, BorderLayout.NORTH);

        //End OM Collection Panel

        //Begin KT Collection

        JPanel pnlKT = new JPanel(new BorderLayout());
        JPanel pnlFlow2 = new JPanel(new FlowLayout());
        JPanel pnlNorthKT = new JPanel(new BorderLayout());

        cbxKTCollection = new JCheckBox();
        register("cbxKTCollection", cbxKTCollection);

        lblRetentionDurationKT = new JLabel();
        register("lblRetentionDurationKT", lblRetentionDurationKT);
        txfRetentionDurationKT.setMaxCharacters(3);

        pnlFlow2.add(lblRetentionDurationKT);
        pnlFlow2.add(txfRetentionDurationKT);

        pnlKT.add(cbxKTCollection, BorderLayout.NORTH);
        JPanel pnlWest2 = new JPanel(new BorderLayout());
        pnlWest2.add(pnlFlow2, BorderLayout.WEST);

        pnlKT.add(pnlWest2, BorderLayout.SOUTH);

        pnlNorthKT.add(pnlKT, BorderLayout.NORTH);

        //End KT Collection

        //Begin DN Range Panel

        dnRangeTable = new SgTable();

        // strata.common.gui.SgTable ctxs
        dnRangeTable.enableCTXMenu(true);
        dnRangeTable.addActionToCTXMenu(new DNRangeAction("New"));
        dnRangeTable.addActionToCTXMenu(new DNRangeAction("Edit"));
        dnRangeTable.addActionToCTXMenu(new DNRangeAction("Delete"));
        dnRangeTable.addActionToCTXMenu(new DNRangeAction("Edit Switch"));
        dnRangeTable.addKeyListener(new MyDNRangeKeyListener());

        // Columns 2 and 4 have empty labels and zero width. Column 2 holds the switch key that
        // DeleteRunner and setActionPermissions parse as an integer, and column 4 holds the ACDRS
        // property key read by processEditACDRSProps.
        String[] dnRangeColumnLabels = {
                                           ResourceManager.getString(this, "lowDNLabel"),
                                           ResourceManager.getString(this, "highDNLabel"),
                                           "",
                                           ResourceManager.getString(this, "switchName"),
                                           ""

                                       };
        int[] dnRangeColumnWidths =
        {
            75, 75, 0, 75, 0
        };

        dnRangeTable.setColumnData(dnRangeColumnWidths, dnRangeColumnLabels);
        // Every selection change recomputes the range buttons through setActionPermissions. An
        // empty selection passes false, and a non-empty one passes whether the sheet is editable.
        dnRangeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                if (lsm.isSelectionEmpty())
                {
                    setActionPermissions(false);
                }
                else
                {
                    setActionPermissions(!isViewOnly);
                }
            }
        });

        JScrollPane dnRangeScroller = SgTable.createTableScrollPane(dnRangeTable);
        dnRangeScroller.setPreferredSize(new Dimension(200, 200));

        dnRangeTable.addMouseListener(tableSelectionListener);
        // Multiple-interval selection lets DeleteRunner delete several ranges in one confirmed
        // batch.
        dnRangeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel dnp = SgTable.createPanel(dnRangeScroller);

        JPanel dnRangeBtnPanel = new JPanel(new GridLayout(4, 1));

        newRangeButton = new JButton();
        register("newRangeButton", newRangeButton);
        newRangeButton.addActionListener(dnRangeActionListener);

        editRangeButton = new JButton();
        register("editRangeButton", editRangeButton);
        editRangeButton.addActionListener(dnRangeActionListener);

        delRangeButton = new JButton();
        register("delRangeButton", delRangeButton);
        delRangeButton.addActionListener(dnRangeActionListener);

        editACDRSPropsButton = new JButton();
        register("editACDRSPropsButton", editACDRSPropsButton);
        editACDRSPropsButton.addActionListener(dnRangeActionListener);

        btnEditSwitch = new JButton();
        register("btnEditSwitch", btnEditSwitch);
        btnEditSwitch.addActionListener(dnRangeActionListener);
        // Default to disabled
        editRangeButton.setEnabled(false);
        delRangeButton.setEnabled(false);
        editACDRSPropsButton.setEnabled(false);
        btnEditSwitch.setEnabled(false);

        // Without the DNRangePropertySheet$Adapter function permission, every range button starts
        // disabled, including New.
        if (!strata.c3c.gui.Framework.checkFunctionPermission("strata.admin.DNRangePropertySheet$Adapter"))
        {
            newRangeButton.setEnabled(false);
            editRangeButton.setEnabled(false);
            delRangeButton.setEnabled(false);
            editACDRSPropsButton.setEnabled(false);
            btnEditSwitch.setEnabled(false);
        }
        dnRangeBtnPanel.add(newRangeButton);
        dnRangeBtnPanel.add(editRangeButton);
        dnRangeBtnPanel.add(delRangeButton);
        dnRangeBtnPanel.add(btnEditSwitch);

        // The ACDRS button is created and enabled or disabled like the others in every case. It is
        // only placed on the panel when the ACDRS license is active.
        if (ClientLicenseManager.getInstance().licenseActive("Admin", "ACDRS"))
        {
            dnRangeBtnPanel.add(editACDRSPropsButton);
        }

        JPanel northernPanel = new JPanel(new BorderLayout());
        northernPanel.add(dnRangeBtnPanel, BorderLayout.NORTH);

        rangePanel.setBorder(BorderFactory.createEmptyBorder(20, 150, 20, 150));
        rangePanel.add(northernPanel, BorderLayout.EAST);
        rangePanel.add(dnp, BorderLayout.CENTER);

        // End DN Range Panel

        // Begin alerts tab
        alertSwitchesTable = new SgTable();

        // The alert table's context menu, like the mask and FOT menus, routes through a small
        // AbstractAction subclass keyed by its label.
        alertSwitchesTable.enableCTXMenu(true);

        alertSwitchesTable.addActionToCTXMenu(new AlertAction("New"));
        alertSwitchesTable.addActionToCTXMenu(new AlertAction("Edit"));
        alertSwitchesTable.addActionToCTXMenu(new AlertAction("Delete"));
        alertSwitchesTable.addKeyListener(new MyKeyListener());

        String col_labels_alerts[] =
        {
            ResourceManager.getString(this, "object"), ResourceManager.getString(this, "thresholdName")
        };
        int col_widths_alerts[] =
        {
            0, 100
        };

        // Column 0 carries the Collection of AlertParameter objects for one switch. The edit and
        // delete handlers read it back from the selected row.
        Object alertColTypes[] =
        {
            Collection.class, String.class
        };

        alertSwitchesTable.setColumnTypes(alertColTypes);
        alertSwitchesTable.setColumnData(col_widths_alerts, col_labels_alerts);

        JScrollPane alertsScroller = SgTable.createTableScrollPane(alertSwitchesTable);
        alertsScroller.setPreferredSize(new Dimension(200, 200));

        alertSwitchesTable.addMouseListener(tableSelectionListener);

        JPanel alertSwitchesTablePanel = SgTable.createPanel(alertsScroller);

        JPanel alertsBtnPanel = new JPanel(new GridLayout(3, 1));

        APButtonListener alertsButtonListener = new APButtonListener();
        newAlertParameters = new JButton();
        register("newAlertButton", newAlertParameters);
        newAlertParameters.addActionListener(alertsButtonListener);
        editAlertParameters = new JButton();
        register("editAlertButton", editAlertParameters);
        editAlertParameters.addActionListener(alertsButtonListener);
        delAlertParameters = new JButton();
        register("delAlertButton", delAlertParameters);
        delAlertParameters.addActionListener(alertsButtonListener);

        alertsBtnPanel.add(newAlertParameters);
        alertsBtnPanel.add(editAlertParameters);
        // Edit and Delete start disabled. A single click on the alert table enables them through
        // TableSelectionListener.
        editAlertParameters.setEnabled(false);
        alertsBtnPanel.add(delAlertParameters);
        delAlertParameters.setEnabled(false);

        JPanel btnsContainer = new JPanel(new BorderLayout());
        btnsContainer.add(alertsBtnPanel, BorderLayout.NORTH);
        alertsPanel.setBorder(BorderFactory.createEmptyBorder(20, 200, 20, 200));
        alertsPanel.add(alertSwitchesTablePanel, BorderLayout.CENTER);
        alertsPanel.add(btnsContainer, BorderLayout.EAST);

        // End alerts tab

        // Begin Customer Switch Panel
        pnlCustSw = new CustomerSwitchPanel(this);
        pnlCustSw.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "switches")));
        mainPanel.add(pnlCustSw, BorderLayout.CENTER);
        // End Switch Panel


        /////////////////////////////////////
        // Add the tabs to the tabPane
        ////////////////////////////////////
        tabPane.addTab(ResourceManager.getString(this, "generalTab"), emptyBorder);

        JPanel dataPnl = new JPanel(new BorderLayout());
        dataPnl.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
        dataPnl.add(dataTab, BorderLayout.CENTER);
        tabPane.addTab(ResourceManager.getString(this, "dataTab"), dataPnl);

        saPnl = new JPanel(new BorderLayout());
        saPnl.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
        saPnl.add(saTab, BorderLayout.CENTER);
        tabPane.addTab(ResourceManager.getString(this, "saTab"), saPnl);

        // dataTab
        dataTabCustGroupPnl = new CustomerGroupPanel(this);
        dataTab.addTab(ResourceManager.getString(this, "groupTab"), dataTabCustGroupPnl);

        saTabCustGroupPnl = new CustomerGroupPanel(this);
        saTab.addTab(ResourceManager.getString(this,"groupTab"), saTabCustGroupPnl);

        saDomainPnl = new DomainPanel(this);
        saTab.addTab(ResourceManager.getString(this,"domainTab"),saDomainPnl);

        dataTab.addTab(ResourceManager.getString(this, "alertsTab"), alertsPanel);
        saTab.addTab(ResourceManager.getString(this, "rangeTab"), rangePanel);
        dataTab.addTab(ResourceManager.getString(this, "fotTab"), fotPanel);
        dataTab.addTab(ResourceManager.getString(this, "crfTab"), mainCRFHolder);


        // Billing Panel
        billingPanel = new BillingPanel(this);
        dataTab.addTab(ResourceManager.getString(this, "billingTab"), billingPanel);

        dataTab.addTab(ResourceManager.getString(this, "omTab"), pnlNorthOM);
        dataTab.addTab(ResourceManager.getString(this, "ktTab"), pnlNorthKT);
        dataTab.addTab(ResourceManager.getString(this, "maskTab"), maskPanel);

        // saTab
        pnlCustFeat = new CustomerFeaturePanel(this);
        saTab.addTab(ResourceManager.getString(this, "customerFeatureTab"), pnlCustFeat);

        customerFeaturePackagePanel = new CustomerFeatPkgPanel(this);
        customerFeaturePackagePOPanel = new CustomerFeatPkgPOPanel(this);
        customerResourceProfilesPanel = new CustomerResourceProfilesPanel(this);
        dnShortcutPanel = new DNShortcutPanel(this);

        // Customer Feature Packages for PO only.
        if (AdminManager.getAdminManager().getServerSideProperty("useFeaturePackagePOs", "false").equals("true") && !strata.c3c.gui.Framework.isNoAccess("strata.admin.CustomerFeatPkgPOPanel"))
        {
            saTab.addTab(ResourceManager.getString(this, "vfpPOTab"), customerFeaturePackagePOPanel);
        }
        // Customer Feature Packages
        if (!strata.c3c.gui.Framework.isNoAccess("strata.admin.CustomerFeatPkgPanel"))
        {       
            saTab.addTab(ResourceManager.getString(this, "featPkgTab"), customerFeaturePackagePanel);
        }
        
        if (!strata.c3c.gui.Framework.isNoAccess("strata.admin.CustomerFeatPkgPanel"))
        {       
            saTab.addTab(ResourceManager.getString(this, "featPkgTab"), customerFeaturePackagePanel);
        }

        // Customer Resource Profiles
        
        if (!strata.c3c.gui.Framework.isNoAccess("strata.admin.CustomerResourceProfiles") && customer.isCustomerResourceProfilesEnabled())
        {
            saTab.addTab(ResourceManager.getString(this, "customerResourceProfilesTab"), customerResourceProfilesPanel);
        }
        
        // If view only set accordingly for RP
        if (strata.c3c.gui.Framework.isViewOnly("strata.admin.CustomerResourceProfiles") && customer.isCustomerResourceProfilesEnabled())
        {
        	customerResourceProfilesPanel.setViewOnly();
        }


        // This must run after both feature package panels exist, because it switches each panel
        // between editable and view-only from the customer's parameters.
        setFeaturePackagePanelStates();

        // buildProvisioningPanel creates the order and station-verify retention fields and the
        // provisioning checkboxes. It must run before populateDataFields, setViewOnly or
        // updateCustomerModel touch those fields.
        saTab.addTab(ResourceManager.getString(this, "provisioningTab"), buildProvisioningPanel());

        authGroupPanel = new AuthGroupPanel(this);
        saTab.addTab(ResourceManager.getString(this, "authGroupTab"), authGroupPanel);

        accountGroupPanel = new AccountGroupPanel(this);
        saTab.addTab(ResourceManager.getString(this, "accountGroupTab"), accountGroupPanel);

        // The DN shortcut tab is added at this position only when access allows. Its view-only
        // state is also applied here.
        initDNShortcutPanel();
        saTab.addTab(ResourceManager.getString(this, "lineRestrictionTab"), new LineRestrictionPanel(this));
        saTab.addTab(ResourceManager.getString(this, "speedCallGroupTab"), new SpeedCallGroupPanel(this));
        saTab.addTab(ResourceManager.getString(this, "cpuGroupTab"), new CPUGroupPanel(this));

        saDirProp = new DirectoryPropertiesPanel(this);
        saTab.addTab(ResourceManager.getString(this,"dirPropTab"), saDirProp);

        bfgPanel = new CustomerBFGPanel(this);
        saTab.addTab(ResourceManager.getString(this, "customerBfgTab"), bfgPanel);
        clusterPanel = new CustomerClusterPanel(this);
        saTab.addTab(ResourceManager.getString(this, "customerClusterTab"), clusterPanel);
        idpPanel = new IDPPanel(this);
        saTab.addTab(ResourceManager.getString(this, "idpTab"), idpPanel);

        saTab.addTab(ResourceManager.getString(this,"mssGroupTab"), new MSSGroupPanel(this));
        voicemailPanel = new VoicemailPanel(this);
        saTab.addTab(ResourceManager.getString(this,"voicemailTab"), voicemailPanel);

        //Enable the Sip Device Template tab if the Sip Device license is active
        if (ClientLicenseManager.getInstance().licenseActive("SIPDevice", "ConfigurationServer"))
            {
        	saTab.addTab(ResourceManager.getString(this,"sipDeviceTemplateTab"), getSipDeviceTemplatePanel());
            }


        this.add(tabPane, BorderLayout.CENTER);

        // When customer is non-null, the model is copied into every widget. All tabs and fields
        // exist by this point, including the provisioning ones.
        if (customer != null)
        {
            populateDataFields();
        }

        showStatusBar(false);

        // The tab change listeners are attached only after every tab has been built and the fields
        // filled. This keeps the selection changes made during construction from triggering
        // validation or a store.
        tabPane.addChangeListener(myChangeListener);

        saTab.addChangeListener(myChangeListener);

        setDefaultComponent(txfCustomer);
        
        // All three document events retitle the window, so the title tracks the customer name as
        // it is typed.
        txfCustomer.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent e) {
				setWindowTitle();
			}

			public void removeUpdate(DocumentEvent e) {
				setWindowTitle();				
			}

			public void changedUpdate(DocumentEvent e) {
				setWindowTitle();
			}});
        
        // The Properties tab is added last, after the change listener. getPropertiesPanel builds
        // it once and caches it.
        tabPane.addTab(ResourceManager.getString(this,"propertyTab"), getPropertiesPanel());
        
    }

    /**
     * The DN shortcut tab is added only when the user has some access to it, and it is set to
     * view-only when that access is view-only.
     */
    private void initDNShortcutPanel() {
		if (!strata.c3c.gui.Framework.isNoAccess("strata.admin.DNShortcutPanel"))
            {
			 saTab.addTab(ResourceManager.getString(this, "dnShortcutTab"), dnShortcutPanel);
            }

            // If view only set accordingly for DN Shortcut
            if (strata.c3c.gui.Framework.isViewOnly("strata.admin.DNShortcutPanel"))
            {
            	dnShortcutPanel.setViewOnly();
            }
	}


	/**
	 * This is a factory for the customer name field, validated against the CUSTOMER_REG_EXP
	 * property type. Subclasses can override it.
	 */
	protected PropTypeTextField getNewTxfCustomer() {
    	return new PropTypeTextField(30, 1, "CUSTOMER_REG_EXP");
	}
    
    /**
     * Both panels start editable, then the rules switch them to view-only. With packages on and
     * POs off, the package panel stays editable and the PO panel is view-only. With both on, only
     * the PO panel can stay editable. With packages off, both panels are view-only.
     */
    public void setFeaturePackagePanelStates()
    {
        customerFeaturePackagePanel.setEditable();
        customerFeaturePackagePOPanel.setEditable();  // Always set editable; view state logic below
        if (strata.c3c.gui.Framework.isViewOnly("strata.admin.CustomerFeatPkgPanel"))
        {
        	customerFeaturePackagePOPanel.setViewOnly();
        }

        if (!customer.getCentrexCustomerParameters().isFeaturePackagesEnabled() ||
                customer.getCentrexCustomerParameters().isFeaturePackagePOEnabled())
        {
            customerFeaturePackagePanel.setViewOnly();
        }
        
        if (strata.c3c.gui.Framework.isViewOnly("strata.admin.CustomerFeatPkgPOPanel"))
        {
        	customerFeaturePackagePOPanel.setViewOnly();
        }

        if (!customer.getCentrexCustomerParameters().isFeaturePackagePOEnabled() ||
                !customer.getCentrexCustomerParameters().isFeaturePackagesEnabled())
        {
            customerFeaturePackagePOPanel.setViewOnly();
        }
    }

    /**
     * The window title is the current name text followed by the localized frame title.
     */
    public void setWindowTitle(){
    	setTitle(txfCustomer.getText() + " " + ResourceManager.getString("strata.admin.CustomerPropertySheet$Adapter.frame.title")); 
    }
    
    /**
     * init runs when the sheet is shown. It disables maximize and iconify, sets the title and
     * hides the misc button placed on the General tab.
     */
    public void init()
    {
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
    	setWindowTitle();
        btnMisc.setVisible(false);
    }

    /**
     * FOT Edit and Delete share one flag, since both act on the selected row.
     */
    public void setFotPermission(boolean status)
    {
        editFOT.setEnabled(status);
        delFOT.setEnabled(status);
    }

    public void setMaskPermission(boolean status)
    {
        delMask.setEnabled(status);
    }

    /**
     * Edit and ACDRS follow the status passed in. Delete also needs the DN range function
     * permission. Edit Switch is enabled only if every selected row has switch key 0 in column 2:
     * keys 0 and 0 enable it, while 0 then 7 disables it as soon as the 7 is reached. With no rows
     * selected, the button keeps its previous state.
     */
    public void setActionPermissions(boolean status)
    {
        // Call row selection
        editRangeButton.setEnabled(status);
        editACDRSPropsButton.setEnabled(status);
        delRangeButton.setEnabled(status & strata.c3c.gui.Framework.checkFunctionPermission("strata.admin.DNRangePropertySheet$Adapter"));
        int[] rows = dnRangeTable.getSelectedRows();
        for (int i : rows) {
            Vector v = (Vector) dnRangeTable.getRowData(i);
            if (((Integer.valueOf(v.get(2).toString()).intValue()) == 0) && (status))
            {
               btnEditSwitch.setEnabled(true);
            }else {
            	btnEditSwitch.setEnabled(false);
            	break;
            }
        }
    }

    /**
     * Disables every editable widget across all tabs and tells each child panel to become
     * view-only. The sheet's default focus moves to a label, because the name field is disabled.
     */
    public void setViewOnly()
    {
        setDefaultComponent(lblCalls);
        txfCustomer.setEnabled(false);
        cboServProv.setEnabled(false);
        txfAddress.setEnabled(false);
        txfAddress2.setEnabled(false);
        txfComments.setEnabled(false);
        cboContacts.setEnabled(false);

        // Call Record Format
        cbxCallRecordCollection.setEnabled(false);
        cbxSpoolRecordCounts.setEnabled(false);
        cboRecordTerminator.setEnabled(false);
        txfCalls.setEnabled(false);
        txfCallCount.setEnabled(false);
        cbxFileName.setEnabled(false);
        cbxSpool15Digits.setEnabled(false);
        cbxSpoolAllC1.setEnabled(false);
        cbxSpoolEmptyFiles.setEnabled(false);
        cbxSpoolK.setEnabled(false);
        cbxSpoolA.setEnabled(false);
        cbxSpoolV.setEnabled(false);
        cboDMS100.setEnabled(false);
        cbo5ESS.setEnabled(false);
        cboGTD5.setEnabled(false);
        cbo1AESS.setEnabled(false);

        //OM Collection
        cbxOMCollection.setEnabled(false);
        txfRetentionDurationOM.setEnabled(false);
        txfRetentionDurationOrders.setEnabled(false);
        txfRetentionDurationStnVer.setEnabled(false);
        cbxKTCollection.setEnabled(false);
        txfRetentionDurationKT.setEnabled(false);
        cbxSuspendOrders.setEnabled(false);
        cbxValidateIDP.setEnabled(false);
        cbxFeaturePackages.setEnabled(false);
        cbxFeaturePackagePOs.setEnabled(false);

        txfBNMCust.setEnabled(false);
        cbxIsTemplate.setEnabled(false);
        cbxIsEnabled.setEnabled(false);

        //Disable Alerts Panel Components
        newAlertParameters.setEnabled(false);
        delAlertParameters.setEnabled(false);

        // Disable FOT Panel Components
        newFOT.setEnabled(false);
        delFOT.setEnabled(false);

        //Disable Mask Panel Components
        txfMask.setEnabled(false);
        newMask.setEnabled(false);
        delMask.setEnabled(false);

        //Disable DN Range Panel Components
        newRangeButton.setEnabled(false);
        editRangeButton.setEnabled(false);
        delRangeButton.setEnabled(false);
        editACDRSPropsButton.setEnabled(false);
        btnEditSwitch.setEnabled(false);

        // Disable external id field
        txfExternalID.setEnabled(false);
        
        pnlCustFeat.setViewOnly();
        pnlCustSw.setViewOnly();
        billingPanel.setViewOnly();
        customerFeaturePackagePanel.setViewOnly();
        customerResourceProfilesPanel.setViewOnly();

        // Setting this flag makes later selections and clicks in the tables leave their action
        // buttons disabled.
        isViewOnly = true;

        getPropertyTable().setEnabled(false);

        dataTabCustGroupPnl.setViewOnly();
        saTabCustGroupPnl.setViewOnly();
        saDomainPnl.setViewOnly();
        saDirProp.setViewOnly();
        idpPanel.setViewOnly();
        // The SIP device template panel only exists when its license is active
        if (spstp != null)
        {
            spstp.setViewOnly();
        }
    }

    public AdminService getAdminService()
    {
        return AdminManager.getAdminManager().getService();
    }

    /**
     * The tab panes are detached and set to null, so any late change event exits at
     * MyChangeListener's null check. A customer that exists in the database but was not saved from
     * this sheet is evicted from the cache, so its unsaved edits are not reused.
     */
    public void destroy()
    {
        if (tabPane != null)
        {
            tabPane.removeChangeListener(myChangeListener);
            tabPane = null;
        }
        if (saTab != null)
        {
            saTab.removeChangeListener(myChangeListener);
            saTab = null;
        }
        if (!customerSaved)
        {
            if (customer.isPersistent())
            {
                AdminManager.getAdminManager().uncacheCustomer(customer.getPkCustomer());
            }
        }

        if (cboServProv != null)
        {
            cboServProv.removeActionListener(this);
        }
        super.destroy();
    }

    /**
     * A new service provider choice is written into the customer at once, together with the
     * current name text, before the base class handles the event. populateDataFields detaches this
     * listener while it selects the stored provider.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == cboServProv)
        {
        	/*
        	 * This is to set the temporary service provider id for the customer.
        	 * In the case of the customer discovery wizard, the customer's temp id at this time has not been set
        	 * because approapriate logic to find the correct service provider has not yet been performed.
        	 * 
        	 */
            customer.setCustomerName(txfCustomer.getText());
            customer.setServiceProviderID(NumberUtil.getInteger(cboServProv.getKeyValue()));
        }
        super.actionPerformed(event);
    }
    
    /**
     * Reloads the feature package panel. propertyChange calls this when the customer's service
     * provider changes.
     */
    private void checkFeaturePackages(){
    	if(customerFeaturePackagePanel != null){
        	customerFeaturePackagePanel.loadData();
    	}
    }

    /**
     * saveChanges saves and closes the sheet on success.
     */
    public void saveChanges()
    {
        save(true);
    }

    /**
     * The change listeners are removed first so that tab activity while closing cannot trigger a
     * store. A customer flagged deleteOnCancel is deleted through the notify object, and a failure
     * there is only logged.
     */
    public void Canceled()
    {
        tabPane.removeChangeListener(myChangeListener);
        saTab.removeChangeListener(myChangeListener);

        Customer cust = getCustomer();
        if (cust.deleteOnCancel)
        {
            try
            {
                ((CustomerPanel)notifyObject).processDirectDelete(cust.getPkCustomer());
            }
            catch (Exception e)
            {
                Log.error("Unable to process delete of customer when cancelling.");
            }
        }

        super.Canceled();
    }

    public boolean isChanged()
    {
        return false;
    }

    /**
     *   Check if any switch is DMS100. If yes, check bnm cust name for
     *   add or delete as necessary.
     **/
    private void checkBNMCustData()
    {
        boolean dmsPresent = false;

        Iterator i = customer.getCustomerSwitches().iterator();

        while (i.hasNext())
        {
            CustomerSwitch csw = (CustomerSwitch) i.next();

            if ("DMS100".equals(csw.getSwitchTypeCode()))
                dmsPresent = true;
        }

        if (dmsPresent)
        {
            if (!StringUtil.isEmpty(customer.getBNMCustomerName()))
            {
                if (!StringUtil.isEmpty(originalBNMCustName) &&
                        !customer.getBNMCustomerName().equals(originalBNMCustName))
                {
                    performBNMUpdate(originalBNMCustName, customer.getBNMCustomerName());
                }
                else if (StringUtil.isEmpty(originalBNMCustName))
                    performBNMUpdate(originalCustomerName, customer.getBNMCustomerName());
            }
            else
            {
                if (!StringUtil.isEmpty(originalBNMCustName))
                    performBNMUpdate(originalBNMCustName, customer.getCustomerName());
            }
        }
    }

    /**
     * For each DMS100 switch that has the canTableEdit capability, the user is asked to confirm.
     * On Yes, two BNMCUSTTableEditAction objects are built for every customer group on that
     * switch. The actions from delActions are queued before those from addActions in the job. Any
     * exception ends the whole loop and is only logged.
     */
    private void performBNMUpdate(String origName, String newName)
    {
        ArrayList delActions = new ArrayList();
        ArrayList addActions = new ArrayList();
        ArrayList allActions = new ArrayList();

        try {

        Iterator i2 = customer.getCustomerSwitches().iterator();

        while (i2.hasNext())
        {
            CustomerSwitch csw = (CustomerSwitch) i2.next();

            if ("DMS100".equals(csw.getSwitchTypeCode()))
            {
                try
                {
                    SwitchService swService = (SwitchService) StrataClient.getService("Switch");

                    if (swService.doesSwitchHaveCapability(csw.getPkSwitch(), "canTableEdit"))
                    {
                        Object obj[] = { ResourceManager.getString(this, "updateBNMCUSTMessage",
                                                                   new Object[] { csw.getSwitchID() }) };
                        JOptionPane infoPane = new JOptionPane(obj,
                                                               JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);

                        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmUpdateBNMCUST",
                                                           new Object[] { csw.getSwitchID() }));
                        jd.setVisible(true);

                        Object retValue = infoPane.getValue();
                        Integer i = (Integer) retValue;

                        // getValue is null when the dialog is closed without a choice. The value 0
                        // is JOptionPane.YES_OPTION.
                        if (i != null && i.intValue() == 0) // yes
                        {
                            BOCollection cgrps = customer.getCustomerGroups(csw.getPkSwitch());

                            Iterator iter = cgrps.iterator();

                            while (iter.hasNext())
                            {
                                CustomerGroup cg = (CustomerGroup) iter.next();
                                BNMCUSTTableEditAction action = new BNMCUSTTableEditAction(origName,
                                                                cg, 2);
                                delActions.add(action);

                                action = new BNMCUSTTableEditAction(newName,
                                                                    cg, 0);
                                addActions.add(action);
                            } // while
                            allActions.addAll(delActions);
                            allActions.addAll(addActions);

                            try
                            {
                                if (allActions.size() > 0)
                                {
                                    executeJob(new MultipleBNMCUSTTableEditJob(allActions),
                                               getString("BNMCUST"), false, true);
                                }
                            }
                            catch (Exception e)
                            {
                                throw e;
                            }
                        }
                    }
                }
                catch (Exception se)
                {
                    throw se;
                }
            }
        }
        }
        catch (Exception e)
        {
            Log.error("");
        }
    }

    /**
     * @param autoClose A flag which indicates if the sheet should be closed when data is saved.
     */
    public boolean save(boolean autoClose)
    {
        setWindowBusy(true);

        try
        {
            //if all the required fields of data are entered then save the customer

            if (isDataValid(true))
            {
                // When resource profiles are disabled, any stored profiles are removed from the
                // customer before it is stored.
                if (!customer.isCustomerResourceProfilesEnabled())
                {
                    deleteCRPDataFromCustomer();
                }

                saveCustomerBO();

                saveValidValues();

                // The BNMCUST check runs only after the customer has been stored, and it compares
                // against the names captured when the sheet opened.
                checkBNMCustData();

                if (autoClose)
                {
                    setClosed(true);
                }
            }

            getCustomer().deleteOnCancel = false;
            return true;
        }
        catch (BOException be)
        {
            SystemMessage displayMessage = null;
            Exception emb = be.getNestedException();

            if (emb != null)
            {
                emb.printStackTrace();

                while (!(emb instanceof PersisterException))
                {
                    if (emb instanceof BOException)
                    {
                        emb = ((BOException) emb).getNestedException();
                        if (emb != null)
                        {
                            continue;
                        }

                    }
                    break;
                }

                if (emb instanceof PersisterException)
                {
                    PersisterException pe = (PersisterException) emb;
                    SystemMessage sm = pe.getSystemMessage();
                    displayMessage = sm;
                }
            }
            else
            {
                SystemMessage sm = new SystemMessage("A2_DOMAIN_SERVICE_ERR",
                new String[]
                {
                    be.getMessage()
                });
                displayMessage = sm;
            }

            if (displayMessage == null)
            {
                displayMessage = buildSystemMessage(customer, "GEN_PERERR");
            }

            Display.message(displayMessage);

            return false;
        }
        catch (Exception e)
        {
            SystemMessage msg = buildSystemMessage(customer, "GEN_PERERR");
            Log.error(e, "C3CE001015-Error storing Customer");
            Display.message(msg);
            return false;
        }
        finally
        {
            clearStatusBar();
        }
    }

    /**
     * The profiles are copied into a new list and removed from the live collection one by one.
     * Iterating the copy avoids modifying the collection that is being iterated.
     */
    private void deleteCRPDataFromCustomer()
    {
        // Deleting all the persisted customer resource profile data when customer resource profiles is not enabled
        Collection<CustomerResourceProfile> crpsCollection = customer.getCustomerResourceProfiles();
        if (crpsCollection != null)
        {
            if (!crpsCollection.isEmpty())
            {
                Collection<CustomerResourceProfile> crps = new ArrayList<CustomerResourceProfile>(crpsCollection);

                for (CustomerResourceProfile crp : crps)
                {
                    crpsCollection.remove(crp);
                }
            }
        }
    }

    /**
     * The store and every cache clear run inside a Foxtrot task. A failure propagates to save's
     * handlers before customerSaved is set or the parent list is notified.
     */
    public void saveCustomerBO()
            throws BOException, Exception
    {
        Worker.post(new Task() {
            public Object run() throws Exception {
                // saveAndInstall returns the stored customer, and that instance replaces the
                // field, so later edits work on the persisted object.
                customer = AdminManager.getAdminManager().saveAndInstall(customer);

                customerSaved = true;

                // The property-type caches behind the combos are cleared so that lists of
                // customers, groups, switches and related values reload with the saved data.
                PropertyTypeManager.clearCache(1, "CUSTOMER");
                PropertyTypeManager.clearCache(4, "LIMITED_CUSTOMER_GROUP");
                PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");

                // The DMS-specific group cache is cleared only when at least one switch has type
                // DMS100, and the loop stops at the first one found.
                Iterator i = customer.getCustomerSwitches().iterator();
                while (i.hasNext())
                {
                    CustomerSwitch custSwitch = (CustomerSwitch) i.next();
                    if (custSwitch.getSwitchTypeCode().equals("DMS100"))
                    {
                        PropertyTypeManager.clearCache(4, "DMS_LIMITED_CUSTOMER_GROUP");
                        break;
                    }
                }
                PropertyTypeManager.clearCache(5, "ICM_GROUP_LIST");
                PropertyTypeManager.clearCache(5, "MSS_GROUP_LIST");
                PropertyTypeManager.clearCache(5, "BRCS_FT_GRP");
                PropertyTypeManager.clearCache(5, "CLUSTER_FT_GRP");
                PropertyTypeManager.clearCache(1, "SWITCH");
                PropertyTypeManager.clearCache(1, "SWITCHDMS");
                PropertyTypeManager.clearCache(4, "NCOS");
                PropertyTypeManager.clearCache(3, "AuthGroup");
                PropertyTypeManager.clearCache(1, "USER_ACCESS_ROLE_TYPE");
                PropertyTypeManager.clearCache(1, "GROUP TYPES");
                PropertyTypeManager.clearCache(1, "CUSTOM_PROPERTIES");
                PropertyTypeManager.clearCache(1, "CUSTOMER");

                CRPUtil.fireClearCRPEvents(customer.getPkCustomer());

			    // The folder change event carries the customer key, its service provider key and
			    // the current user's key, all as strings.
			    ParamSet folderEventSet = new ParamSet();
			    folderEventSet.setParam("pk_customer", customer.getPkCustomer().toString());
			    folderEventSet.setParam("pk_service_provider", customer.getServiceProviderID().toString());
			    folderEventSet.setParam("pk_user", ((User)StrataClient.getIdentity()).getPkUser().toString());
			    EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", folderEventSet);
			    
			    EventRegistry.fireEvent("customerPropertyChange");

                return null;
            }
        });
        // Resource profiles are refreshed only for customers that have the feature enabled, and
        // their property-type cache is cleared afterwards.
        if (customer.isCustomerResourceProfilesEnabled())
        {
            customer.refreshResourceProfiles();
            PropertyTypeManager.clearCache(1, "CUSTOMER_RESOURCE_PROFILE");
        }

        if (notifyObject != null)
        {
            notifyObject.updateList();
        }
    }


    /**
     * The widgets are first copied into the model. allRequiredFieldsEntered returns a vector that
     * has exactly one element when everything is present; otherwise element 1 holds the message
     * code that is shown. A different customer with the same name fails with WS_CUSTOMER_EXISTS. A
     * password-notification rule violation also fails, while a RemoteException is only logged.
     */
    public boolean isDataValid(boolean checkExtra)
    {
        updateCustomerModel();

        Boolean returnVal = false;
        Vector vec = customer.allRequiredFieldsEntered();

        if (vec.size() == 1)
        {
            returnVal = true;
        }
        else if (checkExtra)
        {
            Display.message(new SystemMessage((String) vec.elementAt(1)));
            return false;
        }
        try {
        	Customer validaterCust = getAdminService().getCustomer(customer.getCustomerName());
        	// The name is treated as a duplicate only when the customer found under that name has
        	// a different key, so re-saving an existing customer under its own name passes.
        	if (validaterCust != null && !validaterCust.getPkCustomer().equals(customer.getPkCustomer())){
        		Log.error("Class: CustomerPropertySheet, Method: isDataValid, Message: Existing Customer Name");
        		SystemMessage newmsg = 
        			new SystemMessage("WS_CUSTOMER_EXISTS", new String[] { customer.getCustomerName() });
        		Display.message(newmsg);
   	        	returnVal = false;
        	} else{
        		returnVal = true;
        	}
        	
   	        CustPropertiesValidator custPropertiesValidator = new CustPropertiesValidator();
   	        custPropertiesValidator.validationpropertiesPaswordChangeNoti(customer);        	
        }
        catch(RemoteException e)
        {
        	Log.error(e);
   		}
        catch (RuleViolationException e) 
        {
        	Display.message(SystemMessageBuilder.buildSystemMessage("VLD_PW_CHANGE_NOTIFICATION", "error"));
        	returnVal = false;
        }
        
        /*
         * An invalid external id fails validation and the bad value is cleared.
	     */
        if (!txfExternalID.getIsValid()) {
        	returnVal = false;
        	txfExternalID.setText("");
        }

        return returnVal;
    }

    /**
     * Every widget value is written into the customer and its Centrex parameters. The mask and the
     * numeric retention fields are written only when non-empty, so clearing one of them leaves the
     * previous stored value in place; an empty calls field keeps the old call-record retention
     * days.
     */
    public void updateCustomerModel()
    {
        customer.setCustomerName(txfCustomer.getText());
        customer.setServiceProviderID(NumberUtil.getInteger(cboServProv.getKeyValue()));
        customer.setCustomerAddress(txfAddress.getText());
        customer.setCustomerAddress2(txfAddress2.getText());
        customer.setComments(txfComments.getText());
        customer.setBNMCustomerName(txfBNMCust.getText());
        customer.setTemplate(cbxIsTemplate.isSelected());
        customer.setActive(cbxIsEnabled.isSelected());
        // A null contact key gives a null contact ID here, assuming NumberUtil.getInteger maps
        // null to null.
        customer.setContactInformationID(NumberUtil.getInteger((String)cboContacts.getKeyValue()));
        /*
         * Add external id property into the customer model
         */
        customer.setExternalId(txfExternalID.getText());

        CentrexCustomerParameters ccp = customer.getCentrexCustomerParameters();

        if (txfMask.getText() != null && !txfMask.getText().equals(""))
        {
            ccp.setDnMask(txfMask.getText());
        }
        ccp.setStoreCallRecords(cbxCallRecordCollection.isSelected());
        ccp.setSpoolHeaders(cbxSpoolRecordCounts.isSelected());
        ccp.setPrependPkCust(cbxFileName.isSelected());
        ccp.setCallRecordTerminator((String) cboRecordTerminator.getKeyValue());
        if (txfCalls.getText() != null && !txfCalls.getText().equals(""))
        {
            ccp.setCallRecordRetentionDays(new Integer(txfCalls.getText()));
        }
        if (txfCallCount.getText() != null && !txfCallCount.getText().equals(""))
        {
            ccp.setCallCountRetentionDays(new Integer(txfCallCount.getText()));
        }
        ccp.setIDDD(cbxSpool15Digits.isSelected());
        ccp.setSendAllC1(cbxSpoolAllC1.isSelected());
        ccp.setSpoolEmptyFiles(cbxSpoolEmptyFiles.isSelected());
        ccp.setSendKRecords(cbxSpoolK.isSelected());
        ccp.setSendARecords(cbxSpoolA.isSelected());
        ccp.setSendVRecords(cbxSpoolV.isSelected());

        ccp.setCallRecordFormat((String) cboDMS100.getKeyValue());
        ccp.setCallRecordFormat5ESS((String) cbo5ESS.getKeyValue());
        ccp.setCallRecordFormatGTD5((String) cboGTD5.getKeyValue());
        ccp.setCallRecordFormat1AESS((String) cbo1AESS.getKeyValue());
        ccp.setStoreOm(cbxOMCollection.isSelected());

        if (txfRetentionDurationOM.getText() != null && !txfRetentionDurationOM.getText().equals(""))
        {
            ccp.setOmRetentionDays(new Integer(txfRetentionDurationOM.getText()));
        }
        ccp.setStoreKt(cbxKTCollection.isSelected());

           if (txfRetentionDurationKT.getText() != null && !txfRetentionDurationKT.getText().equals(""))
        {
            ccp.setKtRetentionDays(new Integer(txfRetentionDurationKT.getText()));
        }

        if (txfRetentionDurationOrders.getText() != null && !txfRetentionDurationOrders.getText().equals(""))
        {
            ccp.setOrderRetentionDays(new Integer(txfRetentionDurationOrders.getText()));
        }

        if (txfRetentionDurationStnVer.getText() != null && !txfRetentionDurationStnVer.getText().equals(""))
        {
            ccp.setStnVerRetentionDays(new Integer(txfRetentionDurationStnVer.getText()));
        }

        ccp.setSuspendOrders(cbxSuspendOrders.isSelected());

        ccp.setValidateIDP(cbxValidateIDP.isSelected());
        ccp.setFeaturePackagesEnabled(cbxFeaturePackages.isSelected());
        ccp.setFeaturePackagePOEnabled(cbxFeaturePackagePOs.isSelected());
        // The billing values come from the billing panel's getters rather than from fields of this
        // sheet.
        ccp.setBillingNumber(billingPanel.getBillingNumber());
        ccp.setPurchaseOrderNumber(billingPanel.getPurchaseOrderNumber());
        ccp.setBillingDeptId(billingPanel.getBillingDeptId());
        ccp.setStateCode(billingPanel.getStateCode());
        ccp.setEnableTallyCallRecords(billingPanel.getEnableTally());

    }

    public Adapter getAdapter(CustomerPropertySheet ups)
    {
        return new Adapter(ups);
    }

    /**
     * Widgets are filled from the model, and the alert, FOT and mask tables get new models built
     * from its collections. A missing call, call-count, OM or KT retention shows as empty text,
     * while a missing order or station-verify retention shows 60 or 30.
     */
    private void populateDataFields()
    {
        txfCustomer.setText(customer.getCustomerName());
        if (customer.getServiceProviderID() != null)
        {
	        // The listener is detached while the stored provider is selected in code, so
	        // actionPerformed does not write that provider and the name back into the customer
	        // during loading.
	        cboServProv.removeActionListener(this);

	        cboServProv.setSelectedItemByKey(customer.getServiceProviderID().toString());

	        cboServProv.addActionListener(this);
        }
        txfAddress.setText(customer.getCustomerAddress());
        txfAddress2.setText(customer.getCustomerAddress2());
        txfComments.setText(customer.getComments());

        if (customer.getContactInformationID() != null)
        {
              cboContacts.setSelectedItemByKey(customer.getContactInformationID().toString());
        }

        txfBNMCust.setText(customer.getBNMCustomerName());

        /*
         * Set the text and context of external id field
         */
        txfExternalID.setTextOnly(customer.getExternalId());
        txfExternalID.setContext(customer.getExternalId());
        
        cbxIsTemplate.setSelected(customer.isTemplate());
        cbxIsEnabled.setSelected(customer.isActive());

        alertSwitchesTable.setModel(getNewAlertSwitchesTableModel());
        fotTable.setModel(getNewFOTTableModel());
        maskTable.setModel(getNewMaskTableModel());
        CentrexCustomerParameters ccp = customer.getCentrexCustomerParameters();
        txfMask.setText(ccp.getDnMask());
        cbxCallRecordCollection.setSelected(ccp.getStoreCallRecordsBoolean());
        cbxSpoolRecordCounts.setSelected(ccp.getSpoolHeadersBoolean());
        cbxFileName.setSelected(ccp.getPrependPkCustBoolean());
        cboRecordTerminator.setSelectedItemByKey(ccp.getCallRecordTerminator());

        Integer crr = ccp.getCallRecordRetentionDays();
        if (crr != null)
        {
            txfCalls.setText(crr.toString());
        }
        else
        {
            txfCalls.setText("");
        }

        Integer cc = ccp.getCallCountRetentionDays();
        if (cc != null)
        {
            txfCallCount.setText(cc.toString());
        }
        else
        {
            txfCallCount.setText("");
        }
        cbxSpool15Digits.setSelected(ccp.getIDDDBoolean());
        cbxSpoolAllC1.setSelected(ccp.getSendAllC1Boolean());
        cbxSpoolEmptyFiles.setSelected(ccp.getSpoolEmptyFilesBoolean());
        cbxSpoolK.setSelected(ccp.getSendKRecordsBoolean());
        cbxSpoolA.setSelected(ccp.getSendARecordsBoolean());
        cbxSpoolV.setSelected(ccp.getSendVRecordsBoolean());
        cboDMS100.setSelectedItemByKey(ccp.getCallRecordFormat());
        cbo5ESS.setSelectedItemByKey(ccp.getCallRecordFormat5ESS());
        cboGTD5.setSelectedItemByKey(ccp.getCallRecordFormatGTD5());
        cbo1AESS.setSelectedItemByKey(ccp.getCallRecordFormat1AESS());
        cbxOMCollection.setSelected(ccp.getStoreOmBoolean());

        Integer omr = ccp.getOmRetentionDays();
        if (omr != null)
        {
            txfRetentionDurationOM.setText(omr.toString());
        }
        else
        {
            txfRetentionDurationOM.setText("");
        }

        // KT Collection and KT Retention Panel
        cbxKTCollection.setSelected(ccp.getStoreKtBoolean());

        Integer ktr = ccp.getKtRetentionDays();
          if (ktr != null)
        {
           txfRetentionDurationKT.setText(ktr.toString());
        }
        else
        {
           txfRetentionDurationKT.setText("");
        }

        if (ccp.getOrderRetentionDays() != null)
        {
            txfRetentionDurationOrders.setText(ccp.getOrderRetentionDays().toString());
        }
        else
        {
            txfRetentionDurationOrders.setText("60");
        }

        if (ccp.getStnVerRetentionDays() != null)
        {
            txfRetentionDurationStnVer.setText(ccp.getStnVerRetentionDays().toString());
        }
        else
        {
            txfRetentionDurationStnVer.setText("30");
        }

        cbxSuspendOrders.setSelected(ccp.isSuspendOrders());

        cbxValidateIDP.setSelected(ccp.isValidateIDP());
        cbxFeaturePackages.setSelected(ccp.isFeaturePackagesEnabled());

        cbxFeaturePackagePOs.setSelected(ccp.isFeaturePackagePOEnabled());

        // The property table is bound to the customer last, after all other fields are filled.
        getPropertyTable().setContainer(customer);
    }


    protected class Adapter extends GUIAdapter
    {
        public Adapter(CustomerPropertySheet cps)
        {
            super(cps);
        }
    }


    /**
     * Opens an alert parameter sheet for this customer and adds it as a child of this sheet.
     */
    public void processNewAlertParameters()
    {
        AlertParametersPropertySheet apps = new AlertParametersPropertySheet(this, this.customer);
        AlertParametersPropertySheet.Adapter ad = apps.getAdapter(apps);
        Framework.getViewManager().add(ad);
        addChild(ad);
    }


    /**
     * Column 1 of the selected row holds the switch name and column 0 the alerts for that switch.
     * A row with no switch name opens nothing.
     */
    public void processEditAlertParameters()
    {

        Vector v = (Vector) alertSwitchesTable.getRowData(alertSwitchesTable.getSelectedRow());
        String switchName = (String) v.elementAt(1);
        Collection alerts = (Collection) v.elementAt(0);
        if (switchName == null)
        {
            return;
        }
        AlertParametersPropertySheet apps = new AlertParametersPropertySheet(this, this.customer, alerts);
        AlertParametersPropertySheet.Adapter ad = apps.getAdapter(apps);
        Framework.getViewManager().add(ad);
        addChild(ad);
    }


    /**
     * After confirmation, every alert parameter for the switch of the row's first alert is
     * removed, and the table is rebuilt. A row whose collection is null is ignored.
     */
    public void processDeleteAlertParameters()
    {

        Vector v = (Vector) alertSwitchesTable.getRowData(alertSwitchesTable.getSelectedRow());
        Collection alerts = (Collection) v.elementAt(0);

        if (alerts == null)
        {
            return;
        }

        Object o[] =
        {
            ResourceManager.getString(this, "deleteMessageAP")
        };

        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));

        jd.setVisible(true);

        Object retValue = infoPane.getValue();
        Integer i = (Integer) retValue;
        if (i != null && i.intValue() == 0)
        {
            Iterator it = alerts.iterator();

            AlertParameter ap = (AlertParameter)it.next();

            customer.deleteAlertParametersFromList(ap.getKey().pkSwitch);
            alertSwitchesTableRefresh();
        }

    }


    /**
     * The FOT sheet gets a null FOT and false here, while processEditFOT passes the selected FOT
     * and true.
     */
    public void processNewFOT()
    {
        FacilityOwnershipTranslation thisFOT = null;
        FOTPropertySheet fotps = new FOTPropertySheet(thisFOT, this, false);
        FOTPropertySheet.Adapter ad = fotps.getAdapter(fotps);
        Framework.getViewManager().add(ad);
        addChild(ad);
    }

    public void processEditFOT()
    {
        Vector v = (Vector) fotTable.getRowData(fotTable.getSelectedRow());
        FacilityOwnershipTranslation thisFOT = (FacilityOwnershipTranslation) v.elementAt(1);

        FOTPropertySheet fotps = new FOTPropertySheet(thisFOT, this, true);
        FOTPropertySheet.Adapter ad = fotps.getAdapter(fotps);
        Framework.getViewManager().add(ad);
        addChild(ad);
    }

    /**
     * This deletes the FOT held in column 1 of the selected row, but only after OK is pressed. The
     * Edit and Delete buttons are then disabled because the selection no longer points at that
     * row.
     */
    public void processDeleteFOT()
    {
        Vector v = (Vector) fotTable.getRowData(fotTable.getSelectedRow());
        FacilityOwnershipTranslation thisFOT = (FacilityOwnershipTranslation) v.elementAt(1);

        Object o[] =
        {
            ResourceManager.getString(this, "deleteMessageFOT")
        };

        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));

        jd.setVisible(true);

        Object retValue = infoPane.getValue();
        Integer i = (Integer) retValue;
        if (i != null && i.intValue() == 0)
        {
            customer.deleteFacilityOwnershipTranslationFromList(thisFOT);
            fotTableRefresh();
            setFotPermission(false);
        }
    }

    public void processNewMask()
    {
        DNMaskPropertySheet dmps = new DNMaskPropertySheet(this);
        DNMaskPropertySheet.Adapter ad = dmps.getAdapter(dmps);
        Framework.getViewManager().add(ad);
        addChild(ad);
    }

    /**
     * The selected mask object in column 0 is deleted after confirmation, and the table model is
     * rebuilt.
     */
    public void processDeleteMask()
    {
        Vector v = (Vector) maskTable.getRowData(maskTable.getSelectedRow());
        DNMask thisMask = (DNMask) v.elementAt(0);

        Object o[] =
        {
            ResourceManager.getString(this, "deleteMessageMask")
        };

        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));

        jd.setVisible(true);

        Object retValue = infoPane.getValue();
        Integer i = (Integer) retValue;
        if (i != null && i.intValue() == 0)
        {
            customer.deleteMaskedDNFromList(thisMask);
            maskTableRefresh();
            setMaskPermission(false);
        }
    }

    ////////////////////////////////////////////////////////
    // Start Button Listener Classes
    ////////////////////////////////////////////////////////
    /* APButtonListener - Alert Parameters Button Listener   */
    private class APButtonListener
            implements ActionListener
    {
        public APButtonListener()
        {
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == newAlertParameters)
            {
                processNewAlertParameters();
            }
            else if (ae.getSource() == editAlertParameters)
            {
                processEditAlertParameters();
            }
            else
            {
                processDeleteAlertParameters();
                editAlertParameters.setEnabled(false);
                delAlertParameters.setEnabled(false);
            }

        }
    }

    /* FOTButtonListener - FOT Button Listener   */
    private class FOTButtonListener
            implements ActionListener
    {
        public FOTButtonListener()
        {
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == newFOT)
            {
                processNewFOT();
            }
            else if (ae.getSource() == editFOT)
            {
                processEditFOT();
            }
            else
            {
                processDeleteFOT();
            }

        }
    }

    /* MaskButtonListener - Mask Button Listener   */
    private class MaskButtonListener
            implements ActionListener
    {
        public MaskButtonListener()
        {
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == newMask)
            {
                processNewMask();
            }
            else
            {
                processDeleteMask();
            }
        }
    }

    ////////////////////////////////////////////////////////
    // End Button Listener Classes
    ////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////
    // start table update methods
    ////////////////////////////////////////////////////////

    /* update Alerts table */
    public void updateAlertParametersList(Collection newAPs)
    {
        Collection pkSwitches = getNewPkSwitches(newAPs);
        removeDuplicateAlerts(pkSwitches);
        customer.addAlertParametersToList(newAPs);
        alertSwitchesTableRefresh();
    }

    /**
     * used by AlertParameters
     * @param alerts Collection
     * @return Collection holding the pkSwitches in alerts
     */
    private Collection getNewPkSwitches(Collection alerts)
    {
        Collection switches = new BOCollection();

        Iterator it = alerts.iterator();

        while (it.hasNext())
        {
            AlertParameter ap = (AlertParameter) it.next();

            if (!switches.contains(ap.getKey().pkSwitch))
                switches.add(ap.getKey().pkSwitch);
        }
        return switches;
    }

    /**
     * used when alerts are updated
     * @param pkSwitches Collection
     */
    private void removeDuplicateAlerts(Collection pkSwitches)
    {
        Iterator it = pkSwitches.iterator();

        while (it.hasNext())
        {
            Integer pkSwitch = (Integer) it.next();

            customer.deleteAlertParametersFromList(pkSwitch);
        }
    }

    /* update FOT table */
    public void updateFOTList(FacilityOwnershipTranslation fot)
    {
        customer.addFacilityOwnershipTranslationToList(fot);
    }

    /* update Mask/MaskedDN table */
    public void updateMaskedDNsList(DNMask dnMask)
    {
        Iterator it = customer.getMaskedDNs().iterator();

        while (it.hasNext())
        {
            DNMask aMask = (DNMask) it.next();

            if (aMask.getKey().maskedDN.equals(dnMask.getKey().maskedDN))
            {
                return;
            }
        }
        customer.addMaskedDNToList(dnMask);
        maskTableRefresh();
    }

    /* adds all updates to the alertsSwitch table */
    public void alertSwitchesTableRefresh()
    {
        alertSwitchesTable.setModel(getNewAlertSwitchesTableModel());
    }

    /* adds all updates to the fot table */
    public void fotTableRefresh()
    {
        fotTable.setModel(getNewFOTTableModel());
    }

    /* adds all updates to the mask table */
    public void maskTableRefresh()
    {
        maskTable.setModel(getNewMaskTableModel());
    }

    /* adds all updates to the dnRange table */
    public void dnRangeTableRefresh()
    {
        dnRangeTableModel = new DNRangeTableModel(customer.getKey().getPkCustomer());
        dnRangeTable.setModel(dnRangeTableModel);

        if (dnRangeTable.getModel() instanceof strata.common.gui.TableSorter)
        {
            ((TableSorter) dnRangeTable.getModel()).sortByColumn(1);
        }
    }

    /* adds all updates to the dnRange table */
    public void updateDNRanges(Vector<Vector<String>> updatedCollection)
    {
    	DNRangeTableModel model =  new DNRangeTableModel();
    	model.setDNRanges(updatedCollection);

    	dnRangeTable.setModel(model);
    }

    //////////////////////////////////////////
    /* start table model accessors */
    //////////////////////////////////////////

    private AlertSwitchesTableModel getNewAlertSwitchesTableModel()
    {
        return new AlertSwitchesTableModel(customer.getAlertParameters());
    }

    private FOTTableModel getNewFOTTableModel()
    {
        return new FOTTableModel(customer.getFacilityOwnershipTranslations());
    }

    private DNMaskTableModel getNewMaskTableModel()
    {
        return new DNMaskTableModel(customer.getMaskedDNs());
    }

    /**
     * The model is created once for the constructor's key and reused on later calls.
     */
    private DNRangeTableModel getNewDNRangeTableModel()
    {
        if (dnRangeTableModel == null)
        {
            dnRangeTableModel = new DNRangeTableModel(pkCustomer);
        }
        return dnRangeTableModel;
    }


    ////////////////////////////////////////////////////////
    // DNRange Methods
    ////////////////////////////////////////////////////////

    public void processNewDNRange()
    {
        DNRangePropertySheet drps = new DNRangePropertySheet(this, customer.getCustomerName(),
                                    ((CustomerBOKey) customer.getKey()).pkCustomerID);
        DNRangePropertySheet.Adapter ad = drps.getAdapter(drps);
        strata.c3c.gui.Framework.getViewManager().add(ad);
        addChild(ad);
        clearStatusBar();
    }

    public void processSwitchChange()
    {
        DNRangeChangeSwitchDialog dialog = new DNRangeChangeSwitchDialog(this);

        dialog.setVisible(true);
        clearStatusBar();
    }

    /**
     * The wizard receives the constructor's customer key and the data of the selected row.
     */
    public void processDNRangeWizard() {
    	DNRangeWizard wiz = new DNRangeWizard(
    			this.pkCustomer,
    			dnRangeTable.getRowData(dnRangeTable.getSelectedRow()),
    			this);
    	DNRangeWizardPanel wizPnl = new DNRangeWizardPanel(wiz);

        wizPnl.setVisible(true);

    }

    public void processEditDNRange(String high, String low, Integer pkSwitch)
    {
        DNRangePropertySheet drps = new DNRangePropertySheet(this, high, low,
                                    customer.getCustomerName(), ((CustomerBOKey) customer.getKey()).pkCustomerID, pkSwitch);
        DNRangePropertySheet.Adapter ad = drps.getAdapter(drps);
        strata.c3c.gui.Framework.getViewManager().add(ad);
        addChild(ad);
        clearStatusBar();
    }

    /**
     * Does nothing in view-only mode. After OK, the window is marked busy and DeleteRunner deletes
     * every selected range.
     */
    public void processDelDNRange()
    {
        if (isViewOnly)
            return;
        showStatusBar(true);
        Object o[] =
        {
            ResourceManager.getString(this, "deleteMessage")
        };

        JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));

        jd.setVisible(true);

        Object retValue = infoPane.getValue();
        Integer i = (Integer) retValue;
        if (i != null && i.intValue() == 0)
        {
            setWindowBusy(true);
            DeleteRunner runner = new DeleteRunner();
            runner.start();
        }
    }

    /**
     * The ACDRS key comes from hidden column 4 of the selected row. A positive key reads that
     * property, and the editor gets a duplicate of it when the admin service reports the property
     * unique for this customer and range. A missing or zero key starts a new property. A read
     * failure is only logged.
     */
    public void processEditACDRSProps(String low, String high)
    {
        
        Integer pkAcdrs = NumberUtil.getInteger(dnRangeTable.getModel()
                                                .getValueAt(dnRangeTable.getSelectedRow(), 4));
        
        
        ACDRSProperty acdrsp = null;
            
        if (pkAcdrs != null && pkAcdrs.intValue() > 0)
        {
            try
            {
                acdrsp = (ACDRSProperty) BO.read(new ACDRSPropertyBOKey(pkAcdrs));
                
                if(isAcdrsPropertyUnique(customer.getKey().getPkCustomer(),pkAcdrs, low, high)==true)
                {
                	ACDRSProperty acdrspNew = (ACDRSProperty)acdrsp.duplicate();
                	acdrsp = acdrspNew ;
                }
            }
            catch (Exception e)
            {
                Log.error(e);
            }
        }
        else
        {
            acdrsp = new ACDRSProperty();
        }

        ACDRSPropertySheet acdrsps = new ACDRSPropertySheet(this, high, low,
                customer.getCustomerName(), (Integer) customer.getKey().getPkCustomer(), acdrsp);
        ACDRSPropertySheet.Adapter ad = acdrsps.getAdapter(acdrsps);
        strata.c3c.gui.Framework.getViewManager().add(ad);
        addChild(ad);
        clearStatusBar();
    }

    /**
     * Asks the admin service whether the ACDRS property is unique for the given range.
     * @param pkCustomer The id of the customer
     * @param pkAcdrs The id of the ACDRS property
     * @param lowDN The low DN of the range
     * @param highDN The high DN of the range
     * @return the answer of the admin service
     */
    private boolean isAcdrsPropertyUnique(Integer pkCustomer,Integer pkAcdrs,String lowDN,String highDN)
    {
    	return getAdminService().isAcdrsPropertyUnique(pkCustomer, pkAcdrs, lowDN, highDN);
    }
    
    /**
     * Each selected range is checked for deletion permission and for assignment to a resource
     * profile. If either check throws, the rest of the batch is abandoned with DEL_NOALLW, but
     * earlier ranges stay deleted. Ranges that pass are deleted; the others get an information
     * dialog.
     */
    private class DeleteRunner extends OldSwingWorker
    {
        public DeleteRunner ()
        { }

        public Object construct()
        {

            // The selected row indices are read once at the start, so the loop works on the
            // selection as it was when the delete was confirmed.
            int[] selectedRows = dnRangeTable.getSelectedRows();
            String low = "";
            String high = "";
            Integer pkSwitch = null;
            boolean okToDelete = false;
            boolean assignedToCRP = false;

            // The range buttons are disabled for the duration of the delete.
            setActionPermissions(false);

            showStatusBar(true);
            setStatusText(ResourceManager.getString(CustomerPropertySheet.this, "deleteStatus"));
            setWindowBusy(true);

            for (int counter = 0; counter < selectedRows.length; counter++)
            {
                Vector vec = (Vector) dnRangeTable.getRowData(selectedRows[counter]);
                if (vec != null)
                {
                    low = (String) vec.elementAt(0);
                    high = (String) vec.elementAt(1);
                    pkSwitch = Integer.valueOf(vec.elementAt(2).toString());
                }
                try
                {
                	okToDelete = AdminManager.getAdminManager().getService().allowedToDeleteThisRange(low, high, pkCustomer, pkSwitch);
                }
                catch (Exception e)
                {
                    Log.error(e, "C3CE00016-Error checking if allowed todelete range.");
                    Display.message(new SystemMessage("DEL_NOALLW"));
                    return null;
                }

                try
                {

                	assignedToCRP = AdminManager.getAdminManager().getService().isDnRangeAssignedToCustomerResourceProfile(pkCustomer, low, high, pkSwitch);
                }
                catch (Exception e)
                {
                	Log.error(e,"C3CE00016-Error checking if range is assigned to a customer resource profile.");
                    Display.message(new SystemMessage("DEL_NOALLW"));
                    return null;
                }


                // A permitted range that is not assigned to a profile has its object graph
                // destroyed before the BO itself is deleted, and then the ten-digit DN cache is
                // cleared. A failure here is reported for that range and the loop goes on.
                if (okToDelete && !assignedToCRP)
                {
                    // delete it.
                    try
                    {
                        DNRange dnRange = new DNRange(new DNRangeBOKey(high, low,pkCustomer, pkSwitch));
                        dnRange.establishGraphReferences();
                        dnRange.destroyGraph();
                        DNRange.delete(dnRange.getBOKey());
                        dnRange = null;
                        PropertyTypeManager.clearCache(1,"DN_10DIGITS_TYPE");
                    }
                    catch (BOException e)
                    {
                        Log.error(e, "C3CE00017-Error deleting DNRange");
                        Display.message(new SystemMessage("NO_RMRANGE"));
                    }
                }
                else if (!okToDelete)
                {
                    Object oo[] =
                    {
                        ResourceManager.getString(CustomerPropertySheet.this, "unableToDelete")
                    };
                    JOptionPane infoPane2 = new JOptionPane(oo, JOptionPane.INFORMATION_MESSAGE);
                    JDialog jd2 = infoPane2.createDialog(CustomerPropertySheet.this, ResourceManager.getString(CustomerPropertySheet.this, "delNotAllowed"));
                    jd2.setVisible(true);
                }
                else if (assignedToCRP)
                {
                    Object oo[] =
                    {
                        ResourceManager.getString(CustomerPropertySheet.this, "unableToDeleteCRPAssigned")
                    };
                    JOptionPane infoPane2 = new JOptionPane(oo, JOptionPane.INFORMATION_MESSAGE);
                    JDialog jd2 = infoPane2.createDialog(CustomerPropertySheet.this, ResourceManager.getString(CustomerPropertySheet.this, "delNotAllowed"));
                    jd2.setVisible(true);
                }
            }

            return null;
        }

        /**
         * get rethrows anything that construct threw, and it is only logged. The table is rebuilt
         * from the server in every case, and the busy state is cleared.
         */
        public void finished()
        {
            try
            {
                get();
            }
            catch (Exception e)
            {
                Log.error(e, "C3CE00018-Unable to delete dn range.");
            }

            dnRangeTableRefresh();
            clearStatusBar();
            setWindowBusy(false);
        }
    } // End DeleteRunner

    // MouseClick on the tables
    private class TableSelectionListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent me)
        {
            if (me.getClickCount() == 2)
            {
                if (me.getSource() == dnRangeTable)
                {
                    if (strata.c3c.gui.Framework.checkFunctionPermission("strata.admin.DNRangePropertySheet$Adapter"))
                    {
                        processDNRangeWizard();
                    }
                }
                else if (me.getSource() == alertSwitchesTable)
                {
                    processEditAlertParameters();
                }

                else
                {
                    // The only other table this listener is attached to is fotTable.
                    processEditFOT();
                }
            }
            else if (me.getClickCount() == 1)
            {
                if (me.getSource() == alertSwitchesTable)
                {
                    editAlertParameters.setEnabled(!isViewOnly);
                    delAlertParameters.setEnabled(!isViewOnly);
                }
            }

        }
    }

    /**
     * UNQ_CONST gets two parameters, the customer name and "customer"; every other code gets only
     * "customer". A null customer gets the text for a new customer that was not saved, and
     * otherwise the text names the customer.
     */
    private SystemMessage buildSystemMessage(Customer bo, String code)
    {
        SystemMessageParameter smp2 = null;
        SystemMessageParameter smp = null;
        SystemMessage sm = null;

        if (code.equals("UNQ_CONST"))
        {
            smp = new SystemMessageParameter("0", bo.getCustomerName());
            smp2 = new SystemMessageParameter("1", "customer");
        }
        else
        {
            smp = new SystemMessageParameter("0", "customer");
        }

        BOCollection boc = new BOCollection();
        boc.add(smp);

        if (smp2 != null)
        {
            boc.add(smp2);
        }

        if (bo==null)
        {
            sm = new SystemMessage("Error storing new customer. Nothing was saved.", code, boc);
        }
        else
        {
            sm = new SystemMessage("Error storing customer --> " + bo.getCustomerName(), code, boc);
        }


        return sm;
    }


    ////////////////////////////////////////////////////////////////////
    // Listeners
    ////////////////////////////////////////////////////////////////////


    // MyChangeListener
    private class MyChangeListener
            implements ChangeListener
    {
        public void stateChanged(ChangeEvent ce)
        {
            // After destroy sets tabPane to null, late events are ignored.
            if (tabPane == null)
            {
                return;
            }

            if (ce.getSource() == tabPane)
            {
                updateCustomerModel();

                if (customer.getCustomerName() != null && customer.getCustomerName().equals("") && tabPane.getSelectedIndex() > 0)
                {
                    Display.message(new SystemMessage("NO_CUST"));
                    tabPane.setSelectedIndex(0);
                    return;
                }
                // Only prevent moving past the general tab if no service provider is selected.
                else if (customer.getServiceProviderID() == null && tabPane.getSelectedIndex() > 0)
                {
                    Display.message(new SystemMessage("NO_SERVPROV"));
                    tabPane.setSelectedIndex(0);
                    return;
                }
                    // Validation runs on every top-level tab change. When it fails nothing is
                    // stored, but the new tab stays selected.
                    if (isDataValid(true))
                    {
                        try
                        {
                            Worker.post(new Task() {
                                public Object run() throws Exception {
                                    customer.store();
                                    return null;
                                }
                            });
                        }
                        catch (BOVisitorException e) {
                          // Only a PersisterException whose SQL error code is 1 sends the user
                          // back to the General tab. The listener is removed around
                          // setSelectedIndex so that the change does not re-enter this method.
                          // Other failures are logged.
                          Exception ee = e.getNestedException();
                          if (ee instanceof PersisterException) {
                            SQLException sql = ((PersisterException) ee).getSQLException();
                            if (sql.getErrorCode() == 1) {
                              tabPane.removeChangeListener(myChangeListener);
                              tabPane.setSelectedIndex(0);
                              tabPane.addChangeListener(myChangeListener);
                              Display.message(((PersisterException) ee).getSystemMessage());
                              return;
                            }
                          }
                        }
                        catch (Exception e)
                        {
                            Log.error(e, "Error persisting Customer");
                        }
                    }
                // If the sheet was closed while the store ran, the feature package reload is
                // skipped.
                if(getProxy() == null || getProxy().isClosed()){
                	return;
                }                

                if(tabPane.getSelectedComponent() == saPnl && saTab.getSelectedComponent() == customerFeaturePackagePanel){
                	customerFeaturePackagePanel.loadData();
                }
            }
            else if (ce.getSource() == saTab)
            {
                // The DN ranges load on the first visit only, and any error is logged. The status
                // bar is cleared in every case.
                if (saTab.getSelectedComponent() == rangePanel)
                {


                    try
                    {
                        setWindowBusy(true);

                        if (!dnRangesLoaded)
                        {
                            setStatusText(ResourceManager.getString(CustomerPropertySheet.this, "DNRangeLoad"));

                            dnRangeTableRefresh();
                            dnRangesLoaded = true;
                        }
                    }
                    catch (Exception e)
                    {
                        Log.error(e, "C3CE00019-Error refreshing DN Range");
                    }
                    finally
                    {
                        clearStatusBar();
                    }
                }
                else if(saTab.getSelectedComponent() == authGroupPanel)
                {
                    if (!authGroupsLoaded)
                    {
                        setStatusText(ResourceManager.getString(CustomerPropertySheet.this, "AuthGroupLoad"));
                        authGroupPanel.loadAuthGroups();
                        authGroupsLoaded = true;
                        clearStatusBar();
                    }
                }
                else if (saTab.getSelectedComponent() == dnShortcutPanel)
                {
                    if (!dnShortcutLoaded)
                    {
                        setStatusText(ResourceManager.getString(CustomerPropertySheet.this, "DNShortcutLoad"));
                        dnShortcutPanel.loadDNShortcuts();
                        dnShortcutLoaded = true;
                        clearStatusBar();
                    }
                }
                else if(saTab.getSelectedComponent() == customerFeaturePackagePanel)
                {
                    try{
                        if (!featPkgLoaded)
                        {
                            setWindowBusy(true);
                            setStatusText(ResourceManager.getString(CustomerPropertySheet.this, "CustFeatPkgLoad"));
                            customerFeaturePackagePanel.loadData();
                            featPkgLoaded = true;
                            clearStatusBar();
                        }
                    }catch(Exception e){
                        Log.error(e, "C3CE00019-Error refreshing DN Range");
                    }
                }
                else if(saTab.getSelectedComponent() == customerFeaturePackagePOPanel)
                {
                    customerFeaturePackagePOPanel.loadData();
                }
                else if (saTab.getSelectedComponent() == bfgPanel)
                {
                    bfgPanel.refreshTable();
                }
                else if (saTab.getSelectedComponent() == clusterPanel)
                {
                    clusterPanel.refreshTable();
                }
                else if (saTab.getSelectedComponent() == idpPanel)
                {
                    idpPanel.refreshTable();
                }
                else if (saTab.getSelectedComponent() == sipDevAssignmentPanel)
                {
                	spstp.loadData();
                }
            }
        }
    }

    /**
     * New on a customer that is not yet persistent first asks to save. The dialog must return 0,
     * and save(false) runs without closing the sheet before the range sheet opens.
     */
    class DNRangeActionListener
            implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == newRangeButton)
            {
                if (!getCustomer().isPersistent())
                {
                    int choice = Display.okCancelMessageDialog(new SystemMessage("DN_RANGE_CUST_SAVE"));
                    if (choice != 0)
                    {
                        return;
                    }
                    if (!CustomerPropertySheet.this.save(false))
                    {
                        return;
                    }

                }

                processNewDNRange();
            }
            else if (e.getSource() == editRangeButton)
            {
                processDNRangeWizard();
            }
            else if (e.getSource() == delRangeButton)
            {
                processDelDNRange();
            }
            else if (e.getSource() == editACDRSPropsButton)
            {
                // The low and high numbers come from the first two columns of the selected row.
                // They stay empty when there is no row data.
                String low = "";
                String high = "";
                Vector vec = (Vector) dnRangeTable.getRowData(dnRangeTable.getSelectedRow());
                if (vec != null)
                {
                    low = (String) vec.elementAt(0);
                    high = (String) vec.elementAt(1);
                }
                processEditACDRSProps(low, high);
            }
            else if (e.getSource() == btnEditSwitch)
            {
                 processSwitchChange();
            }
        }
    }

    /**
     * The two checkboxes are written straight into the customer's Centrex parameters, and the
     * panel states are recomputed. The tabs change at once, before any save.
     */
    private class FeaturePackageActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            customer.centrexCustomerParameters.setFeaturePackagesEnabled
                    (cbxFeaturePackages.isSelected());

            customer.centrexCustomerParameters.setFeaturePackagePOEnabled
                    (cbxFeaturePackagePOs.isSelected());

            setFeaturePackagePanelStates();
        }
    }


    public Customer getCustomer()
    {
        return this.customer;
    }

    // key listeners

    class MyKeyListener extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke)
        {

            if (ke.getKeyCode() == KeyEvent.VK_DELETE)
            {
                if (ke.getSource() == alertSwitchesTable)
                {
                    processDeleteAlertParameters();
                }

                if (ke.getSource() == fotTable)
                {
                    processDeleteFOT();
                }

                if (ke.getSource() == maskTable)
                {
                    processDeleteMask();
                }
            }
        }
    }

    /**
     * The Delete key on the range table goes through processDelDNRange, which itself ignores the
     * request in view-only mode.
     */
    private class MyDNRangeKeyListener extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke)
        {

            if (ke.getKeyCode() == KeyEvent.VK_DELETE)
            {
                processDelDNRange();
            }
        }
    }

    /**
     * The type string is both the menu label and the command, and it is matched exactly. This
     * class handles "New", "Edit" and "Delete".
     */
    class AlertAction
            extends AbstractAction
    {
        String type = "";

        public AlertAction(String type)
        {
            super(type);
            this.type = type;

        }

        public void actionPerformed(ActionEvent ae)
        {
            if (type.equals("New"))
            {
                processNewAlertParameters();
            }
            if (type.equals("Edit"))
            {
                processEditAlertParameters();
            }
            if (type.equals("Delete"))
            {
                processDeleteAlertParameters();
            }

        }
    }

    class FOTAction
            extends AbstractAction
    {
        String type = "";

        public FOTAction(String type)
        {
            super(type);
            this.type = type;
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (type.equals("New"))
            {
                processNewFOT();
            }
            if (type.equals("Edit"))
            {
                processEditFOT();
            }
            if (type.equals("Delete"))
            {
                processDeleteFOT();
            }

        }
    }

    class MaskAction
            extends AbstractAction
    {
        String type = "";

        public MaskAction(String type)
        {
            super(type);
            this.type = type;
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (type.equals("New"))
            {
                processNewMask();
            }
            if (type.equals("Delete"))
            {
                processDeleteMask();
            }

        }
    }

    /**
     * "Edit" opens the range wizard, the same as the Edit button. "Delete" goes through
     * processDelDNRange with its confirmation.
     */
    class DNRangeAction
            extends AbstractAction
    {
        String type = "";

        public DNRangeAction(String type)
        {
            super(type);
            this.type = type;
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (type.equals("New"))
            {
                processNewDNRange();
            }
            if (type.equals("Edit"))
            {
                processDNRangeWizard();
            }
            if (type.equals("Delete"))
            {
                processDelDNRange();
            }

        }
    }

	/**
	 * Creates the order and station-verify retention fields and the suspend, IDP and feature
	 * package checkboxes, and lays them out. The PO row appears only when the server property
	 * useFeaturePackagePOs is "true". Both feature package checkboxes share one listener.
	 */
	public JPanel buildProvisioningPanel() {
		lblRetentionDurationOrders = new JLabel();
        register("lblRetentionDurationOrders", lblRetentionDurationOrders);

        txfRetentionDurationOrders = new JNumberTextField(4);
        txfRetentionDurationOrders.setMaxCharacters(3);

        lblRetentionDurationStnVer = new JLabel();
        register("lblRetentionStnVer", lblRetentionDurationStnVer);
        txfRetentionDurationStnVer = new JNumberTextField(4);
        txfRetentionDurationStnVer.setMaxCharacters(3);
        lblSuspendOrders = new JLabel();
        register("lblSuspendOrders", lblSuspendOrders);
        cbxSuspendOrders = new JCheckBox();
        lblValidateIDP = new JLabel();
        register("lblValidateIDP", lblValidateIDP);
        cbxValidateIDP = new JCheckBox();
        lblFeaturePackages = new JLabel();
        register("lblFeaturePackages", lblFeaturePackages);


        lblFeaturePackagePOs = new JLabel();
        register("lblFeaturePackagePOs", lblFeaturePackagePOs);
        cbxFeaturePackages = new JCheckBox();
        FeaturePackageActionListener featurePackageListener = new FeaturePackageActionListener();
        cbxFeaturePackages.addActionListener(featurePackageListener);
        cbxFeaturePackagePOs = new JCheckBox();
        cbxFeaturePackagePOs.addActionListener(featurePackageListener);


        //Layout Managers
        TableLayout provisioningTable = new TableLayout();
        provisioningTable.columnSpacing(5);
        provisioningTable.rowSpacing(5);

        JPanel provisioningTablePanel = new JPanel(provisioningTable);
        JLabel spaceFillerLabel = new JLabel();

        // User Retention Duration Order
        provisioningTablePanel.add("0 0 hHlwW", lblRetentionDurationOrders);
        provisioningTablePanel.add("1 0 hHlwW", txfRetentionDurationOrders);
        provisioningTablePanel.add("2 0 hHl", spaceFillerLabel);
        provisioningTablePanel.add("2 1 hHl", spaceFillerLabel);

        // User Retention Duration stnVerify
        provisioningTablePanel.add("0 2 hHlwW", lblRetentionDurationStnVer);
        provisioningTablePanel.add("1 2 hHlwW", txfRetentionDurationStnVer);
        provisioningTablePanel.add("2 2 hHl", spaceFillerLabel);

        // Suspend Orders
        provisioningTablePanel.add("0 3 hHlwW", lblSuspendOrders);
        provisioningTablePanel.add("1 3 hHlwW", cbxSuspendOrders);
        provisioningTablePanel.add("2 6 hHl", spaceFillerLabel);

        // Validate IDP
        provisioningTablePanel.add("0 4 hHlwW", lblValidateIDP);
        provisioningTablePanel.add("1 4 hHlwW", cbxValidateIDP);

        // Feature packages
        provisioningTablePanel.add("0 5 hHlwW", lblFeaturePackages);
        provisioningTablePanel.add("1 5 hHlwW", cbxFeaturePackages);

        if (AdminManager.getAdminManager().getServerSideProperty("useFeaturePackagePOs", "false").equals("true"))
        {
            provisioningTablePanel.add("0 6 hHlwW", lblFeaturePackagePOs);
            provisioningTablePanel.add("1 6 hHlwW", cbxFeaturePackagePOs);
        }
        lblCustResourceProfiles = new JLabel();
        register("lblCustResourceProfiles", lblCustResourceProfiles);
        
        provisioningTablePanel.add("2 7 hHl", spaceFillerLabel);

        JPanel mainProvisioningPanel = new JPanel(new BorderLayout());
        mainProvisioningPanel.add(provisioningTablePanel, BorderLayout.NORTH);

        JPanel pnlProvisioningCenter = new JPanel(new BorderLayout());
        pnlProvisioningCenter.add(mainProvisioningPanel, BorderLayout.CENTER);


        JPanel provisioningPanel = new JPanel(new BorderLayout());
        provisioningPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        provisioningPanel.add(pnlProvisioningCenter, BorderLayout.CENTER);
		return provisioningPanel;
	}

    /**
     * saveValidValues
     * Persists the feature property valid values edited in the customer feature panel.
     */
    public void saveValidValues()
    {
        UserFeatValidValuesPropSheet ufvvps = pnlCustFeat.getUserFeatValidValuesPropSheet();
        if (ufvvps != null)
        {
            BOCollection bos = ufvvps.getValidValues();
            int ctr = 1;
            Iterator iter = bos.iterator();
            while (iter.hasNext())
            {
                FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue)iter.next();

                try
                {
                    fpvv.store();
                }
                catch (BOException e)
                {
                    Log.error(e, "Failed to store " + fpvv.toString() + "; " + ctr + " of " + bos.size());
                }
                ctr++;
            }
        }
    }
    
    /**
     * The panel is built once around the shared property table and reused on later calls.
     */
    private JPanel getPropertiesPanel() {
    	if (pnlProperties != null){
    		return pnlProperties;
    	}
    	JScrollPane scroll = SgTable.createTableScrollPane(getPropertyTable());
    	JPanel panel = SgTable.createPanel(scroll);
    	
    	pnlProperties = new JPanel(new BorderLayout());
    	pnlProperties.add(panel, BorderLayout.CENTER);
    	pnlProperties.setBorder(BorderFactory.createEmptyBorder(50, 200, 50, 200));
		return pnlProperties;
	}    
    
    /**
     * The property table is created lazily and then shared by populateDataFields, setViewOnly and
     * the Properties tab.
     */
    private PropertyTable getPropertyTable() {
        if (tblProperties != null) {
          return tblProperties;
        }
        tblProperties = new PropertyTable(new CustomerPropertiesTableModel(),
                                          0, 3);
        int[] colWidths = new int[] {0,0,100,100};
        tblProperties.setColumnWidths(colWidths);
        return tblProperties;
      }

      /**
       * The columns are the Property object, its name, its abbreviation and its value.
       */
      public class CustomerPropertiesTableModel
          extends PropertyContainerTableModel {


        public CustomerPropertiesTableModel() {
        }

        /**
         * Only the value column can be edited, and only when the table is not view-only and the
         * property is editable. USE_SWITCH_FOLDERS is locked while the service provider has switch
         * foldering enabled.
         */
        public boolean isCellEditable(int row, int col) {
          if (viewOnly) return false;
          if (col <= 2) return false;
          List l = (List) propertyContainer.getProperties();
          Property property = (Property) l.get(row);
          // Check for service provider switch foldering
          if(property.getName().equals("USE_SWITCH_FOLDERS") && customer.getServiceProvider().isSwitchFolderingEnabled()){
        	  return false;
          }
          return property.isEditable();
        }

        public Object getValueAt(int row, int column) {
          Object obj = null;
          Property property = null;

          List l = (List) propertyContainer.getProperties();
          property = (Property) l.get(row);
          switch (column) {
            case 0:
              return property;
            case 1:
              return property.getName();
            case 2:
              return property.getPropertyDef().getAbbreviation();
            case 3:
              
              // While the provider enforces switch foldering, USE_SWITCH_FOLDERS always shows "Y",
              // whatever value is stored.
              if(property.getName().equals("USE_SWITCH_FOLDERS") && customer.getServiceProvider().isSwitchFolderingEnabled()){
            	  return "Y";
              }
              return property.getValue();
            default:
              return obj;
          }
        }

        /**
         * Asks for confirmation before changing ENABLE_ENDPOINT_POOLING or disabling
         * ENABLE_CUST_RESOURCE_PROFILES.
         */
        public void setPropertyValue(Object value, int row, int column) throws
            PropertyTypeException
        {
        	Property property = null;
            List l = (List) propertyContainer.getProperties();
            property = (Property) l.get(row);
           // Any change to ENABLE_ENDPOINT_POOLING needs confirmation, and answering No leaves the
           // value as it was.
           if (property.getName().equals("ENABLE_ENDPOINT_POOLING")) {
               if (!property.getValue().equals(value)) { // changing the setting
                  String changeMsg = ResourceManager.getString(thisClass, "changeEndPointPooling");
                  String title = ResourceManager.getString(thisClass, "changeEndPointPoolingTitle");
                  int result = JOptionPane.showConfirmDialog(CustomerPropertySheet.this, changeMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                  if (result == JOptionPane.NO_OPTION) return; // user declined, do not set the property
               }
           }
           // Confirmation is needed only when ENABLE_CUST_RESOURCE_PROFILES changes to "N".
           // Turning the feature on needs no confirmation.
           if (property.getName().equalsIgnoreCase("ENABLE_CUST_RESOURCE_PROFILES")) {
               if (!property.getValue().equals(value) && "N".equals(value)) { // changing the setting
                  String changeMsg = ResourceManager.getString(thisClass, "disableResourceProfile");
                  String title = ResourceManager.getString(thisClass, "disableResourceProfileTitle");
                  int result = JOptionPane.showConfirmDialog(CustomerPropertySheet.this, changeMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                  if (result == JOptionPane.NO_OPTION) return; // user declined, do not set the property
               }
           }
           super.setPropertyValue(value, row, column);
        }
      }
      
      
      /**
       * The SIP template panel is built once, wrapped in a titled border, and cached. Building it
       * also sets spstp, which setViewOnly and the SA tab listener use.
       */
      private JPanel getSipDeviceTemplatePanel()
    {
      if (sipDevAssignmentPanel != null)
          return sipDevAssignmentPanel;
      spstp = new SIPDeviceTemplateAssignmentPanel(this);

      JPanel outerPanel = new JPanel(new BorderLayout());
      outerPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));

      JPanel innerPanel = new JPanel(new BorderLayout());
      String templateTitle = ResourceManager.getString(this,
                                               "assignmentTitle");
      innerPanel.setBorder(BorderFactory.createTitledBorder(templateTitle));
      outerPanel.add(innerPanel);
      innerPanel.add(spstp);
      sipDevAssignmentPanel = outerPanel;
      return outerPanel;
    }

	public ServiceProvider getServiceProvider()
	{
		return customer.getServiceProvider();
	}

	/**
	 * Only serviceProviderChanged events are handled; they reload the feature package panel.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if("serviceProviderChanged".equals(evt.getPropertyName())){
			// Reload feature packages for the new service provider
			checkFeaturePackages();
		}
	}
}
