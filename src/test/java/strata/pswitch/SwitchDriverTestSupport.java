package strata.pswitch;

import org.junit.BeforeClass;

import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.bo.util.Command;
import strata.common.db.PersisterTestSupport;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.pswitch.connection.SessionSwitchConnection;

/**
 * Runs the switch drivers as the server does: the switch types its switch type service loads, the
 * seed rows' loopback switch of each type (LB_&lt;type&gt;) from the switch manager, and a
 * connection from that switch's pool with the capabilities order processing asks for.
 */
public abstract class SwitchDriverTestSupport extends PersisterTestSupport {

    @BeforeClass
    public static void loadSwitchTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    /** Keeps the text of every status message a job sends. */
    public static class JobListener extends strata.common.service.WaitingStatusListener {
        public final StringBuffer text = new StringBuffer();

        public void sendStatusMessage(String msg) {
            text.append(msg).append('\n');
        }

        public void sendStatusMessage(strata.common.bo.SystemMessage message) {
            text.append(message.getCode()).append('\n');
        }

        public void sendStatusMessage(strata.common.bo.SystemMessage message, int percentComplete) {
            sendStatusMessage(message);
        }
    }

    /**
     * Runs a job through the server's job service and waits for it to end.
     */
    protected static JobListener run(strata.util.Job job) throws Exception {
        JobListener listener = new JobListener();
        new strata.common.service.job.JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(15000);
        org.junit.Assert.assertTrue(listener.text.toString(), listener.isFinished());
        return listener;
    }

    protected static Switch loopbackSwitch(String type) throws Exception {
        return SwitchManager.getSwitchManager().getSwitch("LB_" + type);
    }

    protected static SessionSwitchConnection orderConnection(Switch sw) throws Exception {
        return Switch.getConnection(sw.getPkSwitch(), null,
                SwitchTypeManager.getOrderProcessingParamSet(sw.getSwitchTypeCode()));
    }

    /**
     * Builds the station action's commands with the switch's command factory and applies each on
     * a pooled connection, as order processing does.
     */
    protected static Command[] execute(Switch sw, StationAction action) throws Exception {
        Command[] commands = sw.getCommands(action);
        SessionSwitchConnection conn = orderConnection(sw);
        try {
            for (int i = 0; i < commands.length; i++) {
                commands[i].apply(conn);
            }
        } finally {
            conn.close();
        }
        return commands;
    }

    /**
     * The relayed text of each message on the station action (a switch error carries the
     * driver's message there).
     */
    protected static String messages(StationAction action) {
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator i = action.getStationActionMessages().iterator(); i.hasNext();) {
            strata.common.bo.SystemMessage msg = (strata.common.bo.SystemMessage) i.next();
            sb.append(msg.getCode()).append(' ').append(msg.getRelayedMessage()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Applies driver commands on a pooled connection of the switch, as order processing does.
     */
    protected static void apply(Switch sw, Command... commands) throws Exception {
        SessionSwitchConnection conn = orderConnection(sw);
        try {
            for (int i = 0; i < commands.length; i++) {
                commands[i].apply(conn);
            }
        } finally {
            conn.close();
        }
    }

    /**
     * The first command of those built (a sub-action resets its state whenever it is made again,
     * so its state is read from the one the command holds).
     */
    protected static Object firstCommand(Command[] commands) {
        return commands[0] instanceof SwitchCommandList ? ((SwitchCommandList) commands[0]).get(0) : commands[0];
    }

    protected static Station station(Switch sw, String stationType, String dn, String oe) {
        Station station = new Station();
        station.switchTypeCode = sw.getSwitchTypeCode();
        station.pkSwitch = sw.getPkSwitch();
        station.stationTypeCode = stationType;
        station.directoryNumber = dn;
        if (oe != null) {
            station.setOE(new strata.common.bo.OE(station.switchTypeCode, station.pkSwitch, oe, null, null, null));
        }
        return station;
    }

    /**
     * A modify of a station from the active one to the target one, in a new order.
     */
    protected static StationAction modify(Station active, Station target) {
        Order order = new Order(new OrderBOKey());
        StationAction action = new StationAction();
        action.actionTypeCode = StationAction.MODIFY;
        action.p_targetStation = target;
        action.p_scheduledActiveStation = active;
        action.setOrder(order);
        order.stationActions.add(action);
        return action;
    }
}
