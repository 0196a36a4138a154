/*
 * Builds a Swing explorer view where a finder panel picks a switch, customer and auth group, a
 * table lists the matching auth codes, and a toolbar and context menu drive new, edit, bulk,
 * delete, group edit, refresh and close. Edit and delete read the chosen codes from the database
 * again, wrap each in an AuthCodeAction and gather them into one Order held in the shared order
 * field. A single action then opens a property sheet chosen by switch type, and several open an
 * order editor. init must run first, since it creates the actions, table, finder and listeners the
 * other methods use; destroy detaches them and drops the order-change subscription. The table
 * reloads through the finder query when refresh, updateList, modelChanged or a matching
 * order-change event fires, unless disposing is set.
 */
package strata.sa.authcode;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.server.ObjID;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.ProfilePermissionException;
import strata.c3c.gui.PropertySheet;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.A2AuthCodePropertySheet;
import strata.sa.AuthGroupPropertySheet;
import strata.sa.DMS100AuthCodePropertySheet;
import strata.sa.EWSDAuthCodePropertySheet;
import strata.sa.NewStationDialog;
import strata.sa.SS5EAuthCodePropertySheet;
import strata.sa.SafariAuthCodePropertySheet;
import strata.sa.order.OrderEditor;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.UpdateModelListener;

/**
 * AuthcodeExplorer provides access to Customer specific AuthCode and AuthGroup
 * information.
 */
