package strata.common.service.orderprocessing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import strata.common.bo.Action;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.bo.Switch;
import strata.common.bo.util.Command;
import strata.common.service.StatusListener;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.OrderResult;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchCommand;
import strata.pswitch.SwitchCommandList;
import strata.pswitch.a2.A2AuthCodeJob;
import strata.pswitch.a2.feature.ExecutableGroupType;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.dms100.DMS100AuthCodeJob;
import strata.pswitch.ewsd.EWSDAuthCodeJob;
import strata.pswitch.safari.SafariAuthCodeJob;
import strata.pswitch.ss5e.SS5EAuthCodeJob;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.service.MEPDeviceCommand;
import strata.sipdevice.service.SIPDeviceCommand;
import strata.util.AbstractJob;

/**
 * Runs an executed order: group actions of executable group types update their switch, then the
 * commands of each of its station actions are sent to the action's switch (a removed group's update
 * follows them), then each ready swap's commands (which move its stations' OEs), auth code
 * actions run through their switch type's auth code job, SIP device actions are sent to the
 * customer's config servers, the order's
 * processing state is computed from the actions and stored, and the status listener is told
 * the result. An order that does not update the switch only has its actions marked processed.
 */
public class OrderJob extends AbstractJob {

    private Order order;
    private OrderJobListener orderJobListener;

