package strata.sa.order;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.explorerpanel.AbstractExplorerState;
import strata.common.gui.explorerpanel.ExplorerPanel;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;
import strata.util.UpdateModelListener;

/**
 * Abstract Order Editor panel state.
 */
public abstract class OrderEditorState extends AbstractExplorerState implements PropertyChangeListener, ModelChangeListener, Nonserializing, UpdateableFrameworkComponent, UpdateModelListener
{
    /** Order panel that this state is attached to. */
    private OrderEditorPanel orderEditorPanel;

    /**
     * Set on the first enter and never cleared.
     */
    private boolean     everEntered;

    /**
     * Constructs OrderEditorState.
     * @param panel parent explorer panel component
     * @param orderEditorPanel parent order editor panel component
     */
    public OrderEditorState(ExplorerPanel panel, OrderEditorPanel orderEditorPanel) {
        super(panel);
	this.orderEditorPanel = orderEditorPanel;
    }

    /**
     * {@inheritDoc}
     */
    public void enter() {
        // Each enter subscribes to the order current at that moment; exit unsubscribes from the
        // order current at exit.
        super.enter();
	everEntered = true;
        getExplorerPanel().addUpdateModelListener(this);
        getOrder().addPropertyChangeListener(this);
        getOrder().addModelChangeListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void exit() {
	super.exit();
	getOrder().removePropertyChangeListener(this);
	getOrder().removeModelChangeListener(this);
	getExplorerPanel().removeUpdateModelListener(this);
    }

    /**
     * Get order editor panel.
     * @return order editor panel
     */
    public OrderEditorPanel getOrderEditorPanel() {
	return orderEditorPanel;
    }

    /**
     * Assign the named object to the owner OrderEditorState class.
     *
     * @param lbl the name to assign
     * @param object the object to assign the name to
     */
    public void register(String lbl, Object object) {
	I18NManager.register(this, lbl, object);
    }

    /**
     * Get order.
     * @return order
     */
    public Order getOrder() {
	return getOrderEditorPanel().getOrder();
    }

    /**
     * Set standard function status according to user permission.
     *
     * @param action action to enable or disable
     * @param pkFunction pk function id
     */
    public void setActionPermission(AbstractAction action, String pkFunction) {
	// Only standard access enables the action; view-only or any other access disables it.
	if (isStandardAccess(pkFunction)) {
	    action.setEnabled(true);
	} else {
	    action.setEnabled(false);
	}
    }

    /**
     * Checks if function status is standard according to user permission.
     * @param pkFunction pk function id
     * @return <code>true</code> if function access is standard
     */
    public boolean isStandardAccess(String pkFunction) {
	return Framework.isStandard(pkFunction);
    }

    /**
     * Checks if function status is view-only according to user permission.
     * @param pkFunction pk function id
     * @return <code>true</code> if function access is view-only
     */
    public boolean isViewOnly(String pkFunction) {
	return Framework.isViewOnly(pkFunction);
    }

    /**
     * {@inheritDoc}
     */
    public void destroy() {
	super.destroy();
	// The order may be null when destroy runs, so removal is guarded.
	if (getOrder() != null) {
	    getOrder().removePropertyChangeListener(this);
	    getOrder().removeModelChangeListener(this);
	}
    }

    /**
     * This method will check to see if the object already exists in an open
     * Navigable Editor, and if it does, that Navigable Editor will be
     * set visible and brought to the front.
     * <p>
     * The current implementation assumes the objects are always at the top level.
     *
     * @param object object to check for
     * @return true if the object exists in an already open Navigable Editor
     */
    protected boolean toFrontExistingEditor(Object object) {
	// Only children whose component is a NavigableComponentController are searched; the first one
	// holding the object wins.
	Iterator i = getOrderEditorPanel().getChildList().iterator();
	while (i.hasNext()) {
            FrameworkAdapter childAdapter = (FrameworkAdapter)i.next();
            if(childAdapter.getComponent() instanceof NavigableComponentController) {
                NavigableComponentController controller = (NavigableComponentController)childAdapter.getComponent();
                int idx = controller.indexOf(object);
                // indexOf gives -1 when the object is absent.
                if(idx > -1) {
                    controller.setCurrentNavigatedObject(object);
                    controller.setNavigationActionsVisible(true);
                    // The editor is restored from an icon before toFront, so it becomes visible.
                    if (controller.getProxy().isIcon()) {
                        controller.getProxy().setIconified(false);
                    }
                    controller.getProxy().toFront();
                    return true;
                }
            }
	}
        return false;
    }

    /**
     * Set the window state to busy (hoursglass) or not busy.
     * @param busy		Should the window state be busy?
     */
    public void setWindowBusy(boolean busy) {
	getOrderEditorPanel().setWindowBusy(busy);
    }

    /**
     * Show/hide status bar.
     * @param b if <code>true</code>, show status bar; otherwise hide status bar
     */
    public void showStatusBar(boolean b) {
	getOrderEditorPanel().showStatusBar(b);
    }

    /**
     * Show/hide static status bar.
     * @param b if <code>true</code>, show static status bar; otherwise hide static status bar
     */
    public void showStaticStatusBar(boolean b) {
	getOrderEditorPanel().showStaticStatusBar(b);
    }

    /**
     * Set status bar text.
     * @param str status bar text
     */
    public void setStatusText(String str) {
	getOrderEditorPanel().setStatusText(str);
    }

    /**
     * Set static status bar text.
     * @param str static status bar text
     */
    public void setStaticStatusText(String str) {
	getOrderEditorPanel().setStaticStatusText(str);
    }

    /**
     * Set status bar text at specified section.
     * @param section section (first section starts at index 0)
     * @param str status bar text
     */
    public void setStatusText(int section, String str) {
	getOrderEditorPanel().setStatusText(section, str);
    }

    /**
     * Clear status bar.
     */
    public void clearStatusBar() {
	getOrderEditorPanel().clearStatusBar();
    }

    /**
     * Clear ONLY status bar.
     */
    public void clearOnlyStatusBar() {
	getOrderEditorPanel().clearOnlyStatusBar();
    }

    /**
     * Clear static status bar.
     */
    public void clearStaticStatusBar() {
	getOrderEditorPanel().clearStaticStatusBar();
    }

    /**
     * Set title of panel.
     * @param title title text
     */
    public void setTitle(String title) {
	getOrderEditorPanel().setTitle(title);
    }

    /**
     * Set closed attribute.
     * @param b closed attribute to be set to
     */
    public void setClosed(boolean b) {
	getOrderEditorPanel().setClosed(b);
    }

    /**
     * Return whether this state has been constructed and entered. Some explorers
     * want to load the gui when the panel is first entered. They can use this
     * method in their destroy method.
     * @return everEntered flag
     */
    protected boolean hasEverEntered() {
	return everEntered;
    }

    /**
     * {@inheritDoc}
     */
    public void modelChanged(Object object) {
        // Objects other than Order are ignored. This adds listeners to the new order only; the
        // previous order's listeners are left as they are.
        if (!(object instanceof Order))
            return;

        Order order = (Order)object;
        order.addPropertyChangeListener(this);
        order.addModelChangeListener(this);
    }

    /**
     * Checks if order base is defined.
     * @return <code>true</code> if order base is defined
     */
    public boolean isOrderBaseDefined() {
	// A customer key and a non-empty description are both required. A description of only spaces
	// counts as defined.
	if (    getOrder().getPkCustomer() == null ||
		getOrder().getDescription() == null ||
		getOrder().getDescription().equals("")   ) {
	    return false;
	}
	return true;
    }

    /**
     * Set explorer state's tool bar or context menu to view-only.
     */
    protected abstract void setViewOnly();

    /**
     * Checks if order editor is view only.
     */
    public boolean isOrderEditorViewOnly() {
        return getOrderEditorPanel().isViewOnly();
    }

    /**
     *  Station action table model.
     */
    protected class StationActionModel extends SgAbstractTableModel {
        private List stationActions;

        public StationActionModel(List stationActions) {
            // Keeps the given list, not a copy, so the row count follows later changes to it.
            this.stationActions = stationActions;
        }

        public int getRowCount() {
            return stationActions.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            StationAction stnAction = (StationAction)stationActions.get(rowIndex);

            switch (columnIndex) {
                case 0:
                    return stnAction.getStationID();
                case 1:
                    return stnAction.getDirectoryNumber();
                case 2:
                    return stnAction.getOECode();
                case 3:
                    return stnAction.getStationDescription();
            }
            return null;
        }
    }

    /**
     * Group action table model.
     */
    protected class GroupActionModel extends SgAbstractTableModel {
        private List groupActions;

        public GroupActionModel(List groupActions) {
            this.groupActions = groupActions;
        }

        public int getRowCount() {
            return groupActions.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            GroupAction grpAction = (GroupAction)groupActions.get(rowIndex);
            Group editingGroup = null;

            // A deactivate action shows its source group; any other action shows its target group.
            if (grpAction.isDeactivate()) {
                editingGroup = grpAction.getSourceGroup();
            } else {
                editingGroup = grpAction.getTargetGroup();
            }

            switch (columnIndex) {
                case 0:
                    // Concatenating with "" returns the SID as a String.
                    return "" + editingGroup.getSID();
                case 1:
                    return editingGroup.getName();
                case 2:
                    return editingGroup.getDescription();
                case 3:
                    return editingGroup.getGroupTypeCode();
            }
            return null;
        }
    }

}
