package strata.admin;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.LogicalDevice;
import strata.common.bo.LogicalDeviceBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.ServiceProviderPropertyBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class LogicalDevicePropertySheet extends PropertySheet {

    private final static int DESCRIPTION_LENGTH = 60;
    UpdateInterface notifyObject;
    JTabbedPane tabPane;
    JPanel generalTab;
    JPanel emailServerPanel;
    JLabel lblUserDevice, lblDeviceType, lblDescription, lblServiceProvider, lblSwitch;
    PropTypeTextField txfUserDevice;
    PropTypeComboBox cboDeviceType;
    PropTypeComboBox cboServiceProvider;
    JTextField txfDescription;
    Integer pkLogDev;
    LogicalDevice logicalDevice;
    Config emailServer;
    JLabel lblEmailHost, lblEmailPort, lblEmailUsername, lblEmailPassword, lblFromEmailAddress;
    JTextField txfEmailHost, txfEmailPort, txfEmailUsername, txfFromEmailAddress;
    JPasswordField txfEmailPassword;
    boolean isCopy = false;
    boolean initializing5ESS = true;
    boolean isViewOnly;

    public LogicalDevicePropertySheet() {
        this(null, false);
    }

    public LogicalDevicePropertySheet(UpdateInterface objToNotify, boolean isCopy) {
        this(null, objToNotify, isCopy);
    }

    /**
     * A null pkLogDev makes init create a new LogicalDevice instead of reading one.
     */
    public LogicalDevicePropertySheet(Integer pkLogDev, UpdateInterface objToNotify, boolean isCopy) {
        super();

        setButtonAlignment("BOTTOM_RIGHT");
        notifyObject = objToNotify;
        this.pkLogDev = pkLogDev;
        this.isCopy = isCopy;

    }

    public void init() {
        super.init();

        // No status bar
        showStatusBar(false);

        // Build the user interface which is a tabbed pane.
        generalTab = buildGeneralTab();
        emailServerPanel = buildEmailServerPanel();

        tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "genTab"), generalTab);
        tabPane.addTab(ResourceManager.getString(this, "emailTab"), emailServerPanel);

        JPanel pnlTemp = new JPanel(new BorderLayout());
        JPanel pnlMain = new JPanel(new BorderLayout());
        pnlTemp.add(tabPane, BorderLayout.NORTH);
        pnlMain.add(pnlTemp, BorderLayout.CENTER);
        pnlMain.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(pnlMain, BorderLayout.CENTER);

        // Null or 0 means a new device. The null check must come first, because comparing with 0
        // unboxes the Integer.
        if (pkLogDev == null || pkLogDev == 0) {
            // create a new logical device object
            logicalDevice = new LogicalDevice();
        } else {
            // The general panel must be populated first, because the email panel reads the type
            // and name of the logicalDevice loaded there.
            populateGeneralPanel();
            populateEmailServerPanel();
        }

        setDefaultComponent(txfUserDevice);            // default focus

    }

    private void populateGeneralPanel() {
        try {
            LogicalDevice origDevice = null;
            if (isCopy) {
                //need to make a copy of this device to be sure we dont actually change anything
                origDevice = (LogicalDevice) BO.read(new LogicalDeviceBOKey(pkLogDev));
                logicalDevice = (LogicalDevice) origDevice.duplicate();

            } else {
                logicalDevice = (LogicalDevice) BO.read(new LogicalDeviceBOKey(pkLogDev));
            }
        } catch (Exception e) {
            // On failure logicalDevice stays null, so the fields below stay empty.
            Log.error(e, "C3CE00052-Exception getting LogicalDevice information");
        }

        if (logicalDevice != null) {
            txfUserDevice.setText(logicalDevice.getLogDevName());
            if (isCopy) {
                // For a copy, the name gets a prefix, e.g. "PRN1" becomes the copyOfMsg text, a
                // space, then "PRN1".
                txfUserDevice.setText(ResourceManager.getString(this, "copyOfMsg") + " " + txfUserDevice.getText());
            }
            cboDeviceType.setSelectedItemByKey(logicalDevice.getLogDevType());
            txfDescription.setText(logicalDevice.getDescription());
        }
    }

    private void populateEmailServerPanel() {
        // ***** get email server info
        if (logicalDevice != null && logicalDevice.logDevType.equalsIgnoreCase("MAILSERVER")) {
            try {
                Config readEmailServer = new Config();
                // Finds the email server config whose DEVICE_NAME attribute equals this device's
                // name; quotes in the name are doubled first.
                ConfigAttribute emailServerAttr = (ConfigAttribute) BO.read(ConfigAttribute.class,
                        "CONFIG_CODE='EMAIL_SERVER' AND CONFIG_ATTR_CODE='DEVICE_NAME' AND VALUE='"
                        + escapeSqlLiteral(logicalDevice.logDevName) + "'");
                // Then reads the whole Config by the SID found on that attribute.
                readEmailServer = (Config) BO.read(Config.class, "CONFIG_SID=" + emailServerAttr.configSID);
                // A copy works on a duplicate, so storing it leaves the source config unchanged.
                if (isCopy) {
                    emailServer = (Config) readEmailServer.duplicate();
                } else {
                    emailServer = readEmailServer;
                }
                cboServiceProvider.setSelectedItemByKey(emailServer.getPropertyValue("SERVICE_PROVIDER_ID"));

            } catch (Exception e) {
                // Any failure, including no matching attribute, falls back to a fresh EMAIL_SERVER
                // config, so populateEmailServer always has one to read.
                emailServer = new Config("EMAIL_SERVER", "DMS100");
            }
            populateEmailServer();

        }
    }

    public void setViewOnly() {
        // Focus goes to a label because every input field below is disabled.
        setDefaultComponent(lblUserDevice);

        // Disable all input fields
        txfUserDevice.setEnabled(false);
        cboDeviceType.setEnabled(false);
        txfDescription.setEnabled(false);
        cboServiceProvider.setEnabled(false);
        txfEmailHost.setEnabled(false);
        txfEmailPort.setEnabled(false);
        txfFromEmailAddress.setEnabled(false);
        txfEmailUsername.setEnabled(false);
        txfEmailPassword.setEnabled(false);

        isViewOnly = true;
    }

    public void destroy() {
    }

    /*******************************************************************************
     ** Build the panel for the general data.  Use of labels, text fields, and
     ** combo boxes are added to the panel using a table layout.
     **
     ** The labels are registered with the Resource Manager so their text
     ** can be picked from a resource bundle.
     *******************************************************************************/
    private JPanel buildGeneralTab() {

        JPanel pnlBorder = new JPanel(new BorderLayout());
        JPanel pnlGeneral = new JPanel(new TableLayout());
        pnlGeneral.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // build the labels
        lblUserDevice = new JLabel();
        register("lblUserDevice", lblUserDevice);
        lblDeviceType = new JLabel();
        register("lblDeviceType", lblDeviceType);
        lblDescription = new JLabel();
        register("lblDescription", lblDescription);
        lblServiceProvider = new JLabel();
        register("lblServiceProvider", lblServiceProvider);
        lblServiceProvider.setEnabled(true);
        lblServiceProvider.setVisible(true);

        // build the data entry fields
        txfUserDevice = new PropTypeTextField(20, 1, "LOG_DEVICE_REG_EXP");
        // Shows 30 columns but accepts up to DESCRIPTION_LENGTH (60) characters.
        txfDescription = new JLimitedTextField("", 30, DESCRIPTION_LENGTH);
        cboDeviceType = new PropTypeComboBox(1, "LOGICAL DEVICE", new int[]{110});

        cboServiceProvider = new PropTypeComboBox(1, "SERV_PROV");
        // The first column gets width 0; only the second column, 150 wide, is visible.
        cboServiceProvider.setColumnWidths(new int[]{0, 150});
        cboServiceProvider.setOneItemAutoSelect(false);
        cboServiceProvider.setEnabled(true);
        cboServiceProvider.setVisible(true);

        // Add the labels and fields to the panel
        pnlGeneral.add("0 0 lwWhH", lblUserDevice);
        pnlGeneral.add("1 0 lhHWw", txfUserDevice);
        pnlGeneral.add("0 1 lwWhH", lblDescription);
        pnlGeneral.add("1 1 lhHwW", txfDescription);
        pnlGeneral.add("0 2 lwWhH", lblDeviceType);
        pnlGeneral.add("1 2 lhHwW", cboDeviceType);
        pnlGeneral.add("0 3 lwWHh", lblServiceProvider);
        pnlGeneral.add("1 3 lhHwW", cboServiceProvider);

        pnlBorder.add(pnlGeneral, BorderLayout.NORTH);

        return pnlBorder;
    }

    /*******************************************************************************
     ** Build the panel for the email server data.  Labels and text fields
     ** are added to the panel using a table layout.
     **
     ** The labels are registered with the Resource Manager so their text
     ** can be picked from a resource bundle.
     *******************************************************************************/
    private JPanel buildEmailServerPanel() {

        JPanel pnl = new JPanel(new TableLayout());
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        lblEmailHost = new JLabel();
        register("lblEmailHost", lblEmailHost);
        txfEmailHost = new JLimitedTextField("", 20, 32);

        lblEmailPort = new JLabel();
        register("lblEmailPort", lblEmailPort);
        txfEmailPort = new JLimitedTextField("", 20, 32);

        lblFromEmailAddress = new JLabel();
        register("lblFromEmailAddress", lblFromEmailAddress);
        txfFromEmailAddress = new JLimitedTextField("", 20, 32);

        lblEmailUsername = new JLabel();
        register("lblEmailUsername", lblEmailUsername);
        txfEmailUsername = new JLimitedTextField("", 20, 32);

        lblEmailPassword = new JLabel();
        register("lblEmailPassword", lblEmailPassword);
        txfEmailPassword = new JPasswordField(20);

        // Add the labels and fields to the panel
        pnl.add("0 0 lwWhH", lblEmailHost);
        pnl.add("1 0 lwWhH", txfEmailHost);
        pnl.add("0 1 lwWhH", lblEmailPort);
        pnl.add("1 1 lwWhH", txfEmailPort);
        pnl.add("0 2 lwWhH", lblFromEmailAddress);
        pnl.add("1 2 lwWhH", txfFromEmailAddress);
        pnl.add("0 3 lwWhH", lblEmailUsername);
        pnl.add("1 3 lwWhH", txfEmailUsername);
        pnl.add("0 4 lwWhH", lblEmailPassword);
        pnl.add("1 4 lwWhH", txfEmailPassword);

        return pnl;
    }

    private void populateEmailServer() {
        // populate the email server fields
        txfEmailHost.setText(emailServer.getPropertyValue("HOST"));
        txfEmailPort.setText(emailServer.getPropertyValue("PORT"));
        txfFromEmailAddress.setText(emailServer.getPropertyValue("FROM_ADDRESS"));
        txfEmailUsername.setText(emailServer.getPropertyValue("USERNAME"));
        txfEmailPassword.setText(emailServer.getPropertyValue("PASSWORD"));
    }

    public void saveChanges() {
        save();
    }

    /** When the save button is pushed check to see if all the required *
     ** fields have been entered.  If all them are not then notiy the  *
     ** user and do not close the sheet, otherwise close the sheet. */
    private void save() {
        // Name of the email server before the update, used to find the
        // service provider which has it as its default email server
        String emailServerNameBeforeUpdate = "";
        if (logicalDevice == null) {
            return;
        }
        if (logicalDevice.logDevType.equalsIgnoreCase("MAILSERVER")) {
            emailServerNameBeforeUpdate = logicalDevice.logDevName;
        }
        setWindowBusy(true);

        try {
            if (isDataValid()) {
                // Store the logical device
                logicalDevice.store();

                // ***** Save email server info
                if (logicalDevice.logDevType.equalsIgnoreCase("MAILSERVER")) {
                    // A new device, or one just changed to MAILSERVER, has no config yet, so it
                    // gets a fresh one.
                    if (emailServer == null) {
                        emailServer = new Config("EMAIL_SERVER", "DMS100");
                    }

                    // DEVICE_NAME links the config to the device; populateEmailServerPanel looks
                    // the config up by this value.
                    emailServer.findConfigAttribute("DEVICE_NAME").setValue(logicalDevice.logDevName);
                    emailServer.findConfigAttribute("HOST").setValue(txfEmailHost.getText());
                    emailServer.findConfigAttribute("PORT").setValue(txfEmailPort.getText());
                    emailServer.findConfigAttribute("FROM_ADDRESS").setValue(txfFromEmailAddress.getText());
                    emailServer.findConfigAttribute("USERNAME").setValue(txfEmailUsername.getText());
                    emailServer.findConfigAttribute("PASSWORD").setValue(decodePassword(txfEmailPassword.getPassword()));
                    emailServer.findConfigAttribute("SERVICE_PROVIDER_ID").setValue(String.valueOf(cboServiceProvider.getKeyValue()));

                    BO.store(emailServer);

                    if (StringUtil.isNotEmpty(txfEmailHost.getText()) && !txfEmailHost.getText().matches("[0-9.]+")) {
                        Display.message("SHOULD_RESOLVE_FQDN");
                    }
                }
                // END Save email server info

                // Clear cached property types that use logical devices.
                PropertyTypeManager.clearCache(1, "LOGICAL DEVICE");
                PropertyTypeManager.clearCache(1, "DEVICE");
                PropertyTypeManager.clearCache(1, "SPOOLING_DEVICE");
                PropertyTypeManager.clearCache(1, "EMAILSERVERS");
                // Skipped for copies. Otherwise the provider whose DEFAULT_EMAILSERVER held the
                // old name is updated to the new DEVICE_NAME. Any failure, including no such
                // provider, is only logged at info level.
                if (!isCopy) {
                    try {
                        ServiceProviderProperty spp = (ServiceProviderProperty) BO.read(ServiceProviderPropertyBOKey.class,
                                "NAME='DEFAULT_EMAILSERVER' and VALUE='" + escapeSqlLiteral(emailServerNameBeforeUpdate) + "'");
                        ServiceProvider sp = (ServiceProvider) BO.read(ServiceProviderBOKey.class,
                                "SERVICE_PROVIDER_ID ="
                                + ((ServiceProviderPropertyBOKey) spp.getKey()).serviceProviderID);
                        sp.setPropertyValue("DEFAULT_EMAILSERVER", emailServer.findConfigAttribute("DEVICE_NAME").getValue());
                        sp.store();
                    } catch (Exception e) {
                        Log.info(emailServerNameBeforeUpdate + " does not belong to any service provider");
                    }
                }
                if (notifyObject != null) {
                    notifyObject.updateList();
                }

                // Close the window
                Canceled();
                setWindowBusy(false);
            } else {
                setWindowBusy(false);
            }
        } catch (BOException be) {
            // Get the Persister exception to see if there was an PK
            // or non-PK unique constraint error
            Exception emb = be.getNestedException();
            if (emb instanceof BOException) {
                emb = ((BOException) emb).getNestedException();
            }
            if (emb instanceof PersisterException) {
                PersisterException pe = (PersisterException) emb;

                SQLException sql = pe.getSQLException();

                // SQL error code 1 is reported as UNQ_CONST; every other persistence error is
                // reported as GEN_PERERR.
                if (sql.getErrorCode() == 1) {
                    Display.message(buildSystemMessage(logicalDevice, "UNQ_CONST"));
                } else {
                    Display.message(buildSystemMessage(logicalDevice, "GEN_PERERR"));
                }
            } else {
                Display.message(buildSystemMessage(logicalDevice, "GEN_PERERR"));
            }
            setWindowBusy(false);
        } catch (Exception e) {
            Log.error(e, "C3CE00054-Error storing logical device");
            setWindowBusy(false);
        }
    }

    public void Canceled() {
        super.Canceled();
    }

    /**
     * Always reports no unsaved changes, whatever was edited.
     */
    public boolean isChanged() {
        return false;
    }

    /** Make sure that all required fields have been populated */
    private boolean isDataValid() {

        // Copies the GUI values into the model first, so both validation and the later store see
        // the edits.
        updateLogicalDeviceModel();

        Vector vec = logicalDevice.allRequiredFieldsEntered();

        // If valid, only a single object will be returned.
        if (vec.size() == 1) {
            return true;
        } else {
            // Otherwise the second element is the code of a system message
            // which describes the invalid field.  Display that message and
            // return false.
            Display.message(new SystemMessage((String) vec.elementAt(1)));
            return false;
        }
    }

    /** Get the user entered data from the gui and store it in the model. */
    private void updateLogicalDeviceModel() {
        logicalDevice.setLogDevName(txfUserDevice.getText());
        logicalDevice.setLogDevType((String) cboDeviceType.getSelectedValue(0));
        logicalDevice.setDescription(txfDescription.getText());
        // Mail servers are not associated with a device pool.
        if (logicalDevice.logDevType.equalsIgnoreCase("MAILSERVER")) {
            logicalDevice.setPkDevPool(0);
        }
        logicalDevice.setUseFlexName("N");
    }

    /** 
     * Returns the adapter for this LogicalDevicePropertySheet
     */
    public Adapter getAdapter(LogicalDevicePropertySheet ldps) {
        return (new Adapter(ldps));
    }

    /**
     * Builds a String from the password field's char array one character at a time.
     */
    private String decodePassword(char pass[]) {
        StringBuffer sb = new StringBuffer();
        for (int x = 0; x < pass.length; x++) {
            sb.append(pass[x]);
        }
        String s = sb.toString();

        return s;
    }

    /** Doubles single quotes so the value can be embedded in a SQL string literal. */
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged; e.g. "it's" becomes "it''s".
        return value == null ? null : value.replace("'", "''");
    }

    /** The only defined adapter for this class. */
    class Adapter extends GUIAdapter {

        public Adapter(LogicalDevicePropertySheet ldps) {
            super(ldps);
        }
    }

    /** Build an approprite system message based on the error code.  The
     ** following errors may occur:
     **         UNQ_CONST
     **         GEN_PERERR
     **
     ** @return a SystemMessage
     */
    private SystemMessage buildSystemMessage(LogicalDevice bo, String code) {
        SystemMessageParameter smp;
        SystemMessageParameter smp2 = null;

        // UNQ_CONST carries two parameters, {0} the device name and {1} "logical device"; every
        // other code carries only {0} "logical device".
        if (code.equals("UNQ_CONST")) {
            smp = new SystemMessageParameter("0", bo.getLogDevName());
            smp2 = new SystemMessageParameter("1", "logical device");
        } else {
            smp = new SystemMessageParameter("0", "logical device");
        }

        BOCollection boc = new BOCollection();
        boc.add(smp);
        if (smp2 != null) {
            boc.add(smp2);
        }

        SystemMessage sm = new SystemMessage("Error storing logical device --> " + bo.getLogDevName(),
                code, boc);
        return sm;
    }
}
