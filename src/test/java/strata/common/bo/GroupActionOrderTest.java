package strata.common.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.common.db.PersisterTestSupport;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.time.TimeManager;

/**
 * The group wizard as NewGroupDialog builds a new group: an activate action of the chosen group
 * type (here the A2 closed user group) goes into a new order, the group editor fills in the group,
 * and the order is saved with its group action and the planned group. Executed as the order editor
 * executes it, the order's job creates the group on the A2 switch and the order ends complete.
 * A DMS100 DNH hunt group of two stations made by an order, its members added on key 1 as the DNH
 * key assignment step adds them, is sent to the loopback DMS100 by its order.
 */
public class GroupActionOrderTest extends PersisterTestSupport {

    private static MainController controller;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    @Test
    public void newGroupThroughItsOrder() throws Exception {
        Customer customer = new Customer();
        customer.setCustomerName("Group customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();

        Order order = new Order();
        order.setPkCustomer(customer.getPkCustomer());
        order.setDescription("Group order");
        order.computeProcessingState();
        GroupAction action = GroupAction.createActivateAction(order, null, pkSwitch, "CUG");
        order.add(action);
        order.validate();
        Group group = action.getTargetGroup();
        group.setName("wizard");
        group.setDescription("Wizard group");
        group.setPropertyValues(new String[] { "GROUP_NAME=wizard", "GROUP_DISPLAY_NAME=Wizard",
                "DOMAIN=wizard.example", "ALLOW_INCOMING_ACCESS=true", "ALLOW_OUTGOING_ACCESS=true",
                "INCOMING_COMM_BARRING=false", "OUTGOING_COMM_BARRING=false" });
        order.validate();
        order.storeCompressed();
        // the Group Explorer's row of the new group (OrderSaver's memento) names it, and Edit Group on it opens it
        GroupBOKey row = new GroupBOKey(action.createMemento().getGroupID());
        assertNotNull(StationAdminManager.instance().getCurrentGroupAction(row.groupSID, row.groupVersion, order.getOrderSID()));

        Order saved = (Order) BO.read(new OrderBOKey(order.getOrderSID()));
        assertEquals(1, saved.getGroupActions().size());
        assertEquals(0, ((Number) value("SELECT STATUS_CODE FROM IN_GROUP WHERE NAME = 'wizard' AND PK_CUSTOMER = ? "
                + "AND GROUP_TYPE_CODE = 'CUG'", customer.getPkCustomer())).intValue());
        assertEquals("wizard.example", value("SELECT p.VALUE FROM IN_GROUP g JOIN IN_GRP_PROP p ON p.GROUP_SID = g.GROUP_SID "
                + "WHERE g.PK_CUSTOMER = ? AND p.GROUP_PROPERTY_CODE = 'DOMAIN'", customer.getPkCustomer()));

        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(saved, 0, listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, ((Order) BO.read(new OrderBOKey(order.getOrderSID()))).getProcessingState());
        assertEquals(1, ((Number) value("SELECT MAX(STATUS_CODE) FROM IN_GROUP WHERE NAME = 'wizard' AND PK_CUSTOMER = ?",
                customer.getPkCustomer())).intValue());
        // the switch keeps the group's access flags as set
        com.nortelnetworks.ws.cug.CUGGroupDO cug = strata.nortel.service.opi.OPIServiceManager.getCUGService(SwitchManager.getSwitchManager()
                .getLocalSwitchSummary("LB_A2")).getCUG(new com.nortelnetworks.ws.common.DomainNaturalKeyDO("wizard.example"),
                new com.nortelnetworks.ws.data.group.GroupNaturalKeyDO("wizard"));
        assertTrue(cug.isIncomingGroupCommAllowed() && cug.isOutgoingGroupCommAllowed());
    }

    @Test
    public void dnhHuntGroupOfTwoNewStations() throws Exception {
        String base = lineBase("61376");
        String[] dns = { base + "0", base + "1", base + "2" };
        Order order = new Order();
        Group group = huntGroup(order, base, dns, 2, true);
        StationAdminService service = (StationAdminService) StrataClient.getService("StationAdmin");
        Order edit = editGroup(group);
        Group reopened = ((GroupAction) edit.getGroupActions().get(0)).getTargetGroup();
        for (int i = 0; i < 2; i++) {
            GroupMember member = (GroupMember) reopened.getMembers().get(i);
            assertEquals(dns[i], member.getDirectoryNumber());
            assertEquals("HOST 00 1 " + base.substring(7) + " 0" + i, member.getOECode());
            assertEquals(1, member.getKeyNumber());
            assertEquals(i == 0 ? "Y" : "N", member.getPropertyValue("PILOT"));
        }
        assertEquals(dns[0], value("SELECT DIRECTORY_NUMBER FROM IN_GROUP_MBR WHERE FEATURE_MEMBER_SID = ?",
                ((GroupMember) reopened.getMembers().get(0)).getFeatureMemberSID()));

        // the wizard's station step adds a line of the customer to the edit's order
        edit.setDescription("Hunt group edit");
        OrderComponentRequest lineRequest = edit.createOrderComponentRequest();
        StationAction third = (StationAction) order.getStationActions().get(2);
        lineRequest.add(StationActionRequest.createModify(third.getTargetStation().getKey()));
        edit.addComponents(StationAdminManager.instance().getOrderComponents(lineRequest));
        StationAction line = (StationAction) edit.getStationActions().get(2);
        reopened.addMember(line, 1);
        edit.validate();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        service.executeOrder(edit, 0, listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, ((Order) BO.read(new OrderBOKey(edit.getOrderSID()))).getProcessingState());
        assertEquals(dns[1], ((GroupMember) reopened.getMembers().get(2)).getPropertyValue("LINK_DN"));
        // the edited version is in force, the one it replaced archived
        assertEquals("1:2 2:1", value("SELECT GROUP_CONCAT(GROUP_VERSION, ':', STATUS_CODE ORDER BY GROUP_VERSION SEPARATOR ' ') "
                + "FROM IN_GROUP WHERE GROUP_SID = ?", group.getKey().groupSID));
    }

    /**
     * The middle member is removed in a fresh Edit Group and in a saved edit reopened from its order;
     * the fresh edit, saved and executed, completes: the last member's relink has no command of its
     * own, it is done by the removed member's deletion.
     */
    @Test
    public void dnhMemberRemovedInEdit() throws Exception {
        String base = lineBase("61377");
        String[] dns = { base + "0", base + "1", base + "2" };
        Group group = huntGroup(new Order(), base, dns, 3, true);
        Thread.sleep(1100); // the edit's station versions take a later second than the ones it changes
        Order fresh = editGroup(group);
        Order saved = editGroup(group);
        saved.setDescription("Hunt group edit");
        saved.validate();
        saved.storeCompressed();
        // the Group Explorer's row of the saved edit (OrderSaver's memento) names its version, and Edit Group on it opens the edit
        GroupBOKey row = new GroupBOKey(((GroupAction) saved.getGroupActions().get(0)).createMemento().getGroupID());
        assertNotNull(StationAdminManager.instance().getCurrentGroupAction(row.groupSID, row.groupVersion, saved.getOrderSID()));
        for (Order edit : new Order[] { StationAdminManager.instance().openOrder(saved.getOrderSID()), fresh }) {
            GroupAction action = (GroupAction) edit.getGroupActions().get(0);
            action.deactivate((GroupMember) action.getTargetGroup().getMembers().get(1));
            assertEquals(2, action.getTargetGroup().size());
        }
        fresh.setDescription("Member removed");
        fresh.validate();
        fresh.storeCompressed();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(fresh, 0, listener);
        listener.waitForCompletion(15000);
        assertEquals(Action.PROCESSED, ((Order) BO.read(new OrderBOKey(fresh.getOrderSID()))).getProcessingState());
        // the version the saved edit plans stays pending; the removal's is in force
        assertEquals("1:2 2:0 3:1", value("SELECT GROUP_CONCAT(GROUP_VERSION, ':', STATUS_CODE ORDER BY GROUP_VERSION SEPARATOR ' ') "
                + "FROM IN_GROUP WHERE GROUP_SID = ?", group.getKey().groupSID));
        assertEquals(dns[0], value("SELECT p.VALUE FROM IN_GROUP_MBR m JOIN IN_FPROP_MBR p ON p.FEATURE_MEMBER_SID = "
                + "m.FEATURE_MEMBER_SID WHERE m.GROUP_SID = ? AND m.DIRECTORY_NUMBER = ? AND p.FEATURE_PROPERTY_CODE = 'LINK_DN' "
                + "ORDER BY m.GROUP_VERSION DESC", group.getKey().groupSID, dns[2]));
        // the removed member's line stays, active with its DN, on the switch without its DNH
        assertEquals(1, ((Number) value("SELECT COUNT(*) FROM IN_STATION WHERE DIRECTORY_NUMBER = ? AND STATUS_CODE = 1",
                dns[1])).intValue());
        strata.pswitch.connection.SessionSwitchConnection conn = Switch.getConnection(SwitchManager.getSwitchManager()
                .getSwitch("LB_DMS100").getPkSwitch(), null, strata.common.service.switchtype.SwitchTypeManager
                .getOrderProcessingParamSet("DMS100"));
        try {
            conn.sendln("QDN " + dns[1]);
            String reply = conn.expectPrompt(5000);
            assertTrue(reply, reply.contains("DN: " + dns[1]) && !reply.contains("DNH"));
        } finally {
            conn.close();
        }
    }

    /**
     * Edit Group, Edit Member and the Station Editor's Save with no change (the order stored), then
     * Remove Member of the middle member: the last member's keep, stored, becomes the relink's
     * modify; the order saves again and its execution completes.
     */
    @Test
    public void dnhMemberRemovedAfterStationEditorSave() throws Exception {
        String base = lineBase("61382");
        Group group = huntGroup(new Order(), base, new String[] { base + "0", base + "1", base + "2" }, 3, true);
        Thread.sleep(1100); // the edit's station versions take a later second than the ones it changes
        Order edit = editGroup(group);
        edit.setDescription("Hunt group edit");
        edit.validate();
        edit.setIsModified(true);
        edit.storeCompressed();
        GroupAction action = (GroupAction) edit.getGroupActions().get(0);
        action.deactivate((GroupMember) action.getTargetGroup().getMembers().get(1));
        edit.validate();
        edit.storeCompressed();
        execute(edit);
        // the removed member's keep is gone with its row: the order reopens with the pilot's keep, the relink, the removal
        Order reopened = StationAdminManager.instance().openOrder(edit.getOrderSID());
        assertEquals(3, ((GroupAction) reopened.getGroupActions().get(0)).getMemberActions().size());
    }

    /**
     * A group edit whose new member the switch refuses (its line is in the database only) is
     * discarded: Edit Group reads the group's members back with their DN and OE, and those of a call
     * pickup group of the same lines, which the edit's order holds unchanged; the first line, given a
     * feature in the edit, is the groups' member in its new version, so a bulk edit of both lines
     * (Station Browser's Edit Station, Add DMS Feature CWT on key 1) completes its order.
     */
    @Test
    public void dnhEditFailedAndDiscarded() throws Exception {
        String base = lineBase("61379");
        String[] dns = { base + "0", base + "1", base + "2" };
        Order order = new Order();
        Group group = huntGroup(order, base, dns, 2, false);
        Order pickupOrder = pickupGroup(order, base, 0, 1);
        execute(pickupOrder);
        Group pickup = ((GroupAction) pickupOrder.getGroupActions().get(0)).getTargetGroup();
        group.getKey().groupVersion = 2; // the pickup order's lines moved the hunt group to its next version
        Order edit = editGroup(group);
        assertEquals(2, edit.getGroupActions().size());
        edit.setDescription("Hunt group edit");
        OrderComponentRequest lineRequest = edit.createOrderComponentRequest();
        lineRequest.add(StationActionRequest.createModify(((StationAction) order.getStationActions().get(2)).getTargetStation().getKey()));
        edit.addComponents(StationAdminManager.instance().getOrderComponents(lineRequest));
        ((GroupAction) edit.getGroupActions().get(0)).getTargetGroup().addMember((StationAction) edit.getStationActions().get(2), 1);
        int first = ((StationAction) order.getStationActions().get(0)).getTargetStation().getKey().stationSID;
        for (Object line : edit.getStationActions()) {
            if (((StationAction) line).getStationSID() == first) {
                ((StationAction) line).activate(1, "CBE", new String[0]);
            }
        }
        edit.validate();
        edit.storeCompressed();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(edit, 0, listener);
        listener.waitForCompletion(15000);
        assertTrue(((Order) BO.read(new OrderBOKey(edit.getOrderSID()))).getProcessingState() != Action.PROCESSED);
        StationAdminManager.instance().discardOrder(edit.getOrderSID());

        for (Group edited : new Group[] { group, pickup }) {
            Group reopened = ((GroupAction) editGroup(edited).getGroupActions().get(0)).getTargetGroup();
            assertEquals(2, reopened.size());
            for (int i = 0; i < 2; i++) {
                GroupMember member = (GroupMember) reopened.getMembers().get(i);
                assertEquals(dns[i], member.getDirectoryNumber());
                assertEquals("HOST 00 1 " + base.substring(7) + " 0" + i, member.getOECode());
            }
        }
        OrderComponentRequest browser = new OrderComponentRequest(TimeManager.getServerTime());
        for (int i = 0; i < 2; i++) {
            int sid = ((StationAction) order.getStationActions().get(i)).getTargetStation().getKey().stationSID;
            browser.add(new StationActionRequest(1, Station.readActiveStation(sid).getKey()));
        }
        Order bulk = StationAdminManager.instance().createOrder(browser);
        strata.common.Config.initialize("/etc/Wizard.properties");
        strata.sa.bulkedit.BulkEditWizard wizard = strata.sa.bulkedit.BulkEditManager.getBulkEditWizard(bulk.getStationActions());
        for (Object step : wizard.getFirstStepFunctionList().getFunctionList()) {
            if (((strata.sa.bulkedit.BulkEditStep) step).getName().equals("strata.sa.bulkedit.dms100.AddDMSFeature")) {
                strata.sa.bulkedit.AddFeature add = (strata.sa.bulkedit.AddFeature) step;
                add.setFeatureMember(new strata.sa.bulkedit.FeatureMemberWrapper(wizard.getPkSwitch(), "CWT"));
                add.setKeysToAdd(java.util.Collections.singleton(Integer.valueOf(1)));
                add.next();
            }
        }
        bulk.setDescription("Bulk edit");
        bulk.validate();
        bulk.storeCompressed();
        execute(bulk);
    }

    /**
     * A call pickup group of a DNH group's pilot and a line outside the DNH group completes its order:
     * the DNH group's side modify keeps its other member, whose line the order does not hold.
     */
    @Test
    public void callPickupGroupWithTheDnhPilot() throws Exception {
        String base = lineBase("61380");
        Order order = new Order();
        huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, 2, true);
        execute(pickupGroup(order, base, 0, 2));
    }

