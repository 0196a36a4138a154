/*
 * Shows the SIP device actions of the order in a table and offers one action, reachable from the
 * toolbar and a context menu, that opens a property sheet editor for the selected row. The table
 * panel, action list and toolbar are built lazily on first use, and destroy tears them down.
 * Selection changes, order property changes and entering the state all recompute whether the open
 * action is enabled. Station action add and remove events refresh the table and notify open
 * navigable editors. Station browser results arrive through setData, which adds them to the order
 * and rebuilds the table model.
 */
package strata.sa.order;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.DataDialogListener;
import strata.common.gui.SgToolBar;
import strata.common.gui.explorerpanel.ExplorerPanel;
import strata.common.gui.navigableEditor.NavigatorEvent;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderComponents;
import strata.sa.FinderPanelFilter;
import strata.sa.OrderActionTableParent;
import strata.sa.SIPDeviceActionTablePanel;
import strata.sa.SIPDeviceVersionTableModel;
import strata.sa.StationBrowserParent;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.gui.explorer.SIPDeviceActionPropertySheet;
import strata.util.ModelChangeEvent;

public class OrderEditorSIPDeviceState extends OrderEditorState implements OrderActionTableParent,
	DataDialogListener, StationBrowserParent
{
    private SIPDeviceActionTablePanel sipDeviceActionTablePanel;
    private OpenSipDeviceAction       openSipDeviceAction;
    private JToolBar                  toolBar;
    /**
     * Holds only openSipDeviceAction; filled once by getActionList and shared by the toolbar and
     * every context popup, so enabling it affects both.
     */
    private List                      actionList;
    /**
     * Kept so destroy can detach the listeners that createSIPDeviceTablePanel attached.
     */
    private ListSelectionListener     tableSelectionListener;
    private MouseListener             mouseListener;
    private TableCtxMenuListener      tableCtxMenuListener;
    private DeleteKeyListener         delKeyListener;


    public OrderEditorSIPDeviceState(ExplorerPanel panel,
                                     OrderEditorPanel orderEditorPanel) {
	super(panel, orderEditorPanel);
    }

    /**
     * The open action is only created in getActionList, so the enabling calls below rely on
     * getActionList or getToolBar having run first.
     */
    public void enter() {
        super.enter();
	updateTablePanel(getOrder());

	// In effect, a defined and editable order gets permission-based enabling; a view-only order
	// gets selection-based enabling; an undefined but editable order has the action disabled.
	if (isOrderBaseDefined() && !isOrderEditorViewOnly()) {
            if (isOrderEditorViewOnly()) {
                setViewOnly();
            } else {
                setToolBarActionPermissions();
            }
	} else {
	    if (isOrderEditorViewOnly()) {
		setViewOnly();
	    } else {
		disableAllToolBarActions();
	    }
	}
    }

    public void exit() {
	super.exit();
	// Runs after super.exit has detached the order listeners, and interrupts the table panel's
	// worker.
	getSIPDeviceActionTablePanel().interruptWorker();
    }

    public void destroy() {
	super.destroy();
	// A state that was never entered may never have built its table panel or toolbar, so teardown
	// is skipped.
	if (!hasEverEntered()) return;

	if (sipDeviceActionTablePanel != null) {
	    getSIPDeviceActionTablePanel().removeMouseListener(mouseListener);
	    getSIPDeviceActionTablePanel().removeMouseListener(tableCtxMenuListener);
	    getSIPDeviceActionTablePanel().removeListSelectionListener(tableSelectionListener);
	    getSIPDeviceActionTablePanel().destroy();
	    sipDeviceActionTablePanel = null;
	}
	mouseListener = null;
	tableCtxMenuListener = null;
	tableSelectionListener = null;
	toolBar.removeAll();
	toolBar = null;
	openSipDeviceAction = null;
    }

    private void updateTablePanel(Order order) {
        SIPDeviceVersionTableModel currModel = (SIPDeviceVersionTableModel)
                                          getSIPDeviceActionTablePanel().getTableModel();
        Order currTableOrder = currModel.getOrder();

        // Compares by reference, so a new model is built only when a different Order instance
        // arrives; the same order keeps its model and rows.
        if(currTableOrder != order) {
            currModel = new SIPDeviceVersionTableModel(order);
            getSIPDeviceActionTablePanel().setTableModel(currModel);
        }
    }

    public void propertyChange(PropertyChangeEvent ev) {
        // Checks an undefined base before view-only, unlike TableSelectionListener. For a
        // view-only order with an empty description and one selected row, this disables the
        // action, but the next selection change enables it.
        Runnable updater = new Runnable() {
            public void run() {
                if (!isOrderBaseDefined()) {
                    disableAllToolBarActions();
                } else if (isOrderEditorViewOnly()) {
                    setViewOnly();
                } else {
                    setToolBarActionPermissions();
                }
            }
        };
        // The re-evaluation is posted through Framework.invokeSwingSafe rather than run on the
        // calling thread.
        Framework.invokeSwingSafe(updater);
    }

    public void modelChange(ModelChangeEvent ev) {
        Object source = ev.getSource();

        // Only these two change names are handled and any other is ignored; the event source must
        // be a StationAction or the cast throws.
        if (ev.getChangeName().equals("order.add.stationAction")) {
            StationAction stnAction = (StationAction)source;
            getOrderEditorPanel().notifyNavigableEditors(NavigatorEvent.createObjAddEvent(stnAction));

            getSIPDeviceActionTablePanel().refresh();
        } else if (ev.getChangeName().equals("order.remove.stationAction")) {
            StationAction stnAction = (StationAction)source;
            getOrderEditorPanel().notifyNavigableEditors(NavigatorEvent.createObjRemEvent(stnAction));

            getSIPDeviceActionTablePanel().refresh();
        }
    }

    protected void setViewOnly() {
	// Viewing needs any selection; the row count and function permission do not matter here.
	if (getSIPDeviceActionTablePanel().isSelectionEmpty()) {
	    openSipDeviceAction.setEnabled(false);
	} else {
	    openSipDeviceAction.setEnabled(true);
	}
    }

    private void disableAllToolBarActions() {
	openSipDeviceAction.setEnabled(false);
    }

    private void setToolBarActionPermissions() {
	if (getSIPDeviceActionTablePanel().isSelectionEmpty()) {
	    openSipDeviceAction.setEnabled(false);
	} else if (getSIPDeviceActionTablePanel().getSelectedRowCount() != 1) {
	    openSipDeviceAction.setEnabled(false);
	} else {
	    // Enabled only when the user has standard access to ModifyExistingStation.
	    setActionPermission(openSipDeviceAction, "ModifyExistingStation");
	}
    }

    public JComponent getExplorerPanelView() {
	return getSIPDeviceActionTablePanel();
    }

    public JToolBar getToolBar() {
	if (toolBar == null) {
	    createToolBar();
	}
	return toolBar;
    }

    private void createToolBar() {
	toolBar = new SgToolBar();
	Iterator i = getActionList().iterator();
	while (i.hasNext()) {
	    toolBar.add((AbstractAction)i.next());
	}
    }

    private SIPDeviceActionTablePanel getSIPDeviceActionTablePanel() {
	if (sipDeviceActionTablePanel == null) {
	    createSIPDeviceTablePanel();
	}
	return sipDeviceActionTablePanel;
    }

    private void createSIPDeviceTablePanel() {
        // The initial model is built from the order current at creation; updateTablePanel later
        // swaps it when the order instance changes.
        sipDeviceActionTablePanel = new SIPDeviceActionTablePanel(this,
                                       new SIPDeviceVersionTableModel(getOrder()));

	tableSelectionListener = new TableSelectionListener();
	sipDeviceActionTablePanel.addListSelectionListener(tableSelectionListener);

	// Double-click editing and popup menus use separate listeners on the same panel.
	mouseListener = new MouseListener();
	sipDeviceActionTablePanel.addMouseListener(mouseListener);

	tableCtxMenuListener = new TableCtxMenuListener();
	sipDeviceActionTablePanel.addMouseListener(tableCtxMenuListener);

	delKeyListener = new DeleteKeyListener();
	sipDeviceActionTablePanel.addTableKeyListener(delKeyListener);
    }

    // methods utilized by StationBrowserParent:

    public DataDialogListener getDataDialogListener() {
	return this;
    }

    public String getStnBrowserInsertBtnTooltip() {
	return stnBrowserInsertToolTip;
    }

    public String getStnBrowserTitle() {
	return stnBrowserTitle;
    }

    public FinderPanelFilter getFinderPanelFilter() {
        // A new filter is built per call, limiting the browser to the order's customer as of its
        // processing date.
        FinderPanelFilter f = new FinderPanelFilter();
        f.setPkCustFilter(getOrder().getPkCustomer());
        f.setLookupDate(getOrder().getProcessingDate());
        return f;
    }

    public void addOrderComponents(OrderComponents orderComponents) {
	setData(orderComponents);
    }

    public void setData(Object obj) {
        setData(obj, true);
    }

    public void setData(Object obj, boolean execEditorForSingleStn) {
        List stationActions = null;
        if (obj instanceof OrderComponents) {
            OrderComponents components = (OrderComponents)obj;
            // Components are added to the order before the table model is rebuilt, so the new
            // model sees them.
            getOrder().addComponents(components);
            stationActions = components.getStationActions();
        } else if (obj instanceof BOCollection) {
            stationActions = (List)obj;
        } else {
	    // A null obj fails at obj.getClass() with a NullPointerException instead of this
	    // exception.
	    throw new IllegalArgumentException(
                    "Wrong class: " + obj.getClass().getName());
        }
	// Unlike updateTablePanel, the model is replaced unconditionally, even for the same order.
	getSIPDeviceActionTablePanel().setTableModel(new SIPDeviceVersionTableModel(getOrder()));
        refreshStations();

	// With one returned action the editor opens immediately, but only for a deactivate action and
	// when execEditorForSingleStn is true; with zero or several actions, nothing opens.
	if ((stationActions.size() == 1)) {
	    SIPDeviceAction stationAction = (SIPDeviceAction)stationActions.get(0);

	    if (stationAction.isDeactivate()) {
                if (execEditorForSingleStn) {
                    execSipDeviceEditor(stationAction);
                }
	    }
	}
    }

    public void refreshStations() {
        // Refreshes every row of the order's SIP device actions; with none, the range passed is 0
        // to -1.
        getSIPDeviceActionTablePanel().refresh(0, getOrder().getAllSIPDeviceActions().size() - 1);

	if (isOrderEditorViewOnly()) {
	    setViewOnly();
	} else {
	    setToolBarActionPermissions();
        }
    }

    public void modelChanged(Object obj) {
        super.modelChanged(obj);
	// Unlike the superclass, this casts without checking, so a non-Order argument throws here
	// after super has ignored it.
	Order order = (Order) obj;
        updateTablePanel(order);
    }

    public void execSipDeviceEditor() {
    	// With no selected row nothing happens, which matches the action being disabled on an
    	// empty selection.
    	if (getSIPDeviceActionTablePanel().getSelectedSIPDeviceAction() == null) {
    		return;
    	}
        SIPDeviceAction sipAction = getSIPDeviceActionTablePanel().getSelectedSIPDeviceAction();
        // Reuses an editor from the order editor panel's child list when one already holds this
        // action.
        if(toFrontExistingEditor(sipAction)) {
            /* A visible SIP Device Editor is already displaying the
             * SIP Device Action to be edited.  Bring it to the front
             * and don't build a new one.
             */
            return;
        } else {
            execSipDeviceEditor(sipAction, getOrder().getAllSIPDeviceActions());
        }
    }

    public void execSipDeviceEditor(SIPDeviceAction st, List sipDeviceActions) {
        if(st == null) {
            return;
        }
        Order order = getOrder();

	// The window is marked busy and the status text set before the sheet is built; the runnable
	// later clears the status bar.
	setWindowBusy(true);
	setStatusText(loadSIPDeviceEditorMsg);

        // Ties the action to the current order before the sheet is built from its available SIP
        // device.
        st.setOrder(order);
        final SIPDeviceAction fst = st;
	Framework.invokeSwingSafe(new Runnable() {
	    public void run() {
		SIPDeviceActionPropertySheet ps = new SIPDeviceActionPropertySheet(fst.getAvailableSIPDevice(), getOrderEditorPanel());

		SIPDeviceActionPropertySheet.Adapter adapter = ps.getAdapter(ps);
		Framework.getViewManager().add(adapter);
		// Adding the adapter as a child is what lets toFrontExistingEditor find this editor later.
		getOrderEditorPanel().addChild(adapter);
		clearStatusBar();
	    }
	});
    }

    public void execSipDeviceEditor(SIPDeviceAction st) {
        execSipDeviceEditor(st, null);
    }

    public List getActionList() {
	// Built once; the action starts disabled until a permission check enables it.
	if (actionList != null) return actionList;
	actionList = new ArrayList();

	openSipDeviceAction = new OpenSipDeviceAction();
	// Registers the action with I18NManager under this name.
	register("openSipDeviceAction", openSipDeviceAction);
	openSipDeviceAction.setEnabled(false);
	actionList.add(openSipDeviceAction);
	return actionList;
    }

    public SIPDeviceAction findSelectedSIPDeviceAction() {
    	return getSIPDeviceActionTablePanel().getSelectedSIPDeviceAction();
    }

    public List findSelectedSIPDeviceActions() {
    	return getSIPDeviceActionTablePanel().getSelectedSIPDeviceActions();
    }

    private class TableSelectionListener implements ListSelectionListener {
	public void valueChanged(ListSelectionEvent e) {
	    // View-only takes precedence here, so a view-only order with a selected row keeps the
	    // action enabled even when its base is undefined.
	    if (isOrderEditorViewOnly()) {
		setViewOnly();
	    } else if (isOrderBaseDefined()) {
		setToolBarActionPermissions();
	    } else {
		disableAllToolBarActions();
	    }
        }
    }

    private class MouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            if (event.getClickCount() == 2) {
		// Uses Framework.checkFunctionPermission directly instead of the standard-access check
		// that enables the toolbar action.
		if (Framework.checkFunctionPermission("ModifyExistingStation")) {
		    execSipDeviceEditor();
		}
            }
        }
    }

    private class TableCtxMenuListener extends MouseAdapter {
        public TableCtxMenuListener() {
        }

        public void mousePressed(MouseEvent event) {
            // The popup trigger is tested on both press and release because Swing platforms differ
            // in which of the two events reports it.
            if (event.isPopupTrigger()) {
		doPopup(event.getX(), event.getY());
            }
        }

        public void mouseReleased(MouseEvent event) {
            if (event.isPopupTrigger()) {
		doPopup(event.getX(), event.getY());
            }
        }

        public void doPopup(int x, int y) {
            // A fresh popup is built each time from the shared action list, so it shows the same
            // enabled state as the toolbar.
            JPopupMenu popup = new JPopupMenu();
	    List actions = getActionList();
	    for (int i = 0; i < actions.size(); i++) {
		popup.add((Action)actions.get(i));
	    }
            popup.show(getSIPDeviceActionTablePanel(), x, y);
        }
    }

    private class OpenSipDeviceAction extends AbstractAction {
	public void actionPerformed(ActionEvent event) {
	    execSipDeviceEditor();
	}
    }

    private class DeleteKeyListener extends KeyAdapter {
	public void keyPressed(KeyEvent ke) {
	    if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
            }
	}
    }

    // i18n messages:
    private final static String loadSIPDeviceEditorMsg     =
	ResourceManager.getString(OrderEditorSIPDeviceState.class, "loadSIPDeviceEditorMsg");
    /**
     * The browser title and tooltip are read from OrderEditorStationState's resource keys, not
     * this class's.
     */
    private final static String stnBrowserTitle       =
	ResourceManager.getString(OrderEditorStationState.class, "stnBrowserTitle");
    private final static String stnBrowserInsertToolTip      =
	ResourceManager.getString(OrderEditorStationState.class, "stnBrowserInsertToolTip");
}
