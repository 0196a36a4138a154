/*
 * Shows and edits one switch's malicious call trace settings inside a service detail screen. A
 * screened-user list is read from and written to the remote service at once. The announcement file
 * list, success and failure announcement choices and three call tracing flags are loaded from
 * servicesConfig and written back to it only by updateConfig. List selection, caret and button
 * events all funnel into updateButtonStates, which reads the selections cached in
 * selectedAnnouncementFiles and screenedUserPanel.selectedListItems. Construction must go through
 * init, whose fixed build order makes sure every component exists before the loading and
 * button-state code touches it.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgToolBar;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Panel built entirely in the constructor; it is also the ActionListener for the add and remove
 * announcement file buttons.
 */
@SuppressWarnings("serial")
public class MaliciousCallTraceServiceDetailPanel extends ServiceDetailPanel implements ActionListener
{
    /**
     * Switch key passed to every screened-user service call and to the add dialog.
     */
    protected Integer pkSwitch;

    // used to store/display screened user. Uses class from A2
    protected MaliciousCallTraceServiceListPanel screenedUserPanel;

    protected JPanel toolBarPanel;
    protected SgToolBar toolBar;
    private A2Domain a2Domain;

    // active screened user actions
    protected AddScreenUserAction addScreenUserAction;
    protected DeleteScreenedUserAction deleteScreenedUserAction;

    // Collection of tabs displayed on the right hand side
    protected JTabbedPane tabPane;

    // Selected announcement file names from list
    protected Object[] selectedAnnouncementFiles;

    /**
     * Re-entry guard for actionPerformed; it is set only when the source is one of the two file
     * buttons and is cleared in that method's finally block.
     */
    private boolean actionPerforming = false;

    private MyListSelectionListener myListSelectionListener;
    private MyCaretListener myCaretListener;
    /**
     * Set while an add-screened-user worker is running so that further clicks on the add action
     * are ignored until its finished step resets it.
     */
    private boolean working;

    /* User Messages */
    private final String savingAnnouncementFileStatus = ResourceManager.getString(this,
            "savingAnnouncementFileStatus");

    private final String removingAnnouncementFileStatus = ResourceManager.getString(this,
            "removingAnnouncementFileStatus");

    /**
     * Status texts are looked up once at construction, each under the resource key matching its
     * field name.
     */
    private final String addingScreenedUserStatus = ResourceManager.getString(this, "addingScreenedUserStatus");

    private final String deletingScreenedUserStatus = ResourceManager.getString(this, "deletingScreenedUserStatus");

    // Components
    JPanel domainDataPanel;
    JPanel announcementPanel;
    JPanel announcementListPanel;
    PropTypeTextField txfNewFile;
    JList lstAnnouncementFiles;
    JScrollPane scrollPane;
    JButton btnAddFile;
    JButton btnRemoveFile;

    JLabel lblSaveFile;
    JLabel lblNewFile;
    JLabel lblDeleteFile;
    JLabel lblDomain;
    JLabel lblBcpComment;
    JComboBox cboSuccessAnnouncement;
    JComboBox cboFailureAnnouncement;
    JLabel lblComponentComment;
    JLabel lblAfterCallTraceComment;
    JLabel lblReasonsComment;
    JLabel lblSuccessAnnouncement;
    JLabel lblFailureAnnouncement;
    JLabel lblAutoCallTracing;
    JLabel lblMidCallTracing;
    JLabel lblAfterCallTracing;

    JCheckBox chkAutoCallTracing;
    JCheckBox chkMidCallTracing;
    JCheckBox chkAfterCallTracing;

