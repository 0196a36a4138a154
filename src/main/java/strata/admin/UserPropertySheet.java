/*
 * Builds and drives a Swing property sheet for creating, copying, viewing and editing one user
 * record, then persists it through the business-object layer and the admin services. init loads or
 * creates the User, builds the general, folder and resource-profile access tabs, and populateTabs
 * fills the widgets from that user; updateUserModel copies the widgets back into the same User
 * object before every validation. save runs saveUser (validate, store, write resource-profile
 * assignments, set the password, copy profile links for a copy), then writes MAP switch additions
 * and removals, refreshes the notified list, closes the sheet and stores the recipient list. The
 * inherited buttons are relabelled so the misc, cancel and apply slots close the sheet, open the
 * password panel and open the MAP switches panel. Listeners on the user-type, customer and
 * service-provider combos and on the id field keep the user object, field visibility and button
 * states in step as the operator edits.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.admin.crp.CRPUtil;
import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.RecipientListEntry;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.gui.TableSorter;
import strata.common.gui.UpdateInterface;
import strata.common.property.RecipientList;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.admin.EmailAdminService;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.email.RecipientListEntryConverter;
import strata.sa.RecipientListDialog;
import strata.util.Property;
import strata.util.PropertyTypeException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Acts as the owner object handed to PasswordPanel and MAPassthruSwitchesPanel; the interface
 * methods below hold what those panels need and return, in password and selectedMapSwitches, until
 * save uses them.
 */
