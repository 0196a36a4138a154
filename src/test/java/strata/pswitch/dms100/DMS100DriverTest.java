package strata.pswitch.dms100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.dms100.feature.AR;
import strata.pswitch.dms100.feature.GNFCDisabledCPUDelegate;
import strata.pswitch.dms100.feature.ILR;
import strata.util.ModelChangeListener;

/**
 * The DMS100 driver: the SERVORD command of a station action's OE change sent on the loopback
 * connection from the switch's pool; the journal reply completes the action, the error reply of a
 * LEN that is not assigned fails it with the switch's text; the collector reads the line back.
 */
public class DMS100DriverTest extends SwitchDriverTestSupport {

    @Test
    public void changeOE() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        String dn = "61355" + (System.nanoTime() % 100000 + 100000);
        SessionSwitchConnection conn = orderConnection(sw);
        try {
            conn.sendln("NEW $ " + dn + " IBN CG1 0 0 HOST 00 0 01 01 y");
            assertTrue(conn.expectPrompt().indexOf("JOURNAL FILE RECORD ID") != -1);
        } finally {
            conn.close();
        }
        StationAction action = modify(station(sw, "IBN", dn, "HOST 00 0 01 01"),
                station(sw, "IBN", dn, "HOST 00 0 01 02"));
        StationAction.OEAction oeAction = action.getOEAction();
        DMS100StationMapCommand cln = new DMS100StationMapCommand("CLN $ HOST 00 0 01 01 HOST 00 0 01 02",
                oeAction, "1", "OE change");
        apply(sw, cln);
        assertEquals(Action.PROCESSED, oeAction.getProcessingState());
        assertTrue(!cln.hasErrors());

        // the line is read back on its new LEN
        DMS100SACollector collector = new DMS100SACollector(
                SwitchManager.getSwitchManager().getSwitchSummary(sw.getPkSwitch()),
                action.getTargetStation().getOE(), null, new java.util.HashMap());
        collector.collect();
        String file = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(collector.getFileNameContainer().getPrimaryFileName())));
        assertTrue(file, file.indexOf("DN: " + dn) != -1);

        // the old LEN is free now: the switch refuses the same change
        StationAction again = modify(station(sw, "IBN", dn, "HOST 00 0 01 01"),
                station(sw, "IBN", dn, "HOST 00 0 01 02"));
        DMS100StationMapCommand refused = new DMS100StationMapCommand("CLN $ HOST 00 0 01 01 HOST 00 0 01 02",
                again.getOEAction(), "2", "OE change");
        apply(sw, refused);
        assertEquals(Action.READY, again.getOEAction().getProcessingState());
        assertTrue(messages(again), messages(again).indexOf("IS NOT ASSIGNED") != -1);
    }

    @Test
    public void failedLineKeepsActionFailed() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        String dn = "61356" + (System.nanoTime() % 100000 + 100000);
        StationAction action = modify(station(sw, "IBN", dn, "HOST 00 0 02 01"),
                station(sw, "IBN", dn, "HOST 00 0 02 02"));
        DMS100StationMapCommand cmd = new DMS100StationMapCommand("CLN $ HOST 00 0 02 09 HOST 00 0 02 10\nNEW $ "
                + dn + " IBN CG1 0 0 HOST 00 0 02 01", action.getOEAction(), "3", "OE change");
        apply(sw, cmd);
        assertEquals(messages(action), Action.READY, action.getOEAction().getProcessingState());
    }

    /**
     * The extension module commands of a map sort the same whatever order they come in: the
     * deactivation first, then the modification, then the activation.
     */
    @Test
    public void extensionModuleCommandsSortTheSameInEitherOrder() {
        List commands = new ArrayList();
        for (int code = 0; code < 3; code++) {
            FeatureAction action = new FeatureAction(null, new FeatureMember(null, "M518", false), code);
            commands.add(new DMS100FeatureMapCommand("EXTMOD " + code, action, String.valueOf(code), "extension module"));
        }
        for (int i = 0; i < 2; i++) {
            Collections.reverse(commands);
            List sorted = new ArrayList(commands);
            Collections.sort(sorted, new MapCommandSort());
            int[] codes = new int[sorted.size()];
            for (int j = 0; j < codes.length; j++) {
                codes[j] = ((DMS100FeatureMapCommand) sorted.get(j)).featureAction.getActionTypeCode();
            }
            assertEquals("[2, 1, 0]", Arrays.toString(codes));
        }
    }

    /**
     * Call pickup members compare equal, in either order, when one terminal has a field more than
     * the other and the fields they share are equal.
     */
    @Test
    public void callPickupMembersWithFewerTerminalFieldsCompare() {
        GroupMember longer = new GroupMember();
        longer.setGroup(new Group());
        longer.terminalID = "HOST 00 1 04 07";
        longer.stationTypeCode = "IBN";
        GroupMember shorter = new GroupMember();
        shorter.setGroup(new Group());
        shorter.terminalID = "HOST 00 1 04";
        shorter.stationTypeCode = "IBN";
        GNFCDisabledCPUDelegate.MemberSortComparator comparator = new GNFCDisabledCPUDelegate.MemberSortComparator();
        assertEquals(0, comparator.compare(longer, shorter));
        assertEquals(0, comparator.compare(shorter, longer));
    }

    /**
     * ILR on a CEPTPW action and AR on a CEPT action re-evaluate once: every event that the
     * re-evaluation raises on the same thread is dropped while it runs, not only the first.
     */
    @Test
    public void nestedEventsAreDroppedWhileReevaluating() {
        assertEquals(1, reevaluations(new ILR(), "CEPTPW"));
        assertEquals(1, reevaluations(new AR(), "CEPT"));
    }

    /** How often the listener looks for the action to re-evaluate when it raises two more events. */
    private static int reevaluations(final ModelChangeListener listener, final String featureCode) {
        final int[] runs = { 0 };
        final Order order = new Order(new OrderBOKey());
        FeatureAction action = new FeatureAction() {
            public Order getOrder() {
                return order;
            }

            public String getFeatureCode() {
                return featureCode;
            }

            public String getSwitchTypeCode() {
                return "DMS100";
            }

            public strata.pswitch.Feature getFeature() {
                return (strata.pswitch.Feature) listener;
            }

            public FeatureAction findFeatureAction(String code) {
                if (runs[0]++ == 0) {
                    listener.modelChange(FeatureActionChange.getAdded(this, this));
                    listener.modelChange(FeatureActionChange.getAdded(this, this));
                }
                return null;
            }
        };
        action.setActionTypeCode(FeatureAction.ACTIVATE);
        listener.modelChange(FeatureActionChange.getAdded(action, action));
        return runs[0];
    }
}