    /**
     * Creates a MaliciousCallTraceServiceDetailPanel object.
     * 
     * 
     * @param serviceConfig
     */
    public MaliciousCallTraceServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch)
    {
        // Fields are assigned after super(), so the superclass constructor must not depend on
        // servicesConfig, pkSwitch or a2Domain being set.
        super();

        servicesConfig = serviceConfig;
        this.pkSwitch = pkSwitch;
        this.a2Domain = a2Domain;

        // init needs pkSwitch, a2Domain and servicesConfig, so it must run after they are
        // assigned.
        init();
    }

    /**
     * Builds every component, loads data and lays out the panel. The step order is required: the
     * toolbar step creates the actions that updateButtonStates uses, and the announcement step
     * creates the list that loadData and the domain data panel rely on.
     */
    public void init()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));

        initToolBarPanel();

        // Loads the screened users from the service right away, using the pkSwitch set in the
        // constructor.
        initScreenedUsersPanel();

        initAnnouncementPanel();
        // Must follow initAnnouncementPanel, because lblBcpComment, which this panel places, is
        // created there.
        initDomainDataPanel();

        // Fills the announcement list from config first and then rebuilds the dropdowns from that
        // list, so the combos exist by this point.
        loadData();

        // Runs only once all actions, buttons and the text field exist, setting their initial
        // enabled states.
        updateButtonStates();

        tabPane = new JTabbedPane();

        tabPane.addTab(ResourceManager.getString(this, "announcementFileTitle"), announcementPanel);

        // domainDataTitle is inherited from ServiceDetailPanel.
        tabPane.addTab(domainDataTitle, domainDataPanel);

        mainPanel.add(toolBarPanel, BorderLayout.NORTH);
        mainPanel.add(tabPane, BorderLayout.CENTER);
        mainPanel.add(screenedUserPanel, BorderLayout.WEST);

        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * DeleteScreenedUserAction class implementation
     */
    public class DeleteScreenedUserAction extends AbstractAction
    {
        /**
         * Target of the delete; updateButtonStates writes the first selected screened user here
         * whenever the selection is not empty.
         */
        String selectedScreenedUser = null;

        /**
         * 
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent evt)
        {

            // The status bar and busy cursor are set before the confirmation dialog and are always
            // restored in finally, even when the user answers No.
            try
            {
                setWindowBusy(true);
                setStatusText(deletingScreenedUserStatus);

                // Inside this inner class, this is the action object, so the title is looked up
                // against the action rather than the panel.
                String title = ResourceManager.getString(this, "deleteScreenedUserTitle");

                int result = JOptionPane.showConfirmDialog(MaliciousCallTraceServiceDetailPanel.this,
                        serviceAffectingWarningMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                if (result == JOptionPane.YES_OPTION)
                {
                    // Deletes through the remote service at once and then reloads the list, which
                    // also clears the list selection.
                    deleteMctScreenedUser(pkSwitch, selectedScreenedUser);
                    updateScreenedUsersList();
                }
            } catch (RemoteException e)
            {
                // A remote failure shows the exception's message inside OPI_PROVISION_ERROR; any
                // other failure shows only GEN_JOB_ERROR.
                Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] { e.getMessage() }));
                Log.error(e);
            } catch (Exception ex)
            {
                Display.message(new SystemMessage("GEN_JOB_ERROR"));
                Log.error(ex);
            } finally
            {
                clearStatusBar();
                setWindowBusy(false);
            }
        }
    }

    public class AddScreenUserAction extends AbstractAction
    {

        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent evt)
        {
            // Don't allow multiple clicks
            if (isWorking())
            {
                // A second click while a worker is still running is dropped instead of being
                // queued.
                return;
            }

            setWorking(true);

            AddScreenedUserThread addScreenedUserThread = new AddScreenedUserThread();

            addScreenedUserThread.start();
        }
    }

    /**
     * Builds the add-screened-user dialog in construct and shows it in finished, reading back the
     * value that construct returned.
     */
    private class AddScreenedUserThread extends OldSwingWorker
    {
        AddMctScreenedUserDialog dialog;

        /**
         * Created on the clicking thread, so the status text and busy cursor are set before
         * construct starts.
         */
        public AddScreenedUserThread()
        {
            setStatusText("AddingStatus");
            setWindowBusy(true);
        }

        public Object construct()
        {
            // The dialog gets this panel and the switch key.
            dialog = new AddMctScreenedUserDialog(MaliciousCallTraceServiceDetailPanel.this, pkSwitch);
            return dialog;
        }

        public void finished()
        {
            try
            {
                // get() returns the dialog built by construct; if construct failed, the exception
                // is reported as GUI_NEW_ST and logged.
                dialog = (AddMctScreenedUserDialog) get();
                dialog.setVisible(true);
            } catch (Exception e)
            {
                Display.message(new SystemMessage("GUI_NEW_ST"));

                Log.error(e, "Error starting Add MCT Screened User Dialog");
            } finally
            {
                // The finally step always clears the status bar and the working flag, so the add
                // action becomes usable again even after a failure.
                dialog = null;
                clearStatusBar();
                setWorking(false);
            }
        }
    }

    /**
     * MyCaretListener class definition
     * 
     */
    private class MyCaretListener implements CaretListener
    {

        // Method that invoked when the text changes in the TextField
        public void caretUpdate(CaretEvent event)
        {
            // Toggle state of the Action buttons.
            updateButtonStates();
        }
    }

    /**
     * MyListSelectionListener class definition
     * 
     */
    private class MyListSelectionListener implements ListSelectionListener
    {

        // Method that invoked when an item in the list is selected
        public void valueChanged(ListSelectionEvent e)
        {
            // If the item is for the list of announcement files store them and
            // set button states
            if (e.getSource() == lstAnnouncementFiles)
            {
                // Adjusting events are skipped, so only the settled selection is cached and the
                // buttons are updated once per gesture.
                if (!e.getValueIsAdjusting())
                {
                    // Get selected items
                    JList list = (JList) e.getSource();

                    setWindowBusy(true);
                    setStatusText("Doing list stuff");

                    // Cached for actionPerformed and updateButtonStates; in single-selection mode
                    // it holds at most one name.
                    selectedAnnouncementFiles = lstAnnouncementFiles.getSelectedValues();

                    // Toggle state of the Action buttons.
                    updateButtonStates();

                    // clear status indicators
                    clearStatusBar();
                    setWindowBusy(false);

                }

            }

            // If the list is the screened user list store the selected items
            // and set button states accordingly
            else if (e.getSource() == screenedUserPanel.serviceList)
            {
                // Event sources are compared, so one listener class serves both lists.
                if (!e.getValueIsAdjusting())
                {
                    // Get selected items
                    JList list = (JList) e.getSource();

                    setWindowBusy(true);
                    setStatusText("Doing list stuff");

                    // Cached on the list panel, where updateButtonStates reads it to pick the
                    // delete target.
                    screenedUserPanel.selectedListItems = screenedUserPanel.serviceList.getSelectedValues();

                    // Toggle state of the Action buttons.
                    updateButtonStates();

                    // clear status indicators
                    clearStatusBar();
                    setWindowBusy(false);
                }
            }
        }
    }

    /**
     * Adds or removes an announcement file depending on the pressed button.
     * 
     * @param ae
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Ignores events that arrive while an earlier add or remove is still running.
        if (actionPerforming) { return; }

        Object source = ae.getSource();

        try
        {
            // Only the in-memory list and the two combos change here; servicesConfig is not
            // touched until updateConfig runs.
            if (source == btnAddFile)
            {
                actionPerforming = true;

                // No empty check here; the add button is disabled by updateButtonStates while the
                // text field is empty.
                String newFileName = txfNewFile.getText();
                DefaultListModel model = (DefaultListModel) lstAnnouncementFiles.getModel();

                // Names are not checked for duplicates: adding "a.wav" twice shows it twice in the
                // list and in both combos.
                model.addElement(newFileName);
                txfNewFile.setText(null);

                // Both combos get the new name as well, so a file can be chosen as an announcement
                // without reloading.
                cboSuccessAnnouncement.addItem(newFileName);
                cboFailureAnnouncement.addItem(newFileName);
            }
            else if (source == btnRemoveFile)
            {
                actionPerforming = true;

                // Removes only the first cached selection; the list allows single selection, so
                // that is the whole selection.
                String deleteFile = (String) selectedAnnouncementFiles[0];

                DefaultListModel model = (DefaultListModel) lstAnnouncementFiles.getModel();

                // removeElement and removeItem each drop only the first matching entry, so one
                // click removes one of any duplicate names.
                model.removeElement(deleteFile);

                // The name is removed from both combos too, so neither combo can still offer the
                // removed file.
                cboSuccessAnnouncement.removeItem(deleteFile);
                cboFailureAnnouncement.removeItem(deleteFile);
            }
        } catch (Exception e)
        {
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(e);
        } finally
        {
            // Reset even after a failure, so one error does not block every later click.
            actionPerforming = false;
        }
    }

    /**
     * Prepares this component for garbage collection. <br />
     * Called when we need to destroy this ServiceDetailPanel object. <br />
     * 
     */
    public void destroy()
    {
        // Unhooks the listeners this panel added to its own components before the references are
        // dropped.
        lstAnnouncementFiles.removeListSelectionListener(myListSelectionListener);
        txfNewFile.removeCaretListener(myCaretListener);

        btnRemoveFile.removeActionListener(this);
        btnAddFile.removeActionListener(this);

        // Fields are nulled so that no code path can use them after destroy.
        myListSelectionListener = null;
        myCaretListener = null;
        domainDataPanel = null;
        announcementPanel = null;
        announcementListPanel = null;
        toolBarPanel = null;
        toolBar = null;
        deleteScreenedUserAction = null;
        addScreenUserAction = null;

        // Superclass teardown runs last, after this panel's listeners are detached.
        super.destroy();
    }

    /**
     * enables or disables the actions and buttons based on the current selections
     */
    protected void updateButtonStates()
    {
        /* get screened user list selections */
        Object[] selectedItems = screenedUserPanel.selectedListItems;

        // disable all actions
        boolean enabled = false;

        // if we have a screened user deletable
        if (selectedItems != null && selectedItems.length > 0)
        {
            // The first selected user becomes the delete target; when the selection empties, this
            // keeps its old value but the action is disabled.
            deleteScreenedUserAction.selectedScreenedUser = (String) selectedItems[0];
            enabled = true;
        }

        // delete action associated with selection
        deleteScreenedUserAction.setEnabled(enabled);

        // For example, text "intro.wav" enables Add and empty text disables it; the sub-domain
        // check below can still turn it off.
        if (StringUtil.isEmpty(txfNewFile.getText()))
        {
            btnAddFile.setEnabled(false);
        }
        else
        {
            btnAddFile.setEnabled(true);
        }

        // Sub-domains cannot add announcement files whatever the text field holds.
        if (a2Domain.isSubDomain())
        {
            btnAddFile.setEnabled(false);
        }

        /* get announcement file selection */
        if (selectedAnnouncementFiles != null && selectedAnnouncementFiles.length > 0)
        {
            // Remove depends only on whether an announcement file is selected; the sub-domain rule
            // is not applied to it.
            btnRemoveFile.setEnabled(true);
        }
        else
        {
            btnRemoveFile.setEnabled(false);
        }
    }

    /**
     * Reloads the screened user list for the given switch.
     */
    protected void updateScreenedUsersList(Integer pkSwitch)
    {
        // Public-facing version of the reload: unlike the no-argument form, it takes any switch
        // key and refreshes the button states afterwards.
        try
        {
            // get the screened user list component
            JList screenedUserList = screenedUserPanel.serviceList;

            // if we have a screened user list
            if (screenedUserList != null)
                // clear the selections
                screenedUserList.getSelectionModel().clearSelection();

            // get the listitems specific to this swith and set them back in the
            // panel
            screenedUserPanel.listItems = getMctScreenedUsers(pkSwitch);

            // The list model is assumed to be a DefaultListModel; users are inserted in the order
            // the service returns them.
            DefaultListModel model = (DefaultListModel) screenedUserList.getModel();
            model.clear();

            Object[] screenedUsers = screenedUserPanel.listItems;
            String screenedUser;

            // loop through list inserting values
            for (int i = 0; i < screenedUsers.length; i++)
            {
                screenedUser = (String) screenedUsers[i];
                model.add(i, screenedUser);
            }

            // set button states
            updateButtonStates();

        } catch (RemoteException e)
        {
            // Unlike the delete path, a remote failure here shows an empty detail string; a null
            // result from the service fails on its length and is reported as GEN_JOB_ERROR.
            Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] { "" }));
            Log.error(e);
        } catch (Exception ex)
        {
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(ex);
        }
    }

    /**
     * Get all MCT screened users for the given switch
     * 
     * @param pkSwitch
     *            the switch primary key
     * @return screened user names
     * @throws RemoteException
     */
    protected String[] getMctScreenedUsers(Integer pkSwitch) throws RemoteException
    {
        String[] screenedUsers = null;

        // getService() comes from ServiceDetailPanel; any RemoteException goes to the caller.
        screenedUsers = getService().getMCTScreenedUsers(pkSwitch);

        return (screenedUsers);
    }

    /**
     * Adds a screened user to the switch
     * 
     * @param screenedUserName
     *            user name of the screened user
     * @throws RemoteException
     */
    protected void addMctScreenedUser(String screenedUserName) throws RemoteException
    {

        // Adds for the switch stored in pkSwitch, not for a passed key.
        getService().addMCTScreenedUser(pkSwitch, screenedUserName);
    }

    /* Delete the given screened user from the given switch */
    protected void deleteMctScreenedUser(Integer pkSwitch, String screenedUserName) throws RemoteException
    {
        // Remote delete for the given switch; failures go to the caller as RemoteException.
        getService().deleteMCTScreenedUser(pkSwitch, screenedUserName);
    }

    /**
     * Update the config before saving
     * 
     */
    protected void updateConfig()
    {
        // Copies the on-screen state into servicesConfig; nothing is sent anywhere from here.
        DefaultListModel model = (DefaultListModel) lstAnnouncementFiles.getModel();

        // When nothing was chosen the combo holds the literal "NoneSelected", and that string is
        // what gets stored.
        String announcementSuccessFile = (String) cboSuccessAnnouncement.getSelectedItem();
        String announcementFailureFile = (String) cboFailureAnnouncement.getSelectedItem();

        // Flags are read before the try so that all three reflect the same moment.
        boolean afterCallTracing = chkAfterCallTracing.isSelected();
        boolean autoCallTracing = chkAutoCallTracing.isSelected();
        boolean midCallTracing = chkMidCallTracing.isSelected();

        try
        {
            // The whole MctAnnouncementFiles child is replaced rather than merged, so entries
            // removed from the list disappear from config.
            servicesConfig.removeChild("MctAnnouncementFiles");

            // Rebuilt with one MctAnnouncementFile child per list entry, the same shape
            // updateAnnouncementFiles reads back.
            Config mctAnnouncementFiles = new Config("MctAnnouncementFiles", "A2");
            servicesConfig.addChildConfig(mctAnnouncementFiles);

            // Keeps list order: a list of [a.wav, b.wav] yields two children, a.wav first.
            for (int i = 0; i < model.getSize(); i++)
            {

                String announcementFile = (String) model.get(i);

                Config mctAnnouncementFile = new Config("MctAnnouncementFile", "A2");
                mctAnnouncementFile.setPropertyValue("MctAnnouncementFile", announcementFile);

                mctAnnouncementFiles.addChildConfig(mctAnnouncementFile);
            }

            // Values are stored as shown; updateMctDomainData treats an empty value as
            // NoneSelected when reading back.
            servicesConfig.setPropertyValue("successAnnouncement", announcementSuccessFile);

            servicesConfig.setPropertyValue("failureAnnouncement", announcementFailureFile);

            // Flags are stored as "Y" or "N"; for example, a checked auto tracing box gives
            // automaticCallTracingEnabled = "Y".
            servicesConfig.setPropertyValue("automaticCallTracingEnabled", autoCallTracing ? "Y" : "N");

            servicesConfig.setPropertyValue("midCallTracingEnabled", midCallTracing ? "Y" : "N");

            servicesConfig.setPropertyValue("afterCallTracingEnabled", afterCallTracing ? "Y" : "N");
        } catch (PropertyTypeException e)
        {
            // Only logged: steps before the failing property stay applied and the caller is not
            // told.
            Log.error("Malicious Call Trace Exception updating config.", e);
        }
    }

    /**
     * load the data from the service config
     */
    private void loadData()
    {
        // Announcement File Information

        updateAnnouncementFiles();

        // Update MCT Domain Data
        updateMctDomainData();
    }

    /**
     * update mct domain data
     */
    private void updateMctDomainData()
    {
        // Needs the announcement list already filled, because the dropdowns are rebuilt from it
        // before any value is selected.
        String autoCallTracingEnabled = null;
        String midCallTracingEnabled = null;
        String afterCallTracingEnabled = null;

        String failureAnnouncementFile = null;
        String successAnnouncementFile = null;

        // populate drop down lists
        populateAnnouncementFileDropDowns();

        // get component data
        autoCallTracingEnabled = servicesConfig.getPropertyValue("automaticCallTracingEnabled");
        // All three flags must be present in config, since equalsIgnoreCase is called on them
        // directly below.
        midCallTracingEnabled = servicesConfig.getPropertyValue("midCallTracingEnabled");
        afterCallTracingEnabled = servicesConfig.getPropertyValue("afterCallTracingEnabled");

        // An empty or absent file name selects the NoneSelected entry.
        failureAnnouncementFile = servicesConfig.getPropertyValue("failureAnnouncement");
        successAnnouncementFile = servicesConfig.getPropertyValue("successAnnouncement");

        // Set the announcement file drop downs
        if (StringUtil.isEmpty(failureAnnouncementFile))
        {
            cboFailureAnnouncement.setSelectedItem("NoneSelected");
        }
        else
        {
            // On a non-editable JComboBox, a name not in the list leaves the current choice, which
            // is NoneSelected right after the rebuild.
            cboFailureAnnouncement.setSelectedItem(failureAnnouncementFile);
        }

        if (StringUtil.isEmpty(successAnnouncementFile))
        {
            cboSuccessAnnouncement.setSelectedItem("NoneSelected");
        }
        else
        {
            cboSuccessAnnouncement.setSelectedItem(successAnnouncementFile);
        }

        // Select check boxes based on config
        chkAutoCallTracing.setSelected(autoCallTracingEnabled.equalsIgnoreCase("Y") ? true : false);

        // The match ignores case, so "y" or "Y" checks the box and any other value leaves it
        // unchecked.
        chkMidCallTracing.setSelected(midCallTracingEnabled.equalsIgnoreCase("Y") ? true : false);

        chkAfterCallTracing.setSelected(afterCallTracingEnabled.equalsIgnoreCase("Y") ? true : false);

        // disable checkboxes if sub-domain
        if (a2Domain.isSubDomain())
        {
            // Sub-domains see the flags but cannot change them; the combos were disabled in the
            // same case when they were built.
            chkAutoCallTracing.setEnabled(false);
            chkMidCallTracing.setEnabled(false);
            chkAfterCallTracing.setEnabled(false);
        }
    }

    /**
     * populate the announcement file drop downs with the files in the announcement list
     */
    private void populateAnnouncementFileDropDowns()
    {
        // Both combos end up with the same entries: NoneSelected first, then the list files in
        // list order.
        DefaultListModel model = (DefaultListModel) lstAnnouncementFiles.getModel();

        // Cleared first so that repeated loads do not pile up duplicate entries.
        cboFailureAnnouncement.removeAllItems();
        cboSuccessAnnouncement.removeAllItems();

        // add none selected option
        cboFailureAnnouncement.addItem("NoneSelected");
        // DefaultComboBoxModel selects the first element added to an empty model, so NoneSelected
        // is the default choice.
        cboSuccessAnnouncement.addItem("NoneSelected");

        for (int i = 0; i < model.getSize(); i++)
        {
            String announcementFile = (String) model.get(i);

            cboFailureAnnouncement.addItem(announcementFile);
            cboSuccessAnnouncement.addItem(announcementFile);
        }
    }

    /**
     * Fills the announcement file list from the service config.
     */
    private void updateAnnouncementFiles()
    {
        // The list is rebuilt from config, so anything added or removed and not yet saved by
        // updateConfig is dropped.
        DefaultListModel model = (DefaultListModel) lstAnnouncementFiles.getModel();

        // clear the list
        model.clear();

        // get announcement config
        Config announcementFilesConfig = servicesConfig.searchForConfig("MctAnnouncementFiles");

        // Requires the MctAnnouncementFiles child to exist; its childConfigs are used without a
        // null check.
        BOCollection announcementFiles = announcementFilesConfig.childConfigs;

        Iterator i = announcementFiles.iterator();

        // loop through configs getting the announcement files associated
        while (i.hasNext())
        {
            // Each child is expected to be a Config holding an MctAnnouncementFile property, as
            // updateConfig writes them.
            Config announcementFileConfig = (Config) i.next();
            String announcementFile = announcementFileConfig.getPropertyValue("MctAnnouncementFile");

            model.addElement(announcementFile);
        }
    }

    /**
     * Update screened user list values
     * 
     */
    private void updateScreenedUsersList()
    {
        // Used during init and after a delete; it leaves button states alone because during init
        // the text field and buttons do not exist yet, and init calls updateButtonStates itself
        // later.
        try
        {
            // get the screened user list component
            JList screenedUserList = screenedUserPanel.serviceList;

            // if we have a screned user list
            if (screenedUserList != null)
                // clear the selections
                screenedUserList.getSelectionModel().clearSelection();

            // get the list of the users specific to this switch and set them
            // back in the panel
            screenedUserPanel.listItems = getMctScreenedUsers(pkSwitch);

            // Same refill as the overload: clear, then insert users in service order.
            DefaultListModel model = (DefaultListModel) screenedUserList.getModel();
            model.clear();

            Object[] screenedUsers = screenedUserPanel.listItems;

            String screenedUser;

            // loop through list inserting values
            for (int i = 0; i < screenedUsers.length; i++)
            {
                screenedUser = (String) screenedUsers[i];
                model.add(i, screenedUser);
            }

        } catch (RemoteException e)
        {
            Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] { "" }));
            Log.error(e);
        } catch (Exception ex)
        {
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(ex);
        }
    }

    /**
     * create and init the tool bar panel
     */
    private void initToolBarPanel()
    {

        // The toolbar goes on the west side of its panel, and that panel is placed above the tabs.
        toolBarPanel = new JPanel(new BorderLayout());
        toolBar = new SgToolBar();

        // The actions are always created, even in view-only mode, because updateButtonStates and
        // destroy use them.
        createScreenedUserActions();

        // In view-only mode the actions are never placed on the toolbar, so screened users cannot
        // be added or deleted from it.
        if (!isViewOnly())
        {
            toolBar.add(addScreenUserAction);
            toolBar.add(deleteScreenedUserAction);
        }

        toolBarPanel.add(toolBar, BorderLayout.WEST);

    }

    /**
     * create and init the ScreenedUsers panel
     */
    private void initScreenedUsersPanel()
    {
        // The list panel gets this panel; its serviceList, listItems and selectedListItems are
        // read and written from here.
        screenedUserPanel = new MaliciousCallTraceServiceListPanel(this);

        /* add listselectionlistener */
        myListSelectionListener = new MyListSelectionListener();
        // This listener instance is kept only until initAnnouncementListPanel stores a second one
        // in the same field.
        screenedUserPanel.serviceList.addListSelectionListener(myListSelectionListener);

        // Loads users now, before the announcement components exist, which is why the no-argument
        // reload is used.
        updateScreenedUsersList();
    }

    /**
     * create and init the announcement file panel
     */
    private void initAnnouncementPanel()
    {
        announcementPanel = new JPanel(new GridBagLayout());
        announcementPanel.setBorder(BorderFactory.createEmptyBorder());

        // Creates lstAnnouncementFiles and its wrapper panel, which the grid below places.
        initAnnouncementListPanel();

        // The caret listener refreshes button states on every text change, so Add tracks whether
        // the field is empty.
        myCaretListener = new MyCaretListener();
        txfNewFile = new PropTypeTextField(2, 24, "MCT_ANNOUNCEMENT_FILE_TYPE");
        txfNewFile.addCaretListener(myCaretListener);

        // Both buttons start disabled; updateButtonStates enables them once text or a selection
        // exists.
        btnAddFile = new JButton();
        register("btnSaveFile", btnAddFile);
        btnAddFile.addActionListener(this);
        btnAddFile.setEnabled(false);

        btnRemoveFile = new JButton();
        register("btnDeleteFile", btnRemoveFile);
        btnRemoveFile.addActionListener(this);
        btnRemoveFile.setEnabled(false);

        lblSaveFile = new JLabel(ResourceManager.getString(this, "lblSaveFile"));
        lblNewFile = new JLabel(ResourceManager.getString(this, "lblNewFile"));
        lblDeleteFile = new JLabel(ResourceManager.getString(this, "lblDeleteFile"));
        lblDomain = new JLabel(ResourceManager.getString(this, "lblDomain"));
        // Created here but placed on the domain data tab by initDomainDataPanel.
        lblBcpComment = new JLabel(ResourceManager.getString(this, "lblBcpComment"));

        // One constraints object is reused, so every field set for an earlier cell carries over
        // unless it is reset.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        announcementPanel.add(lblNewFile, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        announcementPanel.add(txfNewFile, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        // The list spans two rows and both columns under the text field.
        gbc.gridheight = 2;
        gbc.gridwidth = 2;
        announcementPanel.add(announcementListPanel, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        // The span is set back to one cell so the buttons do not inherit the list's two-by-two
        // span.
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 4;
        announcementPanel.add(btnAddFile, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 4;
        // Only the last cell gets weight, so it takes any spare space and keeps the other cells
        // packed toward the top left.
        gbc.weightx = 1;
        gbc.weighty = 1;
        announcementPanel.add(btnRemoveFile, gbc);
    }

    /**
     * create and init the announcement file list panel
     */
    private void initAnnouncementListPanel()
    {
        announcementListPanel = new JPanel(new BorderLayout());

        DefaultListModel model = new DefaultListModel();

        lstAnnouncementFiles = new JList(model);

        // Single selection keeps the remove logic, which reads only element 0, in step with what
        // the user sees.
        lstAnnouncementFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Overwrites the field holding the screened-user list's listener; destroy detaches only
        // the one stored here.
        myListSelectionListener = new MyListSelectionListener();

        lstAnnouncementFiles.addListSelectionListener(myListSelectionListener);

        scrollPane = new JScrollPane(lstAnnouncementFiles);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        announcementListPanel.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * create and init the domain data panel
     */
    private void initDomainDataPanel()
    {
        domainDataPanel = new JPanel(new GridBagLayout());
        domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

        // Each combo starts with only NoneSelected; updateMctDomainData later fills in the real
        // files.
        cboSuccessAnnouncement = new JComboBox();
        cboSuccessAnnouncement.addItem("NoneSelected");
        // Sub-domains cannot change the announcement choices.
        cboSuccessAnnouncement.setEnabled(!a2Domain.isSubDomain());

        cboFailureAnnouncement = new JComboBox();
        cboFailureAnnouncement.addItem("NoneSelected");
        cboFailureAnnouncement.setEnabled(!a2Domain.isSubDomain());

        lblComponentComment = new JLabel(ResourceManager.getString(this, "lblComponentComment"));
        lblAfterCallTraceComment = new JLabel(ResourceManager.getString(this, "lblAfterCallTraceComment"));
        lblReasonsComment = new JLabel(ResourceManager.getString(this, "lblReasonsComment"));

        lblSuccessAnnouncement = new JLabel(ResourceManager.getString(this, "lblSuccessAnnouncement"));
        lblFailureAnnouncement = new JLabel(ResourceManager.getString(this, "lblFailureAnnouncement"));
        lblAutoCallTracing = new JLabel(ResourceManager.getString(this, "lblAutoCallTracing"));
        lblMidCallTracing = new JLabel(ResourceManager.getString(this, "lblMidCallTracing"));
        lblAfterCallTracing = new JLabel(ResourceManager.getString(this, "lblAfterCallTracing"));

        chkAutoCallTracing = new JCheckBox();
        chkMidCallTracing = new JCheckBox();
        chkAfterCallTracing = new JCheckBox();

        // Labels go right-aligned in column 0 and controls left-aligned in column 1, one row per
        // setting from row 0 to row 6.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Row 0 holds the label created in initAnnouncementPanel, so that method must run first.
        domainDataPanel.add(lblBcpComment, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        domainDataPanel.add(lblSuccessAnnouncement, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        domainDataPanel.add(cboSuccessAnnouncement, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        domainDataPanel.add(lblFailureAnnouncement, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        domainDataPanel.add(cboFailureAnnouncement, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 3;
        domainDataPanel.add(lblComponentComment, gbc);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 4;
        domainDataPanel.add(lblAutoCallTracing, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 4;
        domainDataPanel.add(chkAutoCallTracing, gbc);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 5;
        domainDataPanel.add(lblMidCallTracing, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 5;
        domainDataPanel.add(chkMidCallTracing, gbc);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 6;
        domainDataPanel.add(lblAfterCallTracing, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 6;
        domainDataPanel.add(chkAfterCallTracing, gbc);
    }

    /*
     * Custom Action creation
     */
    private void createScreenedUserActions()
    {
        /* add action */
        addScreenUserAction = new AddScreenUserAction();
        // Registered under a name with the superclass before use; add starts enabled because it
        // needs no selection.
        register("addScreenUserAction", addScreenUserAction);
        addScreenUserAction.setEnabled(true);
        /* delete action */
        deleteScreenedUserAction = new DeleteScreenedUserAction();
        register("deleteScreenedUserAction", deleteScreenedUserAction);
        // Delete starts disabled until updateButtonStates sees a screened user selected.
        deleteScreenedUserAction.setEnabled(false);

    }

    /**
     * Read only by AddScreenUserAction to drop repeated clicks.
     */
    private boolean isWorking()
    {
        return working;
    }

    /**
     * Set true by AddScreenUserAction before starting the worker and false in the worker's
     * finished step.
     */
    private void setWorking(boolean working)
    {
        this.working = working;
    }
}
