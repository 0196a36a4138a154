/*
 * Swing sub-panel of a service provider property sheet, stacked in three sections: ZTP login and
 * password with a connection test button, a subscriber ID entry with a subscriber table, and a
 * profile entry with a profile table. Adding a subscriber first calls the remote ZTPService and
 * then stores a ZTPSubscriber record; profiles are only stored or deleted through the BO layer.
 * After each add or delete a local refresh event is fired, and the listener registered while the
 * section was built reloads that table from its repository by the provider's ID. The provider ID
 * is read once in the constructor; when it is null, the add and delete buttons are disabled and
 * both action classes return at once.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.AlreadyExistPersisterException;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SystemMessage;
import strata.common.bo.ZTPProfile;
import strata.common.bo.ZTPSubscriber;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgTable;
import strata.common.repository.ZTPProfileRepository;
import strata.common.repository.ZTPSubscriberRepository;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.event.EventRegistry;
import strata.common.service.job.ZTPUserInfoConnectionTestJob;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sipdevice.ZTPService;
import strata.sipdevice.ztp.SubscriberModel;
import strata.sipdevice.ztp.ZTPApiException;
import strata.sipdevice.ztp.ZTPProfileModel;
import strata.util.Nonserializing;
import strata.util.StringUtil;

public class ServiceProviderZTPPanel
    extends FrameworkSubPanel
    implements Nonserializing, ActionListener
{
    private ServiceProviderPropertySheet serviceProviderPropertySheet;

    /**
     * Message code compared with ZTPApiException.getMsgCode() to tell that the subscriber already
     * exists remotely.
     */
    private static final String MSG_CODE_ADD_SUBSCRIBER_EXIST = "ACT-05-01-05-25";
    private static final String MSG_SUBS_PROFILE_EXIST = "Duplicate entries exists"; // ZTP sub or profile is already inserted
    private static final String MSG_INSERT_TAGID = "Please insert TagID";
    private static final String MSG_SUBS_STORE_FAILED = "The subscriber could not be stored";

    /**
     * Components of the user panel
     */
    private JPanel userInfoPanel;
    /**
     * Login and password fields are read both by the connection test and by
     * processAddNewSubscriber as the credentials for the remote call.
     */
    private JTextField txfLoginID;
    private JTextField txfSubscriberID;
    private JPasswordField txfPassword;
    private JButton btnTest;


    /**
     * Components of the Subscriber panel
     */
    public SgTable subscriberTable;
    private JButton btnNewSubscriber;
    private JPanel subscriberPanel;



    /**
     * Components of the profile panel
     */
    public SgTable profileTable;
    private JTextField txfZtpProfile;
    private JButton btnNewProfile;
    private JButton btnDeleteProfile;
    private JPanel profilePanel;


    /**
     * Null when the property sheet has no service provider; then add and delete stay disabled and
     * the actions do nothing.
     */
    private Integer serviceProviderID;

    /**
     * Each name is both registered as a listener key and fired as a local event; the one shared
     * listener decides which table to reload by comparing the fired name with these constants.
     */
    private static final String EVENT_NAME_ZTP_PROFILE_REFRESH =                   "ZTPProfileTableRefresh";
    private static final String EVENT_NAME_ZTP_SUBSCRIBER_REFRESH =                "ZTPSubscriberTableRefresh";

    /**
     * Constructor
     * @param serviceProviderPropertySheet parent service provider property sheet
     */
    public ServiceProviderZTPPanel(ServiceProviderPropertySheet serviceProviderPropertySheet)
    {
        super(serviceProviderPropertySheet);
        this.serviceProviderPropertySheet = serviceProviderPropertySheet;
        // Guards against a sheet that has no service provider yet, which would otherwise throw on
        // getServiceProviderID().
        this.serviceProviderID = serviceProviderPropertySheet.getServiceProvider() == null ? null
            : serviceProviderPropertySheet.getServiceProvider().getServiceProviderID();
        // Must come after serviceProviderID is set, because the panel builders read it to decide
        // whether to disable the buttons.
        init();
    }

    /**
     * Sets the Login in the User Info Panel
     */
    void setUserLogin(String userLogin)
    {
        txfLoginID.setText(userLogin);
    }

    /**
     * Sets the Password in the User Info Panel
     */
    void setPassword(String pwd)
    {
        txfPassword.setText(pwd);
    }

    /**
     * Returns ZTP User Login
     */
    String getUserLogin()
    {
        return txfLoginID.getText();
    }

    /**
     * Returns ZTP Password
     */
    String getPassword()
    {
        // Returns the password as a plain String taken from the password field.
        return txfPassword.getText();
    }


    /**
     * Creates the layout of the panel
     */
    private void init()
    {
        // create the layout
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,4,0,4);

        // The three builders create the section panels that are added below; adding before they
        // ran would add null components.
        initUserInfoPanel();
        initSubscriberPanel();
        initProfilerPanel();

        // The sections sit in one column, one per grid row (0, 1, 2), anchored top-left.
        add(userInfoPanel,gbc);
        gbc.gridy = 1;
        add(subscriberPanel,gbc);
        gbc.gridy = 2;
        add(profilePanel,gbc);
    }


    /**
     * Looks up a localized string for this panel.
     */
    private String getName(final String resourceValue)
    {
        // Resolves the key through ResourceManager with this panel as context; used for the
        // section titles and the test job name.
        return ResourceManager.getString(this,resourceValue);
    }

    /**
     * Returns the serviceProviderPropertySheet.
     * @return ServiceProviderPropertySheet
     */
    public ServiceProviderPropertySheet getServiceProviderPropSheet()
    {
        return serviceProviderPropertySheet;
    }

    // ---------------------------------------------------------
    // ActionListener interface handler
    // ---------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Only btnTest registers this panel as its listener; the other buttons use
        // SubscriberAction or ProfileAction.
        if (source == btnTest)
        {
            try
            {
                // Runs a connection test job with whatever login and password are typed at the
                // moment of the click, titled with the localized "connectionZTP" text.
                executeJob(
                    new ZTPUserInfoConnectionTestJob(txfLoginID.getText(), txfPassword.getText()),
                    getName("connectionZTP"), false, false);
            }
            catch (Exception ex) {
                // Any exception thrown while creating or submitting the job is shown as the
                // TEST_CONN_FAILED system message; the exception itself is not logged.
                Display.message(new SystemMessage("TEST_CONN_FAILED"));
            }
            
        }
    }


    /*****************************************************************
     * User Information Panel
     ****************************************************************/

    protected void initUserInfoPanel()
    {
        userInfoPanel = new JPanel(new BorderLayout());
        userInfoPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
        userInfoPanel.setBorder(BorderFactory.createTitledBorder(getName("UserInfoTitle")));

        JPanel uip = new JPanel();
        uip.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(4,4,4,4);

        // add the Login ID row.
        JLabel lblLoginID = new JLabel();
        // The label gets no text here; it is handed to register under a key, as are the other
        // labels and buttons.
        register("lblLoginID",lblLoginID);
        uip.add(lblLoginID, gbc);
        gbc.gridx = 1;
        gbc.fill =  GridBagConstraints.HORIZONTAL;
        txfLoginID = new JTextField(25);
        uip.add (txfLoginID, gbc);

        // add the Password row.
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.fill =  GridBagConstraints.NONE;
        JLabel lblPassword = new JLabel();
        register("lblPassword",lblPassword);
        uip.add(lblPassword, gbc);
        gbc.gridx = 1;
        gbc.fill =  GridBagConstraints.HORIZONTAL;
        txfPassword = new JPasswordField(25);
        uip.add (txfPassword, gbc);

        // add the Test Connection button.
        gbc.gridx = 2;
        gbc.fill =  GridBagConstraints.NONE;
        // Only the button gets the larger bottom inset of 15.
        gbc.insets = new Insets(4,4,15,4);
        btnTest = new JButton();
        register("btnTest",btnTest);
        btnTest.addActionListener(this);
        uip.add(btnTest, gbc);

        // Placing the grid at WEST keeps it at preferred width on the left instead of stretching
        // it across the section.
        userInfoPanel.add(uip, BorderLayout.WEST);
    }


    /**
     * Subscriber Panel
     */
    protected void initSubscriberPanel()
    {
        subscriberPanel = new JPanel(new BorderLayout());
        subscriberPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        subscriberPanel.setBorder(BorderFactory.createTitledBorder(getName("ztpSubscriberTitle")));

        JPanel pnl1 = new JPanel();
        pnl1.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(4,4,4,4);

        JLabel lblSubscriberID = new JLabel();
        register("lblSubscriberIDs",lblSubscriberID);
        pnl1.add(lblSubscriberID, gbc);
        gbc.gridx = 1;
        gbc.fill =  GridBagConstraints.HORIZONTAL;
        txfSubscriberID = new JLimitedTextField(50,25);
        pnl1.add(txfSubscriberID, gbc);

        btnNewSubscriber = new JButton();
        register("addSubscriberButton",btnNewSubscriber);
        // The button and the table context menu each get their own SubscriberAction("Add"), so
        // both add whatever ID is typed, not a selected row.
        btnNewSubscriber.addActionListener(new SubscriberAction("Add"));
        if (serviceProviderID == null) {
            btnNewSubscriber.setEnabled(false);
        }
        // Column 3 is used for the button, leaving column 2 of this row empty.
        gbc.gridx = 3;
        gbc.fill =  GridBagConstraints.NONE;
        gbc.insets = new Insets(4,4,4,4);
        pnl1.add(btnNewSubscriber, gbc);

        // Red note shown under the ID field, one row below it at row 2.
        JLabel lblSubscriberNote = new JLabel();
        lblSubscriberNote.setForeground(Color.RED);
        register("lblSubscriberNote",lblSubscriberNote);
        gbc.gridy = 2;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(4,4,4,4);
        pnl1.add(lblSubscriberNote, gbc);

        // Subscriber table
        subscriberTable = new SgTable();
        subscriberTable.enableCTXMenu(true);
        subscriberTable.addActionToCTXMenu(new SubscriberAction("Add")); // Add
        // One String column, 100 pixels wide, holding the subscriber IDs.
        int[] connWidths = new int[] { 100 };
        Object[] connTypes = new Object[] { String.class };
        subscriberTable.setColumnWidths(connWidths);
        subscriberTable.setColumnTypes(connTypes);

        JScrollPane connectionScroller = SgTable.createTableScrollPane(subscriberTable);
        connectionScroller.setPreferredSize(new Dimension(200, 100));
        JPanel tablePanel = SgTable.createPanel(connectionScroller);
        // The table starts at row 3, column 1, and spans two columns and two rows.
        gbc.gridy = 3;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        pnl1.add(tablePanel, gbc);

        subscriberPanel.add(pnl1, BorderLayout.WEST);

        // The table is filled only when this event is fired; no refresh is fired in this method.
        registerForTableUpdateEvents(EVENT_NAME_ZTP_SUBSCRIBER_REFRESH);

    }

    /**
     * The name passed in is both the action's menu label and the type checked in actionPerformed;
     * only "Add" does work.
     */
    class SubscriberAction extends AbstractAction {
        String type ="";
        public SubscriberAction(String name) {
            super(name);
            type = name;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Only "Add" does work. The refresh event and the clearing of the field run for every
            // type, so after a rejected or failed add the typed ID is cleared too.
            // Without a provider ID nothing runs, just as the add button is disabled.
            if (serviceProviderID == null) {
                return;
            }
            if (type.equals("Add")) {
                processAddNewSubscriber();
                // The table is refreshed directly here, and the fired event below then replaces
                // its model with data reloaded from the repository.
                subscriberTable.refresh();
            }
            refreshTable(EVENT_NAME_ZTP_SUBSCRIBER_REFRESH);
            txfSubscriberID.setText("");
        }
    }
    /**
     * Handles "Add" for the add button and "Delete" for both the delete button and the table
     * context menu.
     */
    class ProfileAction extends AbstractAction {
        String type ="";
        public ProfileAction(String name) {
            super(name);
            type = name;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Without a provider ID nothing runs, just as the add and delete buttons are disabled.
            if (serviceProviderID == null) {
                return;
            }
            if (type.equals("Add")) {
                processAddNewZTPProfile();
            }
            if (type.equals("Delete")) {
                // Delete acts on the selected cell; with a single column the cell value is the
                // profile name.
                int selectedRow = profileTable.getSelectedRow();
                int selectedColumn = profileTable.getSelectedColumn();
                // nothing to delete when no cell is selected
                if (selectedRow >= 0 && selectedColumn >= 0) {
                    String profileName = (String)profileTable.getValueAt(selectedRow, selectedColumn);
                    processDeleteZTPProfile(profileName);
                }

            }
            // The refresh and the clearing of the profile field happen for every type, even when
            // nothing was selected to delete.
            refreshTable(EVENT_NAME_ZTP_PROFILE_REFRESH);
            txfZtpProfile.setText("");
        }
    }


    /**
     * Profile Panel
     */
    protected void initProfilerPanel()
    {
        profilePanel = new JPanel(new BorderLayout());
        profilePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        // Unlike the other sections, this title is a fixed string rather than a localized one.
        profilePanel.setBorder(BorderFactory.createTitledBorder("Profile"));

        JPanel pnl1 = new JPanel();
        pnl1.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(4,4,4,4);

        JLabel lblProfile = new JLabel();
        register("lblProfile",lblProfile);
        pnl1.add(lblProfile, gbc);
        gbc.gridx = 1;
        gbc.fill =  GridBagConstraints.HORIZONTAL;
        txfZtpProfile = new JLimitedTextField(50,25);
        pnl1.add(txfZtpProfile, gbc);

        btnNewProfile = new JButton();
        register("addButton",btnNewProfile);
        btnNewProfile.addActionListener(new ProfileAction("Add"));
        if (serviceProviderID == null) {
            btnNewProfile.setEnabled(false);
        }
        gbc.gridx = 2;
        gbc.fill =  GridBagConstraints.NONE;
        gbc.insets = new Insets(4,4,4,4);
        pnl1.add(btnNewProfile, gbc);

        btnDeleteProfile = new JButton();
        register("deleteButton",btnDeleteProfile);
        btnDeleteProfile.addActionListener(new ProfileAction("Delete"));
        if (serviceProviderID == null) {
            btnDeleteProfile.setEnabled(false);
        }
        gbc.gridy = 3;
        gbc.gridx =2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(4,4,4,4);
        pnl1.add(btnDeleteProfile, gbc);

        // ZTP profile table
        profileTable = new SgTable();
        profileTable.enableCTXMenu(true);
        // From the context menu only Delete is offered; it removes the profile in the selected
        // cell.
        profileTable.addActionToCTXMenu(new ProfileAction("Delete")); // Delete
        // The single column's header text is the localized "profileName".
        String[] connLabels = new String[] {ResourceManager.getString(this,"profileName") };
        int[] connWidths = new int[] { 200 };
        Object[] connTypes = new Object[] { Integer.class, SwitchConnectionBO.class, String.class, String.class, String.class };
        profileTable.setColumnWidths(connWidths);
        profileTable.setColumnTypes(connTypes);
        // Applies the widths together with the localized header labels.
        profileTable.setColumnData(connWidths,connLabels);

        JScrollPane connectionScroller = SgTable.createTableScrollPane(profileTable);
        connectionScroller.setPreferredSize(new Dimension(200, 100));
        JPanel tablePanel = SgTable.createPanel(connectionScroller);
        gbc.gridy = 3;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        pnl1.add(tablePanel, gbc);

        profilePanel.add(pnl1, BorderLayout.WEST);

        registerForTableUpdateEvents(EVENT_NAME_ZTP_PROFILE_REFRESH);

    }


    /**
     * processAddNewSubscriber Add New Subcriber
     *
     */
    private void processAddNewSubscriber()
    {
        try
        {
            // An empty ID shows MSG_INSERT_TAGID and contacts neither the remote service nor the
            // repository.
            if(!StringUtil.isEmpty(txfSubscriberID.getText()))
            {
                ZTPService ztpService = (ZTPService)StrataClient.getService("ZTPService");
                // The remote subscriber is created before the local record is stored. If
                // createSubscriber throws, nothing is stored. If store fails afterwards, the
                // remote subscriber remains and the failure is logged and shown to the user.
                ztpService.createSubscriber(txfSubscriberID.getText(), txfLoginID.getText(),
                    txfPassword.getText());

                //Add Subscriber to the repository
                ZTPSubscriber subscriber = new ZTPSubscriber();
                // The ID is read from the field again; the same text was sent to createSubscriber.
                subscriber.setSubscriberID(txfSubscriberID.getText());
                // The provider ID is read from the sheet again, not from the cached
                // serviceProviderID field.
                subscriber.setProviderID(serviceProviderPropertySheet.getServiceProvider().getServiceProviderID());
                subscriber.store();
            }
            else
            {
                Display.message(MSG_INSERT_TAGID);
            }
        }
        catch (ZTPApiException ex)
        {
            // Only the duplicate code brings up a message; every other API error is just logged.
            if (ex.getMsgCode().equals(MSG_CODE_ADD_SUBSCRIBER_EXIST))
            {
                Display.message(MSG_SUBS_PROFILE_EXIST);
            }
            Log.error("ZTP failed",ex.getMessage());
        }
        catch (ServiceException ex)
        {
            // A failed service lookup is only logged; the user sees no message.
            Log.error("ZTP Tag get service failed ",ex.getMessage());
        }
        catch (BOException ex) {
            // Reached when storing the local record fails, after the remote subscriber was already
            // created.
            Display.message(MSG_SUBS_STORE_FAILED);
            Log.error("ZTP Tag stored failed ",ex.getMessage());
        }
    }




    /**
     * processAddNewZTPProfile Add New Profile
     *
     */
    private void processAddNewZTPProfile()
    {
        try
        {
            // An empty name is ignored silently, with no message, unlike the subscriber case.
            if(!StringUtil.isEmpty(txfZtpProfile.getText()))
            {
                //Add Profile to the repository
                ZTPProfile ztpProfile = new ZTPProfile();
                ztpProfile.setProfile(txfZtpProfile.getText());
                ztpProfile.setProviderID(serviceProviderPropertySheet.getServiceProvider().getServiceProviderID());
                ztpProfile.store();
            }
        }
        catch (BOException e) {
            // A duplicate is recognised by the type of the nested exception, and only then is the
            // user told.
            if (e.getNestedException() instanceof AlreadyExistPersisterException) {
                Display.message(MSG_SUBS_PROFILE_EXIST);
            }

            else {
                // Other store failures are only logged; the field is still cleared by the caller
                // afterwards.
                Log.error("ZTP Subscriber store failed ",e.getMessage());
            }
        }
    }

    /**
     * processDeleteZTPProfile Delete  Profile
     *
     */
    private void processDeleteZTPProfile(String profileName)
    {
        try
        {
            if(!StringUtil.isEmpty(profileName))
            {
                // A ZTPProfile is built from the name alone only to obtain its BO key, which
                // BO.delete uses.
                ZTPProfile ztpProfile = new ZTPProfile(profileName);
                BO.delete(ztpProfile.getBOKey());
            }
        }
        catch (BOException e) {
            // A failed delete is only logged; the refresh that follows shows whether the profile
            // is still there.
            Log.error("ZTP Subscriber delete failed ",e.getMessage());
        }
    }


    /**
     * Fires the refresh event for a table
     */
    private void refreshTable(final String eventName)
    {
        // Reaches the listener registered in registerForTableUpdateEvents, which reloads the table
        // named by the event.
        EventRegistry.getEventRegistry().fireLocalEvent(eventName);
    }

    /**
     * registerForTableUpdateEvents: Register to update the tables.
     */
    private void registerForTableUpdateEvents(final String eventName)
    {
        // Each call registers the same lambda under one event name; since it checks the fired
        // name, one body serves both tables.
        EventRegistry.getEventRegistry().registerClientAction(
            eventName,
            (firedEventName, ps) ->
            {
                try
                {
                    if (firedEventName.equals(EVENT_NAME_ZTP_PROFILE_REFRESH) ) {
                        ZTPProfileRepository ztpProfileRepository = new ZTPProfileRepository();
                        // The repositories take the provider ID as a String, so the Integer ID is
                        // converted with toString().
                        BOCollection list = ztpProfileRepository.getBOProfileByServiceProviderId(
                            serviceProviderPropertySheet.getServiceProvider().getServiceProviderID().toString());
                        // The whole model is replaced with one built from the reloaded collection.
                        profileTable.setModel(new ZTPProfileModel(list));
                    }
                    else if (firedEventName.equals(EVENT_NAME_ZTP_SUBSCRIBER_REFRESH)) {
                        ZTPSubscriberRepository ztpSubscriberRepository = new ZTPSubscriberRepository();
                        BOCollection list = ztpSubscriberRepository.getBOSubscriberByServiceProviderId(
                            serviceProviderPropertySheet.getServiceProvider().getServiceProviderID().toString());
                        subscriberTable.setModel(new SubscriberModel(list));
                    }
                } catch (BOException | RemoteException e) {
                    // On failure the error is logged and the table keeps its previous model.
                    Log.error("ZTP refresh failed",e.getMessage());
                }

            }
        );

    }
}
