/*
 * Hosts an explorer for one order with five tool actions (station, SIP device, group, swap and
 * auth), each wrapping an order editor state bound to this panel and the parent OrderEditorPanel.
 * The action list and the controller built from it are created lazily on first use. The first
 * setOrder with a non-null order starts the controller on the action whose list index equals
 * firstState; later calls only replace the order. destroy releases the order, shuts the controller
 * down and empties the action list.
 */
package strata.sa.order;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.Order;
import strata.common.gui.explorerpanel.ExplorerActionPanel;
import strata.common.gui.explorerpanel.ExplorerControllerPanel;
import strata.common.gui.explorerpanel.ExplorerPanel;
import strata.common.gui.explorerpanel.ExplorerToolAction;
import strata.util.UpdateModelListener;

public class OrderActionExplorerPanel extends ExplorerPanel implements UpdateModelListener {

    private ExplorerControllerPanel controller;
    private List toolActionList;
    private Order order;
    /**
     * Index into the tool action list; the constants below follow the order createToolActionList
     * adds actions, so AUTH_STATE 4 selects the fifth action, authToolAction.
     */
    private int firstState = -1;
    public static final int STATION_STATE = 0;
    public static final int SIP_STATE = 1;
    public static final int GROUP_STATE = 2;
    public static final int SWAP_STATE = 3;
    public static final int AUTH_STATE = 4;

    /**
     * OrderActionExplorerPanel constructor.
     * @param parent OrderEditorPanel
     * @param firstState int STATION_STATE, GROUP_STATE, SWAP_STATE, AUTH_STATE
     */
    public OrderActionExplorerPanel(OrderEditorPanel parent, int firstState) {
        super(parent);
        // Only STATION_STATE, GROUP_STATE, SWAP_STATE and AUTH_STATE are accepted; any other
        // value, SIP_STATE included, throws IllegalArgumentException.
        if (firstState != OrderActionExplorerPanel.STATION_STATE &&
            firstState != OrderActionExplorerPanel.GROUP_STATE &&
            firstState != OrderActionExplorerPanel.SWAP_STATE &&
            firstState != OrderActionExplorerPanel.AUTH_STATE) {

            throw new IllegalArgumentException("First State must be " +
                                                 " STATION_STATE, GROUP_STATE, SWAP_STATE or AUTH_STATE");
        }
        this.firstState = firstState;
        setPreferredSize(new Dimension(780, 350));
    }

    public OrderActionExplorerPanel(OrderEditorPanel parent) {
        // 0 is STATION_STATE.
        this(parent, 0);
    }

    public void setFirstState(int firstState) {
        // Same check as the constructor; a new value only matters if set before the controller
        // starts, because setOrder reads firstState just once.
        if (firstState != OrderActionExplorerPanel.STATION_STATE &&
            firstState != OrderActionExplorerPanel.GROUP_STATE &&
            firstState != OrderActionExplorerPanel.SWAP_STATE &&
            firstState != OrderActionExplorerPanel.AUTH_STATE) {

            throw new IllegalArgumentException("First State must be " +
                                                 " STATION_STATE, GROUP_STATE, SWAP_STATE or AUTH_STATE");
        }
        this.firstState = firstState;
    }

    public ExplorerControllerPanel getExplorerControllerPanel() {
        // Built on first request and reused afterwards.
        if (controller == null) {
            createController();
        }
        return controller;
    }

    public void destroy() {
        super.destroy();
        order = null;
        // destroy uses the controller and action list fields directly, so it expects
        // getExplorerControllerPanel or setOrder to have run first.
        controller.shutDown();
        controller = null;
        toolActionList.clear();
        toolActionList = null;
    }

    public void setOrder(Order order) {
        if (order == null) {
            return;
        }

        // The controller is started only once; the first action has to be set before start, and
        // this call also builds the controller and action list if they are missing.
        if (!getExplorerControllerPanel().isStarted()) {
            controller.setFirstStateAction((ExplorerToolAction) getToolActionList().get(firstState));
            controller.start();
        }
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    //private methods

    private void createController() {
        // Building the controller needs the action list, so the first call here also creates all
        // five actions.
        controller = new ExplorerActionPanel(getToolActionList());
        ((ExplorerActionPanel) controller).setActionPanelBackground(Color.gray);
        ((ExplorerActionPanel) controller).setActionPanelTextColor(Color.white);
    }

    private List getToolActionList() {
        if (toolActionList == null) {
            createToolActionList();
        }
        return toolActionList;
    }

    private void createToolActionList() {
        toolActionList = new ArrayList();

        // The parent set in the constructor is cast back to OrderEditorPanel so each state can
        // work on the editor.
        OrderEditorPanel parent = (OrderEditorPanel) getParentPanel();

        //station state
        OrderEditorStationState stationState = new OrderEditorStationState(this, parent);
        ExplorerToolAction stnToolAction = new ExplorerToolAction(stationState, this);
        // Every action is created disabled.
        stnToolAction.setEnabled(false);
        // Each action is registered under its name and then added in index order; moving an add
        // changes which state each *_STATE constant selects.
        register("stnToolAction", stnToolAction);

        //assign to list
        toolActionList.add(stnToolAction);

        //SIP device state
        OrderEditorSIPDeviceState sipDeviceState = new OrderEditorSIPDeviceState(this, parent);
        ExplorerToolAction sipDeviceToolAction = new ExplorerToolAction(sipDeviceState, this);
        sipDeviceToolAction.setEnabled(false);
        register("sipDeviceToolAction", sipDeviceToolAction);

        //assign to list
        toolActionList.add(sipDeviceToolAction);

        //group state
        OrderEditorGroupState grpState = new OrderEditorGroupState(this, parent);
        ExplorerToolAction grpToolAction = new ExplorerToolAction(grpState, this);
        grpToolAction.setEnabled(false);
        register("grpToolAction", grpToolAction);

        //assign to list
        toolActionList.add(grpToolAction);

        //swap state
        OrderEditorSwapState swapState = new OrderEditorSwapState(this, parent);
        ExplorerToolAction swapToolAction = new ExplorerToolAction(swapState, this);
        swapToolAction.setEnabled(false);
        register("swapToolAction", swapToolAction);

        //assign to list
        toolActionList.add(swapToolAction);

        //auth state
        OrderEditorAuthState authState = new OrderEditorAuthState(this, parent);
        ExplorerToolAction authToolAction = new ExplorerToolAction(authState, this);
        authToolAction.setEnabled(false);
        register("authToolAction", authToolAction);

        //assign to list
        toolActionList.add(authToolAction);
    }
}
