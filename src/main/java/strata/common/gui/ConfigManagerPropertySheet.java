package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.resourcePool.ResourcePoolService;
import strata.util.ConfigManager;
import strata.util.GCHelper;
import strata.util.JobID;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * <p>
 * Title: ConfigManagerPropertySheet
 * </p>
 * <p>
 * Description: PropertySheet that is abstract for all config managers to extend.
 * Provides much of the common functionality that most if not all config
 * managers will use, such as the Execute icon on the tool bar.
 * </p>
 */
public abstract class ConfigManagerPropertySheet
        extends PropertySheet
        implements Nonserializing, PropertyChangeListener, ModelChangeListener {

    private static final Class thisClass = ConfigManagerPropertySheet.class;

    /**
     * Reference to the AbstractViewerPanel instance.
     */
    public AbstractViewerPanel viewerPanel;

    /**
     * Action used to execute the config manager.
     */
    protected AbstractAction executeAction;

    /**
     * List of actions that are added to the tool bar.
     */
    protected List mainToolActionList;

    /**
     * Table used to display the system messages.
     */
    protected SgTable tblMsgs;

    /**
     * Table used to display properties.
     */
    protected CompositePropertyTable tblCompProps;

    /**
     * Text area used to display the error messages.
     */
    protected JTextArea txtAreaMsg;

    /**
     * The scroll pane used to display the system message text area.
     */
    protected JScrollPane scrPaneMsg;

    /**
     * Base properties visual aid panel.
     */
    protected JPanel pnlBaseProps;

    /**
     * The panel containing the properties and configuration details of the
     * config manager.
     */
    protected JPanel pnlCommonProps;

    /**
     * The panel containing the error messages.
     */
    protected JPanel messagePanel;

    private ResourcePoolService resourcePoolService = null;

    /**
     * Frame title.
     */

    private String baseTitle;

    /**
     * Flag to indicate job is executing.
     */
    protected boolean executing = false;

    /**
     * Main tool bar used to hold the tool bar actions.
     */
    private SgToolBar mainToolBar;

    /**
     * Flag indicating if a copy operation was performed.
     */
    protected boolean isCopy = false;

    /**
     * Container holding properties.
     */
    protected Config config;

    /**
     * The config manager that is associated with this property sheet.
     */
    protected ConfigManager configMgr;

    /**
     * Set of listeners used to update the viewer pane.
     */
    private Set updateModelListeners;

    /**
     * Flag that indicates if a property exception occurred.
     */
    protected boolean propException = false;

    /**
     * Table model used in displaying gateway messages.
     */
    protected MessageTableModel msgTableModel;

    /**
     * Constructor for the case when it is copied/new.
     */
    public ConfigManagerPropertySheet() {
    }

    /**
     * Constructor with the viewer panel.
     * 
     * @param avPanel the AbstractViewerPanel
     * 
     */
    public ConfigManagerPropertySheet(AbstractViewerPanel avPanel) {
        this.viewerPanel = avPanel;
    }


    /**
     * Constructor used to build a GUI with only a Config Manager.
     * 
     * @param cfgMgr the Config Manager being represented.
     * 
     */
    public ConfigManagerPropertySheet(ConfigManager cfgMgr) {
        this.configMgr = cfgMgr;
    }

    /**
     * Constructor to create a new property sheet for a feature manager.
     * 
     * @param avPanel AbstractViewerPanel
     * @param objSID int
     * @param isCopy true if a copy operation was performed
     */
    public ConfigManagerPropertySheet(AbstractViewerPanel avPanel, int objSID,
            boolean isCopy) {
        this.viewerPanel = avPanel;
        this.isCopy = isCopy;
    }

    /**
     * Initializes the property sheet and performs the necessary operations to
     * build the GUI. Specifically, builds the main tool bar and populates the
     * fields.
     * 
     */
    @Override
    public void init() {
        super.init();
        // Start from the proxy's own title. It is replaced by the config description only once the
        // config manager loads, so a failed load keeps the original title.
        baseTitle = getProxy().getTitle();

        // Building the tool bar also builds the action list, which creates executeAction
        // (disabled). This must happen before determineExecuteActionStatus, which reads the field
        // directly.
        add(getMainToolBar(), BorderLayout.NORTH);

        JPanel pnlCenter = new JPanel(new BorderLayout());
        // The message panel is built here while config is still null, so the message table model
        // starts with no config and reports zero rows until setAction below.
        pnlCenter.add(getDetailsPanel(), BorderLayout.CENTER);
        pnlCenter.add(getBottomPanel(), BorderLayout.SOUTH);

        add(pnlCenter, BorderLayout.CENTER);

        try {
            // Subclasses must assign configMgr here; the next line dereferences it.
            instantiateBO();
            config = configMgr.getConfig();
            baseTitle = config.getDescription();
            // Points the message table at the loaded config and fires a data change so its rows
            // appear.
            msgTableModel.setAction(config);
            // Listeners are registered before validate, so model changes raised during validation
            // reach modelChange and refresh the message table.
            initListeners();
            config.validate();
            // Runs after validate and before populateGUI, so the title and fields reflect the
            // validated config.
            resetTitle();
            populateGUI();
            // Enables Execute only if the manager reports ready and the sheet is not view only;
            // until this call it stays disabled.
            determineExecuteActionStatus();
        } catch (Exception e) {
            // Any failure in the load sequence lands here, so the sheet stays built but may be
            // left without a config.
            Log.error(e, "Could not instantiate the Config Manager");

            // Determine error message
            if (e instanceof NoSuchBOException) {
                // A missing business object gets its own message; every other exception maps to
                // the generic data error.
                Display.message("GEN_NOT_FOUND");
            } else {
                Display.message("DATA-ERR");
            }
        }
    }

    /**
     * Initializes the listeners.Subclasses should override when additional
     * listeners are necessary, but call this method as well.
     */
    protected void initListeners() {
        // destroy and refreshConfig remove exactly these two listeners. A subclass adding more
        // must also remove them itself.
        config.addModelChangeListener(this);
        config.addPropertyChangeListener(this);
    }


    /**
     * Cleans up the bounded reference and prepares this property sheet to be
     * garbage collected.
     */
    @Override
    public void destroy() {
        super.destroy();
        // Detaches from the config first so late change events do not call back into a sheet being
        // torn down.
        if (config != null) {
            config.removeModelChangeListener(this);
            config.removePropertyChangeListener(this);
        }

        if (updateModelListeners != null) {
            updateModelListeners.clear();
            updateModelListeners = null;
        }

        if (getParentOfAdapter() != null) {
            // Must run before setProxy(null) below, since it passes the current proxy.
            getParentOfAdapter().removeChild(getProxy());
        }

        if (mainToolActionList != null) {
            mainToolActionList.clear();
            mainToolActionList = null;
        }

        executeAction = null;
        msgTableModel = null;

        // Relies on init having created the tool bar.
        mainToolBar.removeAll();
        mainToolBar = null;

        // Cleared last because the steps above still read the proxy.
        setProxy(null);
    }


    /**
     * Gets the main tool bar that is used in the gui.
     * 
     * @return The SgToolBar used in the gui.
     */
    protected SgToolBar getMainToolBar() {
        if (mainToolBar == null) {
            // Created once; later calls return the same tool bar even if the action list changes
            // afterwards.
            createMainToolBar();
        }
        return mainToolBar;
    }

    /**
     * Creates the main tool bar for the gui.
     */
    private void createMainToolBar() {
        mainToolBar = new SgToolBar();
        Iterator i = getMainToolActionList().iterator();
        AbstractAction action;
        while (i.hasNext()) {
            // Buttons appear in list order.
            action = (AbstractAction) i.next();
            mainToolBar.add(action);
        }
    }


    /**
     * Creates the main tool bar actions, and returns list of actions.
     * 
     * @return the main tool bar actions, and returns list of actions.
     */
    protected List getMainToolActionList() {
        if (mainToolActionList == null) {
            // Subclasses adding tool bar actions override createMainToolActionList. The list must
            // still go through getExecuteAction, or executeAction stays null and
            // determineExecuteActionStatus fails.
            createMainToolActionList();
        }
        return mainToolActionList;
    }

    /**
     * Creates the main tool bar actions, and returns list of actions.
     */
    protected void createMainToolActionList() {
        mainToolActionList = new ArrayList();

        mainToolActionList.add(getExecuteAction());
    }

    /**
     * Creates and gets the action used to execute the current station if one is
     * loaded.
     */
    protected AbstractAction getExecuteAction() {
        if (executeAction == null) {
            // Created disabled. Only determineExecuteActionStatus enables it, when the manager is
            // ready and the sheet is editable.
            executeAction = new ExecuteAction();
            executeAction.setEnabled(false);
            register("executeAction", executeAction);
        }
        return executeAction;
    }

    /**
     * Returns the bottom panel for this GUI.
     * 
     * @return a <CODE>JPanel</CODE> object.
     */
    protected JPanel getBottomPanel() {
        JPanel pnlBottom = new JPanel(new BorderLayout());

        pnlBottom.add(getMessagePanel());

        return pnlBottom;
    }

    /**
     * Returns the panel that holds the details and common properties for the
     * config manager.
     * 
     * @return a <CODE>JPanel</CODE> object
     */
    protected JPanel getDetailsPanel() {
        JPanel pnlDetails = new JPanel(new BorderLayout());

        String title = ResourceManager.getString(this, "configDetails");
        pnlDetails.setBorder(
                BorderFactory.createTitledBorder(title));

        // getConfigMgrDetailsPanel is called three times here. Subclasses must return the same
        // panel instance each time, or the minimum size is set on a panel that is not in the
        // split.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                getConfigMgrDetailsPanel(), getPnlCommonProps());

        // A minimum equal to the preferred size stops the divider from squeezing the details panel
        // below its preferred width.
        getConfigMgrDetailsPanel().setMinimumSize(
                getConfigMgrDetailsPanel().getPreferredSize());

        pnlDetails.add(split, BorderLayout.CENTER);

        return pnlDetails;
    }


    /**
     * Gets the the config manager details panel. Subclasses should implement
     * this method and provide the details panel specific to their config
     * manager. The common props panel should not be included in the returned
     * panel as it is provided by this abstract class already.
     * 
     * @return the config manager specific details panel.
     */
    protected abstract JPanel getConfigMgrDetailsPanel();

    /**
     * Gets the panel holding the common properties table.
     * 
     * @return the panel holding the common properties table
     */
    protected JPanel getPnlCommonProps() {
        // Built once and reused on later calls.
        if (pnlCommonProps != null) { return pnlCommonProps; }

        JScrollPane scroll = SgTable.createTableScrollPane(getTblCompProps());
        JPanel panel = SgTable.createPanel(scroll);

        pnlCommonProps = new JPanel(new BorderLayout());
        pnlCommonProps.add(panel, BorderLayout.CENTER);
        pnlCommonProps.setPreferredSize(new Dimension(340, 230));
        pnlCommonProps.setBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return pnlCommonProps;
    }

    /**
     * Gets the common properties table.
     * 
     * @return the common properties table.
     */
    protected CompositePropertyTable getTblCompProps() {
        if (tblCompProps != null) { return tblCompProps; }

        tblCompProps = new CompositePropertyTable(
                new ConfigMgrCompositeTableModel(),
                JTable.AUTO_RESIZE_OFF, 3);
        int[] colWidths = { 0, 0, 100, 100 };
        tblCompProps.setColumnWidths(colWidths);
        return tblCompProps;
    }

    /**
     * Instantiate the config manager. Subclasses should override this method
     * and instantiate the config manager accordingly.
     * 
     * @throws NoSuchBOException
     * @throws BOException
     */
    protected abstract void instantiateBO() throws NoSuchBOException, BOException;


    /**
     * Populates the GUI fields with data. Subclasses should override this
     * method and populate all additional fields, but still call this method.
     */
    protected abstract void populateGUI();

    /**
     * Returns the panel that contains the text area used to display the error
     * messages.
     */
    private JPanel getMessagePanel() {
        if (messagePanel == null) {
            messagePanel = createMessagePanel();
        }
        return messagePanel;
    }

    /**
     * Creates the panel that contains the text area used to display the error
     * messages.
     */
    private JPanel createMessagePanel() {
        // The Error Panel
        messagePanel = new JPanel(new BorderLayout());

        // Hotspot for the messages
        JPanel pnlErrors = new JPanel(new BorderLayout());
        pnlErrors.setMinimumSize(new Dimension(10, 10));

        // PANE FOR THE SYSTEM MESSAGES
        JPanel pnlSysMsg = new JPanel(new BorderLayout());
        // Column 0 shows the message text. Column 1 carries the SystemMessage itself, which the
        // tool tip and click handler read back from the row data.
        tblMsgs = new SgTable();
        tblMsgs.setFocusable(false);
        tblMsgs.setDefaultRenderer(String.class,
                new MsgTableCellRenderer(tblMsgs));
        tblMsgs.setModel(getMessageTableModel());
        tblMsgs.addMouseListener(new MsgTableMouseListener());
        // No header, so the table shows only the message lines.
        tblMsgs.setTableHeader(null);

        // Column 1 gets width 0 so the SystemMessage column holding the object is not shown as
        // text.
        int[] widths = new int[2];
        widths[0] = 300;
        widths[1] = 0;
        tblMsgs.setColumnWidths(widths);

        JScrollPane scroll = SgTable.createTableScrollPane(tblMsgs);
        pnlSysMsg.add(SgTable.createPanel(scroll), BorderLayout.CENTER);
        // PANE FOR THE ERRORS
        txtAreaMsg = new JTextArea(5, 5);
        txtAreaMsg.setFocusable(false);
        txtAreaMsg.setLineWrap(true);
        txtAreaMsg.setWrapStyleWord(true);
        txtAreaMsg.setEditable(false);
        txtAreaMsg.setMinimumSize(new Dimension(10, 10));

        scrPaneMsg = new JScrollPane(txtAreaMsg,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JSplitPane splitPane = new JSplitPane();
        splitPane.setLeftComponent(pnlSysMsg);
        splitPane.setRightComponent(scrPaneMsg);
        // Of the preferred 580 pixel width, the first 400 go to the message list and the rest to
        // the detail text.
        splitPane.setDividerLocation(400);
        splitPane.setPreferredSize(new Dimension(580, 120));

        messagePanel.add(splitPane, BorderLayout.CENTER);


        return messagePanel;
    }

    /**
     * Gets the message table model. If the model doesn't exist, then it is
     * created.
     * 
     * @return The MessageTableModel used by the message table.
     */
    protected MessageTableModel getMessageTableModel() {
        if (msgTableModel == null) {
            // The first call comes from init before config is loaded, so the model starts with a
            // null config; init and refreshConfig later hand it the real one through setAction.
            msgTableModel = new MessageTableModel(config);
        }
        return msgTableModel;
    }

    /**
     * Set popup in view only mode.
     */

    @Override
    public void setViewOnly() {
        super.setViewOnly();

        // View only disables every tool bar action, including Execute.
        // determineExecuteActionStatus keeps Execute disabled while view only.
        Iterator i = getMainToolActionList().iterator();
        AbstractAction action;
        while (i.hasNext()) {
            action = (AbstractAction) i.next();
            action.setEnabled(false);
        }

        getTblCompProps().setViewOnly(true);
    }

    /**
     * Resets the station title.
     */
    public void resetTitle() {
        String title = createProxyTitle();
        // Skips the update when the proxy already shows this exact title.
        if (!title.equals(getProxy().getTitle())) {
            setProxyTitle(title);
        }
    }

    /**
     * Creates the proxy title.
     * 
     * @return a <CODE>String</CODE> object.
     */
    protected String createProxyTitle() {
        StringBuffer buffer = new StringBuffer(20);
        String tempTitle = "";

        // A null description gives an empty title part; otherwise the description is bracketed,
        // e.g. "Beta" becomes "[Beta]".
        if (configMgr.getDescription() != null)
            tempTitle = "[" + configMgr.getDescription() + "]";
        buffer.append(tempTitle);
        return buffer.toString();
    }

    /**
     * Updates the status bar.
     */
    protected void setStatusBarStatus() {
        StringBuffer statusText = new StringBuffer(40);

        setStaticStatusText(statusText.toString());
        showStaticStatusBar(true);
    }

    /**
     * Sets the title of the property sheet.
     * 
     * <param name="title">the title of the property sheet.</param>
     */
    public void setProxyTitle(String title) {
        // With baseTitle "Alpha" and title "[Beta]" the proxy shows "Alpha - [Beta]".
        getProxy().setTitle(baseTitle + " - " + title);
    }

    /**
     * Displays the specified message in the system message box.
     * 
     * <param name="message">the message to be displayed as the system message.</param>
     */
    private void setRelayedMessage(String message) {
        // Each call swaps in a new text area and shows it in the scroll pane, so txtAreaMsg always
        // refers to the visible one. Only the three settings below are applied to it.
        txtAreaMsg = new JTextArea(message);
        txtAreaMsg.setLineWrap(true);
        txtAreaMsg.setWrapStyleWord(true);
        txtAreaMsg.setEditable(false);
        scrPaneMsg.setViewportView(txtAreaMsg);
    }

    /**
     * Determines the status of the execute action which is based on whether or
     * not the config manager is ready. This method should be called whenever
     * the config manager could possibly change. Subclasses should call this
     * method often to enable/disable the execute action as required.
     */
    public void determineExecuteActionStatus() {
        // Needs executeAction and configMgr non-null, i.e. init has built the tool bar and loaded
        // the manager.
        if (!isViewOnly()) {
            if (configMgr.isReady()) {
                executeAction.setEnabled(true);
                // The executing flag is cleared only when the manager is ready; a not-ready state
                // leaves it as it was.
                executing = false;
            } else {
                executeAction.setEnabled(false);
            }
        } else {
            executeAction.setEnabled(false);
        }
    }

  
    /**
     * Method to check is any change have been made to the dataTable.
     * 
     * @return boolean
     */
    public boolean isChanged() {
        // If a job is executing then we should not issue a save message.
        if (isViewOnly() || executing) { return false; }

        // Since we do stop editing here
        // if we call isChanged then we need to decide
        // if we write or not. Since we will call this method
        // before we write then things should be fine.
        if (tblCompProps != null) {
            // Committing open cell edits here lets graphModified see values still sitting in an
            // editor.
            tblCompProps.stopAllCellEditing();
        }

        // Without a config manager nothing counts as changed.
        if (configMgr != null) { return (configMgr.graphModified()); }

        return false;
    }



    /**
     * Save the changes.
     */
    public void saveChanges() {}

    /**
     * Execute the configuration. Subclasses should override this method and
     * perform the operations required to obtain sub-classed Config information
     * and store it within a Configuration Object, which is then executed.
     */
    protected abstract void executeConfig();

    /**
     * Gets a status pane listener for the specified job id. The returned
     * listener is used to handle the actions taken when the job is completed.
     * 
     * @param jobID the JobID to get the listener for.
     * @param pnlFrmWrk the panel framework.
     * @param closeOnSuccess true if the pane should be closed on success, false
     *            otherwise.
     * @param pane the StatusPane
     * 
     * @return the StatusPaneListener.
     */
    protected StatusPaneListener getStatusPaneListener(final JobID jobID,
            final FrameworkPanel pnlFrmWrk, final boolean closeOnSuccess,
            final StatusPane pane) {
        StatusPaneListener statusPaneListener = new StatusPaneListener() {

            @Override
            public void setComplete(boolean success, Object closure,
                    SystemMessage msg) {
                // pnlFrmWrk must be a ConfigManagerPropertySheet; any other panel fails this cast
                // when the job completes.
                ConfigManagerPropertySheet cmPS = (ConfigManagerPropertySheet) pnlFrmWrk;
                // Update display with result
                if (success && closeOnSuccess) {
                    // The success path runs on whatever thread reports completion. Only the error
                    // path below is handed to the Swing thread.
                    cmPS.viewerPanel.updateList();
                    cmPS.setClosed(true);
				} else {	
                    // got error...need to refresh graph / properties.
                    Runnable updater = new Runnable() {

                        @Override
                        public void run() {
                            ConfigManager cfgMgr;
                            if (closure != null) {
                                // A non-null closure must be a ConfigManager; the sheet swaps to
                                // it. A null closure only re-evaluates the Execute action.
                                cfgMgr = (ConfigManager) closure;
                                cmPS.refreshConfig(cfgMgr);
                            } else {
                                cmPS.determineExecuteActionStatus();
                            }
                        }
                    };

                    Framework.invokeSwingSafe(updater);
                }
            }

            @Override
            public void cancel() {
                // Turned off before the stop request so the pane is not closed as a success once
                // the job ends.
                pane.setCloseOnSuccess(false);
                try {
                    JobService jobService = (JobService) StrataClient.getService(
                            "Job");
                    jobService.gracefulStop(jobID);
                } catch (Exception e) {
                    // A failed stop request is only printed to standard error and not shown to the
                    // user.
                    e.printStackTrace();
                }
            }
        };

        return statusPaneListener;
    }


    /**
     * Custom table model that is used to display the messages.
     */
    protected class MessageTableModel extends AbstractTableModel {

        /**
         * Separate from the sheet's config field. It changes only through setAction, so the two
         * stay in step only when callers pass the new config here.
         */
        private Config config;

        /**
         * Constructor that performs initializations.
         * 
         */
        public MessageTableModel() {
        }

        /**
         * Constructor that performs initializations.
         * 
         * @param config Config
         */
        public MessageTableModel(Config config) {
            this.config = config;
        }

        /**
         * Sets the desired action and notifies the listeners that the table was
         * updated.
         * 
         * @param config Config
         */
        public void setAction(Config config) {
            this.config = config;
            fireTableDataChanged();
        }

        /**
         * Returns the number of rows present in the table.
         * 
         * @return the number of rows present in the table.
         */
        @Override
        public int getRowCount() {
            // A model without a config shows no rows, which keeps getValueAt from being reached
            // with a null config.
            if (config == null) { return 0; }

            return config.getMessages().size();
        }

        /**
         * Gets the value of the cell at the desired row and column.
         * 
         * @param row the row to get the value from
         * @param col the column of the row to get the value from.
         * 
         * @return the object at the desired row/col.
         */
        @Override
        public Object getValueAt(int row, int col) {
            SystemMessage msg = (SystemMessage) config.getMessages().get(row);

            switch (col) {
            case 0:
                return msg.getMessage();

            case 1:
                // Returns the message object itself so the renderer and mouse listener can read
                // its code and relayed text.
                return msg;

            default:
                return null;
            }
        }

        /**
         * Refreshes the table.
         */
        public void refresh() {
            fireTableDataChanged();
        }

        /**
         * Returns the number of columns present in the <CODE>JTable</CODE>.
         * This method is overriden from the superclass.
         * 
         * @return an <CODE>int</CODE> value.
         */
        @Override
        public int getColumnCount() {
            // Column 1 exists only to carry the SystemMessage and is given zero width by the
            // table.
            return 2;
        }


    }

    /**
     * An instance of this class masks the superclass to display the tableToolTips.
     */
    private class MsgTableCellRenderer
            extends DefaultTableCellRenderer
            implements GCHelper {

        private SgTable myTable;

        /**
         * An instance of this class masks the superclass to display the
         * tableToolTips.
         * 
         * <param name="table">JTable</param>
         */
        public MsgTableCellRenderer(SgTable table) {
            super();
            myTable = table;
        }

        /**
         * Cleans up resources associated with this object.
         * 
         */
        @Override
        public void destroy() {
            myTable = null;
        }

        /**
         * Returns a string containing the tool tip text based on the mouse
         * event.
         * 
         * <param name="event">the mouse event.</param>
         * 
         * @return a <CODE>String</CODE> object.
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            if (event == null) { return null; }
            java.lang.Object tmpobj;
            Vector v;
            Point p = event.getPoint();
            int selRow = myTable.rowAtPoint(p);

            v = myTable.getRowData(selRow);
            tmpobj = (Object) (v.elementAt(1));
            if (tmpobj instanceof SystemMessage) {
                String message = ((SystemMessage) tmpobj).getMessage();
                String code = ((SystemMessage) tmpobj).getCode();
                // A message "Disk full" with code "E1" becomes "Disk full[E1]".
                message = message + "[" + code + "]";

                if (message != null && (!message.equals(""))) {
                    // Wrapping in html makes Swing render the tool tip as HTML, so the line breaks
                    // inserted for long text show.
                    return "<html>" + StringUtil.lineConvert(message, 35) + "</html>";
                }

                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * An instance of this class is the receiving mouse events from the table
     * that is displaying system messages.
     */
    private class MsgTableMouseListener
            extends MouseAdapter {

        public MsgTableMouseListener() {
        }

        /**
         * If the mouse was clicked, then display the message be in a text area.
         * 
         * <param name="ev">MouseEvent</param>

         */
        @Override
        public void mouseClicked(MouseEvent ev) {
            // With no selected row the detail pane is cleared instead of showing a stale message.
            if (tblMsgs.getSelectionModel().isSelectionEmpty()) {
                setRelayedMessage("");
                return;
            }
            java.lang.Object tmpobj;
            Vector v;
            Point p = ev.getPoint();
            // The row under the click is used, not the selected row.
            int selRow = tblMsgs.rowAtPoint(p);

            v = tblMsgs.getRowData(selRow);
            tmpobj = (Object) (v.elementAt(1));
            setRelayedMessage(((SystemMessage) tmpobj).relayedMessage);
        }
    }


    /**
     * An instance of this class is returned to be the actionListener for the
     * executionAction if applicable.
     */
    private class ExecuteAction
            extends AbstractAction {
        /**
         * Construct the Execute Action.
         */
        public ExecuteAction() {
        }

        /**
         * Executes the configuration.
         * 
         * <param name="ev">ActionEvent</param>
         */
        @Override
        public void actionPerformed(ActionEvent ev) {
            executeConfig();
        }
    }


    /**
     * Refresh the Config and the graph and properties sheet with the passed in
     * Config.
     * 
     * @param cfgMgr
     */
    public void refreshConfig(ConfigManager cfgMgr) {
        // Listeners come off the old config before the swap, or it would keep notifying this
        // sheet.
        config.removeModelChangeListener(this);
        config.removePropertyChangeListener(this);
        this.configMgr = cfgMgr;
        config = this.configMgr.getConfig();
        config.addModelChangeListener(this);
        config.addPropertyChangeListener(this);
        // A refresh ends any running state, so isChanged works again and Execute can be
        // re-enabled.
        executing = false;
        // Requires the properties table built in init.
        tblCompProps.setContainer(config);
        if (msgTableModel != null) {
            // Keeps the message table on the same config as the sheet.
            msgTableModel.setAction(config);
        }
        // Clears the detail text, since it belonged to the old config's messages.
        setRelayedMessage("");
    }


    private class ConfigMgrCompositeTableModel
            extends CompositePropertyTableModel {


        /**
         * Sets the value of the cell at the desired row and column to the
         * specified object value.
         * 
         * <param name="value">the object value that the cell is to be set to</param>
         * <param name="row">the row that the cell is at</param>
         * <param name="column">the column that the is at</param>
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            try {
                // A PropertyTypeException leaves the value unset, shows the error and raises
                // propException. This class never clears that flag.
                setPropertyValue(value, row, column);
            } catch (PropertyTypeException e) {
                Log.debug("C3CD00090-PropTypeException: " + value);
                Display.message(e.getSystemMessage());
                propException = true;
            }
        }
    }

    /**
     * Method override to recieve notifications of model changes.
     * 
     * <param name="evt">ModelChangeEvent</param>
     */
    public void modelChange(ModelChangeEvent evt) {
        java.lang.String name = evt.getChangeName();
        // Only message additions and removals are handled; every other change name is ignored.
        if (name.equals("Config.messageAdded") ||
                name.equals("Config.messageRemoved")) {
            // Requires the message model built in init.
            msgTableModel.refresh();
            // Displays error messages (if applicable) and
            // enables/disables the execute action based on
            // whether the preconditions for execution exist.
            determineExecuteActionStatus();
        }
    }

    /**
     * Shows the confirmation dialog requesting a choice.
     * 
     * @return a <CODE>int</CODE> value.
     */
    public int showConfirmDialog() {
        // Returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION if the dialog is dismissed.
        return JOptionPane.showConfirmDialog(this, ConfigManagerPropertySheet.EXIT_QUEST, ConfigManagerPropertySheet.CONFIRM_TITLE,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }



    
    /**
     * Updates the execute action status when a property changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change can change readiness, so the Execute action is re-evaluated on each
        // one.
        determineExecuteActionStatus();
    }

    /**
     * Get the string describing this item that has been changed.
     * 
     * <return>the string describing this item that has been changed.</return>
     */
    public String getChangedItemString() {
        return "Config Manager";
    }

    /**
     * Static fields initialize in textual order. thisClass is declared above, so it is set before
     * these lookups run.
     */
    protected final static String CONFIRM_TITLE =
            ResourceManager.getString(ConfigManagerPropertySheet.thisClass, "confirmTitle");
    protected final static String EXIT_QUEST =
            ResourceManager.getString(ConfigManagerPropertySheet.thisClass, "exitQuest");
    protected final static String COPY_OF =
            ResourceManager.getString(ConfigManagerPropertySheet.thisClass, "copyOf");

    /**
     * Gets the instance of ResourcePoolService.
     * 
     */
    protected ResourcePoolService getResourcePoolService() {
        try {
            if (resourcePoolService != null) {
                return resourcePoolService;
            } else {
                // The looked-up service is not stored in the field, so each call while the field
                // is null asks StrataClient again.
                return (ResourcePoolService) StrataClient.getService(
                        "ResourcePoolService");
            }
        } catch (Exception e) {
            Log.error(e, "C3CE00204-Error getting ResourcePoolService");
            // Callers must handle null when the service cannot be obtained.
            return null;
        }
    }
}
