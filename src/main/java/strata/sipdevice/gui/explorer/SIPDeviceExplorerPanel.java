/*
 * Runs a Swing panel that lists SIP device templates in a table and lets the user create, edit,
 * copy, delete, import and export them through a toolbar, a context menu, a double-click and the
 * Delete key. init builds the explorer (toolbar, finder tab, folder tree, table), wires the
 * listeners and registers for events; destroy undoes that wiring, so init must run before any
 * other method. Each editor is opened as a property sheet added to the framework view manager, and
 * the new-template dialog reports back through setData. Table selection drives which actions are
 * enabled via setStationButtonsActive, and the private helpers read the selected row's columns by
 * fixed index. Local events for subscriber.change and userFolder.objectMovedEvent rerun the finder
 * query and rebuild the folder tree.
 */
package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.server.ObjID;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.BO;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserFolder;
import strata.common.bo.UserFolderBOKey;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderParent;
import strata.common.gui.userFolder.UserFolderTree;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.userFolder.UserFolderManager;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.service.SIPDeviceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Implements several callback interfaces so that one instance can be handed to its collaborators:
 * the folder tree gets it as UserFolderParent, the new-template dialog calls setData, row loading
 * reports progress through dataSourceRowsAvailable, and cancelAction stops a running table load.
 */