    /**
     * A call pickup group of two lines of a DNH group, without its pilot, as the group wizard makes
     * it: the order's modify of the DNH group finds its pilot among the members read from the
     * database (the pilot's line is not in the order), so the saved order is ready, with no message,
     * and its execution completes and makes the pickup group.
     */
    @Test
    public void callPickupGroupOfHuntLinesWithoutPilot() throws Exception {
        String base = lineBase("61380");
        Order order = new Order();
        Group hunt = huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, 3, true);
        Order pickup = pickupGroup(order, base, 1, 2);
        pickup.storeCompressed();
        assertEquals("[]", java.util.Arrays.toString(pickup.getActionAndRelayedMessages()));
        assertEquals(Action.READY, pickup.getProcessingState());
        execute(pickup);
        assertEquals(1, ((Number) value("SELECT STATUS_CODE FROM IN_GROUP WHERE GROUP_SID = ?",
                ((GroupAction) pickup.getGroupActions().get(0)).getTargetGroup().getKey().groupSID)).intValue());
        // the pilot's PILOT stays its feature member's one row
        assertEquals(1, ((Number) value("SELECT COUNT(*) FROM IN_FPROP_MBR WHERE FEATURE_PROPERTY_CODE = 'PILOT' AND VALUE = 'Y' "
                + "AND FEATURE_MEMBER_SID IN (SELECT FEATURE_MEMBER_SID FROM IN_GROUP_MBR WHERE GROUP_SID = ?)", hunt.getKey().groupSID)).intValue());
    }

    /**
     * Station Browser's Edit Station of a line of a DNH and a call pickup group (not the pilot) and
     * a line of no group, swapped in the order's swap editor: the saved order is ready, with no
     * message, and its execution swaps the lines' OEs; the swapped line stays in the pickup group's
     * version in force.
     */
    @Test
    public void swapOfHuntAndPickupMember() throws Exception {
        String base = lineBase("61381");
        Order order = new Order();
        huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, 2, true);
        Order pickupOrder = pickupGroup(order, base, 0, 1);
        execute(pickupOrder);
        Group pickup = ((GroupAction) pickupOrder.getGroupActions().get(0)).getTargetGroup();
        Order swapOrder = swapOrder(order, 1, 2);
        assertEquals("[]", java.util.Arrays.toString(swapOrder.getActionAndRelayedMessages()));
        assertEquals(Action.READY, swapOrder.getProcessingState());
        execute(swapOrder);
        Order swapped = StationAdminManager.instance().openOrder(swapOrder.getOrderSID());
        assertEquals(Action.PROCESSED, ((SwapAction) swapped.getSwapActions().get(0)).getProcessingState());
        assertEquals("HOST 00 1 " + base.substring(7) + " 02", ((StationAction) swapped.getStationActions().get(0)).getOECode());
        // both lines are in the version of the pickup group in force, each by its feature member of its line's version in force
        assertEquals(2, ((Number) value("SELECT COUNT(*) FROM IN_GROUP g JOIN IN_GROUP_MBR m ON m.GROUP_SID = g.GROUP_SID AND "
                + "m.GROUP_VERSION = g.GROUP_VERSION JOIN IN_FT_MBR f ON f.FEATURE_MEMBER_SID = m.FEATURE_MEMBER_SID JOIN IN_KEY k ON "
                + "k.KEY_MEMBER_SID = f.KEY_MEMBER_SID JOIN IN_STATION s ON s.STATION_SID = k.STATION_SID AND s.STATION_VERSION = "
                + "k.STATION_VERSION AND s.STATUS_CODE = 1 WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1", pickup.getKey().groupSID)).intValue());
    }

    /**
     * The same swap of a pickup member with a free line whose OE sorts before the group's leader: one
     * Execute completes the order, with each of its feature actions, and the group's version in force keeps
     * the leader the switch was sent.
     */
    @Test
    public void swapOfPickupMemberBeforeItsLeader() throws Exception {
        String base = lineBase("61384");
        Order order = new Order();
        newLines(order, base, new String[] { base + "0", base + "1", base + "2" }, "2500");
        order.validate();
        execute(order);
        Order pickupOrder = pickupGroup(order, base, 1, 2);
        execute(pickupOrder);
        Order swapOrder = swapOrder(order, 0, 2);
        execute(swapOrder);
        // the swapped member's CPU, barred and restored around the swap, ends done as the rest of the order
        assertEquals(0, ((Number) value("SELECT COUNT(*) FROM SA_FTRN f JOIN SA_STRN s ON s.STATION_ACTION_SID = "
                + "f.STATION_ACTION_SID WHERE s.ORDER_SID = ? AND f.STATUS_CODE < 3", swapOrder.getOrderSID())).intValue());
        assertEquals("HOST 00 1 " + base.substring(7) + " 01", value("SELECT p.VALUE FROM IN_GROUP g JOIN IN_GRP_PROP p ON "
                + "p.GROUP_SID = g.GROUP_SID AND p.GROUP_VERSION = g.GROUP_VERSION WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1 "
                + "AND p.GROUP_PROPERTY_CODE = 'CPU_LEN'", ((GroupAction) pickupOrder.getGroupActions().get(0)).getTargetGroup().getKey().groupSID));
    }

    /**
     * Edit Station of a pickup member the switch no longer holds (a server restart empties the loopback),
     * CWT added: the switch refuses it and the order ends with the error, holding only that line (the
     * group's other member, a line it does not hold, is in a DNH group too).
     */
    @Test
    public void refusedChangeOfPickupMember() throws Exception {
        String base = lineBase("61385");
        Order order = new Order();
        huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, 2, true);
        execute(pickupGroup(order, base, 1, 2));
        strata.pswitch.connection.SessionSwitchConnection conn = Switch.getConnection(SwitchManager.getSwitchManager()
                .getSwitch("LB_DMS100").getPkSwitch(), null, strata.common.service.switchtype.SwitchTypeManager
                .getOrderProcessingParamSet("DMS100"));
        try {
            conn.sendln("OUT " + base + "2");
            conn.expectPrompt(5000);
        } finally {
            conn.close();
        }
        Order edit = StationAdminManager.instance().createOrder(lineRequest(order, 2, 1));
        edit.setDescription("CWT");
        ((StationAction) edit.getStationActions().get(0)).activate(1, "CWT", new String[0]);
        edit.validate();
        edit.storeCompressed();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(edit, 0, listener);
        listener.waitForCompletion(15000);
        Order done = (Order) BO.read(new OrderBOKey(edit.getOrderSID()));
        assertEquals(Action.READY, done.getProcessingState());
        assertTrue(done.hasProcessingErrors());
        assertEquals(1, done.getStationActions().size());
    }

    /**
     * A call pickup group of two new lines, validated by the wizard while still empty, is made by its
     * order: the empty group's message goes when the group has members.
     */
    @Test
    public void callPickupGroupOfNewStations() throws Exception {
        String base = lineBase("61378");
        Order order = new Order();
        Integer pkSwitch = newLines(order, base, new String[] { base + "0", base + "1", base + "2" }, "2500");
        GroupAction action = GroupAction.createActivateAction(order, null, pkSwitch, "CPU");
        order.add(action);
        order.validate();
        Group group = action.getTargetGroup();
        group.setName("pickup" + base);
        group.setDescription("Pickup group");
        for (int i = 0; i < 2; i++) {
            group.addMember((StationAction) order.getStationActions().get(i), 1);
        }
        order.validate();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        assertEquals(Action.PROCESSED, ((Order) BO.read(new OrderBOKey(order.getOrderSID()))).getProcessingState());
    }

    /**
     * MLH and DLH groups as the group wizard makes them on LB_DMS100: the primary station gets the
     * hunt feature with the group's DN on a free key (EstablishPrimaryStep), the next station joins
     * on its free key (LineHuntKeyAssignmentStep); saved, a third line linked to the second in another
     * order joins the planned group; both executed, and reopened with the three members.
     */
    @Test
    public void lineHuntGroupsMadeAndReopened() throws Exception {
        for (String code : new String[] { "MLH", "DLH", "DNH", "CPU" }) { // as the bulk edit's feature list shows them
            assertNotNull(strata.common.service.switchtype.SwitchTypeManager.getFeature("DMS100", code).getDescription());
        }
        for (String type : new String[] { "MLH", "DLH" }) {
            String base = lineBase("61378");
            Order lines = new Order();
            Integer pkSwitch = newLines(lines, base, new String[] { base + "0", base + "1", base + "2" }, "M5209");
            lines.validate();
            execute(lines);
            Thread.sleep(1000); // the group order's versions of the lines start after those in force
            Order order = new Order();
            order.setPkCustomer(lines.getPkCustomer());
            order.setDescription(type + " group order");
            order.computeProcessingState();
            GroupAction action = GroupAction.createActivateAction(order, null, pkSwitch, type);
            order.add(action);
            Group group = action.getTargetGroup();
            group.setName(type + base);
            group.setDescription(type + " group");
            OrderComponentRequest request = order.createOrderComponentRequest();
            for (int i = 0; i < 2; i++) {
                request.add(StationActionRequest.createModify(((StationAction) lines.getStationActions().get(i)).getTargetStation().getKey()));
            }
            order.addComponents(StationAdminManager.instance().getOrderComponents(request));
            // the pilot's DN is one of the customer's (the customer sheet's DN inventory)
            sql("INSERT INTO IN_DNO (DIRECTORY_NUMBER, PK_CUSTOMER, PK_SWITCH) VALUES (?, ?, ?)", base + "9", order.getPkCustomer(), pkSwitch);
            group.setPropertyValue("DN", base + "9");
            ((StationAction) order.getStationActions().get(0)).activate(2, type, new String[] { "PILOT=Y", "DN=" + base + "9" });
            group.addMember((StationAction) order.getStationActions().get(1), 2);
            assertEquals(2, group.size());
            // the group's customer group is required: reported while empty, then given in the
            // group editor's common properties
            order.validate();
            String messages = java.util.Arrays.toString(order.getActionAndRelayedMessages());
            assertTrue(messages, messages.indexOf("needs a value for CUSTGRP") != -1);
            group.setPropertyValue("CUSTGRP", "CG1");
            order.validate();
            order.storeCompressed();
            Order link = StationAdminManager.instance().createOrder(lineRequest(lines, 2, 1));
            link.setDescription(type + " link");
            FeatureMember hunt = ((StationAction) link.getStationActions().get(0)).activate(2, type, new String[] { "PILOT=N" });
            hunt.setPropertyValue("LINK_LEN", "HOST 00 1 " + base.substring(7) + " 01");
            hunt.setPropertyValue("LINK_KEY", "2");
            link.validate();
            link.storeCompressed();
            // the link's order reopens while the version it changes is planned only
            assertNotNull(((GroupAction) StationAdminManager.instance().openOrder(link.getOrderSID()).getGroupActions().get(0)).getSourceGroup());
            execute((Order) BO.read(new OrderBOKey(order.getOrderSID()))); // reopened in the order editor
            execute(link);
            group.getKey().groupVersion = 2; // the link's order moved the group to its next version
            Group reopened = ((GroupAction) editGroup(group).getGroupActions().get(0)).getTargetGroup();
            assertEquals(base + "9", reopened.getPropertyValue("DN"));
            assertEquals(3, reopened.size());
            for (int i = 0; i < 3; i++) {
                GroupMember member = (GroupMember) reopened.getMembers().get(i);
                assertEquals("HOST 00 1 " + base.substring(7) + " 0" + i, member.getOECode());
                assertEquals(i == 0 ? "Y" : "N", member.getPropertyValue("PILOT"));
            }
        }
    }

    /**
     * A DNH group of three new lines whose members the wizard hands in another order than the order's
     * lines (pilot, third line, second line): one Execute sends them all and completes the order.
     */
    @Test
    public void dnhGroupMembersOutOfLineOrder() throws Exception {
        String base = lineBase("61382");
        Group group = huntGroup(new Order(), base, new String[] { base + "0", base + "1", base + "2" }, new int[] { 0, 2, 1 }, true);
        assertEquals(base + "2", ((GroupMember) group.getMembers().get(2)).getPropertyValue("LINK_DN"));
    }

    /**
     * Remove Member of such a group's middle member, whose successor comes before it among the edit's
     * lines: the successor's relink, done by the removed member's deletion, completes the order, and the
     * new version is in force.
     */
    @Test
    public void dnhMemberRemovedBeforeItsSuccessor() throws Exception {
        String base = lineBase("61383");
        String[] dns = { base + "0", base + "1", base + "2" };
        Group group = huntGroup(new Order(), base, dns, new int[] { 0, 2, 1 }, true);
        Thread.sleep(1100); // the edit's station versions take a later second than the ones it changes
        Order edit = editGroup(group);
        GroupAction action = (GroupAction) edit.getGroupActions().get(0);
        action.deactivate((GroupMember) action.getTargetGroup().getMembers().get(1));
        edit.setDescription("Member removed");
        edit.validate();
        edit.storeCompressed();
        execute(edit);
        assertEquals("1:2 2:1", value("SELECT GROUP_CONCAT(GROUP_VERSION, ':', STATUS_CODE ORDER BY GROUP_VERSION SEPARATOR ' ') "
                + "FROM IN_GROUP WHERE GROUP_SID = ?", group.getKey().groupSID));
    }

    /**
     * Station Browser's Edit Station of two RES lines, swapped in the order's swap editor: the swap
     * parks the first line on LB_DMS100's swap LEN for RES lines and completes.
     */
    @Test
    public void swapOfTwoResLines() throws Exception {
        String base = lineBase("61385");
        Order order = new Order();
        newLines(order, base, new String[] { base + "0", base + "1" }, "RES");
        order.validate();
        execute(order);
        Order swapOrder = swapOrder(order, 0, 1);
        execute(swapOrder);
        assertEquals(Action.PROCESSED, ((SwapAction) StationAdminManager.instance().openOrder(swapOrder.getOrderSID()).getSwapActions().get(0))
                .getProcessingState());
    }

    /**
     * Disconnect of a DNH member whose line the switch does not hold (the database only): the
     * switch refuses the member's DEL DNH ("DN ... IS NOT ASSIGNED") and the order ends at state 0 with that error;
     * it opens from the Order Browser and is discarded.
     */
    @Test
    public void dnhMemberDisconnectRefusedForALineNotOnTheSwitch() throws Exception {
        String base = lineBase("61386");
        String[] dns = { base + "0", base + "1", base + "2" };
        Order order = new Order();
        huntGroup(order, base, dns, 3, false);
        Order disconnect = StationAdminManager.instance().createOrder(lineRequest(order, 2, 2));
        disconnect.setDescription("Disconnect");
        disconnect.validate();
        disconnect.storeCompressed();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(disconnect, 0, listener);
        listener.waitForCompletion(15000);
        assertEquals(0, ((Number) value("SELECT STATUS_CODE FROM SA_ORDER WHERE ORDER_SID = ?", disconnect.getOrderSID())).intValue());
        assertEquals(1, count("SELECT COUNT(*) FROM SA_STRN s, SA_FTRN f, SA_FTRN_MSG m WHERE s.ORDER_SID = ? AND f.STATION_ACTION_SID = s.STATION_ACTION_SID"
                + " AND m.FEATURE_ACTION_SID = f.FEATURE_ACTION_SID AND m.RELAYED_MESSAGE LIKE ?", disconnect.getOrderSID(), "%*** ERROR *** DN " + dns[2] + " IS NOT ASSIGNED%"));
        // the executed order opens and is discarded
        assertEquals(1, StationAdminManager.instance().openOrder(disconnect.getOrderSID()).getStationActions().size());
        StationAdminManager.instance().discardOrder(disconnect.getOrderSID());
        assertEquals(0, ((Number) value("SELECT COUNT(*) FROM SA_ORDER WHERE ORDER_SID = ?", disconnect.getOrderSID())).intValue());
    }

    /**
     * Disconnect of a DNH member while the group's pilot is pending in another order, failed (the switch
     * no longer holds the pilot's line and refuses its CWT): the disconnect, accepted, leaves one version
     * of the group in force, its members once each at their lines' versions in force, which the pending
     * order's discard leaves as it stands; the disconnect opens.
     */
    @Test
    public void dnhMemberDisconnectWhileThePilotIsPending() throws Exception {
        String base = lineBase("61387");
        Order order = new Order();
        int groupSID = huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, 3, true).getKey().groupSID;
        strata.pswitch.connection.SessionSwitchConnection conn = Switch.getConnection(SwitchManager.getSwitchManager()
                .getSwitch("LB_DMS100").getPkSwitch(), null, strata.common.service.switchtype.SwitchTypeManager
                .getOrderProcessingParamSet("DMS100"));
        try {
            conn.sendln("OUT " + base + "0");
            conn.expectPrompt(5000);
        } finally {
            conn.close();
        }
        Order pilot = StationAdminManager.instance().createOrder(lineRequest(order, 0, 1));
        pilot.setDescription("CWT");
        ((StationAction) pilot.getStationActions().get(0)).activate(1, "CWT", new String[0]);
        pilot.validate();
        pilot.storeCompressed();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(pilot, 0, listener);
        listener.waitForCompletion(15000);
        Order disconnect = StationAdminManager.instance().createOrder(lineRequest(order, 2, 2));
        disconnect.setDescription("Disconnect");
        disconnect.validate();
        disconnect.storeCompressed();
        listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(disconnect, 0, listener);
        listener.waitForCompletion(15000);
        assertEquals(3, ((Number) value("SELECT STATUS_CODE FROM SA_ORDER WHERE ORDER_SID = ?", disconnect.getOrderSID())).intValue());
        // the versions in force, their members (each line once) and those at a line's version in force
        String inForce = "SELECT COUNT(DISTINCT g.GROUP_VERSION) * 1000 + COUNT(DISTINCT m.STATION_SID) * 100 + COUNT(*) * 10 "
                + "+ COUNT(s.STATION_SID) FROM IN_GROUP g JOIN IN_GROUP_MBR m ON m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = "
                + "g.GROUP_VERSION LEFT JOIN IN_STATION s ON s.STATION_SID = m.STATION_SID AND s.STATION_VERSION = m.STATION_VERSION "
                + "AND s.STATUS_CODE = 1 WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1";
        String version = "SELECT MAX(GROUP_VERSION) FROM IN_GROUP WHERE GROUP_SID = ? AND STATUS_CODE = 1";
        int inForceVersion = count(version, groupSID);
        assertEquals(1222, count(inForce, groupSID));
        StationAdminManager.instance().discardOrder(pilot.getOrderSID());
        assertEquals(1222, count(inForce, groupSID));
        assertEquals(inForceVersion, count(version, groupSID));
        assertEquals(1, StationAdminManager.instance().openOrder(disconnect.getOrderSID()).getStationActions().size());
    }

    /**
     * A member's change (CWT added) while a saved, unexecuted Edit Group adds a third line: the Station
     * Browser shows the member's line planned with the edit's order, the Order Editor's Change Station on
     * that row is refused as stale and a second Edit Group leaves the line out; Edit Station opens the edit, and
     * the member stays in the group once.
     */
    @Test
    public void dnhMemberChangedWhileAnEditIsPending() throws Exception {
        String base = lineBase("61388");
        Order order = new Order();
        Group group = huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, 2, true);
        Thread.sleep(1100); // the edit's station versions take a later second than the ones it changes
        Order edit = editGroup(group);
        edit.setDescription("Insert member");
        OrderComponentRequest lineRequest = edit.createOrderComponentRequest();
        lineRequest.add(StationActionRequest.createModify(Station.readActiveStation(((StationAction) order.getStationActions()
                .get(2)).getTargetStation().getKey().stationSID).getKey()));
        edit.addComponents(StationAdminManager.instance().getOrderComponents(lineRequest));
        ((GroupAction) edit.getGroupActions().get(0)).getTargetGroup().addMember((StationAction) edit.getStationActions().get(2), 1);
        edit.validate();
        edit.storeCompressed();
        assertEquals(0, editGroup(group).getStationActions().size()); // Edit Group again leaves out the lines the edit plans
        strata.common.service.sa.StationFindCriteria find = new strata.common.service.sa.StationFindCriteria();
        find.setDN(base + "1"); // the member the edit relinks
        strata.common.service.vtable.rowdata.RowDataStore rows = ((StationAdminService) StrataClient.getService("StationAdmin"))
                .queryStations(find);
        rows.waitForQueryCompletion();
        Object[] row = (Object[]) rows.getRow(1); // the Station Browser's row
        assertEquals("P", row[0]);
        assertEquals(String.valueOf(edit.getOrderSID()), row[9]);
        StationBOKey key = new StationBOKey((String) row[1]);
        OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
        request.add(new StationActionRequest(1, key));
        try {
            StationAdminManager.instance().createOrder(request);
            fail("Change Station on a planned row");
        } catch (strata.common.service.sa.OrderException e) {
            assertEquals("VLD_STALE_STN_VER", e.getSystemMessage().getCode());
        }
        StationAction change = StationAdminManager.instance().getCurrentStationAction(key.stationSID, key.stationVersion,
                Integer.parseInt((String) row[9]));
        change.activate(1, "CWT", new String[0]);
        change.getOrder().validate();
        change.getOrder().storeCompressed();
        execute(change.getOrder());
        assertEquals(1, count("SELECT COUNT(*) FROM IN_GROUP WHERE GROUP_SID = ? AND STATUS_CODE = 1", group.getKey().groupSID));
        assertEquals(333, count("SELECT COUNT(DISTINCT m.STATION_SID) * 100 + COUNT(DISTINCT m.FEATURE_MEMBER_SID) * 10 + COUNT(*) "
                + "FROM IN_GROUP g JOIN IN_GROUP_MBR m ON m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION "
                + "WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1", group.getKey().groupSID));
    }

    /**
     * A saved Edit Group adding a third line, executed from its reopened order after a member's Change Station
     * (CWT) put a newer version of the group in force: the edit's version alone is in force, and a later Edit
     * Group removing the added line, saved, is discarded.
     */
    @Test
    public void dnhEditExecutedAfterAMemberChange() throws Exception {
        String base = lineBase("61389");
        Order order = new Order();
        Group group = huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, 2, true);
        Thread.sleep(1100); // the edit's station versions take a later second than the ones it changes
        Order edit = editGroup(group);
        edit.setDescription("Insert member");
        edit.addComponents(StationAdminManager.instance().getOrderComponents(lineRequest(order, 2, 1)));
        ((GroupAction) edit.getGroupActions().get(0)).getTargetGroup().addMember((StationAction) edit.getStationActions().get(2), 1);
        edit.validate();
        edit.storeCompressed();
        Thread.sleep(1100);
        Order change = StationAdminManager.instance().createOrder(lineRequest(order, 1, 1));
        change.setDescription("CWT");
        ((StationAction) change.getStationActions().get(0)).activate(1, "CWT", new String[0]);
        change.validate();
        change.storeCompressed();
        execute(change);
        Thread.sleep(1100);
        edit = StationAdminManager.instance().openOrder(edit.getOrderSID());
        edit.setProcessingDate(TimeManager.getServerTime()); // the Order Editor moves a saved order's past date to now
        execute(edit);
        // the edit's version 2 alone in force, not with the change's 3
        assertEquals(2, count("SELECT SUM(GROUP_VERSION) FROM IN_GROUP WHERE GROUP_SID = ? AND STATUS_CODE = 1", group.getKey().groupSID));
        group.getKey().groupVersion = 2;
        Order remove = editGroup(group);
        GroupAction action = (GroupAction) remove.getGroupActions().get(0);
        action.deactivate((GroupMember) action.getTargetGroup().getMembers().get(2));
        remove.setDescription("Remove member");
        remove.validate();
        remove.storeCompressed();
        StationAdminManager.instance().discardOrder(remove.getOrderSID());
    }

    /**
     * Edit Station of a DNH group's only member, a line the switch does not hold, CWT added: the switch
     * refuses it, and the line's member action and the group's action stay undone, the group's version
     * before the edit in force.
     */
    @Test
    public void refusedChangeOfTheOnlyDnhMember() throws Exception {
        String base = lineBase("61387");
        Order order = new Order();
        Group group = huntGroup(order, base, new String[] { base + "0", base + "1", base + "2" }, new int[] { 2 }, false);
        Order edit = StationAdminManager.instance().createOrder(lineRequest(order, 2, 1));
        edit.setDescription("CWT");
        ((StationAction) edit.getStationActions().get(0)).activate(1, "CWT", new String[0]);
        edit.validate();
        edit.storeCompressed();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(edit, 0, listener);
        listener.waitForCompletion(15000);
        assertEquals(0, ((Number) value("SELECT MAX(m.STATUS_CODE) + MAX(g.STATUS_CODE) FROM SA_GTRN g JOIN SA_GMTRN m "
                + "ON m.GROUP_ACTION_SID = g.GROUP_ACTION_SID WHERE g.ORDER_SID = ?", edit.getOrderSID())).intValue());
        assertEquals(1, ((Number) value("SELECT STATUS_CODE FROM IN_GROUP WHERE GROUP_SID = ? AND GROUP_VERSION = 1",
                group.getKey().groupSID)).intValue());
    }

    /** An order of over 100 lines, sent as the editor's Save sends it, keeps its group member's line. */
    @Test
    public void bigOrderKeepsItsGroupMemberLinksWhenSent() throws Exception {
        String base = lineBase("61388");
        Order order = new Order();
        Integer pkSwitch = newLines(order, base, new String[] { base + "0" }, "2500");
        GroupAction action = GroupAction.createActivateAction(order, null, pkSwitch, "DNH");
        order.add(action);
        action.getTargetGroup().addMember((StationAction) order.getStationActions().get(0), 1);
        Station blank = new Station();
        blank.setPkCustomer(order.getPkCustomer());
        blank.setPkSwitch(pkSwitch);
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(blank, 100, 0));
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(order);
        assertNotNull(((GroupMember) action.getTargetGroup().getMembers().get(0)).getFeatureMember());
    }

    /**
     * A DNH group of the first members of three new lines, made and executed by its order; the last
     * line is put in the database only unless lastOnSwitch.
     */
    private static Group huntGroup(Order order, String base, String[] dns, int members, boolean lastOnSwitch)
            throws Exception {
        return huntGroup(order, base, dns, java.util.Arrays.copyOf(new int[] { 0, 1, 2 }, members), lastOnSwitch);
    }

    /** A DNH group of new lines, its members the lines at the given places in that order. */
    private static Group huntGroup(Order order, String base, String[] dns, int[] members, boolean lastOnSwitch)
            throws Exception {
        Integer pkSwitch = newLines(order, base, dns, "2500");
        ((StationAction) order.getStationActions().get(2)).updateSwitch = lastOnSwitch;
        GroupAction action = GroupAction.createActivateAction(order, null, pkSwitch, "DNH");
        order.add(action);
        order.validate();
        Group group = action.getTargetGroup();
        group.setName("hunt" + base);
        group.setPropertyValues(new String[] { "HUNT_TYPE=DNH", "LINE_OVERFLOW=NONE" });
        for (int i : members) {
            group.addMember((StationAction) order.getStationActions().get(i), 1);
        }
        assertEquals(members.length, group.size());
        order.validate();
        execute(order);
        return group;
    }

    /**
     * A call pickup group of two of the order's lines, as the group wizard
     * makes it, validated; the order's DNs are the customer's (the customer sheet's DN inventory).
     */
    private static Order pickupGroup(Order order, String base, int first, int second) throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_DMS100").getPkSwitch();
        Order pickup = new Order();
        pickup.setPkCustomer(order.getPkCustomer());
        pickup.setDescription("Pickup group order");
        pickup.computeProcessingState();
        GroupAction cpu = GroupAction.createActivateAction(pickup, null, pkSwitch, "CPU");
        pickup.add(cpu);
        cpu.getTargetGroup().setName("pickup" + base);
        cpu.getTargetGroup().setDescription("Pickup group");
        OrderComponentRequest request = pickup.createOrderComponentRequest();
        for (int i = 0; i < order.getStationActions().size(); i++) {
            sql("INSERT INTO IN_DNO (DIRECTORY_NUMBER, PK_CUSTOMER, PK_SWITCH) VALUES (?, ?, ?)", base + i, order.getPkCustomer(), pkSwitch);
        }
        for (int i : new int[] { first, second }) {
            request.add(StationActionRequest.createModify(((StationAction) order.getStationActions().get(i)).getTargetStation().getKey()));
        }
        pickup.addComponents(StationAdminManager.instance().getOrderComponents(request));
        for (int i = 0; i < 2; i++) {
            cpu.getTargetGroup().addMember((StationAction) pickup.getStationActions().get(i), 1);
        }
        pickup.validate();
        return pickup;
    }

    /** New lines of a model, one a DN, of a new customer on LB_DMS100 in a stored order; gives the switch. */
    private static Integer newLines(Order order, String base, String[] dns, String model) throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_DMS100").getPkSwitch();
        Customer customer = new Customer();
        customer.setCustomerName("Hunt group customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        Integer pkCustomer = customer.getPkCustomer();
        order.setPkCustomer(pkCustomer);
        order.setDescription("Hunt group order");
        order.validate();
        order.storeCompressed();
        Station blank = new Station();
        blank.setPkCustomer(pkCustomer);
        blank.setPkSwitch(pkSwitch);
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(blank, dns.length, 0));
        for (int i = 0; i < dns.length; i++) {
            StationAction line = (StationAction) order.getStationActions().get(i);
            line.setStationModelCode(model);
            line.setOE("HOST 00 1 " + base.substring(7) + " 0" + i);
            line.modify(1, "DN", new String[] { "DN=" + dns[i] });
        }
        return pkSwitch;
    }

    /** The Station Browser's request of an action (1 modify, 2 disconnect) on the active version of one of the order's lines. */
    private static OrderComponentRequest lineRequest(Order order, int line, int actionType) throws Exception {
        OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
        int sid = ((StationAction) order.getStationActions().get(line)).getTargetStation().getKey().stationSID;
        request.add(new StationActionRequest(actionType, Station.readActiveStation(sid).getKey()));
        return request;
    }

    /** Station Browser's Edit Station of two of the order's lines, swapped in the order's swap editor; saved. */
    private static Order swapOrder(Order order, int first, int second) throws Exception {
        OrderComponentRequest browser = new OrderComponentRequest(TimeManager.getServerTime());
        for (int i : new int[] { first, second }) {
            int sid = ((StationAction) order.getStationActions().get(i)).getTargetStation().getKey().stationSID;
            browser.add(new StationActionRequest(1, Station.readActiveStation(sid).getKey()));
        }
        Order swapOrder = StationAdminManager.instance().createOrder(browser);
        swapOrder.setDescription("Swap order");
        SwapAction swap = new SwapAction();
        swapOrder.add(swap);
        for (Object line : swapOrder.getStationActions()) {
            swap.add((StationAction) line);
        }
        swapOrder.validate();
        swapOrder.storeCompressed();
        return swapOrder;
    }

    /** Executes an order as the order editor does; it ends complete. */
    private static void execute(Order order) throws Exception {
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, ((Order) BO.read(new OrderBOKey(order.getOrderSID()))).getProcessingState());
    }

    private static int lines = (int) (System.nanoTime() % 90);

    /** A DN base of nine digits: its last two, the OE card of its lines, differ for each base of a run. */
    private static String lineBase(String prefix) {
        lines = (lines + 1) % 90;
        return prefix + (System.nanoTime() % 90 + 10) + (lines + 10);
    }

    /** Edit Group as the Group Explorer opens it: the group's modify with its stations loaded. */
    private static Order editGroup(Group group) throws Exception {
        OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
        GroupActionRequest modify = GroupActionRequest.createModify(new GroupBOKey(group.getKey().groupSID,
                group.getKey().groupVersion));
        modify.setLoadStations(true);
        request.add(modify);
        return StationAdminManager.instance().createOrder(request);
    }
}