public class AuthcodeExplorerPanel extends FrameworkPanel implements CancelableAction, UpdateInterface,
        DataDialogListener {

    /**
     * Description given to every order createOrder builds; it is read from the resources of
     * NewStationDialog, not of this class.
     */
    private static String NEW_ORD_DESCRIPTION = ResourceManager.getString(NewStationDialog.class,
            "defaultNewOrdDescription");

    JTreeExplorer explorer;
    SgToolBar tb;
    SgTable tblAuthcode;

    AuthcodeFinderPanel finderPanel;
    AuthcodeTablePanel tablePanel;
    JPanel finderTablePanel;
    int lastUserFolderId = -1;

    int selectedSID = -1;

    Date lookupDate;
    Integer pkCustFilter;
    NewAction newAction;
    BulkAction bulkAction;

    EditAction editAction;
    EditGroupAction editGroupAction;
    DeleteAction deleteAction;
    CloseAction closeAction;
    RefreshAction refreshAction;
    MyMouseListener myMouseListener;
    DeleteKeyListener deleteKeyListener;
    MyCtxMenuListener myCtxMenuListener;
    MyListSelectionListener myListSelectionListener;

    ActionDef updateObj;
    ActionDef treeUpdateObj;
    boolean viewOnly = false;
    boolean disposing = false;
    boolean isLoaded = false;
    RowDataStore currentRowDataStore = null;
    /**
     * Set by createOrder when it builds a new order and by setData. startPropertySheet,
     * doTableFind and doDelete read it after calling createOrder, so they act on the most recently
     * built order.
     */
    private Order order;
    protected UpdateModelListener updateModelListener;
    /**
     * When true, the next order-change event is swallowed and the flag reset, so a change raised
     * by this view does not refresh the view again.
     */
    boolean currentGUIEventTrigger = false;
    boolean working = false;
    TreeSelectionModel treeSelectionModel = null;
    boolean windowBusy = false;
    boolean cellEditing = false;
    /**
     * ID returned by registerForUpdates; unregisterForUpdates passes it back so that only this
     * panel's registration is removed.
     */
    private ObjID orderChangedEventID;

    protected static final Class thisClass = AuthcodeExplorerPanel.class;

    String findFailMsg = ResourceManager.getString(this, "findFail");

    public void init() {

        super.init();
        // The actions must exist before the toolbar, popup menu and enable calls below use them;
        // moved later, tb.add would receive null fields.
        createSharedActions();
        tablePanel = new AuthcodeTablePanel(this);
        tblAuthcode = tablePanel.getTable();
        myMouseListener = new MyMouseListener();
        deleteKeyListener = new DeleteKeyListener();

        tblAuthcode.addMouseListener(myMouseListener);
        tblAuthcode.addKeyListener(deleteKeyListener);

        tb = new SgToolBar();
        tb.add(editGroupAction);
        tb.addSeparator();
        tb.add(newAction);
        tb.add(editAction);
        tb.add(deleteAction);
        tb.addSeparator();
        tb.add(refreshAction);
        tb.add(bulkAction);

        // New and bulk edit start disabled; enableNew and enableBulkEdit are public so code
        // holding this panel can switch them on later.
        enableBulkEdit(false);
        enableNew(false);

        finderPanel = new AuthcodeFinderPanel(this);
        // The finder fills its drop-downs before it is handed to the explorer as its left-hand
        // component.
        finderPanel.loadDropDownData();
        explorer = new JTreeExplorer(null, null, null, tb, finderPanel, null, false);
        explorer.setOKButtonVisible(false);
        explorer.setCancelButtonVisible(false);
        // Sizes are in pixels. The explorer is widened to 750 and given 30 extra pixels of height,
        // while its minimum keeps the unpadded height; for a computed preferred height of 400 the
        // result is preferred 750x430 and minimum 750x400.
        explorer.setLeftPreferredSize(new Dimension(265, 250));

        Dimension expSize = explorer.getPreferredSize();
        explorer.setPreferredSize(new Dimension(750, expSize.height + 30));
        explorer.setMinimumSize(new Dimension(750, expSize.height));

        // Setup Custom Listeners
        myCtxMenuListener = new MyCtxMenuListener();
        // The context-menu listener is added to both the table and its panel, so a popup click on
        // empty panel area also shows the menu.
        tblAuthcode.addMouseListener(myCtxMenuListener);

        myListSelectionListener = new MyListSelectionListener();
        // Selection changes drive setButtonsActive, so edit and delete follow whether any row is
        // selected.
        tblAuthcode.getSelectionModel().addListSelectionListener(myListSelectionListener);
        tablePanel.addMouseListener(myCtxMenuListener);
        add(explorer);
        explorer.setMainComponent(tablePanel);

        // Must be matched by unregisterForUpdates in destroy, or the order-change registration
        // outlives the panel.
        registerForUpdates();

        // No row is selected yet, so edit and delete start disabled.
        setButtonsActive(false);
    }

    /**
     * Only a table whose model is an SgTableModel can be cancelled; when cancel returns true, the
     * status text reports how many rows had loaded before the interruption.
     */
    public void cancelAction() {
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
     * instantiate and register the shared actions
     */
    private void createSharedActions() {

        // Each action is registered with the framework panel under a string key and also kept in a
        // field for direct use by the toolbar, popup menu and enable methods.
        closeAction = new CloseAction();
        register("closeAction", closeAction);

        editGroupAction = new EditGroupAction();
        register("editGroupAction", editGroupAction);

        newAction = new NewAction();
        register("newAction", newAction);

        bulkAction = new BulkAction();
        register("bulkAction", bulkAction);

        editAction = new EditAction();
        register("editAction", editAction);

        deleteAction = new DeleteAction();
        register("deleteAction", deleteAction);

        refreshAction = new RefreshAction();
        register("refreshAction", refreshAction);
    }

    /**
     * Delete is disabled on top of the framework's own view-only handling; setButtonsActive also
     * checks isViewOnly, so later selection changes cannot switch delete back on.
     */
    public void setViewOnly() {
        super.setViewOnly();
        deleteAction.setEnabled(false);
    }

    /*----------------------------------------------------------------------
     * Permission handling
     *----------------------------------------------------------------------*/

    public void setActionPermission(AbstractAction action, String pkFunction) {
        // The action ends up enabled exactly when the framework grants the given function key, the
        // same as passing the check result to setEnabled.
        if (Framework.checkFunctionPermission(pkFunction)) {
            action.setEnabled(true);
        } else {
            action.setEnabled(false);
        }
    }

    /**
     * An action that already belongs to an order returns that order and leaves the order field
     * untouched. Otherwise a new order is made for the finder's customer, stored in the order
     * field, described, given its processing state and handed the action; any exception is logged
     * and null is returned.
     */
    private Order createOrder(AuthCodeAction action) {

        if (action.getOrder() != null) {
            return action.getOrder();
        }
        try {
            order = new Order();
            order.setPkCustomer(finderPanel.getCustomer());
            order.setDescription(NEW_ORD_DESCRIPTION);
            order.computeProcessingState();
            order.add(action);
            return order;
        } catch (Exception e) {
            Log.error(e);
            return null;
        }
    }

    public void destroy() {

        super.destroy();

        // Listeners are removed while the table still exists so that it keeps no references back
        // into this panel.
        tblAuthcode.removeMouseListener(myMouseListener);
        tblAuthcode.removeKeyListener(deleteKeyListener);
        myMouseListener = null;
        deleteKeyListener = null;

        tblAuthcode.removeMouseListener(myCtxMenuListener);
        tablePanel.removeMouseListener(myCtxMenuListener);
        tablePanel = null;
        myCtxMenuListener = null;

        tblAuthcode.getSelectionModel().removeListSelectionListener(myListSelectionListener);
        myListSelectionListener = null;

        if (finderPanel != null) {
            finderPanel.destroy();
            finderPanel = null;
        }

        if (explorer != null) {
            explorer.destroy();
            explorer = null;
        }

        // null out actions
        closeAction = null;
        editAction = null;
        deleteAction = null;
        refreshAction = null;

        // The table is destroyed through its own field, since tablePanel was already set to null
        // above.
        tblAuthcode.destroy();

        // After this, RefreshOrdersEvent no longer runs for this panel.
        unregisterForUpdates();
    }

    /**
     * For true, the flag is set at once but setWindowBusy goes through Framework.invokeSwingSafe,
     * so the busy state is applied on the Swing thread even when this is called from a worker; for
     * false, setWindowBusy is called directly on the calling thread.
     */
    public void setBrowserBusy(boolean val) {

        if (val) {
            windowBusy = true;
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
     * Reruns the finder's current query to reload the table; skipped while disposing, so events
     * that arrive during teardown do not touch the finder panel.
     */
    private void refresh() {
        if (!disposing) {
            finderPanel.refreshFindQuery();
        }
    }

    public void modelChanged(Object obj) {
        refresh();
    }

    /**
     * Edit follows the state alone; delete also requires that the panel is not view-only.
     */
    public void setButtonsActive(boolean state) {
        editAction.setEnabled(state);
        deleteAction.setEnabled(!isViewOnly() && state);
    }

    public void enableRefresh(boolean state) {
        refreshAction.setEnabled(state);
    }

    public void enableBulkEdit(boolean state) {
        bulkAction.setEnabled(state);
    }

    public void enableNew(boolean state) {
        newAction.setEnabled(state);
    }

    public void enableEditGroup(boolean state) {
        editGroupAction.setEnabled(state);
    }

    /**
     * The status text shows the update message while the store loads and is then cleared; when the
     * loaded table has zero rows, "No data found" is shown instead.
     */
    public void updateTable(RowDataStore rds) {
        setStatusText(ResourceManager.getString(this, "updateTableMsg"));
        setWindowBusy(true);
        tblAuthcode.setDataStore(rds, 10);

        if (tblAuthcode.getRowCount() != 0) {
            clearStatusBar();
        } else {
            clearStatusBar();
            setStatusText("No data found");
        }
    }

    /*----------------------------------------------------------------------
     * Custom Listeners
     *----------------------------------------------------------------------*/
    class MyCtxMenuListener extends MouseAdapter {

        /**
         * Both press and release are checked because Swing platforms differ in which of the two
         * events reports isPopupTrigger.
         */
        public void mousePressed(MouseEvent event) {
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }

        public void mouseReleased(MouseEvent event) {
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }

        /**
         * A new menu with close, edit and delete is built on every trigger, so it shows their
         * current enabled states. On the panel it always opens; on the table only when the click
         * hits a row, since rowAtPoint returns -1 below the last row.
         */
        public void popupMenu(int x, int y, MouseEvent e) {
            JPopupMenu popup = new JPopupMenu();
            Point point = e.getPoint();
            int row = 0;
            popup.add(closeAction);
            popup.addSeparator();
            popup.add(editAction);
            popup.add(deleteAction);
            if (e.getSource() == tablePanel) {
                popup.show(tablePanel, x, y);
            } else if (e.getSource() == tblAuthcode) {
                point = e.getPoint();
                row = tblAuthcode.rowAtPoint(point);
                if (row != -1) {
                    popup.show(tblAuthcode, x, y);
                }
            }
        }
    }

    /*-----------------------------------------
     * Private Classes
     *----------------------------------------*/
    class NewAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            setStatusText(openingStatus);

            // doNew only starts a background worker, so the property sheet opens later from its
            // finished method, while the finder's code field and the status bar are reset right
            // away.
            doNew();

            finderPanel.txtAuthcode.setText("");
            clearStatusBar();
        }
    }

    //edit
    private void doEditGroup() {
        // The switch and customer key values are converted to Integer and the group key is used as
        // a string; the resulting group is shown in an AuthGroupPropertySheet that reports back to
        // this panel.
        AuthGroup group = SwitchManager.getSwitchManager().getAuthGroup(
                NumberUtil.getInteger(finderPanel.cboSwitch.getKeyValue()),
                NumberUtil.getInteger(finderPanel.cboCustomer.getKeyValue()),
                (String) finderPanel.cboGroup.getKeyValue());
        PropertySheet ps = new AuthGroupPropertySheet(group, this);
        ps.setVisible(true);
    }

    class EditGroupAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            setStatusText(openingStatus);
            doEditGroup();
            clearStatusBar();
        }
    }

    class EditAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            int[] rows = tblAuthcode.getSelectedRows();
            String[] codes = new String[rows.length];
            String[] groups = new String[rows.length];

            // Column 0 holds the auth group and column 1 the auth code; selected row i fills slot
            // i of both arrays, so codes and groups stay paired. For selected rows {3, 5}, slot 0
            // comes from row 3 and slot 1 from row 5.
            for (int i = 0; i < rows.length; i++) {
                codes[i] = (String) tblAuthcode.getValueAt(rows[i], 1);
                groups[i] = (String) tblAuthcode.getValueAt(rows[i], 0);
            }

            doTableFind(codes, groups);
            clearStatusBar();
        }
    }

    class BulkAction extends AbstractAction {

        /**
         * Opens the auth code wizard for the finder's current group, after stamping the group with
         * the finder's customer; when no group is current, nothing opens.
         */
        public void actionPerformed(ActionEvent e) {
            setWindowBusy(true);
            clearStatusBar();

            if (finderPanel.currentGroup != null) {
                finderPanel.currentGroup.setPkCustomer(finderPanel.getCustomer());
                AuthCodeWizard wiz = new AuthCodeWizard(finderPanel.currentGroup);
                AuthCodeWizardPanel wizPnl = new AuthCodeWizardPanel(wiz);
                wizPnl.setVisible(true);
            }
        }
    }

    // Delete
    class DeleteAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            doDelete();
        }
    }

    private class MyMouseListener extends MouseAdapter {

        /**
         * A double click opens only the selected row, the way EditAction opens a selection, and
         * only while edit is enabled, which requires a selected row.
         */
        public void mouseClicked(MouseEvent me) {

            if (me.getClickCount() == 2 && editAction.isEnabled()) {
                setWindowBusy(true);
                setStatusText(openingStatus);

                int row = tblAuthcode.getSelectedRow();
                String[] code = {(String) tblAuthcode.getValueAt(row, 1)};
                String[] group = {(String) tblAuthcode.getValueAt(row, 0)};

                if (code != null) {
                    doTableFind(code, group);
                }
                clearStatusBar();
            }
        }
    }

    /*-----------------------------------------
     * New, Edit & Delete helper methods
     *----------------------------------------*/
    private void doNew() {
        // Passes the switch key and the text in column 1 of the group combo, with a null code;
        // because the code is null, NewAuthCode skips its check for an existing code.
        new NewAuthCode(NumberUtil.getInteger(finderPanel.cboSwitch.getKeyValue()),
                (String) finderPanel.cboGroup.getSelectedValue(1),
                null).start();
    }

    /**
     * Doubles single quotes so a value can be embedded in a quoted where clause literal.
     */
    private static String sqlEscape(String value) {
        // For example, O'Neil becomes O''Neil; a null value passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Worker.post from Foxtrot runs the task on a worker thread and blocks this call until it
     * ends, while the Swing thread goes on dispatching events; the task's return value comes back
     * as retval. For each code and group pair the task reads the matching auth code on the
     * selected switch. A missing code or a failed read shows a message and leaves that slot of
     * actions empty.
     */
    private void doTableFind(final String[] codes, final String[] groups) {

        final Integer pkSwitch = NumberUtil.getInteger(finderPanel.cboSwitch.getKeyValue());

        try {
            Object retval = Worker.post(
                    new Task() {

                        public Object run() {

                            AuthCodeAction[] actions = new AuthCodeAction[codes.length];
                            Order order = null;

                            for (int i = 0; i < codes.length; i++) {
                                AuthCode authCode = null;

                                try {
                                    authCode = (AuthCode) BO.read(AuthCode.class,
                                            "pk_switch='" + pkSwitch + "' and auth_grp='" + sqlEscape(groups[i]) + "' and "
                                            + "auth_code='" + sqlEscape(codes[i]) + "' and status_code < 2");
                                } catch (NoSuchBOException e) {
                                    FrameworkPanel.displayMessage("GEN_NOT_FOUND");
                                } catch (Exception e) {
                                    FrameworkPanel.displayMessage("DATA-ERR");
                                }

                                if (authCode != null) {
                                    AuthCodeAction action = new AuthCodeAction(authCode, 1);
                                    actions[i] = action;

                                    // The first code found creates the order through createOrder,
                                    // which also stores it in the order field; each later code is
                                    // added to that same order.
                                    if (order == null) {
                                        order = createOrder(action);
                                    } else {
                                        order.add(action);
                                    }
                                }
                            }
                            return order;
                        }
                    });

            // The order field filled by createOrder is what gets inspected: one action opens its
            // property sheet, two or more open the order editor. When no code was found, retval is
            // null and nothing opens.
            if (retval != null && retval instanceof Order) {
                if (order.getAuthCodeActions().size() == 1) {
                    startPropertySheet((AuthCodeAction) order.getAuthCodeActions().get(0));
                } else if (order.getAuthCodeActions().size() > 1) {
                    startOrderEditor(order);
                }
            }

        } catch (Exception e) {
            // Exceptions from Worker.post, including those thrown inside the task, end up here and
            // show a data error.
            displayMessage("DATA-ERR");
        }
    }

    private void startOrderEditor(Order order) {

        // show may throw ProfilePermissionException, which is only logged, so the editor then
        // stays closed without a message.
        FrameworkAdapter orderEditor = new OrderEditor(order, 4);
        try {
            orderEditor.show();
        } catch (ProfilePermissionException pExp) {
            Log.error(pExp);
        }
    }

    /*-----------------------------------------
     * Worker Classes
     *----------------------------------------*/
    private class NewAuthCode extends OldSwingWorker {

        /**
         * Set by the constructor and read in construct. construct sets message when finished
         * should show an error rather than open a sheet.
         */
        Integer pkSwitch;
        String authGroup;
        String authCode;
        SystemMessage message;

        NewAuthCode(Integer pkSwitch, String authGroup, String authCode) {
            this.pkSwitch = pkSwitch;
            this.authGroup = authGroup;
            this.authCode = authCode;
        }

        /**
         * With a code given, a successful read means the code already exists, so ATHCODE_EXISTS is
         * set and null returned; NoSuchBOException is the expected path and means the code is
         * free. Any other read error sets GEN-ERR.
         */
        public Object construct() {
            if (authCode != null) {
                try {
                    BO.read(AuthCode.class, "pk_switch=" + pkSwitch + " and auth_grp='" + sqlEscape(authGroup) + "' and "
                            + "auth_code='" + sqlEscape(authCode) + "' and status_code < 2");
                    message = new SystemMessage("ATHCODE_EXISTS");
                    return null;
                } catch (NoSuchBOException e) {
                    //OK this authcode doesn't exist
                } catch (Exception e) {
                    Log.error(e);
                    message = new SystemMessage("GEN-ERR");
                    return null;
                }
            }

            // The group is looked up for the signed-in identity's customer rather than the
            // finder's customer combo; when no group matches, null is returned and finished only
            // logs it.
            AuthGroup group = SwitchManager.getSwitchManager().getAuthGroup(pkSwitch, StrataClient.getIdentity().getPkCustomer(), authGroup);
            if (group != null) {
                AuthCode code = group.createAuthCode();
                code.setAuthCode(authCode);
                code.setStatusCode(0);
                return code;
            }
            return null;
        }

        /**
         * An error message takes priority and ends the call. Otherwise the new code is wrapped in
         * an AuthCodeAction, createOrder puts it in a new order in the order field, and
         * startPropertySheet opens the editor bound to that order.
         */
        public void finished() {
            if (message != null) {
                FrameworkPanel.displayMessage(message);
                return;
            }

            AuthCode code = (AuthCode) getValue();
            if (code != null) {
                AuthCodeAction action = new AuthCodeAction(code, 0);
                createOrder(action);
                startPropertySheet(action);
            } else {
                Log.info("AuthCodeExplorerPanel: Authcode null - cannot open property sheet editor");
            }
        }
    }

    /**
     * The sheet class is chosen from the switch type in column 2 of the switch combo; the 5ESS and
     * DMS100 sheets also get the group's code length. Any other switch type opens no sheet. The
     * order field is passed, so createOrder must have run just before.
     */
    private void startPropertySheet(AuthCodeAction action) {

        PropertySheet ps = null;
        if (finderPanel.cboSwitch.getSelectedValue(2).equals("5ESS")) {
            ps = new SS5EAuthCodePropertySheet(action, order, action.getAuthCode().getAuthGroup().codeLength);
        } else if (finderPanel.cboSwitch.getSelectedValue(2).equals("DMS100")) {
            ps = new DMS100AuthCodePropertySheet(action, order, action.getAuthCode().getAuthGroup().codeLength);
        } else if (finderPanel.cboSwitch.getSelectedValue(2).equals("EWSD")) {
            ps = new EWSDAuthCodePropertySheet(action, order);
        } else if (finderPanel.cboSwitch.getSelectedValue(2).equals("SAFARI")) {
            ps = new SafariAuthCodePropertySheet(action, order);
        } else if (finderPanel.cboSwitch.getSelectedValue(2).equals("A2")) {
            ps = new A2AuthCodePropertySheet(action, order);
        }

        if (ps != null) {
            ps.setVisible(true);
        }
    }

    private void doDelete() {

        BOCollection actions = new BOCollection();
        setWindowBusy(true);
        int[] rows = tblAuthcode.getSelectedRows();

        // Customer is not allowed to delete all Authcodes
        if (finderPanel.cboSwitch.getSelectedValue(2).equals("A2")
                && rows.length == tblAuthcode.getRowCount()) {
            // For example, on an A2 switch with 4 listed rows, selecting all 4 is refused with
            // this message, while selecting 3 goes on to the order.
            Display.message(new SystemMessage("AUTHCODE_DELETE"));
            setWindowBusy(false);
            return;
        }
        // Each selected code is read again on the selected switch and finder group. Codes no
        // longer found are skipped without notice and other read errors are logged; each found
        // code gets the switch type set and becomes an AuthCodeAction of type 2.
        for (int i = 0; i < rows.length; i++) {
            String code = (String) tblAuthcode.getValueAt(rows[i], 1);
            if (code != null) {
                try {
                    AuthCode authcode = (AuthCode) BO.read(AuthCode.class, "pk_switch='"
                            + finderPanel.cboSwitch.getKeyValue() + "' and "
                            + "auth_grp='" + sqlEscape((String) finderPanel.cboGroup.getSelectedValue(1)) + "' and auth_code='" + sqlEscape(code)
                            + "' and status_code < 2");

                    authcode.switchType = (String) finderPanel.cboSwitch.getSelectedValue(2);
                    actions.add(new AuthCodeAction(authcode, 2));

                } catch (NoSuchBOException e) {
                    //No op
                } catch (BOException e) {
                    Log.error(e, "Error reading AuthCodes");
                }
            }
        }
        // The first action starts the order through createOrder, which fills the order field, and
        // the rest are added to it; the finally block clears the busy state even when this fails.
        try {
            if (actions.size() > 0) {
                for (int i = 0; i < actions.size(); i++) {
                    if (i == 0) {
                        createOrder((AuthCodeAction) actions.get(i));
                    } else {
                        order.add((AuthCodeAction) actions.get(i));
                    }
                }

                if (order != null) {
                    execOrderEditor(order);
                }
            }
        } catch (Exception e) {
            Log.error(e, "Error opening delete auth code order");
        } finally {
            setWindowBusy(false);
        }
    }

    /**
     * Reuses an editor the session workspace already holds for this order's key and opens a new
     * one only when there is none.
     */
    private void execOrderEditor(Order order) {

        FrameworkAdapter orderEditor = null;

        if (order != null) {
            try {
                // activateObject throws ItemNotFoundException when no object with this key is
                // open, which leads to the branch that creates an editor.
                orderEditor = Framework.getSessionWorkspace().activateObject(order.getKey().getKeyID());
                if (getProxy().getRootParentAdapter() != orderEditor) {
                    //TODO - Set focus to the selected orderEditor.
                }
            } catch (ItemNotFoundException e) {
                // The new editor is also kept as updateModelListener; the cast relies on
                // OrderEditor implementing UpdateModelListener.
                orderEditor = new OrderEditor(order, 4);
                updateModelListener = (UpdateModelListener) orderEditor;
                try {
                    orderEditor.show();
                } catch (ProfilePermissionException pExp) {
                    Log.error(pExp);
                }
            }
        } else {
            Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
        }

    }

    /*----------------------------------------------------------
     * Private Classes
     *---------------------------------------------------------*/
    private class CloseAction extends AbstractAction {

        /**
         * Closes the view through the framework proxy rather than disposing the panel directly.
         */
        public void actionPerformed(ActionEvent event) {
            getProxy().setClosed(true);
        }
    }

    private class RefreshAction extends AbstractAction {

        public void actionPerformed(ActionEvent event) {
            refresh();
        }
    }

    private class MyListSelectionListener implements ListSelectionListener {

        private boolean IGNORE = false;

        public void valueChanged(ListSelectionEvent e) {

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            if (IGNORE) {
                return;
            }

            // Edit and delete are enabled while any row is selected and disabled as soon as the
            // selection is empty.
            setButtonsActive(!lsm.isSelectionEmpty());
        }
    }

    private class DeleteKeyListener extends KeyAdapter {

        public void keyPressed(KeyEvent ke) {
            // 127 is KeyEvent.VK_DELETE; the key works only while delete is enabled, so view-only
            // mode or an empty selection blocks it.
            if (ke.getKeyCode() == 127 && deleteAction.isEnabled()) {
                doDelete();
            }
        }
    }

    /*
     * DataDialogListener
     *
     */
    public void updateList() {
        //refresh the view
        refresh();
    }
    /**
     * Status text shown while the new, edit-group and double-click actions open their editors.
     */
    private String openingStatus = ResourceManager.getString(this, "openingStatus");

    /**
     * Only an Order is accepted; it replaces the order field and a fresh OrderEditor for it is
     * added to the view manager. Any other type throws IllegalArgumentException naming the class
     * received.
     */
    public void setData(Object obj) {
        if (obj instanceof Order) {
            order = (Order) obj;
            if (order != null) {
                OrderEditor orderEditor = new OrderEditor(order);
                Framework.getViewManager().add(orderEditor);
            }
        } else {
            throw new IllegalArgumentException("Argument must be an order.  Argument passed in is a: " + obj.getClass().getName());
        }

    }

    /*-----------------------------------------------------------------------------
     * Update Events
     *----------------------------------------------------------------------------*/
    private void registerForUpdates() {

        // Registers RefreshOrdersEvent as a local action for sa.order.change, with a
        // ProperCustomerEvaluate built from the signed-in customer key; a failure is only logged
        // and leaves orderChangedEventID null.
        EventRegistry registry = EventRegistry.getEventRegistry();

        try {
            orderChangedEventID = registry.registerLocalAction("sa.order.change", new RefreshOrdersEvent(),
                    new ProperCustomerEvaluate(StrataClient.getIdentity().getPkCustomer()));
        } catch (Exception e) {
            Log.error("Error registering for sa.order.change");
        }
    }

    /**
     * Uses the ID saved at registration; errors are logged and not rethrown, so destroy always
     * completes.
     */
    private void unregisterForUpdates() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            registry.unregisterAction("sa.order.change", orderChangedEventID);
        } catch (Exception e) {
            Log.error("Error unregistering for sa.order.change.");
        }
    }

    private class RefreshOrdersEvent implements ActionDef {

        public void doAction(String eventName, ParamSet args) {

            //If this view is being disposed of... do nothing
            if (disposing) {
                return;
            } else if (currentGUIEventTrigger == true) {
                //This view triggers this field.
                //reset the value and escape
                currentGUIEventTrigger = false;
                return;
            }
            // Any other event reruns the finder query, so the table shows the changed order's
            // effect on the auth codes.
            refresh();
        }

    }
}