public class UserPropertySheet extends PropertySheet
		implements PasswordInterface, MAPassthruSwitchesInterface
{
	/**
	 * Resource key for the recipient list button's label; the button's mnemonic is the first
	 * character of the same string.
	 */
	private static final String BTN_RECIPIENT_LIST = "btnRecipientList";
    /**
     * Resource key for the title of the resource-profile access tab, which is the third tab
     * whenever it is added.
     */
    private static final String CRP_ACCESS_HEADER = "crpAccessHeader";
    /**
     * Permission name passed to Framework.isViewOnly and Framework.isNoAccess to decide whether
     * the access tab is added and whether it is read-only.
     */
    private static final String ASSIGN_USER_CUSTRP = "strata.admin.AssignUsersCustomerResourceProfiles";
	/**
	 * Class token used by the tab listener to look up the strings of the unsaved-user prompt.
	 */
	protected static final Class<?> thisClass = UserPropertySheet.class;

    /** This class will create a PropertySheet that can be used to view and/or
     * manange users. */

    /**
     * User business object.
     */
    protected User user;

    /**
     * Original User business object.
     */
    private User originalUser;

    /**
     * Contact combo box.
     */
    private PropTypeComboBox cboContacts;

    /**
     * Admin service.
     */
    protected AdminService adService;

    /**
     * Text field for user id.
     */
    protected JTextField tfId;

    /**
     * Text field for user name.
     */
    private JTextField tfName;

    /**
     * User type combo box.
     */
    protected PropTypeComboBox cboUserType;

    /**
     * Profile combo box.
     */
    private PropTypeComboBox cboProfile;

    /**
     * User access role type combo box.
     */
    private PropTypeComboBox cboUserAccessRole;

    /**
     * Device combo box.
     */
    private PropTypeComboBox cboDevice;

    /**
     * Customer combo box.
     */
    private PropTypeComboBox cboCust;

    /**
     * Service provider combo box.
     */
    protected PropTypeComboBox cboServProv;

    /**
     * Service provider label.
     */
    protected JLabel lblServProv;

    /**
     * Customer label.
     */
    protected JLabel lblCust;

    /**
     * Device label.
     */
    protected JLabel lblDevice;

    /**
     * User id label.
     */
    protected JLabel lblId;

    /**
     * User name label.
     */
    protected JLabel lblName;

    /**
     * User type label.
     */
    private JLabel lblUserType;

    /**
     * Profile label.
     */
    private JLabel lblProfile;

    /**
     * User access role type label.
     */
    private JLabel lblUserAccessRole;

    /**
     * Contact label.
     */
    protected JLabel lblContact;

    /**
     * Comments label.
     */
    protected JLabel lblComments;

    /**
     * Comments field.
     */
    private JTextField tfComments;

    /**
     * User identification.
     */
    private Integer userNum;

    /**
     * User password.
     */
    protected String password = "";

    /**
     * Notification object.
     */
    protected UpdateInterface notifyObject;

    /**
     * Indicates if a copy is being made.
     */
    protected boolean isCopy = false;

    /**
     * Selected Map Switches.
     */
    protected Map<?, ?> selectedMapSwitches;

    /**
     * User properties panel.
     */
    private JPanel pnlProperties;

    /**
     * User property table.
     */
    private PropertyTable tblProperties;

    /**
     * User folder panel.
     */
    private UserFolderPanel pnlUserFolders;

    /**
     * Resource profile access list panel.
     */
    private CustomerResourceProfilesUserDetailsPanel pnlCrpAccess;

    /**
     * Tab panel.
     */
    protected JTabbedPane tabPane;

    /**
     * External id label.
     */
    private JLabel lblExternalId;

    /**
     * External id text field.
     */
    private PropTypeTextField txfExternalId;

    /**
     * Password panel.
     */
    private PasswordPanel pp;

    /**
     * Password panel adapter.
     */
    private PasswordPanel.Adapter ad;

    /**
     * Indicate if the user type is changed.
     */
    private boolean isUserTypeChanged = false;

    /**
     * Recipient list button.
     */
    private JButton btnRecipientList;

    /**
     * Panel for button alignment.
     */
    private JPanel pnlFive;

    /**
     * Recipient list property.
     */
    public Property prop = new RecipientList();

    /**
     * Action listener.
     */
    private ActionListener myActionListener;

    /**
     * Indicates if the last saveUser call stored the user completely.
     */
    private boolean userSaved = false;

    /**
     * Class constructor.
     */
    public UserPropertySheet() {
        // No object to notify, not a copy, and user number 0, which init treats as a new user.
        this(null, false);
    }

    /**
     * Class constructor.
     *
     * @param  objToNotify  Object
     * @param isCopy			True if is a copy action
     */
    public UserPropertySheet(UpdateInterface objToNotify,
    	boolean isCopy)
    {
        // Delegates with user number 0 so init creates a fresh User instead of reading one.
        this(objToNotify, Integer.valueOf(0), isCopy);
    }

    /**
     * Class constructor.
     *
     * @param objToNotify  Object
     * @param pkUser User id.
     * @param isCopy			True if is a copy action
     */
    public UserPropertySheet(UpdateInterface objToNotify, Integer pkUser,
    	boolean isCopy)
    {
        // notifyObject gets updateList after a successful save; a null value just skips that call.
        notifyObject = objToNotify;
        // Read by init: null or 0 builds a new User, any other value is read through BO.read; it
        // is also the key of the recipient list query.
        userNum = pkUser;
        showApply(true);
        showMisc(true);
        // The inherited buttons are relabelled: the misc slot becomes Cancel (Miscellaneous closes
        // the sheet), the cancel slot becomes the password button (Canceled opens the password
        // panel), and apply becomes the MAP switches button (applyChanges).
        setMiscButtonLabel(ResourceManager.getString(this, "btnCancel"));
        // Each mnemonic is the first character of its resource string, so each of these strings
        // must be non-empty or the [0] index throws.
        char[] cancelChars = ResourceManager.getString(this, "btnCancel").
            toCharArray();
        setMiscButtonMnemonic(cancelChars[0]);
        setCancelButtonLabel(ResourceManager.getString(this, "btnPass"));
        char[] passChars = ResourceManager.getString(this, "btnPass").
            toCharArray();
        setCancelButtonMnemonic(passChars[0]);
        setApplyButtonLabel(ResourceManager.getString(this, "btnMap"));
        char[] mapChars = ResourceManager.getString(this, "btnMap").
            toCharArray();
        setApplyButtonMnemonic(mapChars[0]);
        // Created here so the field is never null; addRecipientListBtn later replaces it with the
        // instance that init places in the button panel and initAssets wires to the listener.
        btnRecipientList = new JButton(
        	ResourceManager.getString(this, BTN_RECIPIENT_LIST));
        char[] recipientChars = ResourceManager.getString(this,
        	BTN_RECIPIENT_LIST).toCharArray();
        btnRecipientList.setMnemonic(recipientChars[0]);
        // Stored for getUserBO, which chooses between editing the read user and editing a
        // duplicate of it.
        this.isCopy = isCopy;
	}

    /**
     * Enables the view only mode of this property sheet.
     */
    public void setViewOnly() {
        // Call only after init, which creates every component disabled here. Focus goes to a label
        // because all editable fields end up disabled.
        setDefaultComponent(lblCust);
        setPasswordButtonEnabled(false);
        btnApply.setEnabled(false);
        btnOK.setEnabled(false);
        btnRecipientList.setEnabled(false);
        cboContacts.setEnabled(false);
        tfId.setEnabled(false);
        tfName.setEnabled(false);
        tfComments.setEnabled(false);
        txfExternalId.setEnabled(false);
        cboUserType.setEnabled(false);
        cboProfile.setEnabled(false);
        cboUserAccessRole.setEnabled(false);
        cboDevice.setEnabled(false);
        cboServProv.setEnabled(false);
        cboCust.setEnabled(false);
        // The property table and the folder panel are locked too, so no property or folder edit
        // can reach the user.
        getPropertyTable().setEnabled(false);
        pnlUserFolders.setViewOnly();
    }

    /**
     * Adds the recipient list button.
     */
    private void addRecipientListBtn() {
        // Replaces the constructor's button; initAssets runs after this in init, so the action
        // listener is attached to this new instance.
        btnRecipientList = new JButton(
        	ResourceManager.getString(this, BTN_RECIPIENT_LIST));
        char[] chars = ResourceManager.getString(this, BTN_RECIPIENT_LIST).
            toCharArray();
        btnRecipientList.setMnemonic(chars[0]);

        // The padding depends on where the base sheet places its buttons: 8 pixels above for
        // upper-right, 4 on every side for bottom-right.
        if (getButtonAlignment().equals("UPPER_RIGHT")) {
            pnlFive = new JPanel(new BorderLayout());
            pnlFive.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        }

        if (getButtonAlignment().equals("BOTTOM_RIGHT")) {
            pnlFive = new JPanel(new BorderLayout());
            pnlFive.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        }

        // Grows the button panel's single-column grid by one row so the recipient button gets its
        // own cell under the existing buttons; with NO_BUTTONS nothing is added.
        if (!(getButtonAlignment().equals("NO_BUTTONS")) ) {
            getButtonsPnl().setLayout(new GridLayout(
					getButtonsPnl().getComponentCount() + 1, 1));
            pnlFive.add(btnRecipientList, BorderLayout.NORTH);
            getButtonsPnl().add(pnlFive);
        }
    }

    /**
     * Initialize the user property sheet.
     */
    public void init() {
        // The base sheet is set up before any of the button and window changes below.
        super.init();

        showStatusBar(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
        // A null or 0 number yields a blank User with its default properties and starts the
        // password and MAP buttons disabled; any other number goes through getUserBO, which leaves
        // user null if the read fails, so populateTabs is skipped further down.
        if (userNum == null || userNum.intValue() == 0) {
            user = new User();
            user.initProperties();
            setPasswordButtonEnabled(false);
            btnApply.setEnabled(false);
        } else {
            getUserBO();
        }
        // Runs while the previous button alignment is in force, so the padding chosen there
        // follows that alignment rather than the BOTTOM_RIGHT set next.
        addRecipientListBtn();
        setButtonAlignment("BOTTOM_RIGHT");
        // Overrides the disable above for new users: here the password button follows the
        // permission alone, and the id-field listener later turns it off whenever the id text is
        // empty.
        if (isPasswordChangeCredPresent()) {
            setPasswordButtonEnabled(true);
        } else {
            setPasswordButtonEnabled(false);
        }
        JPanel pnlCenter = new JPanel(new BorderLayout());

        // Components must exist before buildCenterPanel lays them out and before populateTabs
        // fills them.
        initAssets();
        JPanel myPanel = buildCenterPanel();
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(myPanel, BorderLayout.NORTH);
        mainPanel.add(getPropertiesPanel(), BorderLayout.CENTER);
        // Both panels receive this sheet; populateTabs later registers pnlUserFolders as a
        // property change listener on the user.
        pnlUserFolders = new UserFolderPanel(this);
        pnlCrpAccess = new CustomerResourceProfilesUserDetailsPanel(this);
        tabPane = new JTabbedPane();
        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        emptyBorder.add(mainPanel, BorderLayout.CENTER);
        tabPane.addTab(ResourceManager.getString(this, "tabHeader1"),
                emptyBorder);
        tabPane.addTab(ResourceManager.getString(this, "tabHeader2"),
                pnlUserFolders);
        // The tab order fixes the indices TabChangeListener relies on: 0 general, 1 folders, 2
        // resource-profile access. The user-type combo is read before populateTabs fills it, so
        // its initial selection decides; for type 1 the tab is added with its panel hidden and
        // disabled.
        if (1 == getCboUserTypeValue())
        {
        	tabPane.addTab(ResourceManager.getString(this, CRP_ACCESS_HEADER),
        		pnlCrpAccess);
            pnlCrpAccess.setVisible(false);
            pnlCrpAccess.setEnabled(false);
        } else
        {
        	// For other types the access tab is added read-only under view permission, editable
        	// when the permission is neither view-only nor no-access, and left out entirely under
        	// no-access, in which case index 2 does not exist.
        	if (Framework.isViewOnly(ASSIGN_USER_CUSTRP))
        	{
	        	tabPane.addTab(ResourceManager.getString(this, CRP_ACCESS_HEADER),
	        		pnlCrpAccess);
	        	pnlCrpAccess.setViewOnly();
        	}
        	else if (Framework.isNoAccess(ASSIGN_USER_CUSTRP) == false)
        	{
	        	tabPane.addTab(ResourceManager.getString(this, CRP_ACCESS_HEADER),
	        		pnlCrpAccess);
        	}
        }
        ChangeListener tabChangeListener = new TabChangeListener();
        tabPane.addChangeListener(tabChangeListener);
        pnlCenter.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        pnlCenter.add(tabPane, BorderLayout.CENTER);
        add(pnlCenter, BorderLayout.CENTER);
        registerComponents();

        // Non-administrators keep the id, name, comments and external id fields but cannot change
        // the type, owner, profile, role, contact or MAP switches. A failure in the check is
        // logged and leaves these enabled.
        try {
            if (!(StrataClient.isSystemAdministrator())) {
                cboUserType.setEnabled(false);
                cboServProv.setEnabled(false);
                cboCust.setEnabled(false);
                cboProfile.setEnabled(false);
                cboUserAccessRole.setEnabled(false);
                cboContacts.setEnabled(false);
                btnApply.setEnabled(false);
            }
        } catch (Exception ex) {
            Log.error(ex, "C3CE00097-Error checking if user is TELCO or CUSTOMER");
        }

        // Only filled when a user exists; for a failed read the widgets stay at their initial
        // values.
        if (user != null) {
            populateTabs();
        }

        // Loads the stored recipient entries for userNum and keeps them as XML in prop; the
        // recipient dialog edits prop and save converts the XML back into entries.
        try {
	    RecipientListEntryConverter recipientListEntryConverter =
                new RecipientListEntryConverter();
            prop.setValue(recipientListEntryConverter.
            	generateXMLFromRecipientList(getUserRecipientListEntries()));
        } catch (PropertyTypeException e) {
            Log.error(e);
        }

        setDefaultComponent(tfId);

        // A userRevoked property equal to "Y" locks the whole sheet, including the access panel.
        if (getUser() != null &&
            getUser().getProperty("userRevoked").getValue() != null &&
            getUser().getProperty("userRevoked").getValue().equals("Y")) {
            setUserViewOnly();
        }
    }

    /**
     * Gets the user business object.
     */
    private void getUserBO() {
        // For a copy the source user is read, kept in originalUser for copyCRPRelation at save
        // time, and the editable user is its duplicate; otherwise the read user is edited
        // directly. A read failure is logged and leaves user null.
        try {
        	User origUser = null;
        	if (isCopy)
        	{
	        	origUser = (User)BO.read(new UserBOKey(userNum));
	        	this.originalUser = origUser;
	            user = (User)origUser.duplicate();
        	}
        	else
        	{
        		user = (User)BO.read(new UserBOKey(userNum));
        	}
        } catch (Exception e) {
            Log.error(e, "C3CE00098-Exception getting user information");
            return;
        }
    }

    /**
     * Enables the view only mode of this property sheet.
     */
    private void setUserViewOnly() {
        // Same locking as setViewOnly plus the resource-profile access panel; init uses it for
        // revoked users.
        setDefaultComponent(lblCust);
        setPasswordButtonEnabled(false);
        btnApply.setEnabled(false);
        btnOK.setEnabled(false);
        btnRecipientList.setEnabled(false);
        cboContacts.setEnabled(false);
        tfId.setEnabled(false);
        tfName.setEnabled(false);
        tfComments.setEnabled(false);
        txfExternalId.setEnabled(false);
        cboUserType.setEnabled(false);
        cboProfile.setEnabled(false);
        cboUserAccessRole.setEnabled(false);
        cboDevice.setEnabled(false);
        cboServProv.setEnabled(false);
        cboCust.setEnabled(false);
        getPropertyTable().setEnabled(false);
        pnlUserFolders.setViewOnly();
        pnlCrpAccess.setViewOnly();
    }

    /**
     * Initializes the components.
     */
    protected void initAssets() {
        lblId = new JLabel();
        lblName = new JLabel();
        lblProfile = new JLabel();
        lblUserAccessRole= new JLabel();
        lblServProv= new JLabel();
        lblCust= new JLabel();
        lblUserType = new JLabel();
        lblDevice = new JLabel();
        lblContact = new JLabel();
        lblComments = new JLabel();
        lblExternalId = new JLabel();
        cboProfile = new PropTypeComboBox(
            1, "PROFILE");
        cboProfile.setColumnWidths(new int [] {125});
        cboUserAccessRole = new PropTypeComboBox(
            1, "USER_ACCESS_ROLE_TYPE");
        cboUserAccessRole.setColumnWidths(new int[] {0, 125});
        // No access role is preselected until a customer choice loads the role list.
        cboUserAccessRole.setSelectedIndex(-1); // make sure to start empty
        cboUserType = new PropTypeComboBox(
            1, "USER_TYPE");
        cboUserType.setColumnWidths(new int[] {0, 125});
        cboServProv = new PropTypeComboBox(
            1, "SERV_PROV");
        cboServProv.setColumnWidths(new int[] {0, 125});
        cboCust = new PropTypeComboBox(
            1, "CUSTOMER");
        cboCust.setColumnWidths(new int[] {0, 125});
        // With exactly one customer available, the key in the first element of its row array
        // preloads the access-role list, and the synthetic event below runs the customer branch of
        // the listener as if that customer had been chosen.
        if (cboCust.getItemCount() == 1) {
            Object key = cboCust.getItemAt(0);
            if (key != null) {
				Object [] items = (Object[])key;
                cboUserAccessRole.getValues(items[0]);
            }
        }
        cboDevice = new PropTypeComboBox(
            1, "DEVICE");
        cboDevice.setColumnWidths(new int[] {0, 125});
        cboDevice.setSelectedIndex(-1); // a lone device is the user's only if populateTabs selects it
        cboContacts = new PropTypeComboBox(
            1, "CONTACTS");
        cboContacts.setColumnWidths(new int[] {0, 125});
        tfId = new JLimitedTextField(30, 25);
        // Attaches to tfId's document, so tfId must be created first; subclasses may override it.
        setUserIdListener();
        tfName = new JLimitedTextField(60, 25);
        tfComments = new JLimitedTextField(60, 25);

        // One listener serves the type, customer and service-provider combos and the recipient
        // button, telling them apart by event source.
        myActionListener = new MyActionListener();

        cboUserType.addActionListener(myActionListener);
        cboCust.addActionListener(myActionListener);
        cboServProv.addActionListener(myActionListener);
        btnRecipientList.addActionListener(myActionListener);

        if (cboCust.getItemCount() == 1) {
            myActionListener.actionPerformed(new ActionEvent(cboCust,
                0, ""));
        }

        // save checks this field's getIsValid before anything is stored.
        txfExternalId = new PropTypeTextField(
            1, "USER_EXTERNAL_ID");
    }

	/**
	 * Sets the user id listener.
	 */
	protected void setUserIdListener() {
        DocumentListener listener = new UserIDDocumentListener();
        tfId.getDocument().addDocumentListener(listener);
    }

    /**
     * Creates the center panel.
     */
    protected JPanel buildCenterPanel() {
        // Labels sit in column 0 and fields in column 1. Service provider and customer share row
        // 3; the type listener shows at most one of them for types 1 to 3.
        TableLayout myTable = new TableLayout();
        myTable.rowSpacing(5);
        myTable.columnSpacing(5);
        JPanel centerPanel = new JPanel(myTable);
        centerPanel.add("0 0 hHlwW", lblId);
        centerPanel.add("1 0 hHl", tfId);
        centerPanel.add("0 1 hHlwW", lblName);
        centerPanel.add("1 1 hHl", tfName);
        centerPanel.add("0 2 hHlwW", lblUserType);
        centerPanel.add("1 2 hHl", cboUserType);
        centerPanel.add("0 3 hHlwW", lblServProv);
        centerPanel.add("1 3 hHl", cboServProv);
        centerPanel.add("0 3 hHlwW", lblCust);
        centerPanel.add("1 3 hHl", cboCust);
        centerPanel.add("0 4 hHlwW", lblProfile);
        centerPanel.add("1 4 hHl", cboProfile);
        centerPanel.add("0 5 hHlwW", lblUserAccessRole);
        centerPanel.add("1 5 hHl", cboUserAccessRole);
        centerPanel.add("0 6 hHlwW", lblDevice);
        centerPanel.add("1 6 hHl", cboDevice);
        centerPanel.add("0 7 hHlwW", lblContact);
        centerPanel.add("0 8 hHlwW", lblComments);
        centerPanel.add("1 7 hHl", cboContacts);
        centerPanel.add("1 8 hHl", tfComments);
        centerPanel.add("0 9 hHl", lblExternalId);
        centerPanel.add("1 9 hHl", txfExternalId);

        return centerPanel;
    }

    /**
     * Creates the properties panel.
     */
    private JPanel getPropertiesPanel() {
        // Built once and cached, so later calls return the same panel.
        if (pnlProperties != null) {
            return pnlProperties;
        } else {
            JScrollPane scroll = SgTable.createTableScrollPane(
                getPropertyTable());
            JPanel panel = SgTable.createPanel(scroll);
            pnlProperties = new JPanel(new BorderLayout());
            pnlProperties.add(panel, BorderLayout.CENTER);
            pnlProperties.setPreferredSize(new Dimension(400, 160));
            pnlProperties.setBorder(BorderFactory.createTitledBorder(
                ResourceManager.getString(this, "panelTitle")));

            return pnlProperties;
        }
    }

    /**
     * Creates the property table.
     */
    private PropertyTable getPropertyTable() {
        // Built once and cached; populateTabs points it at the user through setContainer, and both
        // view-only methods disable it.
        if (tblProperties != null) {
            return tblProperties;
        } else {
            tblProperties = new PropertyTable(
                new PropertyContainerTableModel(), 0, 3);
            int [] colWidths = {0, 0, 100, 100};
            tblProperties.setColumnWidths(colWidths);

            return tblProperties;
        }
    }

    /**
     * Gets the user business object.
     */
    public User getUser() {
        return user;
    }

    /**
     * Register the components.
     */
    protected void registerComponents() {
        register("lblId", lblId);
        register("lblName", lblName);
        register("lblProfile", lblProfile);
        register("lblUserAccessRole", lblUserAccessRole);
        register("lblServProv", lblServProv);
        register("lblCust", lblCust);
        register("lblDevice", lblDevice);
        register("lblUserType", lblUserType);
        register("lblContact", lblContact);
        register("lblComments", lblComments);
        register("lblExternalId", lblExternalId);
    }

    /**
     * Gets the user type combo value.
     */
    private int getCboUserTypeValue() {
        // Parses the selected key as a decimal string, so "3" gives 3; a null or empty key gives
        // 0, which the tab listener reports as no user type chosen.
        int toReturn = 0;
        Object val = cboUserType.getKeyValue();
        if (val != null && !val.equals("")) {
        	Integer intVal = Integer.parseInt((String)val);
            return intVal.intValue();
        }
        return toReturn;
    }

    /**
     * Gets the administration service.
     */
    public AdminService getAdminService() {
        // Fetched on first use and reused afterwards.
        if (adService == null) {
            adService = AdminManager.getAdminManager().getService();
        }
        return adService;
    }

    /**
     * Saves the user updates.
     */
    public void saveChanges() {
        save();
    }

    /**
     * Returns user string.
     */
    public String getChangedItemString() {
        // Fixed label for the changed item.
        return "User";
    }

    /**
     * Indicates if the user information was changed.
     */
    public boolean isChanged() {
        // Reports no pending changes regardless of what was edited.
        return false;
    }

    /**
     * Checks if data is valid.
     */
    protected boolean isDataValid() {
        // Copies the widgets into user first so the checks see the current input. A user that is
        // not yet persistent must have a password; a stored user may keep an empty entry.
        updateUserModel();
        if (isPassWordEmpty() && user.isPersistent() == false) {
            Display.message(new SystemMessage("VLD_PASS_REQ"));
            return false;
        }
        // The code treats a vector of more than one element as a missing field and shows element 1
        // as the message code, so a size of 0 or 1 passes.
        Vector<?> vec = user.allRequiredFieldsEntered();
        if (vec.size() > 1) {
            Display.message(new SystemMessage((String)vec.elementAt(1)));
            return false;
        }
        return true;
    }

    /**
     * Checks if password is empty.
     */
    private boolean isPassWordEmpty() {
        // null and "" both count as empty.
        return user.getPassword() == null || user.getPassword().equals("");
    }

    /**
     * Checks if user can change password.
     */
    protected boolean isPasswordChangeCredPresent() {
        // Only a permission value of 2 enables password changing; any other value disables it.
        if (Framework.getStrataSecurityManager().getPermission(
        	"strata.admin.ChangePasswordTool")
            == 2) {
            return true;
        }
        return false;
    }

    /**
     * Saves the user information.
     */
    public void save() {
        // An invalid external id stops the save before the window is marked busy or anything is
        // stored.
        if (txfExternalId.getIsValid() == false) {
            return;
        }
        boolean continueOnException = false;
        saveUser(continueOnException);
        // Everything below, including the switch and recipient updates, runs only after saveUser
        // stored the user completely.
        if (!userSaved) {
            return;
        }
        // selectedMapSwitches stays null until populateSelectedItems receives a selection; without
        // one the stored switches are left alone.
        if (selectedMapSwitches != null) {
            HashMap<?, ?> addSwitchesHM = getMAPSwitchesToAdd();
            HashMap<?, ?> removeSwitchesHM = getMAPSwitchesToRemove();
            // Example: with stored switches {A} and a selection {A, B}, B lands in the add map and
            // the remove map is empty, so one service call sends both and the cached MAP_SWITCHES
            // data is cleared.
            if (addSwitchesHM.size() > 0 || removeSwitchesHM.size() > 0) {
                try {
                    getAdminService().saveUserMAPSwitches(addSwitchesHM,
                        removeSwitchesHM);
                    PropertyTypeManager.clearCache(4,
                        "MAP_SWITCHES");
                } catch (RemoteException e) {
                    // A switch failure is shown and printed, but the save continues to the steps
                    // below.
                    Display.message(buildSystemMessage(user, "USER_SWITCH"));
                    e.printStackTrace();
                }
            }
        }
        if (notifyObject != null) {
            notifyObject.updateList();
        }
        // Closes the sheet through Miscellaneous only when the user has a primary key and no
        // required field is reported missing.
        if (user.getPkUser() != null) {
            Vector<?> vec = user.allRequiredFieldsEntered();
            if (vec.size() <= 1) {
                Miscellaneous();
            }
        }
        // Converts the XML held in prop back into recipient entries and stores them against the
        // user's primary key.
        if (prop != null) {
            EmailAdminService emailService = AdminManager.getAdminManager().getEmailService();
            RecipientListEntryConverter recipientListEntryConverter =
                new RecipientListEntryConverter();
            emailService.setRecipientListByEntries(
                recipientListEntryConverter.generateRecipientListFromXML(
                    prop.getValue()), user.getPkUser());
        }
        setWindowBusy(false);

    }

    /**
     * Updates the user information.
     *
     * @param continueOnException wheather to continue to pass updated information.
     */
    private void saveUser(boolean continueOnException) {
        // userSaved is cleared first so save sees false after any early return; the finally block
        // releases the busy state on every path.
        setWindowBusy(true);
        userSaved = false;
        try {
            // isDataValid shows its own message before returning false.
            if (isDataValid() == false) {
                return;
            }
            // The user is stored before the resource-profile assignments, which pass the user's
            // info object, and before the password is set for its id.
            user.store();
            assisgnCrpToUser();
            // password stays empty unless setPassword was called; an empty value leaves the stored
            // password untouched.
            if (password != null && !password.equals("")) {
                try {
                    PasswordUtil.setPassword(user.getUserID(), password, user.
                        resetPw);
                } catch (Exception e) {
                    Log.error(e, "C3CE00101-Exception trying to save user password");
                    Display.message(buildSystemMessage(user, "GEN_PERERR"));
                    return;
                }
            }
            // For a copy, the original user's resource-profile links are copied to the new user
            // and the customer's cached profile data is cleared.
            if (isCopy)
            {
            	user.copyCRPRelation(originalUser);
            	CRPUtil.fireClearCRPEvents(user.getPkCustomer());
            }
            userSaved = true;
        } catch (BOException be) {
            if (be.getSystemMessage() != null) {
                Display.message(be.getSystemMessage());
            } else {
                Display.message(buildSystemMessage(user, "GEN_PERERR"));
            }
            if (continueOnException == false) {
                return;
            }
        } catch (Exception e) {
            Log.error(e, "C3CE00100-Error storing user");
            Display.message(buildSystemMessage(user, "GEN_PERERR"));
            return;
        } finally {
            setWindowBusy(false);
        }

    }

    /**
     * When user press OK/Apply, compare each item table.
     * @throws BOException bo exception.
     */
    private void assisgnCrpToUser() throws BOException {
        // Writes assignments only when the access table's model is a TableSorter; its inner model
        // is then treated as the accessible-profiles model.
        if (pnlCrpAccess != null &&
        		pnlCrpAccess.resourceProfilesTable != null &&
        		pnlCrpAccess.resourceProfilesTable.getModel() != null &&
                pnlCrpAccess.resourceProfilesTable.getModel() instanceof TableSorter)
        {
            TableSorter ts = (TableSorter)pnlCrpAccess.
            	resourceProfilesTable.getModel();
            CustomerResourceProfilesAccessibleTableModel tm =
                (CustomerResourceProfilesAccessibleTableModel)ts.getModel();
            if (tm != null && tm.getAccessibleResourceProfiles() != null)
            {
                // Iterates over a fresh copy of the model's list.
                ArrayList<CustomerResourceProfilesAccessibleTableModel.AccessibleCRP> crps =
                        new ArrayList<CustomerResourceProfilesAccessibleTableModel.AccessibleCRP>
                (tm.getAccessibleResourceProfiles());
                boolean changed = false;
                changed = checkCRPsSaveSuccess(crps, changed);
                // If any profile was written, cached profile data for the user's customer is
                // cleared once.
                if (changed)
                {
                    CRPUtil.fireClearCRPEvents(user.getPkCustomer());
                }
            }
        }
    }

    /**
     * To check all crps save success.
     * @param crps crps.
     * @param changed changed.
     * @return changed.
     * @throws BOException bo exception.
     */
    private boolean checkCRPsSaveSuccess(
    		ArrayList<CustomerResourceProfilesAccessibleTableModel.AccessibleCRP> crps,
    		boolean changed) throws BOException {
        // The caller passes false and gets true once any row is written. Only rows marked modified
        // are handled: each sets the user's assignment to the row's accessible flag and stores the
        // profile at once, so an exception part way leaves earlier profiles stored. Example: three
        // rows with one modified gives one store call and a true result.
        for (CustomerResourceProfilesAccessibleTableModel.AccessibleCRP crp : crps)
        {
        	if (crp.isModified())
        	{
	        	if (crp.isAccessible())
	        	{
	        		crp.getCustomerResourceProfile().setUserAssigned(user.
	        				convertToInfoObject(), true);
	        	}
	        	else
	        	{
	        		crp.getCustomerResourceProfile().setUserAssigned(user.
	        				convertToInfoObject(), false);
	        	}
                changed = true;
	        	crp.getCustomerResourceProfile().store();
                // For a service-provider user, each stored profile's own customer is cleared as
                // well.
                if (user.isServiceProvider())
                {
                    CRPUtil.fireClearCRPEvents(crp.getCustomerResourceProfile().
                    		getPkCustomer());
                }
        	}
        }
        return changed;
    }

    /**
     * Opens the password panel.
     */
    public void Canceled() {
        // A password panel whose proxy is gone counts as closed and is dropped, so the next press
        // opens a new one; an open panel is brought to the front instead of opening a second.
        if (pp != null && pp.getProxy() == null) {
            pp = null;
        }
        if (pp == null) {
            pp = new PasswordPanel(this, user, false);

            ad = pp.getAdapter(pp);
            Framework.getViewManager().add(ad);
            addChild(ad);
        } else {
            pp.getProxy().setFrameSelected(true);
        }
    }

    /**
     * Cancels the user property sheet.
     */
    public void Miscellaneous() {
        // Runs the base class's cancel behaviour, which the Canceled override above hides; the
        // relabelled misc button and a successful save both call it.
        super.Canceled();
    }

    /**
     * Opens the Map passthru switches panel.
     */
    public void applyChanges() {
        // Opens a new switches panel on each press, registered with the view manager and as a
        // child of this sheet.
        MAPassthruSwitchesPanel mapassthruSwitchesPanel = new MAPassthruSwitchesPanel(this);
        MAPassthruSwitchesPanel.Adapter adapter =
            mapassthruSwitchesPanel.getAdapter(mapassthruSwitchesPanel);
        Framework.getViewManager().add(adapter);
        addChild(adapter);
    }

    /**
     * Sets the password.
     */
    public void setPassword(String password) {
        // Only stored here; updateUserModel copies it into the user and saveUser sends it to the
        // password service.
        this.password = password;
    }

    /**
     * Updates the user model.
     */
    public void updateUserModel() {
        // Overwrites the user's fields with whatever the widgets show; isDataValid calls it before
        // every save. An empty password also clears the old password.
        user.setUserID(tfId.getText());
        user.setUserName(tfName.getText());
        user.setComments(tfComments.getText());
        user.setExternalId(txfExternalId.getText());
        user.setPassword(password);
        if (password.equals("")) {
            user.setOldPassword("");
        }
        // The type is set before setServiceProvider, which acts only for type 2.
        user.setUserTypeCode(getCboUserTypeValue());
        setServiceProvider();
        setCustomerToUser();
        Integer deviceId = null;
        // The key may arrive as a String or an Integer; "12" gives 12, while an empty string or
        // null gives 0. The contact key below is handled the same way.
        Object deviceKey = cboDevice.getKeyValue();
        if (deviceKey instanceof String) {
            String keyText = (String) deviceKey;
            if (!keyText.equals("")) {
                deviceId = Integer.parseInt(keyText);
            }
        }
        if (deviceKey instanceof Integer) {
            deviceId = (Integer) deviceKey;
        }
        if (deviceId == null) {
            deviceId = 0;
        }
        user.setPkLogdev(deviceId);

        Integer contactId = null;
        Object contactKey = cboContacts.getKeyValue();
        if (contactKey instanceof String) {
            String keyText = (String) contactKey;
            if (! keyText.equals("")) {
                contactId = Integer.parseInt(keyText);
            }
        }
        if (contactKey instanceof Integer) {
            contactId = (Integer) contactKey;
        }
        if (contactId == null) {
            contactId = 0;
        }
        user.setContactInformationID(contactId);
        // The access panel is given the updated user so its assignments refer to the current
        // values.
        pnlCrpAccess.setUser(user);
    }

	/**
	 * Sets customer to user.
	 */
	private void setCustomerToUser() {
		// A null or empty key clears the customer; otherwise "42" becomes 42.
		if (cboCust.getKeyValue() == null
				|| cboCust.getKeyValue().equals(""))
		{
			user.setPkCustomer(null);
		}
		else
		{
			String custKey = (String) cboCust.getKeyValue();
			Integer pkCustomer = Integer.valueOf(Integer.parseInt(custKey));
			user.setPkCustomer(pkCustomer);
		}
		Object profileKey = cboProfile.getKeyValue();
		String profile = (String) profileKey;
		user.setPkProfile(profile);
		// A null role key clears the role id; a numeric string is parsed.
		String roleSID = (String)cboUserAccessRole.getKeyValue();
		if (roleSID != null)
		{
			user.setRoleID(Integer.parseInt(roleSID));
		}
		else
		{
			user.setRoleID(null);
		}
    }

    /**
     * Sets the service provider to the user.
     */
    private void setServiceProvider() {
        // Only type 2 users get their service provider written; for other types the previous value
        // stays on the user.
        if (user.getUserTypeCode() == 2) {
            if (cboServProv.getKeyValue() == null
                || cboServProv.getKeyValue().equals("")) {
                user.setServiceProviderID(null);
            } else {
                Integer serProvID = Integer.parseInt(
                	(String) cboServProv.getKeyValue());
                user.setServiceProviderID(serProvID);
            }
        }
    }

    /**
     * Returns the user property sheet adapter.
     */
    public Adapter getAdapter(UserPropertySheet ups) {
        // Wraps the given sheet in its GUIAdapter.
        return new Adapter(ups);
    }

    /**
     * Populates the user tabs.
     */
    protected void populateTabs() {
    	// A copy's id is prefixed with the localized copy label and a space, so the operator must
    	// change or confirm it.
    	if (this.isCopy)
    	{
            tfId.setText(ResourceManager.getString(this, "copyOfMsg") + " " +
                user.getUserID());
    	}
    	else
    	{
    		tfId.setText(user.getUserID());
    	}
        // The current id and password are recorded as the old values before any edit.
        user.setOldUserID(user.getUserID());
        user.setOldPassword(user.getPassword());
        tfName.setText(user.getUserName());
        tfComments.setText(user.getComments());
        txfExternalId.setTextOnly(user.getExternalId());
        txfExternalId.setContext(user.getExternalId());

        // Type 0 means none stored; the service-provider row is hidden and its selection cleared.
        if (user.getUserTypeCode() != 0) {
            cboUserType.setSelectedItemByKey(user.getUserTypeCode() + "");
        } else {
            lblServProv.setVisible(false);
            cboServProv.setVisible(false);
            cboServProv.setSelectedIndex( -1);
        }

        // Type 3 with a customer selects that customer; type 2 selects its service provider.
        if (user.getUserTypeCode() == 3
            && user.getPkCustomer() != null) {
            cboCust.setSelectedItemByKey(user.getPkCustomer().toString());
        } else if (user.getUserTypeCode() == 2) {
            cboServProv.setSelectedItemByKey(user.
                getServiceProviderID().toString());
        }
        if (user.getPkProfile() != null
            && user.getPkProfile().equals("") == false) {
            cboProfile.setSelectedItemByKey(user.getPkProfile());
        }
        if (user.getRoleID() != null)
        {
        	cboUserAccessRole.setSelectedItemByKey(user.getRoleID().toString());
        }
        // A device id of 0 means none and leaves the combo empty.
        if (user.getPkLogdev() != null && user.getPkLogdev().intValue() != 0) {
            cboDevice.setSelectedItemByKey(user.getPkLogdev().toString());
        }
        // The contact is selected only when the user has a non-empty contact name.
        if (user.getContactName() != null && user.getContactName().
            equals("") == false) {
            cboContacts.setSelectedItemByKey(user.
            		getContactInformationID().toString());
        }
        // Table edits go straight into the user object; the folder panel then loads its model and
        // listens to the user's property changes.
        getPropertyTable().setContainer(user);
        pnlUserFolders.updateUserFolderTableModel();
        getUser().addPropertyChangeListener(pnlUserFolders);
    }

    /**
     * User property sheet adapter.
     */
    public class Adapter extends GUIAdapter {
    	/**
    	 * Class constructor.
    	 *
    	 * @param ups user property sheet.
    	 */
        public Adapter(UserPropertySheet ups) {
        	super(ups);
        }
    }

    /**
     * Keeps the user id in step with every edit of the id field; an empty field disables the
     * password button and a non-empty one re-enables it only with the permission.
     */
    private class UserIDDocumentListener implements DocumentListener {
    	/**
    	 * {@inheritDoc}
    	 */
        public void changedUpdate(DocumentEvent ev) {
            String userID = tfId.getText();
            user.setUserID(userID);
            if (userID.equals("")) {  // disable the password button when no user id
                setPasswordButtonEnabled(false);
            } else if (isPasswordChangeCredPresent()) {
                setPasswordButtonEnabled(true);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void insertUpdate(DocumentEvent ev) {
            changedUpdate(ev);
        }

        /**
         * {@inheritDoc}
         */
        public void removeUpdate(DocumentEvent ev) {
            changedUpdate(ev);
        }
    }


    /**
     * The type, customer and service-provider combos and the recipient button all fire this
     * listener.
     */
    private class MyActionListener implements ActionListener {
    	/**
    	 * {@inheritDoc}
    	 */
        public void actionPerformed(ActionEvent ae) {
            // A type change writes the new type to the user and marks isUserTypeChanged so the
            // access tab reloads its model on the next visit.
            int userType = getCboUserTypeValue();
            if (ae.getSource() == cboUserType) {
            	user.setUserTypeCode(userType);
            	isUserTypeChanged = true;
            }
            // Service-provider events are handled entirely by the helper and end here, so
            // visibility and the MAP button are not recomputed for them.
            if (setServiceProviderToUser(ae, userType))
            {
            	return;
            }
            // A customer change reloads the access roles for that customer and preselects the
            // first one; a null key empties the role list and stops.
            if (ae.getSource() == cboCust) {
                Object key = cboCust.getKeyValue();
                if (key == null) {
                    cboUserAccessRole.getValues("");
                    cboUserAccessRole.setSelectedIndex(-1);
                    return;
                }
                cboUserAccessRole.getValues(key.toString());
                if (cboUserAccessRole.getItemCount() > 0)
                {
                	cboUserAccessRole.setSelectedIndex(0);
                }
                Integer pkCust = Integer.parseInt(key.toString());
                user.setPkCustomer(pkCust);
            }
            // With neither owner set, the access panel is disabled.
            if (user.getServiceProviderID() == null
                && user.getPkCustomer() == null) {
                pnlCrpAccess.setEnabled(false);
            }
            // Type 1 hides both owner fields and the role; type 2 shows only the service provider;
            // type 3 shows customer and role. Hidden combos are cleared so stale keys do not reach
            // updateUserModel; other type values leave visibility unchanged.
            switch (userType) {
                case 1:
                    cboServProv.setVisible(false);
                    cboServProv.setSelectedIndex(-1);
                    lblServProv.setVisible(false);
                    cboCust.setVisible(false);
                    cboCust.setSelectedIndex(-1);
                    lblCust.setVisible(false);
                    lblUserAccessRole.setVisible(false);
                    cboUserAccessRole.setSelectedIndex(-1);
                    cboUserAccessRole.setVisible(false);
                    break;
                case 2:
                    cboServProv.setVisible(true);
                    lblServProv.setVisible(true);
                    cboCust.setVisible(false);
                    cboCust.setSelectedIndex(-1);
                    lblCust.setVisible(false);
                    lblUserAccessRole.setVisible(false);
                    cboUserAccessRole.setSelectedIndex(-1);
                    cboUserAccessRole.setVisible(false);
                    break;
                case 3:
                    cboServProv.setVisible(false);
                    cboServProv.setSelectedIndex(-1);
                    lblServProv.setVisible(false);
                    cboCust.setVisible(true);
                    lblCust.setVisible(true);
                    lblUserAccessRole.setVisible(true);
                    cboUserAccessRole.setVisible(true);
                    break;
            }
            // The MAP button is enabled only for a type 3 user with a customer chosen, and only
            // for a system administrator.
            if (userType == 3 && cboCust.getKeyValue() != null &&
            	StrataClient.isSystemAdministrator()) {
                btnApply.setEnabled(true);
            } else {
                btnApply.setEnabled(false);
            }
            // The visibility and MAP checks above run for this button too before the dialog opens.
            if (ae.getSource() == btnRecipientList) {
                getRecipientListDialog();
            }
        }

        /**
         * Sets service provider to user.
         */
        private boolean setServiceProviderToUser(ActionEvent ae,
        		int userType)
        {
        	// Returns true for every service-provider event. A null key clears the id. For type 2,
        	// a different provider on a user without a customer reloads the access model first, so
        	// switching from 5 to 7 reloads with (2, 7); for other types a non-null key is
        	// ignored.
        	if (ae.getSource() == cboServProv)
        	{
	            Object key = cboServProv.getKeyValue();
	            if (key == null)
	            {
	            	user.setServiceProviderID(null);
	            }
	            else
	            {
	            	if (userType == 2)
	            	{
	            		Integer pkServProv = Integer.parseInt(key.toString());
	            		if (!pkServProv.equals(user.getServiceProviderID()) &&
	            			user.getPkCustomer() == null)
	            		{
	            			pnlCrpAccess.reloadTheModel(2, pkServProv);
	            		}
	            		user.setServiceProviderID(pkServProv);
	            	}
	            }
	            return true;
        	}
        	return false;
        }
    }

    /*
     * This builds up the SystemMessage to be displayed for the specified code.
     */
    protected SystemMessage buildSystemMessage(User bo, String code) {
        // UNQ_CONST gets parameter "0" set to the user id and "1" set to "user"; every other code
        // gets only "0" set to "user". The message text carries the user id.
        SystemMessageParameter param2 = null;
        SystemMessageParameter param;
        if (code.equals("UNQ_CONST")) {
            param = new SystemMessageParameter("0", bo.getUserID());
            param2 = new SystemMessageParameter("1", "user");
        } else {
            param = new SystemMessageParameter("0", "user");
        }
        BOCollection boc = new BOCollection();
        boc.add(param);
        if (param2 != null) {
            boc.add(param2);
        }
        return (new SystemMessage("Error storing user --> " + bo.getUserID(),
            code, boc));
    }

    /**
     * @see strata.admin.MAPassthruSwitchesInterface
     * #getAvailableCustomerSwitches()
     */
    public Map getAvailableCustomerSwitches() {
        // Needs a numeric customer key. Only DMS100 switches are kept, each mapped by switch id to
        // a Vector of [primary key as string, switch id], the shape getMAPSwitchesToAdd and
        // getMAPSwitchesToRemove read.
        Customer customer = AdminManager.getAdminManager().getCustomer(
        	Integer.valueOf(
        		Integer.parseInt((String)cboCust.getKeyValue())));
        BOCollection customerSwitches = customer.getCustomerSwitches();
        HashMap switchMap = new HashMap();
        for (Object item :  customerSwitches) {
            CustomerSwitch custSwitch = (CustomerSwitch)item;
            if (custSwitch.getSwitchTypeCode().equals("DMS100")) {
                Vector entry = new Vector();
                entry.addElement(custSwitch.getPkSwitch().toString());
                entry.addElement(custSwitch.getSwitchID());
                switchMap.put(custSwitch.getSwitchID(), entry);
            }
        }
        return (switchMap);
    }

    /**
     * {@inheritDoc}
     */
    public void populateSelectedItems(Map selectedMapSwitches) {
        // Kept for save; a non-null value makes save compare it with the stored switches.
        this.selectedMapSwitches = selectedMapSwitches;
    }

    /**
     * {@inheritDoc}
     */
    public Map getLastSelectedItems() {
        // Falls back to the stored switches, so an untouched selection yields no additions or
        // removals.
        if (selectedMapSwitches != null) {
            return (selectedMapSwitches);
        } else {
            return (user.getMapSwitches());
        }
    }

    /**
     * Returns switches to add.
     */
    protected HashMap getMAPSwitchesToAdd() {
        // Both maps are keyed by switch id with Vector values [primary key, switch id]. Each
        // selected switch missing from the stored map is added under its primary key with [primary
        // key, user key], e.g. selected "SW1" with key "7" not stored gives "7" -> ["7", user
        // key].
        Map<?, ?> origMapSwitches = user.getMapSwitches();
        Map<?, ?> selectedSwitches = getLastSelectedItems();
        HashMap addSwitches = new HashMap();

        for (Object item : selectedSwitches.values()) {
            Vector entry = (Vector)item;
            String key = (String)entry.get(1);
            if (origMapSwitches.containsKey(key) == false) {
                Vector swUser = new Vector();
                swUser.addElement(entry.get(0));
                swUser.addElement(user.getPkUser());
                addSwitches.put(entry.get(0), swUser);
            }
        }
        return (addSwitches);
    }

    /**
     * Returns switches to remove.
     */
    protected HashMap getMAPSwitchesToRemove() {
        // The mirror of getMAPSwitchesToAdd: each stored switch missing from the selection goes
        // into the result under its primary key with [primary key, user key].
        Map<?, ?> origMapSwitches = user.getMapSwitches();
        Map<?, ?> selectedSwitches = getLastSelectedItems();
        HashMap removeSwitches = new HashMap();

        for (Object item : origMapSwitches.values()) {
            Vector entry = (Vector)item;
            String key = (String)entry.get(1);
            if (selectedSwitches.containsKey(key) == false) {
                Vector swUser = new Vector();
                swUser.addElement(entry.get(0));
                swUser.addElement(user.getPkUser());
                removeSwitches.put(entry.get(0), swUser);
            }
        }
      return (removeSwitches);
    }

    /**
     * Guards switches to the folder and access tabs and sends the operator back to tab 0 when the
     * user's type or owner does not allow them.
     */
    private class TabChangeListener implements ChangeListener {
        /**
         * {@inheritDoc}
         */
        public void stateChanged(ChangeEvent ev) {
        	// The folders tab needs the signed-in identity to be a system administrator; otherwise
        	// a message is shown and tab 0 is reselected.
        	if (ev.getSource() == tabPane && tabPane.getSelectedIndex() == 1) {
        		if (!StrataClient.getIdentity().isSystemAdministrator()) {
        			Display.message("VLD_ADMIN_ONLY_FLDR_ASGN");
        			tabPane.setSelectedIndex(0);
        			return;
        		}
        		showMessage();
        	} else if (ev.getSource() == tabPane && tabPane.getSelectedIndex() == 2) {
        		// On the access tab, types 1 and 2 are refused; other types with access reload the
        		// model if needed, require a saved user, and then refresh the panel.
        		if (getCboUserTypeValue() == 1)
        		{
        			Display.message(new SystemMessage("VLD_ADMIN_CRP_PROFILE"));
        			tabPane.setSelectedIndex(0);
        		}
        		else if (getCboUserTypeValue() == 2)
        		{
        			Display.message(new SystemMessage("VLD_SP_CRP_PROFILE"));
        			tabPane.setSelectedIndex(0);
        		}
        		else if (Framework.isNoAccess(ASSIGN_USER_CUSTRP) == false)
        		{
        			checkUserIsSystemAdministrator();
                    if (comfirmAndSaveUser()) return;
        			pnlCrpAccess.setUser(user);
        			reloadCrpAccess();
        		}
        	}
        }

        /**
         * check the user is system administrator.
         */
        private void checkUserIsSystemAdministrator()
        {
            // For a user who is not a system administrator and whose type changed, the model
            // reloads for the type with the customer or service-provider key; the flag is then
            // cleared, so reloadCrpAccess sees false afterwards.
            if (!user.isSystemAdministrator() && isUserTypeChanged)
        	{
        		pnlCrpAccess.reloadTheModel(user.getUserTypeCode(),
        				user.isCustomerUser() ? user.getPkCustomer() :
        					user.getServiceProviderID());
        		isUserTypeChanged = false;
        	}
        }

        /**
         * Reload crp access.
         */
        private void reloadCrpAccess()
        {
            // A set customer with a changed type reloads as type 3; with only a service provider
            // set and the list not yet loaded, it reloads as type 2.
            if (user.getPkCustomer() != null && isUserTypeChanged)
            {
                pnlCrpAccess.reloadTheModel(3, user.getPkCustomer());
            }

        	if (user.getPkCustomer() == null &&
                user.getServiceProviderID() != null &&
            	!pnlCrpAccess.isCRPListLoaded() && isUserTypeChanged)
            {
                pnlCrpAccess.reloadTheModel(2,
                		user.getServiceProviderID());
            }
        }

        /**
         * Comfirm the PK is existing and submit data into db.
         * @return boolean.
         */
        private boolean comfirmAndSaveUser()
        {
        	// An unsaved user must be saved before profiles can be assigned. Cancel or closing the
        	// prompt returns to tab 0 and stops; OK shares JOptionPane's value with YES_OPTION, so
        	// it saves, and a still missing key also returns to tab 0.
        	if (user.getPkUser() == null)
            {
                String changeMsg = ResourceManager.getString(thisClass,"userNotExistMsg");
                String title = ResourceManager.getString(thisClass,"userNotExistMsgTitle");
                int result = JOptionPane.showConfirmDialog(UserPropertySheet.this,
                        changeMsg, title,
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (result == JOptionPane.CANCEL_OPTION
                    || result == JOptionPane.CLOSED_OPTION)
                {
                    tabPane.setSelectedIndex(0);
                    return true;
                }
                else if (result == JOptionPane.YES_OPTION)
                {
                    saveUser(false);
                    if (user.getPkUser() == null)
                    {
                        tabPane.setSelectedIndex(0);
                        return true;
                    }
                }
            }
        	return false;
        }

        /**
         * Show message.
         *
         */
        private void showMessage()
        {
        	// Type 1 is refused, types 2 and 3 need their owner set, and anything else, including
        	// 0, asks for a user type; each refusal returns to tab 0.
        	switch (getCboUserTypeValue()) {
            case 1:
                Display.message(new SystemMessage("VLD_ADMIN_USER_FOLDER"));
                tabPane.setSelectedIndex(0);
                break;
            case 2:
                if (user.getServiceProviderID() == null) {
                    Display.message(new SystemMessage("VLD_USER_FOLDER_SERV_PROV_REQ"));
                    tabPane.setSelectedIndex(0);
                }
                break;
            case 3:
                if (user.getPkCustomer() == null) {
                    Display.message(new SystemMessage("VLD_USER_FOLDER_CUST_REQ"));
                    tabPane.setSelectedIndex(0);
                }
                break;
            default:
            	Display.message(new SystemMessage("VLD_USER_TYPE_REQ"));
            	tabPane.setSelectedIndex(0);
            	break;
            }
        }
    }

    /**
     * enable/disable the password button based on the user textfield
     * input.
     * @param state state.
     */
    protected void setPasswordButtonEnabled(boolean state) {
        // The password button is the inherited cancel button.
        btnCancel.setEnabled(state);
    }

    /** 
     * Gets list of recipients for a user
     *
     * @return Collection<RecipientListEntry>
     */
    private Collection<RecipientListEntry> getUserRecipientListEntries() {

        // Queries by pk_user with userNum, which is 0 for a sheet built for a new user.
        AdminManager as = AdminManager.getAdminManager();
        Map<String, Integer> parms = new HashMap<String, Integer>();
        parms.put("pk_user", userNum);

        return as.getEmailService().getRecipientListEntries(parms);
    }

    /**
     * Get the prop recipient list.
     */
    protected void getRecipientListDialog()
    {
        try
        {
        	// foxtrot's Worker.post runs the task on a worker thread and blocks here while Swing
        	// events keep being dispatched; the dialog it builds is then shown, and any failure is
        	// logged.
        	Object obj = Worker.post(new Task()
            {
        		public Object run()
            	{
	                return new RecipientListDialog(UserPropertySheet.this, prop);
            	}
        	});
        	RecipientListDialog dialog = (RecipientListDialog)obj;
        	dialog.show();
        } catch (Exception e) {
            Log.error(e);
        }
    }
}