public class SIPDeviceExplorerPanel extends FrameworkPanel implements
        DataDialogListener, ProgressListener, CancelableAction, UpdateInterface,
        UserFolderParent {

    /**
     * Service provider selector; refreshFolderTree reads its key value to choose which folder tree
     * root to load.
     */
    private PropTypeComboBox cboServProv;
    private JPanel pnlTree;
    JTreeExplorer explorer;
    UserFolderTree tr;
    SgToolBar tb;
    JTabbedPane tabPane;
    SgTable tblSIPDevice;
    UserFolder group; // group bo
    UserFolderBOKey groupKey;
    SIPDeviceFinderPanel finderPanel;
    SIPDeviceTablePanel tablePanel;
    JPanel finderTablePanel;
    int lastUserFolderId = -1;

    public static final int GRP_SID_COLUMN = 0;
    public static final int CUST_ID_COLUMN = 1;

    /**
     * Written only by the list selection listener, from column 1 of the selected rows; when
     * several rows are selected, the last one in iteration order wins.
     */
    int selectedSID = -1;
    private SIPDeviceExplorerParent browserParent;
    int actionType = 1;
    Date lookupDate;
    Integer pkCustFilter;

    //Actions for Sheet
    NewSIPDeviceTemplateAction newSIPDeviceTemplateAction;
    EditSIPDeviceTemplateAction editSIPDeviceTemplateAction;
    CopySIPDeviceTemplateAction copySIPDeviceTemplateAction;
    DeleteAction deleteAction;
    CloseAction closeAction;
    RefreshAction refreshAction;
    ExportAction exportAction;
    ImportAction importAction;

    MyMouseListener myMouseListener;
    SIPDeviceTemplateDeleteKeyListener sipDeviceTemplateDeleteKeyListener;
    MyCtxMenuListener myCtxMenuListener;
    MyListSelectionListener myListSelectionListener;
    ActionDef updateObj;
    ActionDef treeUpdateObj;
    boolean viewOnly = false;
    /**
     * Set in destroy before the event registrations are removed, so an event that arrives late
     * makes refresh and RefreshEvent return at once instead of touching released components.
     */
    boolean disposing = false;
    boolean isLoaded = false;
    RowDataStore currentRowDataStore = null;
    ServProvActionListener servProvListener;
    NewSIPDeviceThread newSIPDeviceThread;

    /**
     * Set to true by MoveSubscriberThread just before it fires the move event.
     */
    boolean currentGUIEventTrigger = false;

    ObjID folderChangedEventID;
    ObjID objectMovedEventID;
    ObjID subscriberChangeEventID;

    /**
     * Cleared by NewSIPDeviceThread.finished; the shown code never sets it to true.
     */
    boolean working = false;
    TreeSelectionModel treeSelectionModel = null;

    /**
     * Updated synchronously by setBrowserBusy, so isWindowBusy reports the requested state even
     * before the deferred UI update has run.
     */
    boolean windowBusy = false;
    boolean movingFolders = false;

    boolean cellEditing = false;
    
    /**
     * Owner class used as the key scope for static ResourceManager and I18NManager message
     * lookups.
     */
    protected static final Class thisClass = SIPDeviceExplorerPanel.class;
    
    String findFailMsg = ResourceManager.getString(this, "findFail");
    
    /**
     * Resolved once when the class loads and shared by every instance; both messages are shown by
     * the folder-change and object-moved handlers.
     */
    private static final String FOLDER_CHANGE_MSG = 
    	ResourceManager.getString(SIPDeviceExplorerPanel.class, "folderChangedMsg");
    private static final String SUBSCRIBER_MOVED_MSG = 
        ResourceManager.getString(SIPDeviceExplorerPanel.class, "objectMovedMsg");

    /**
     * Builds the whole UI. The order matters: the actions must exist before the toolbar and
     * setStationButtonsActive use them, the table before listeners attach to it, and the event
     * registration comes last because RefreshEvent touches tabPane and cboServProv.
     */
    public void init() {
        super.init();
        // Must run first, because the toolbar below and setStationButtonsActive at the end
        // dereference the action fields.
        createSharedActions();
        tablePanel = new SIPDeviceTablePanel(this, false, false);
        // The table is owned by tablePanel; this field is a shortcut to it and is destroyed
        // separately at the end of destroy.
        tblSIPDevice = tablePanel.getTable();
        // The tree receives this panel as its UserFolderParent and supplies the folder actions
        // used for the toolbar and the popup menu.
        tr = new UserFolderTree(this);

        // register for mouse events
        myMouseListener = new MyMouseListener();
        // register for keyboard events
        sipDeviceTemplateDeleteKeyListener = new SIPDeviceTemplateDeleteKeyListener();

        tblSIPDevice.addMouseListener(myMouseListener);
        tblSIPDevice.addKeyListener(sipDeviceTemplateDeleteKeyListener);

        // build toolbar
        tb = new SgToolBar();
        // Folder actions from the tree go first, then a wide 150 x 10 separator, then the template
        // actions, and refresh last.
        Iterator i = tr.getFolderToolbarActions().iterator();
        while (i.hasNext()) {
            AbstractAction action = (AbstractAction) i.next();
            tb.add(action);
        }
        tb.addSeparator(new Dimension(150, 10));
        tb.add(newSIPDeviceTemplateAction);
        tb.add(editSIPDeviceTemplateAction);
        tb.add(copySIPDeviceTemplateAction);
        tb.add(deleteAction);
        tb.addSeparator();
        tb.add(refreshAction);
        tb.addSeparator();

        // build lookup panel
        finderPanel = new SIPDeviceFinderPanel(this);
        // Drop-down data is loaded before the finder panel is handed to the explorer, so the Find
        // tab is populated when it first appears.
        finderPanel.loadDropDownData();

        // build the explorer
        explorer = new JTreeExplorer(null, null, null, tb, finderPanel, tr);

        // turn off buttons that come for free!
        explorer.setOKButtonVisible(false);
        explorer.setCancelButtonVisible(false);
        explorer.setLeftPreferredSize(new Dimension(300, 250));

        // calculate the size
        Dimension expSize = explorer.getPreferredSize();
        // The width is fixed and only the height follows the content. For example, a preferred
        // height of 400 gives a preferred size of 800 x 430 and a minimum size of 750 x 400.
        explorer.setPreferredSize(new Dimension(800, expSize.height + 30));
        explorer.setMinimumSize(new Dimension(750, expSize.height));

        // add the finder tab and drop the default tree tab
        tabPane = explorer.getTabPane();
        tabPane.add(finderPanel);

        // The index of the default tree tab is looked up before the tab is renamed and removed;
        // its component is then placed in pnlTree below the service provider row.
        int treeTabIndex = tabPane.indexOfComponent(explorer
                .getDefaultTabComponent());
        tabPane.setTitleAt(treeTabIndex, ResourceManager.getString(this, "treeTab"));
        tabPane.setTitleAt(tabPane.indexOfComponent(finderPanel), ResourceManager.getString(this, "findTab"));
        tabPane.remove(treeTabIndex);

        pnlTree = new JPanel(new BorderLayout());
        JPanel pnlServProv = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblServProv = new JLabel();
        register("lblServProv", lblServProv);
        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
        servProvListener = new ServProvActionListener();
        // Non-administrators get a fixed, disabled first entry and no listener, so init calls the
        // listener by hand at the end; administrators drive it through real combo box selections.
        if (!StrataClient.isSystemAdministrator()) {
            cboServProv.setSelectedIndex(0);
            cboServProv.setEnabled(false);
        } else {
            cboServProv.addActionListener(servProvListener);
        }

        pnlServProv.add(lblServProv);
        pnlServProv.add(cboServProv);
        pnlTree.add(pnlServProv, BorderLayout.NORTH);
        pnlTree.add(explorer.getDefaultTabComponent(), BorderLayout.CENTER);

        tr.setRootVisible(false);
        myCtxMenuListener = new MyCtxMenuListener();
        // One context menu listener serves the tree, the table and the table panel, and popupMenu
        // tells them apart by the event source.
        tr.addMouseListener(myCtxMenuListener);
        treeSelectionModel = tr.getSelectionModel();

        tblSIPDevice.addMouseListener(myCtxMenuListener);
        myListSelectionListener = new MyListSelectionListener();
        // Selection changes in the table are what enable and disable the template actions.
        tblSIPDevice.getSelectionModel().addListSelectionListener(
                myListSelectionListener);
        tablePanel.addMouseListener(myCtxMenuListener); //for add/del

        // add to frame
        add(explorer);

        // show the table as the main component
        explorer.setMainComponent(tablePanel);

        // copy is only allowed with the matching permission
        setActionPermission(copySIPDeviceTemplateAction, "ActivateStation");
        //Set default turn off all action for station
        setStationButtonsActive(false);

        // non-administrators have a fixed service provider, so apply it right away
        if (!StrataClient.isSystemAdministrator()) {
            // A synthetic event whose source is cboServProv, so the listener's source check passes
            // just as it would for a real selection.
            servProvListener.actionPerformed(new ActionEvent(cboServProv,
                    0, ""));
        }
        // Registration runs only after every component exists, because the RefreshEvent handler
        // may fire at any time afterwards.
        registerForUpdates();
    }

    /**
     * Cancels only when the table's model is an SgTableModel. When cancel reports success, the
     * status line shows how many rows had arrived; for example, stopping after 250 rows puts "250"
     * into the searchInterruptedMsg text.
     */
    public void cancelAction() {
        // cancel the table load and report how many rows were fetched
        if (tablePanel.getTable() != null) {
            SgTable table = tablePanel.getTable();
            if (table.getModel() instanceof SgTableModel) {
                SgTableModel model = (SgTableModel) table.getModel();
                if (model.cancel()) {
                    setStaticStatusText(I18NManager.getString(thisClass, "searchInterruptedMsg", new Object[]{table.getRowCount() + ""}));
                }
            }
        }
    }

    /**
     * Each action is created and registered with the panel under a fixed key; the toolbar, popup
     * menu and listeners later use these same instances.
     */
    private void createSharedActions() {
        closeAction = new CloseAction();
        register("closeAction", closeAction);
        newSIPDeviceTemplateAction = new NewSIPDeviceTemplateAction();
        register("newSIPDeviceTemplate", newSIPDeviceTemplateAction);
        editSIPDeviceTemplateAction = new EditSIPDeviceTemplateAction();
        register("editSIPDeviceTemplate", editSIPDeviceTemplateAction);
        copySIPDeviceTemplateAction = new CopySIPDeviceTemplateAction();
        register("copySIPDeviceTemplate", copySIPDeviceTemplateAction);
        deleteAction = new DeleteAction();
        register("deleteSIPDeviceTemplate", deleteAction);
        refreshAction = new RefreshAction();
        register("refreshAction", refreshAction);
        exportAction = new ExportAction();
        register("exportAction", exportAction);
        importAction = new ImportAction();
        register("importAction", importAction);
    }

    /**
     * After the base view-only handling, copy and delete are switched off. setStationButtonsActive
     * also checks isViewOnly, so later selection changes keep them off.
     */
    public void setViewOnly() {
        super.setViewOnly();
        copySIPDeviceTemplateAction.setEnabled(false);
        deleteAction.setEnabled(false);
    }

    /**
     * The enabled state simply mirrors Framework.checkFunctionPermission for the given function
     * key.
     */
    public void setActionPermission(AbstractAction action, String pkFunction) {
        if (Framework.checkFunctionPermission(pkFunction)) {
            action.setEnabled(true);
        } else {
            action.setEnabled(false);
        }
    }

    /**
     * Called when this panel is closed. Removes listeners
     * and releases the held components.
     */
    public void destroy() {
        // Sets disposing after the base destroy but before unregistering events. Listeners are
        // detached from tblSIPDevice while it is still referenced, and the table itself is
        // destroyed last because the earlier steps still call methods on it.
        super.destroy();
        disposing = true;
        unregisterForUpdates();

        tblSIPDevice.removeMouseListener(myMouseListener);
        tblSIPDevice.removeKeyListener(sipDeviceTemplateDeleteKeyListener);
        myMouseListener = null;
        sipDeviceTemplateDeleteKeyListener = null;

        tblSIPDevice.removeMouseListener(myCtxMenuListener);
        tablePanel.removeMouseListener(myCtxMenuListener);
        // tablePanel is dropped only after the context menu listener has been removed from it.
        tablePanel = null;
        myCtxMenuListener = null;

        tblSIPDevice.getSelectionModel().removeListSelectionListener(
                myListSelectionListener);
        myListSelectionListener = null;
        if (finderPanel != null) {
            finderPanel.destroy();
            finderPanel = null;
        }
        if (explorer != null) {
            explorer.destroy();
            explorer = null;
        }
        closeAction = null;
        editSIPDeviceTemplateAction = null;
        copySIPDeviceTemplateAction = null;
        deleteAction = null;
        refreshAction = null;
        exportAction = null;
        importAction = null;

        tblSIPDevice.destroy();
    }

    public void setCurrentGUIEventTrigger(boolean eventTrigger) {
        this.currentGUIEventTrigger = eventTrigger;
    }

    public boolean isCurrentGUIEventTrigger() {
        return this.currentGUIEventTrigger;
    }

    public void setWorking(boolean working) {
        this.working = working;
    }

    public boolean isWorking() {
        return working;
    }

    /**
     * When turning busy on, the UI change is posted through Framework.invokeSwingSafe, so it can
     * be requested from a worker thread. Turning it off calls setWindowBusy directly. The field
     * changes right away in both cases.
     */
    public void setBrowserBusy(boolean val) {
        if (val) {
            this.windowBusy = true;
            Runnable r = new Runnable() {
                public void run() {
                    setWindowBusy(true);
                }
            };
            Framework.invokeSwingSafe(r);
        } else {
            windowBusy = false;
            setWindowBusy(false);
        }
    }

    /**
     * Reruns the finder query only while the Find tab is the selected tab; otherwise it returns
     * without doing anything. After destroy it returns immediately.
     */
    private void refresh() {
        if (disposing) return;

        if (tabPane.getSelectedComponent() == finderPanel) {
            finderPanel.refreshFindQuery();
            return;
        }

    }

    /**
     * New depends only on administrator status, edit only on the state, delete also requires not
     * view-only, and copy additionally needs the ActivateStation permission. For example, a
     * view-only administrator with a row selected gets New and Edit enabled, and Delete and Copy
     * disabled.
     */
    public void setStationButtonsActive(boolean state) {
        newSIPDeviceTemplateAction.setEnabled(StrataClient.isSystemAdministrator());
        editSIPDeviceTemplateAction.setEnabled(state);
        deleteAction.setEnabled(!isViewOnly() && state);
        copySIPDeviceTemplateAction.setEnabled(!isViewOnly() && state
                && Framework.checkFunctionPermission("ActivateStation"));
    }

    /**
     * Callback from the NewSIPDeviceDialog.
     */
    public void setData(Object data) {
        SIPDeviceTemplate template = null;
        Integer templateSID = null;

        if (data instanceof ParamSet) {
            ParamSet ps = (ParamSet) data;
            // we're getting a SIP Device Template to use as the basis for a new
            //  template
            String strTemplateSID = ps.getParam("TEMPLATE_TO_COPY");
            if (strTemplateSID != null) {
                templateSID = Integer.parseInt(strTemplateSID);
                template = SIPDeviceManager.getSIPDeviceTemplate(templateSID);
            }

            String model = ps.getParam("MODEL");
            String firmware = ps.getParam("FIRMWARE");

            if (template == null) {
                openSIPDeviceEditor(model, firmware);
            } else {
                // base the new template on the chosen existing template
                openSIPDeviceEditor(model, firmware, strTemplateSID, true);
            }
        }
    }

    public boolean browserUsedForSelection() {
        return (browserParent != null);
    }

    /**
     * The status bar is cleared in both branches, and an empty result then shows "No data found".
     * The value 10 is passed through to setDataStore unchanged.
     */
    public void updateTable(RowDataStore rds) {
        setStatusText(ResourceManager.getString(this, "updateTableMsg"));
        setWindowBusy(true);
        tblSIPDevice.setDataStore(rds, 10);
        if (tblSIPDevice.getRowCount() != 0) {
            clearStatusBar();
        } else {
            clearStatusBar();
            setStatusText("No data found");
        }
    }

    /** 
     * Updates for batch row
     */
    public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete) {
        // Progress callback from row loading: a complete row count yields the "search complete"
        // message, and any partial count yields the running "searching" message, both with the row
        // count filled in.
        if (isRowCountComplete) {
            allBatchesRetrieved(rows);
        } else {
            nextBatchRetrieved(rows);
        }
    }

    //---------------------- inner classes --------------------//

    class MyCtxMenuListener extends java.awt.event.MouseAdapter {
        //mousePressed is what makes the contextual menu show up on WIndows
        public void mousePressed(java.awt.event.MouseEvent event) {
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }

        //mouseReleased is what makes the contextual menu show up on Unix
        public void mouseReleased(java.awt.event.MouseEvent event) {
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }

        /**
         * Show the popup menu with the folder actions and the template actions
         */
        public void popupMenu(int x, int y, MouseEvent e) {
            JPopupMenu popup = new JPopupMenu();
            Point point = e.getPoint();
            int row = 0;

            popup.add(closeAction);
            Iterator i = tr.getPopupMenuFolderActions().iterator();
            while (i.hasNext()) {
                AbstractAction action = (AbstractAction) i.next();
                popup.add(action);
            }

            popup.addSeparator();
            popup.add(editSIPDeviceTemplateAction);
            popup.add(deleteAction);

            if (!Framework.isNoAccess("strata.sipdevice.gui.explorer.SIPDeviceExportImportToolSheet")) {
                popup.addSeparator();
                popup.add(importAction);
                popup.add(exportAction);
            }

            if (e.getSource() == tr) {
                row = tr.getRowForLocation(point.x, point.y);
                if (row == -1)
                    return;
                tr.setSelectionRow(row);
                popup.show(tr, x, y);
            } else if (e.getSource() == tablePanel) {
                popup.show(tablePanel, x, y);
            } else if (e.getSource() == tblSIPDevice) {
                point = e.getPoint();
                row = tblSIPDevice.rowAtPoint(point);
                if (row == -1)
                    return;
                tblSIPDevice.setRowSelectionInterval(row, row);
                popup.show(tblSIPDevice, x, y);
            }
        }
    }

    /**
     * Starts a NewSIPDeviceThread and returns. The clearStatusBar here runs as soon as the worker
     * has started, and the worker clears the status bar again in its finished method.
     */
    class NewSIPDeviceTemplateAction extends AbstractAction {
        public NewSIPDeviceTemplateAction() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            setStatusText(openingStatus);
            newSIPDeviceThread= new NewSIPDeviceThread();
            newSIPDeviceThread.start();
            clearStatusBar();
        }
    }

    class EditSIPDeviceTemplateAction extends AbstractAction {
        public EditSIPDeviceTemplateAction() {
            super();
        }

        /**
         * Unlike New, Edit opens the editor synchronously on the calling thread.
         */
        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            setStatusText(openingStatus);
            openSIPDeviceEditor();
            clearStatusBar();
        }
    }

    /**
     * Requires a selection, because rows[0] throws ArrayIndexOutOfBoundsException when nothing is
     * selected. Callers reach it through the edit action or a double-click, and both are gated on
     * the edit action being enabled. Column 0 holds the template SID as a string, and hasChildren
     * is passed so the sheet can learn whether the template has children.
     */
    private void openSIPDeviceEditor() {
        int[] rows = tblSIPDevice.getSelectedRows();
        Vector v = tblSIPDevice.getRowData(rows[0]);
        String templateSID = (String) v.elementAt(0);
        SIPDevicePropertySheet ps;
        ps = new SIPDevicePropertySheet(new Integer(templateSID), this, false, hasChildren());
        SIPDevicePropertySheet.Adapter ad = ps.getAdapter(ps);
        Framework.getViewManager().add(ad);
    }

    private void openSIPDeviceEditor(String model, String firmware) {
        SIPDevicePropertySheet ps;
        ps = new SIPDevicePropertySheet(model, firmware, this);
        SIPDevicePropertySheet.Adapter ad = ps.getAdapter(ps);
        Framework.getViewManager().add(ad);
    }

    /**
     * Opens an editor for a new template built from model and firmware, seeded with the template
     * whose SID is given; setData always passes true for the flag.
     */
    private void openSIPDeviceEditor(String model, String firmware, String templateSID, boolean isCopyFromDiffFirmware) {
        SIPDevicePropertySheet ps;
        ps = new SIPDevicePropertySheet(model, firmware, this, isCopyFromDiffFirmware, new Integer(templateSID));
        SIPDevicePropertySheet.Adapter ad = ps.getAdapter(ps);
        Framework.getViewManager().add(ad);
    }

    class CopySIPDeviceTemplateAction extends AbstractAction {
        public CopySIPDeviceTemplateAction() {
            super();
        }

        /**
         * Uses the same selected-row lookup as the editor. It passes true and false where the edit
         * path passes false and hasChildren, and no selection check is made here.
         */
        public void actionPerformed(ActionEvent e) {
            int[] rows = tblSIPDevice.getSelectedRows();
            Vector v = tblSIPDevice.getRowData(rows[0]);
            String templateSID = (String) v.elementAt(0);

            SIPDevicePropertySheet ps;
            ps = new SIPDevicePropertySheet(new Integer(templateSID), SIPDeviceExplorerPanel.this, true, false);
            SIPDevicePropertySheet.Adapter ad = ps.getAdapter(ps);
            Framework.getViewManager().add(ad);
            clearStatusBar();
        }
    }

    class DeleteAction extends AbstractAction {
        public DeleteAction() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            deleteSIPDeviceTemplate();
        }
    }

    /**
     * Delete a template from the system after checking that it may be deleted
     * and asking the user for confirmation.
     */
    private void deleteSIPDeviceTemplate() {
        String delMsg;
        String title;
        if (!templateIsDeletable()) {
            return;
        }

        delMsg = ResourceManager.getString(thisClass, "deleteMessage");
        title = ResourceManager.getString(thisClass, "confirmDelete");
        int result = JOptionPane.showConfirmDialog(this, delMsg, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            try {
                setWindowBusy(true);
                setStatusText(ResourceManager.getString(this, "deleteStatus"));
                SIPDeviceTemplate toDelete = (SIPDeviceTemplate) BO.read(new SIPDeviceTemplateBOKey(new Integer(getSelectedSID())));
                toDelete.delete();
                toDelete.store();
                PropertyTypeManager.clearCache(22, "SIP_DEVICE_TEMPLATES");
                updateList();
                clearStatusBar();
            } catch (Exception ee) {
                Log.error(ee);
                Display.message(new SystemMessage("GUI_UNKNO"));
            }
        }
    }

    /**
     * See if the user has authority to delete a particular template.
     * @return true if the template is deletable, false otherwise
     */
    private boolean templateIsDeletable() {
        if (hasChildren()) {
            displayCannotDeleteMessage("templateHasChildrenMessage");
            return false;
        }

        if (isInUse()) {
            displayCannotDeleteMessage("templateInUseMessage");
            return false;
        }

        if (StrataClient.getSession().getRealUser().getUserTypeCode() == 1) {
            return true;
        } else if (StrataClient.getSession().getRealUser().getUserTypeCode() == 2) {
            if (getTemplateOwnerType() == 2 ||
                    getTemplateOwnerType() == 3) {
                return true;
            } else {
                return false;
            }
        } else if (StrataClient.getSession().getRealUser().getUserTypeCode() == 3) {
            if (getTemplateOwnerType() == 3) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void displayCannotDeleteMessage(String messageCode) {
        String sysMsg;
        String title;
        sysMsg = ResourceManager.getString(thisClass, messageCode);
        title = ResourceManager.getString(thisClass, "cannotDeleteTitle");
        JOptionPane.showMessageDialog(this, sysMsg, title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Get the data value for a particular cell in the table.
     * 
     * @param column
     * @return the data value
     */
    private String getColumnDataValue(int column) {
        // Reads from the lowest selected row and has the same non-empty selection precondition as
        // the editor; every value is cast to String.
        int[] rows = tblSIPDevice.getSelectedRows();
        Vector v = tblSIPDevice.getRowData(rows[0]);
        return (String) v.elementAt(column);
    }

    /**
     * Positions in the row Vector returned by getRowData; these helpers rely on the table's
     * columns being in this order.
     */
    private final int TemplateSIDColumn = 0;
    private final int AncestorSIDColumn = 5;
    private final int OwnerTypeColumn = 6;
    private final int OwnerIDColumn = 7;
    private final int HasChildrenColumn = 8;
    private final int IsInUseColumn = 9;

    private String getAncestorSID() {
        return getColumnDataValue(AncestorSIDColumn);
    }

    private String getSelectedSID() {
        return getColumnDataValue(TemplateSIDColumn);
    }

    /**
     * Only an exact "Y" counts as true; any other value, including "y", means no children.
     */
    private boolean hasChildren() {
        return getColumnDataValue(HasChildrenColumn).equals("Y") ? true : false;
    }

    /**
     * Asks the SIP device service held by the finder panel on every call, so each delete attempt
     * rechecks current usage.
     */
    private boolean isInUse() {
        return finderPanel.getSIPDeviceService().isSIPDeviceTemplateInUse(
                new Integer(getSelectedSID()));
    }

    /**
     * Owner type is stored as a string in the row and converted with NumberUtil.getInt before
     * templateIsDeletable compares it.
     */
    private int getTemplateOwnerType() {
        return NumberUtil.getInt(getColumnDataValue(OwnerTypeColumn));
    }

    private int getTemplateOwnerID() {
        return NumberUtil.getInt(getColumnDataValue(OwnerIDColumn));
    }

    private class MyMouseListener extends MouseAdapter {

        /**
         * Double-click opens the editor only while the edit action is enabled, which follows the
         * selection state.
         */
        public void mouseClicked(MouseEvent me) {
            
            // If the user double-clicks on a row, open the editor for the selected template.
            if (me.getClickCount() == 2 && editSIPDeviceTemplateAction.isEnabled()) {
                setWindowBusy(true);
                setStatusText(openingStatus);
                openSIPDeviceEditor();
                clearStatusBar();
            }
        }
    }

    private class CloseAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            getProxy().setClosed(true);
        }
    }

    private class RefreshAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            refresh();
        }
    }
    
    private String exportStatus = ResourceManager.getString(this, "exportStatus");

    private class ExportAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            setWindowBusy(true);            
            setStatusText(exportStatus);
            openSIPDeviceExportTool();
            clearStatusBar();
        }
    }

    /**
     * Returns quietly when nothing is selected; otherwise it opens the tool in mode 1 with the
     * first selected row's template SID.
     */
    private void openSIPDeviceExportTool() {
        int[] rows = tblSIPDevice.getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        Vector v = tblSIPDevice.getRowData(rows[0]);
        String templateSID = (String) v.elementAt(0);

        SIPDeviceExportImportToolSheet ps;
        // mode 1: export
        ps = new SIPDeviceExportImportToolSheet(1, new Integer(templateSID), this);
        SIPDeviceExportImportToolSheet.Adapter ad = ps.getAdapter(ps);
        Framework.getViewManager().add(ad);
    }

    private String importStatus = ResourceManager.getString(this, "importStatus");
    
    private class ImportAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            setWindowBusy(true);            
            setStatusText(importStatus);
            openSIPDeviceImportTool();
            clearStatusBar();
        }
    }

    /**
     * Import needs no selection, so mode 2 is opened with a null SID.
     */
    private void openSIPDeviceImportTool() {
        SIPDeviceExportImportToolSheet ps;
        // mode 2: import
        ps = new SIPDeviceExportImportToolSheet(2, null, this);
        SIPDeviceExportImportToolSheet.Adapter ad = ps.getAdapter(ps);
        Framework.getViewManager().add(ad);
    }
   
    private class MyListSelectionListener implements ListSelectionListener {

        /**
         * Raised around the listener's own setSelectionInterval call, so the selection event that
         * call fires returns at once instead of re-entering.
         */
        private boolean IGNORE = false; //prevents looping forever

        /**
         * An empty selection disables the template actions. For each selected row whose first
         * column equals P, ignoring case, the actions are enabled except delete and the selection
         * is narrowed to that row. When no row matches, all actions follow
         * setStationButtonsActive(true).
         */
        public void valueChanged(ListSelectionEvent e) {
            boolean foundOne = false;
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (IGNORE) {
                return;
            }
            if (lsm.isSelectionEmpty()) {
                setStationButtonsActive(false);
            } else {
                int[] rows = tblSIPDevice.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    Vector v = tblSIPDevice.getRowData(rows[i]);
                    String statusCode = (String) v.elementAt(0); 
                    if (statusCode.equalsIgnoreCase("P")) {
                        setStationButtonsActive(true);
                        deleteAction.setEnabled(false);
                        // Narrow the selection to this row
                        IGNORE = true;
                        lsm.setSelectionInterval(rows[i], rows[i]);
                        IGNORE = false;
                        foundOne = true;
                    }
                }

                if (!foundOne) {
                    setStationButtonsActive(true);
                }
                //To save selected subscriber SID
                if (rows.length >= 1) {
                    for (int i = 0; i < rows.length; i++) {
                        Vector v = tblSIPDevice.getRowData(rows[i]);
                        String sid = (String) v.elementAt(1);
                        selectedSID = NumberUtil.getInt(sid);                        
                    }
                }
            }
        }
    }

    public void allBatchesRetrieved(int rows) {
        setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{rows + ""}));
    }

    public void nextBatchRetrieved(int rows) {
        setStaticStatusText(I18NManager.getString(thisClass, "searchingSubscribersMsg", new Object[]{rows + ""}));
    }

    private class SIPDeviceTemplateDeleteKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent ke){
            // The Delete key takes the same path as the menu action, including the deletability
            // checks and the confirmation dialog, but only while delete is enabled.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE && deleteAction.isEnabled()) {
            	deleteSIPDeviceTemplate();
            }
        }
    }

    /**
     * Update the interface.
     */
    public void updateList() {
        refresh();
    }

    private class ServProvActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();
            if (source != cboServProv)
                return;
        }
    }

    /**
     * A null model is ignored, so the tree keeps whatever model it already has.
     */
    public void setTreeModel(DefaultTreeModel model) {
        if (model == null)
            return;
        explorer.setTreeModel(model);
        return;
    }

    /**
     * Returns early when no service provider key is selected; the finally block still clears the
     * status and busy state. Customer users are filtered by their own customer key. For example, a
     * key value of "5" loads the root for service provider 5. Exceptions are logged and swallowed.
     */
    private void refreshFolderTree() {
        try {
            setStatusText(ResourceManager.getString(this, "buildExplorerMsg"));
            setWindowBusy(true);
            Integer servProvId = null;
            Object selVal = cboServProv.getKeyValue();
            if (selVal == null || selVal.equals("")) {
                return;
            }
            servProvId = new Integer(selVal.toString());

            if (StrataClient.isCustomer() == true) {
                pkCustFilter = StrataClient.getIdentity().getPkCustomer();
            }

            DefaultTreeModel treeModel = null;
            treeModel = new DefaultTreeModel(UserFolderManager.getManager().getUserFolderTreeRoot(pkCustFilter, servProvId));

            // set the tree model
            setTreeModel(treeModel);
        } catch (Exception exp) {
            Log.error(exp);
            return;
        } finally {
            clearStatusBar();
            setWindowBusy(false);
        }
    }

    public void interruptObjectLoading() {
        if (disposing)
            return;
    }

    /**
     * A null store is ignored; otherwise the column count comes from the table panel.
     */
    public void setRowDataStore(RowDataStore rds) {
        if (rds != null) {
            tblSIPDevice.setDataStore(rds, tablePanel.getColumnCount());
        }

    }

    public boolean isWindowBusy() {
        return windowBusy;
    }

    public Date getLookupDate() {
        return lookupDate;
    }

    public void showObjectsForNode(int groupID) {

    }

    private boolean folderChangeInProgress = false;
    
    /**
     * The flag blocks re-entry while the modal message is open, since events can still be
     * delivered during it. The message appears only when this panel is selected and tab index 1 is
     * showing. The selection and table are then cleared and the tree rebuilt, and the flag is
     * reset in finally.
     */
    public void performFolderChanges()  {
        if (folderChangeInProgress) {
            return;
        }

        try {
            if (getProxy().isSelected() && tabPane.getSelectedIndex() == 1) {
                folderChangeInProgress = true;
                JOptionPane.showMessageDialog(this, FOLDER_CHANGE_MSG, "Folder changed", JOptionPane.INFORMATION_MESSAGE);
            }
            tr.clearSelection();
            tblSIPDevice.clear();
            refreshFolderTree();
        } finally {
            folderChangeInProgress = false;
        }
    }

    /**
     * The move is validated and announced on an OldSwingWorker so that the service lookups stay
     * off the calling thread.
     */
    public void moveObjectsToFolder(String stations, DefaultMutableTreeNode destNode){
        MoveSubscriberThread moveThread = new MoveSubscriberThread(stations, destNode);
        moveThread.start();
    }

    /**
     * The destination must be a UserFolderNode, or the constructor's cast throws
     * ClassCastException; the destination customer is captured once here.
     */
    private class MoveSubscriberThread extends OldSwingWorker {
        private String subscriberList;
        private UserFolderNode destinationNode;
        private Integer destCustomer;

        public MoveSubscriberThread(String subscriberList, DefaultMutableTreeNode destNode) {
            this.subscriberList = subscriberList;
            this.destinationNode = (UserFolderNode) destNode;
            this.destCustomer = destinationNode.getPkCustomer();
        }

        /**
         * Each CRLF-separated row has the form "sid:pkCustomer". For example, "12:4\r\n15:4"
         * passes when the destination customer is 4 and the destination folder is neither 12 nor
         * 15. The first failing row shows INV_STN_MOVE or INV_STN_SELF and aborts without firing
         * any event.
         */
        public Object construct() {
            String stGroupSID = null;
            String pkCustomerStr = null;
            ParamSet nodeChangeSet = new ParamSet();

            // parse the moved rows and check each one against the destination folder
            String[] subscriberRows = StringUtil.split(subscriberList, "\r\n");
            int[] subscriberSIDs = new int[subscriberRows.length];
            String[] vectorElements;
            int i;
            for (i = 0; i < subscriberRows.length; i++) {
                vectorElements = StringUtil.split(subscriberRows[i], ":");
                subscriberSIDs[i] = NumberUtil.getInt(vectorElements[0]);
                stGroupSID = vectorElements[0];
                pkCustomerStr = vectorElements[1];
                if (!pkCustomerStr.equals(destCustomer.toString())) {
                	Display.message(new SystemMessage("INV_STN_MOVE"));
                	return null;
                }
                if (stGroupSID.equals(destinationNode.getFolderSID().toString())) {
                	Display.message(new SystemMessage("INV_STN_SELF"));
                	return null;
                }
                    
            }

            // After the loop, stGroupSID holds the first field of the last row, and that value is
            // sent as userFolderSID.
            nodeChangeSet.setParam("userFolderSID", stGroupSID);
            nodeChangeSet.setParam("destFolderSID", destinationNode.getFolderSID().toString());
            nodeChangeSet.setParam("pk_customer", destinationNode.getPkCustomer().toString());
            // The service provider is looked up for the destination customer and sent as a string
            // along with the acting user's key.
            nodeChangeSet.setParam("pk_service_provider", "" + AdminManager.getAdminManager().getServiceProviderOfCustomer(destinationNode.getPkCustomer()));
            nodeChangeSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());
            currentGUIEventTrigger = true;
            if (currentGUIEventTrigger) {
                // send the event
                EventRegistry.getEventRegistry().fireEvent("userFolder.objectMovedEvent", nodeChangeSet);
            }
            
            return null;
        }
        
        /**
         * get rethrows any failure from construct, which is then logged. Even when validation
         * aborted, the destination folder becomes the last selected folder, and window busy is
         * cleared either way.
         */
        public void finished() {
            try {
                get();
                int groupID = destinationNode.getFolderSID();
                tr.setLastSelectedFolderSID(groupID);
                showObjectsForNode(groupID);                
            } catch (Exception ex) {
                Log.error(ex);
            }
            setWindowBusy(false);            
        }
    }
    
    /**
     * Folder SIDs are compared as strings. For example, with folder 12 selected and a move from 12
     * to 30, the message is shown and folder 12 is reselected. The selected node must be a
     * UserFolderNode.
     */
    public void performObjectMovedChanges(String userFolderSID, String destFolderSID) {
        Object lastPathComponent = null;

        if (tr.getSelectionPath() != null && tr.getSelectionPath().getLastPathComponent() != null) {
            lastPathComponent = tr.getSelectionPath().getLastPathComponent();
        }
        // Only do something if the selected folder is the source or the
        // destination of the move.
        if (userFolderSID != null && lastPathComponent != null) {
        	UserFolderNode node = (UserFolderNode) lastPathComponent;
            if (node.getFolderSID().toString().equals(userFolderSID) ||
            		node.getFolderSID().toString().equals(destFolderSID)) {
                JOptionPane.showMessageDialog(this, SUBSCRIBER_MOVED_MSG,
                															"Folder changed", JOptionPane.INFORMATION_MESSAGE);
                int grpID = NumberUtil.getInt(node.getFolderSID());
                tr.setLastSelectedFolderSID(grpID);
                showObjectsForNode(grpID);
            }
        }
    }

    /**
     * subscriber.change is filtered to the identity's customer, while the move event is received
     * unfiltered. A failed registration is only logged and leaves that ID null, and the IDs are
     * kept for unregisterForUpdates.
     */
    private void registerForUpdates() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            subscriberChangeEventID = registry.registerLocalAction("subscriber.change", new RefreshEvent(), new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer()));
        } catch (Exception e) {
            Log.error("Error registering for subscriber.change");
        }
        try {
            objectMovedEventID = registry.registerLocalAction("userFolder.objectMovedEvent", new RefreshEvent());
        } catch (Exception e) {
            Log.error("Error registering for userFolder.objectMovedEvent");
        }
    }

    /**
     * Both events share this handler, which reruns the finder query and rebuilds the folder tree
     * unless the panel is being disposed.
     */
    private class RefreshEvent implements ActionDef {
        public void doAction(String eventName, ParamSet args) {
            if (disposing)
                return;
            refresh();
            refreshFolderTree();
        }
    }

    /**
     * Unregisters with the IDs saved at registration; failures are logged so that the rest of
     * destroy still runs.
     */
    private void unregisterForUpdates() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            registry.unregisterAction("subscriber.change", subscriberChangeEventID);
        } catch (Exception e) {
            Log.error("Error unregistering for subscriber.change.");
        }
        try {
            registry.unregisterAction("userFolder.objectMovedEvent", objectMovedEventID);
        } catch (Exception e) {
            Log.error("Error unregistering for userFolder.objectMovedEvent.");
        }
    }
    
    /**
     * Resolved as an instance initializer during construction, before init can run any action that
     * shows it.
     */
    private String openingStatus = ResourceManager.getString(this, "openingStatus");

    private class NewSIPDeviceThread extends OldSwingWorker {

        NewSIPDeviceDialog dialog;

        /**
         * Runs on the thread that created the worker, so the status text and busy state are set
         * before any background work starts.
         */
        public NewSIPDeviceThread() {
            setStatusText(ResourceManager.getString(this, "newSIPDeviceMsg"));
            setWindowBusy(true);
        }

        /**
         * The dialog is constructed in the worker, then shown and disposed in finished. It
         * receives this panel, which it reports back to through setData.
         */
        public Object construct() {
            dialog = new NewSIPDeviceDialog(SIPDeviceExplorerPanel.this);
            return dialog;
        }

        /**
         * Errors are reported as GUI_NEW_ST and logged. The finally block always drops the dialog
         * reference, clears the status bar and clears working.
         */
        public void finished() {
            try{
                dialog = (NewSIPDeviceDialog) get();
                dialog.show();
                dialog.dispose();
            }
            catch (Exception e){
                Display.message(new SystemMessage("GUI_NEW_ST"));
                Log.error(e, "Error starting New SIP Device Dialog");
            }
            finally {
                dialog = null;
                clearStatusBar();
                setWorking(false);
            }
        }
    }


    /**
     * Creates the action lazily when it is null, for example before init or after destroy has
     * cleared it, with its enabled state following view-only; an existing action is returned
     * unchanged.
     */
    public ImportAction getImportAction() {
        if (importAction == null) {
            importAction = new ImportAction();
            importAction.setEnabled(!this.isViewOnly());
        }
        return importAction;
    }
}