    public OrderJob(Order order, StatusListener statusListener, OrderJobListener listener, int priority) {
        this.order = order;
        this.orderJobListener = listener;
        this.priority = priority;
        if (statusListener != null) {
            this.statusListener = statusListener;
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public Order getOrder() {
        return order;
    }

    public void execute() throws Exception {
        Log.info("Processing order " + order.getOrderSID());
        int total = order.getStationActions().size();
        int done = 0;
        // a group type orders its members' feature actions, or hands one's state to another's command
        // (a DNH member's relink to the removed member's deletion), before any command is sent
        Iterator e = order.getGroupActions().iterator();
        while (e.hasNext()) {
            GroupAction groupAction = (GroupAction) e.next();
            if (groupAction.getProcessingState() != Action.PROCESSED) {
                groupAction.establishDependencies();
            }
        }
        // a group of an executable type goes to its switch before the lines that join it (its update names
        // its members as they were, and its new lines are added to it on the switch), a removed one after
        // them (below), even once its removed members made it processed (a line's station.state event
        // recomputes the order); each is sent once
        List sent = new ArrayList();
        List removed = new ArrayList();
        for (Iterator n = order.getGroupActions().iterator(); n.hasNext();) {
            GroupAction groupAction = (GroupAction) n.next();
            if (groupAction.getGroupType() instanceof ExecutableGroupType && groupAction.getProcessingState() != Action.PROCESSED) {
                if (groupAction.isDeactivate()) {
                    removed.add(groupAction);
                } else {
                    updateSwitch(groupAction);
                    sent.add(groupAction);
                }
            }
        }
        // a station action that changes nothing (it keeps all its features, as the members a group edit
        // loads) is done only with the rest of the order: a failed order leaves its station's version in
        // force, as its group's, which the order's discard keeps
        List unchanged = new ArrayList();
        boolean othersDone = true;
        // a line whose feature waits on, or is done by, another line's (a DNH member's activation on the
        // member before it, a relink on the removed member's deletion) runs after that line
        List lines = new ArrayList();
        List seen = new ArrayList();
        for (int l = order.getStationActions().size() - 1; l >= 0; l--) {
            place((StationAction) order.getStationActions().get(l), seen, lines);
        }
        Iterator i = lines.iterator();
        while (i.hasNext()) {
            StationAction stationAction = (StationAction) i.next();
            if (stationAction.getProcessingState() != Action.PROCESSED) {
                if (order.isDatabaseOnly() || !order.getUpdateSwitch() || !stationAction.updateSwitch()) {
                    stationAction.setAllProcessingStates(Action.PROCESSED);
                } else if (!sendCommands(stationAction)) {
                    unchanged.add(stationAction);
                }
                stationAction.computeProcessingState();
                othersDone &= stationAction.getProcessingState() == Action.PROCESSED || unchanged.contains(stationAction);
            }
            done++;
            setPercentComplete(total == 0 ? 100 : (done * 100) / total);
        }
        if (!othersDone) {
            for (int u = 0; u < unchanged.size(); u++) {
                StationAction stationAction = (StationAction) unchanged.get(u);
                for (Iterator f = stationAction.getFeatureActions().iterator(); f.hasNext();) {
                    ((FeatureAction) f.next()).setProcessingState(Action.READY);
                }
                stationAction.setProcessingState(Action.READY);
            }
            // as are the member actions on those stations and on the lines the switch refused, with their kept
            // features (a member action follows its feature action, which sendCommands made done for a kept
            // feature): a group action they made done is not, and its versions stay as they were, so a discard drops its new one; a
            // member whose line the order does not hold is on none of them (its line is not loaded for it)
            for (Iterator r = order.getGroupActions().iterator(); r.hasNext();) {
                GroupAction groupAction = (GroupAction) r.next();
                for (Iterator m = groupAction.getMemberActions().iterator(); m.hasNext();) {
                    GroupMemberAction memberAction = (GroupMemberAction) m.next();
                    FeatureMember featureMember = memberAction.getAffectedGroupMember().getFeatureMember();
                    if (featureMember != null && featureMember.getAction().getStationAction().getProcessingState() != Action.PROCESSED) {
                        if (featureMember.getAction().isKeep()) {
                            featureMember.getAction().setProcessingState(Action.READY);
                        }
                        memberAction.setProcessingState(Action.READY);
                    }
                }
                if (groupAction.getProcessingState() == Action.PROCESSED) {
                    groupAction.computeProcessingState();
                    if (groupAction.getProcessingState() != Action.PROCESSED && groupAction.getSourceGroup() != null) {
                        groupAction.getSourceGroup().setStatusCode(1);
                        groupAction.getTargetGroup().setStatusCode(0);
                    }
                }
            }
        }
        Iterator w = order.getSwapActions().iterator();
        while (w.hasNext()) {
            SwapAction swapAction = (SwapAction) w.next();
            if (swapAction.getProcessingState() == Action.READY) {
                runSwap(swapAction);
            }
        }
        Iterator g = order.getGroupActions().iterator();
        while (g.hasNext()) {
            GroupAction groupAction = (GroupAction) g.next();
            if (removed.contains(groupAction) && groupAction.getProcessingState() == Action.PROCESSED) {
                groupAction.setProcessingState(Action.READY);
            }
            if (groupAction.getGroupType() instanceof ExecutableGroupType && groupAction.getProcessingState() != Action.PROCESSED
                    && !sent.contains(groupAction)) {
                updateSwitch(groupAction);
            }
            // once the order's lines are done, its kept members (lines the order does not hold), of any
            // group type, need nothing sent (a group sent before the lines and left at 3 has them undone
            // too); a failed order leaves them as its lines left them (above)
            if (othersDone) {
                groupAction.setSimpleGroupMemberActionsProcessed();
            }
        }
        Iterator a = order.getAuthCodeActions().iterator();
        while (a.hasNext()) {
            AuthCodeAction authCodeAction = (AuthCodeAction) a.next();
            if (authCodeAction.getProcessingState() != Action.PROCESSED) {
                if (order.isDatabaseOnly() || !order.getUpdateSwitch()) {
                    authCodeAction.setProcessingState(Action.PROCESSED);
                } else {
                    runAuthCodeJob(authCodeAction);
                }
            }
        }
        Iterator d = order.getAllSIPDeviceActions().iterator();
        while (d.hasNext()) {
            SIPDeviceAction sipDeviceAction = (SIPDeviceAction) d.next();
            if (sipDeviceAction.getProcessingState() != Action.PROCESSED) {
                if (order.isDatabaseOnly() || !order.getUpdateSwitch()) {
                    sipDeviceAction.setProcessingState(Action.PROCESSED);
                } else {
                    // the device goes to the config (or MEP) servers of the customer's switches
                    (sipDeviceAction.getAvailableSIPDevice().isMEPDevice() ? new MEPDeviceCommand(sipDeviceAction)
                        : new SIPDeviceCommand(sipDeviceAction)).send(null);
                }
            }
        }
        order.computeProcessingState();
        order.store();
        boolean success = order.getProcessingState() == Action.PROCESSED && !order.hasProcessingErrors();
        Log.info("Order " + order.getOrderSID() + " processed, state " + order.getProcessingState());
        statusListener.setComplete(success, new OrderResult(order));
    }

    /**
     * Puts a line of the order first in lines, after putting there the lines whose feature actions wait on
     * or are done by one of its own; a line already seen is not put again.
     */
    private void place(StationAction line, List seen, List lines) {
        if (seen.contains(line) || !order.getStationActions().contains(line)) {
            return;
        }
        seen.add(line);
        for (Iterator f = line.getFeatureActions().iterator(); f.hasNext();) {
            FeatureAction featureAction = (FeatureAction) f.next();
            List waiting = new ArrayList();
            if (featureAction.getCommandDependencies() != null) {
                waiting.addAll(featureAction.getCommandDependencies());
            }
            if (featureAction.getCommandDelegators() != null) {
                waiting.addAll(featureAction.getCommandDelegators());
            }
            for (Iterator w = waiting.iterator(); w.hasNext();) {
                Object action = w.next();
                if (action instanceof FeatureAction) {
                    place(((FeatureAction) action).getStationAction(), seen, lines);
                }
            }
        }
        lines.add(0, line);
    }

    /** Sends a group action of an executable group type to its switch, or marks it done when the order does not update it. */
    private void updateSwitch(GroupAction groupAction) throws Exception {
        if (order.isDatabaseOnly() || !order.getUpdateSwitch()) {
            groupAction.setProcessingState(Action.PROCESSED);
        } else {
            ((ExecutableGroupType) groupAction.getGroupType()).processSwitchUpdate(groupAction);
        }
    }

    /**
     * Sends the commands of one station action through a connection from its switch's pool; false
     * when the action changes nothing: it keeps all its features and its station.
     */
    private boolean sendCommands(StationAction stationAction) throws Exception {
        // a kept feature needs no command (the command factories skip it): it is done as it is, unless
        // the switch refuses a command of the action (below);
        // a feature whose command another one sends (DGT of a new line's DN) delegates its state to it
        boolean changes = stationAction.getExecutableCount() > 0;
        Iterator f = stationAction.getFeatureActions().iterator();
        while (f.hasNext()) {
            FeatureAction featureAction = (FeatureAction) f.next();
            featureAction.establishDependencies();
            if (featureAction.isKeep()) {
                featureAction.setProcessingState(Action.PROCESSED);
            }
            changes |= !featureAction.isKeep();
        }
        Command[] commands = stationAction.getCommands();
        if (commands == null || commands.length == 0) {
            return changes;
        }
        Properties capabilities = SwitchTypeManager.getOrderProcessingParamSet(stationAction.getSwitchTypeCode());
        SessionSwitchConnection conn = Switch.getConnection(stationAction.getSwitchSID(), this, capabilities,
                null, statusListener);
        try {
            for (int c = 0; c < commands.length; c++) {
                commands[c].apply(conn);
            }
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        // a refused change of the station itself (its OE...) leaves the action undone, and its state
        // is its features': so its kept features are not done either
        boolean refused = false;
        for (int c = 0; c < commands.length; c++) {
            refused |= refused(commands[c]);
        }
        if (refused) {
            for (f = stationAction.getFeatureActions().iterator(); f.hasNext();) {
                FeatureAction featureAction = (FeatureAction) f.next();
                if (featureAction.isKeep()) {
                    featureAction.setProcessingState(Action.READY);
                }
            }
        }
        return changes;
    }

    /**
     * Runs the commands of a swap, from its switch's command factory, through a connection from
     * its switch's pool; a swap that does not update the switch only moves its stations' OEs. A
     * refused command rolls the swap back.
     */
    private void runSwap(SwapAction swapAction) throws Exception {
        if (order.isDatabaseOnly() || !order.getUpdateSwitch()) {
            swapAction.setUpdateSwitch(false);
        }
        String type = ((SwapActionLink) swapAction.getSwapList().getFirst()).getStationAction().getSwitchTypeCode();
        SessionSwitchConnection conn = !swapAction.getUpdateSwitch() ? null : Switch.getConnection(
                swapAction.getSwitchSID(), this, SwitchTypeManager.getOrderProcessingParamSet(type), null, statusListener);
        try {
            swapAction.executeCommandList(conn, this);
        } catch (RuntimeException e) {
            // no commands for the swap (a missing swap LEN): the factory's message on the swap says why
            Log.error(e, "Swap " + swapAction.getSwapSID() + " of order " + order.getOrderSID() + " not run");
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Whether the switch refused a command, or one of a list of commands, that changes the station
     * itself (a sub-action of its station action, as its OE).
     */
    private static boolean refused(Object command) {
        if (command instanceof SwitchCommandList) {
            boolean any = false;
            for (Iterator i = ((SwitchCommandList) command).iterator(); i.hasNext();) {
                any |= refused(i.next());
            }
            return any;
        }
        Action action = ((SwitchCommand) command).getAction();
        return action instanceof StationAction.SubAction && action.getProcessingState() != Action.PROCESSED;
    }

    /**
     * Runs one auth code action through the auth code job of its switch's type, in this job's
     * thread; the job sends the action's commands and sets the action's and the code's state.
     */
    private void runAuthCodeJob(AuthCodeAction action) {
        Integer pkSwitch = action.getAuthCode().getPKSwitch();
        String type = SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch);
        SwitchJob job = "DMS100".equals(type) ? new DMS100AuthCodeJob(action)
            : "EWSD".equals(type) ? new EWSDAuthCodeJob(action)
            : "5ESS".equals(type) ? new SS5EAuthCodeJob(action)
            : "SAFARI".equals(type) ? new SafariAuthCodeJob(action)
            : "A2".equals(type) ? new A2AuthCodeJob(action) : null;
        if (job == null) {
            Log.error("No auth code job for switch type " + type);
            return;
        }
        job.setParent(this);
        job.execute();
    }
}
