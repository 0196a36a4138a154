/*
 * Framework adapter that edits one order in an OrderEditorPanel and forwards most editor calls to
 * that panel. init picks the order from one of three sources: a supplied Order, else an order SID
 * above zero, else a new default order. A listener passed to the constructor is registered on the
 * panel only at the end of init, after the panel has its order.
 */
package strata.sa.order;

import java.rmi.server.ObjID;
import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.PropertyEditor;
import strata.c3c.gui.StartToolAction;
import strata.common.bo.BOKey;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.util.BOActivatable;
import strata.common.service.StrataClient;
import strata.common.service.resource.ResourceManager;
import strata.util.UpdateModelListener;
import strata.util.UpdateModelSource;

public class OrderEditor extends FrameworkAdapter implements PropertyEditor, BOActivatable, UpdateModelListener, UpdateModelSource {
    /**
     * Zero means no SID was supplied; init loads by SID only when it is above zero.
     */
    private int orderSID = 0;
    private Order order;
    private UpdateModelListener updateModelListener;

    StartToolAction startTool;
    /**
     * Passed to the panel only when an Order or SID was given; the default-order path ignores it.
     */
    private int startState = 0;

    public OrderEditor() {
        super("strata.sa.order.OrderEditorPanel");
        startTool = new StartToolAction("strata.sa.order.OrderEditor");
        register("starttool", startTool);
    }

    public OrderEditor(int orderSID) {
        this();
        this.orderSID = orderSID;
    }

    public OrderEditor(Order order) {
        this(order, 0);
    }

    public OrderEditor(Order order, int startState) {
        this();
        this.order = order;
        this.startState = startState;
    }

    public OrderEditor(BOKey orderBOKey) {
        // The key must be an OrderBOKey, otherwise the cast throws ClassCastException.
        this(((OrderBOKey) orderBOKey).getSID());
    }

    public OrderEditor(Order order, UpdateModelListener uml) {
        this(order);
        this.updateModelListener = uml;
    }

    //forwards model changes to the orderEditorPanel
    public void modelChanged(Object obj) {
        // Forwarding happens only if the component implements UpdateModelListener, and the call
        // itself goes through the OrderEditorPanel cast.
        if (getComponent() instanceof UpdateModelListener) 
        {
            ((OrderEditorPanel) getComponent()).modelChanged(obj);
        }
    }

    public Vector getMenuBarItems() {
        Vector items = new Vector();
        items.add(buildMenuItem("starttool", startTool));
        
        return items;
    }

    public void init() {
        super.init();
        // Without access, no order is loaded and no listener is registered.
        if (!isAccessGranted()) {
            return;
        }

        if (order != null) {
            ((OrderEditorPanel) getComponent()).setStartState(startState);
            ((OrderEditorPanel) getComponent()).setOrder(order);
        } else if (orderSID > 0) {
            ((OrderEditorPanel) getComponent()).setStartState(startState);
            ((OrderEditorPanel) getComponent()).setOrder(orderSID);
        } else {
            ((OrderEditorPanel) getComponent()).setOrder(getDefaultOrder());
        }
        
        //register any listener to orderEditorPanel from init
        if (updateModelListener != null) {
            addUpdateModelListener(updateModelListener);
        }
    }

    public void addUpdateModelListener(UpdateModelListener uml) {
        OrderEditorPanel editorPanel = (OrderEditorPanel) getComponent();
        editorPanel.addUpdateModelListener(uml);
    }

    public void removeUpdateModelListener(UpdateModelListener uml) {
        OrderEditorPanel editorPanel = (OrderEditorPanel) getComponent();
        editorPanel.removeUpdateModelListener(uml);
    }

    public OrderEditorPanel getOrderEditorPanel() {
        if (getComponent() == null) {
            throw new IllegalStateException("Order Editor Panel is not realized or has been GCed");
        }
        return (OrderEditorPanel) getComponent();
    }

    private Order getDefaultOrder() {
        Order order = new Order();
        order.setDescription(ResourceManager.getString(this, "newDesc"));

        if (StrataClient.isCustomer()) {
            // A customer login owns the new order; any other user gets an order with no customer
            // set.
            order.setPkCustomer(StrataClient.getIdentity().getPkCustomer());
        }
        return order;
    }

    public boolean isChanged() {
        if (getComponent() != null) {
            return ((OrderEditorPanel) getComponent()).isChanged();
        }

        return false;
    }

    public String getChangedItemString() {
        if (getComponent() != null) {
            // Passes orderSID, which stays 0 when the editor was built from an Order.
            return ((OrderEditorPanel) getComponent()).getChangedItemString(orderSID);
        }
        return "";
    }

    public void saveChanges() {
        if (getComponent() != null) {
            ((OrderEditorPanel) getComponent()).saveChanges();
        }
    }

    protected Order getOrder() {
        // A supplied order takes precedence; otherwise the panel's order is used, or null if there
        // is no panel.
        if (order != null) {
            return order;
        } else {
            OrderEditorPanel orderEditorPanel = (OrderEditorPanel) getComponent();
            if (orderEditorPanel != null) {
                return orderEditorPanel.getOrder();
            } else {
                return null;
            }
        }
    }

    public ObjID getBOKeyID() {
        if (getOrder() == null) {
            // Callers must wait until an order has loaded, either supplied or read from the panel.
            throw new IllegalStateException("Method cannot be invoked before order has loaded");
        }
        return getOrder().getKey().getKeyID();
    }

    public BOKey getBOKey() {
        if (getOrder() == null) {
            throw new IllegalStateException("Method cannot be invoked before order has loaded");
        }
        return getOrder().getKey();
    }

    // Overides PropertyEditor.showConfirmDialog.
    public int showConfirmDialog() {
        // Always returns -1 and shows no dialog.
        return -1;
    }

    public void undoChanges() {
        OrderEditorPanel controller = (OrderEditorPanel) getComponent();
        if (controller != null) {
            // The panel takes focus before its changes are rolled back.
            controller.requestFocus();
        }

        // roll back the current changes in the editor panel
        if (controller != null) {
            controller.undoChanges();
        }
    }
}
