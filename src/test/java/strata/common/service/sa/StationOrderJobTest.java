package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.user.UserDO;

import strata.c3c.server.MainController;
import strata.common.bo.Action;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.Report;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportParamDef;
import strata.common.bo.ReportStatus;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.UserFolder;
import strata.common.db.PersisterTestSupport;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.WaitingStatusListener;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.report.ReportManager;
import strata.common.service.report.ReportService;
import strata.common.service.session.LoginManager;
import strata.common.service.session.Session;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.sa.bulkedit.AddFeature;
import strata.sa.bulkedit.BulkEditManager;
import strata.sa.bulkedit.BulkEditStep;
import strata.sa.bulkedit.BulkEditWizard;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.sa.bulkedit.FunctionComplete;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.connection.SessionSwitchConnection;

/**
 * Station orders through the StationAdmin service as the order editor and the order browser call it, on a
 * started server: a saved order is executed by the order job of order processing, which reports
 * to the caller's listener; an order adding a feature to a station sends its command to the
 * loopback DMS100 switch and ends complete, or carries the switch's error; orders are scheduled,
 * unscheduled, discarded and finalized, and a finalized order is not discarded. The bulk-edit
 * wizard of the order editor adds a feature to each selected station, and the order sends it; the
 * order browser finds the order under its user, and its order report shows it. A new station made
 * in the station editor, in a station group of its customer, is saved and executed to completion.
 * A new DMS100 line's NEW command carries its customer group and NCOS, or a RES line's line class code.
 */
public class StationOrderJobTest extends PersisterTestSupport {

    private static MainController controller;

    private static StationAdminService service;

    private static Integer pkCustomer;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
        service = (StationAdminService) StrataClient.getService("StationAdmin");
        Customer customer = new Customer();
        customer.setCustomerName("Order customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        pkCustomer = customer.getPkCustomer();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    private static int lines = (int) (System.nanoTime() % 90);

    /** Six digits of a new line's DN: the last two, which its OE takes, differ for each line of a run. */
    private static long lineNumber() {
        lines = (lines + 1) % 90;
        return (System.nanoTime() % 1000 + 1000) * 100 + lines + 10;
    }

    private static Order newOrder() throws Exception {
        Order order = new Order();
        order.setPkCustomer(pkCustomer);
        order.setDescription("Order " + System.nanoTime());
        order.validate();
        order.storeCompressed();
        return order;
    }

    private static Order read(int sid) throws Exception {
        return (Order) BO.read(new OrderBOKey(sid));
    }

    @Test
    public void executedOrderRunsItsOrderJob() throws Exception {
        Order order = newOrder();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        assertNotNull(service.executeOrder(order, 0, listener));
        listener.waitForCompletion(15000);
        // the job reports the order's result; an order with no action has nothing to complete
        assertEquals(order.getOrderSID(), ((OrderResult) listener.getClosure()).getSID());
        assertFalse(listener.actionSucceeded());
        assertEquals(Action.READY, read(order.getOrderSID()).getProcessingState());
        assertTrue(service.isValidOrder(String.valueOf(order.getOrderSID())));
    }

    @Test
    public void orderThatFailsBeforeItRunsIsReported() throws Exception {
        // an order the service can't take up (here: no processing date) still completes the listener, as failed
        Order order = newOrder();
        order.processingDateTime = null;
        SimpleChainedWaitListener listener = execute(order);
        assertFalse(listener.actionSucceeded());
    }

    /**
     * A station of type IBN on the loopback DMS100 switch with its DN on key 1, stored active; its
     * line is put on the loopback's office when onSwitch.
     */
    private static Station loopbackStation(String dn, boolean onSwitch) throws Exception {
        return loopbackStation(dn, onSwitch, "HOST 00 0 02 " + dn.substring(9));
    }

    private static Station loopbackStation(String dn, boolean onSwitch, String len) throws Exception {
        Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_DMS100");
        if (onSwitch) {
            SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null,
                    SwitchTypeManager.getOrderProcessingParamSet("DMS100"));
            try {
                conn.sendln("NEW $ " + dn + " IBN CG1 0 0 " + len + " y");
                conn.expect("JOURNAL FILE RECORD ID", 5000);
            } finally {
                conn.close();
            }
        }
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = sw.getPkSwitch();
        station.pkCustomer = pkCustomer;
        station.stationTypeCode = "IBN";
        station.modelCode = "2500";
        station.directoryNumber = dn;
        station.terminalID = dn;
        // installed since now at version 1, as the seed's station 910: an order's planned version 0
        // does not share its key
        station.getKey().stationVersion = 1;
        station.activeDateTime = new java.util.Date();
        OE oe = new OE("DMS100", sw.getPkSwitch(), len, null, null, null);
        oe.store();
        station.setOE(oe);
        Key key = new Key(1, "Line");
        key.directoryNumber = dn;
        key.setParentStation(station);
        station.stationKeys.add(key);
        FeatureMember line = new FeatureMember(sw.getPkSwitch(), "DN", false);
        line.directoryNumber = dn;
        line.setParentKey(key);
        key.featureMembers.add(line);
        station.store();
        return station;
    }

    /**
     * Runs an order adding the CBE feature to the station, made as the order editor makes it,
     * through the service; returns the feature's action as the order job left it.
     */
    private static FeatureAction addFeature(Station station, SimpleChainedWaitListener listener) throws Exception {
        Order order = newOrder();
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(1, station.getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        StationAction action = (StationAction) order.getStationActions().get(0);
        new FeatureMember(action.getTargetStation().findStationKey(1), station.pkSwitch, "CBE");
        order.validate();
        service.executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        action = (StationAction) read(order.getOrderSID()).getStationActions().get(0);
        for (java.util.Iterator i = action.getFeatureActions().iterator(); i.hasNext();) {
            FeatureAction featureAction = (FeatureAction) i.next();
            if ("CBE".equals(featureAction.getFeatureCode())) {
                return featureAction;
            }
        }
        fail("no CBE action");
        return null;
    }

    private static String messages(FeatureAction action) {
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator i = action.getFeatureActionMessages().iterator(); i.hasNext();) {
            SystemMessage msg = (SystemMessage) i.next();
            sb.append(msg.getCode()).append(' ').append(msg.getRelayedMessage()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void featureOrderRunsOnTheLoopbackSwitch() throws Exception {
        // the ado command of the added feature is sent on the loopback switch and answered
        String dn = "61377" + lineNumber();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        FeatureAction added = addFeature(loopbackStation(dn, true), listener);
        assertEquals(messages(added), Action.PROCESSED, added.getProcessingState());
        assertTrue(listener.actionSucceeded());

        // a station whose line the switch does not have: the switch's error comes back
        String missing = "61378" + lineNumber();
        listener = new SimpleChainedWaitListener();
        FeatureAction refused = addFeature(loopbackStation(missing, false), listener);
        assertFalse(listener.actionSucceeded());
        assertEquals(Action.READY, refused.getProcessingState());
        assertTrue(messages(refused), messages(refused).indexOf("TERMINAL " + missing + " IS NOT ASSIGNED") != -1);
    }

    /**
     * Executes the order through the order service, as the order editor's Execute does, and waits
     * for it to end.
     */
    private static SimpleChainedWaitListener execute(Order order) throws Exception {
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        service.executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        return listener;
    }

    /**
     * An order with a blank station added in the order editor, given model 2500 (which adds DGT to
     * key 1), the DN and the seed customer's group on LB_DMS100 as the bulk edit's steps do, validated.
     */
    private static Order newStationOrder(Integer customer, String dn) throws Exception {
        Order order = newOrder();
        order.setPkCustomer(customer);
        Station station = new Station();
        station.setPkCustomer(customer);
        station.setPkSwitch(SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch());
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setStationModelCode("2500");
        action.setOE("HOST 00 0 04 " + dn.substring(9));
        action.modify(1, "DN", new String[] { "DN=" + dn, "CUSTGRP=LBGRP" });
        order.validate();
        return order;
    }

    @Test
    public void newStationOrderIsUnreadyNotInError() throws Exception {
        // the order editor's new blank station on LB_DMS100 (no type, DN or OE yet): its validation
        // messages leave it unready, and the editor's title names no execution errors
        Order order = newOrder();
        order.setPkCustomer(Integer.valueOf(900)); // the seed customer, on LB_DMS100
        Station station = new Station();
        station.setFromStEditor(true);
        station.setPkCustomer(Integer.valueOf(900));
        station.setPkSwitch(SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch());
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        order.validate();
        assertEquals(Action.UNREADY, order.getProcessingState());
        assertFalse(order.hasProcessingErrors());
    }

    @Test
    public void newStationOrderCompletes() throws Exception {
        // DGT goes out in the DN's NEW command and ends with it
        Order order = newStationOrder(pkCustomer, "61374" + lineNumber());
        SimpleChainedWaitListener listener = execute(order);
        // the validation messages of the blank station (no type, no DN) are gone, so no station error
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
    }

    /**
     * The status of each version of the station, by version, as "1:1 2:0".
     */
    private static String versions(int sid) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator i = BO.readCollection(Station.class, "IN_STATION.STATION_SID = " + sid
                + " ORDER BY STATION_VERSION").iterator(); i.hasNext();) {
            Station version = (Station) i.next();
            sb.append(sb.length() == 0 ? "" : " ").append(version.getKey().stationVersion).append(':')
                    .append(version.statusCode);
        }
        return sb.toString();
    }

    @Test
    public void newStationThenItsModifyEachPutTheirVersionInForce() throws Exception {
        // the new station's planned version is numbered when stored, and made active when its order completes
        Order order = newStationOrder(pkCustomer, "61371" + lineNumber());
        SimpleChainedWaitListener listener = execute(order);
        assertTrue(listener.actionSucceeded());
        int sid = ((StationAction) read(order.getOrderSID()).getStationActions().get(0)).stationSID.intValue();
        assertEquals("1:1", versions(sid));

        // a second order opens the active station, and its version 2 replaces version 1
        Station station = (Station) BO.read(new strata.common.bo.StationBOKey(sid, 1));
        listener = new SimpleChainedWaitListener();
        Order done = modifyOrder(station, a -> new FeatureMember(a.getTargetStation().findStationKey(1),
                station.pkSwitch, "CBE"), listener);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, done.getProcessingState());
        assertEquals("1:2 2:1", versions(sid));
    }

    @Test
    public void removingOneFeatureKeepsTheLineInService() throws Exception {
        // a station with DN, DGT, CWT and CFX; an order that removes CFX modifies the line, which
        // stays in service with its other features
        Order order = newStationOrder(pkCustomer, "61369" + lineNumber());
        StationAction action = (StationAction) order.getStationActions().get(0);
        for (String code : new String[] { "CWT", "CFX" }) {
            new FeatureMember(action.getTargetStation().findStationKey(1), action.getTargetStation().pkSwitch, code);
        }
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        int sid = ((StationAction) read(order.getOrderSID()).getStationActions().get(0)).stationSID.intValue();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        Order done = modifyOrder(Station.readActiveStation(sid), a -> a.deactivate(1, "CFX"), listener);
        assertTrue(listener.actionSucceeded());
        assertTrue(((StationAction) done.getStationActions().get(0)).isModify());
        assertEquals("1:2 2:1", versions(sid));
        Key line = Station.readActiveStation(sid).findStationKey(1);
        assertNull(line.findFeatureMember("CFX"));
        assertNotNull(line.findFeatureMember("CWT"));
        assertNotNull(line.findFeatureMember("DGT"));
    }

    @Test
    public void deactivatedStationIsInactive() throws Exception {
        Station station = loopbackStation("61370" + lineNumber(), true);
        Order order = newOrder();
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(2, station.getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        order.validate();
        SimpleChainedWaitListener listener = execute(order);
        assertTrue(listener.actionSucceeded());
        assertEquals("1:2", versions(station.getKey().stationSID));
    }

    @Test
    public void newStationWithADnInUseIsRefused() throws Exception {
        // the seed's Loopback Customer's DN 6135550100, held by its station 910: validation gives a
        // new station with it the DN conflict (getDNStatus finds the station), and the order is unready
        Order order = newStationOrder(Integer.valueOf(900), "6135550100");
        assertEquals(Action.UNREADY, order.getProcessingState());
        String found = "";
        for (java.util.Iterator i = ((StationAction) order.getStationActions().get(0)).getFeatureActions().iterator(); i.hasNext();) {
            found += messages((FeatureAction) i.next());
        }
        assertTrue(found, found.indexOf("VLD_DN_CONFLICT") != -1);
    }

    /**
     * Makes, saves (the server stores a copy, as from the order editor) and executes an order of a
     * modify of the station, changed by change; returns the order as stored.
     */
    private static Order modifyOrder(Station station, java.util.function.Consumer<StationAction> change,
                                     SimpleChainedWaitListener listener) throws Exception {
        Order order = newOrder();
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(1, station.getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        change.accept((StationAction) order.getStationActions().get(0));
        order.validate();
        order.storeCompressed();
        // the editor's date field checks the stations against the new date
        order.computeDateChangeImpact(new java.util.Date(System.currentTimeMillis() + 60000));
        service.executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        return read(order.getOrderSID());
    }

    @Test
    public void twoOrdersInARowOnAStationBothExecute() throws Exception {
        // each executed action keeps its order (SA_STRN.ORDER_SID), which the next order's date
        // check reads for the station's planned version
        Station station = loopbackStation("61376" + lineNumber(), true);
        for (final String code : new String[] { "CBE", "CWT" }) {
            SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
            // the station as the station browser opens it: its version in force
            Order done = modifyOrder(Station.readActiveStation(station.getKey().stationSID),
                    a -> new FeatureMember(a.getTargetStation().findStationKey(1), station.pkSwitch, code), listener);
            assertTrue(code, listener.actionSucceeded());
            assertEquals(Action.PROCESSED, done.getProcessingState());
            assertEquals(1, count("SELECT COUNT(*) FROM SA_STRN WHERE ORDER_SID = ?", done.getOrderSID()));
        }
    }

    @Test
    public void refusedOEMoveLeavesTheOrderFailed() throws Exception {
        // a station the switch has: its line moves to the new OE and the order completes
        String dn = "61373" + lineNumber();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        Order moved = modifyOrder(loopbackStation(dn, true), a -> a.setOE("HOST 00 0 03 " + dn.substring(9)), listener);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, moved.getProcessingState());

        // one it has not: the switch refuses the move, its unchanged features are not done, so
        // neither are the action and the order, which carry the switch's text
        String missing = "61372" + lineNumber();
        Station station = loopbackStation(missing, false);
        listener = new SimpleChainedWaitListener();
        Order refused = modifyOrder(station, a -> a.setOE("HOST 00 0 03 " + missing.substring(9)), listener);
        assertFalse(listener.actionSucceeded());
        assertEquals(Action.READY, refused.getProcessingState());
        StationAction action = (StationAction) refused.getStationActions().get(0);
        assertEquals(Action.READY, action.getProcessingState());
        StringBuffer text = new StringBuffer();
        for (java.util.Iterator i = action.getStationActionMessages().iterator(); i.hasNext();) {
            text.append(((SystemMessage) i.next()).getRelayedMessage());
        }
        assertTrue(text.toString(), text.indexOf("TERMINAL HOST 00 0 02 " + missing.substring(9) + " IS NOT ASSIGNED") != -1);
        // the order browser lists it among the orders with errors, as failed
        OrderFindCriteria criteria = new OrderFindCriteria();
        criteria.setErrorOrders(true);
        criteria.setOrderID(String.valueOf(refused.getOrderSID()));
        strata.common.service.vtable.rowdata.RowDataStore rows = service.getMatchingOrders(criteria);
        rows.waitForQueryCompletion();
        assertEquals(1, rows.getAvailableRowCount());
        assertEquals("Failed", ((Object[]) rows.getRow(1))[4]);
        assertEquals("HOST 00 0 02 " + missing.substring(9),
                strata.sa.StationUtil.getStationVersion(station.getKey().stationSID, 0).getOECode());
    }

    @Test
    public void refused5ESSOEChangeLeavesTheActionUndone() throws Exception {
        // a 5ESS line the loopback no longer holds (as after a server restart): it refuses the change of OE,
        // so the action is not done and the line's version in force keeps its OE
        String dn = "6137" + lineNumber();
        StationAction made = newLine(new String[] { "5ESS", "2500", "0", "DN", "TN", null, null }, dn);
        SessionSwitchConnection conn = Switch.getConnection(made.getPkSwitch(), null,
                SwitchTypeManager.getOrderProcessingParamSet("5ESS"));
        try {
            conn.send("form=\"1v6\",tn=\"" + dn + "\",out!");
            conn.expectPrompt();
        } finally {
            conn.close();
        }
        int sid = made.getTargetStation().getStationSID();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        Order refused = modifyOrder(Station.readActiveStation(sid), a -> a.setOE("A" + dn.substring(0, 8) + "00"), listener);
        assertFalse(listener.actionSucceeded());
        assertEquals(Action.READY, ((StationAction) refused.getStationActions().get(0)).getProcessingState());
        assertEquals("A" + dn, Station.readActiveStation(sid).getOECode());
    }

    @Test
    public void refusedVOCALOEChangeEndsWithTheSwitchError() throws Exception {
        // VOCAL's change of OE is a fixed text (VOCALSwitchType.getChangeOECommand) that LB_VOCAL refuses: the
        // action is not done, carries the switch's error, and the line's version in force keeps its OE
        String dn = "6136" + lineNumber();
        int sid = newLine(new String[] { "VOCAL", "2500", "0", "DN", "DN", null, null }, dn).getTargetStation().getStationSID();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        Order refused = modifyOrder(Station.readActiveStation(sid), a -> a.setOE("HOST 00 0 08 " + dn.substring(8)), listener);
        assertFalse(listener.actionSucceeded());
        StationAction action = (StationAction) refused.getStationActions().get(0);
        assertEquals(Action.READY, action.getProcessingState());
        assertTrue(((SystemMessage) action.getStationActionMessages().get(0)).getRelayedMessage().indexOf("INVALID COMMAND") != -1);
        assertEquals("HOST 00 0 09 " + dn.substring(8), Station.readActiveStation(sid).getOECode());
    }

    @Test
    public void stationEditorNewStationCompletes() throws Exception {
        // the customer's station groups the Sta Group box offers: its root group, and one made under it in the tree
        UserFolderNode groups = (UserFolderNode) PropertyTypeManager.getType(1, "USER FOLDER").getValues(pkCustomer)
                .get(pkCustomer.toString());
        assertNotNull(groups.findFolder(pkCustomer));
        UserFolder group = new UserFolder();
        group.setParentFolderSID(pkCustomer);
        group.setPkCustomer(pkCustomer);
        group.setFolderName("Sales");
        group.store();
        // Add Station (NewStationDialog, no template): a blank station of the customer on LB_DMS100 in a new order
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch();
        String dn = "61376" + lineNumber();
        sql("INSERT INTO IN_DNO (DIRECTORY_NUMBER, PK_CUSTOMER, PK_SWITCH) VALUES (?, ?, ?)", dn, pkCustomer, pkSwitch);
        Order order = new Order();
        order.setDescription("Default New Ord Description");
        order.setProcessingDate(new java.util.Date());
        order.setPkCustomer(pkCustomer);
        Station station = new Station();
        station.setFromStEditor(true);
        station.setPkCustomer(pkCustomer);
        station.setPkSwitch(pkSwitch);
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        order.validate();
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setStationDescription("Default New Stn Description 0");
        // the station editor: Sta Group, phone 2500, the DN in key 1's DN feature, the OE; Save, then Execute
        action.setUserFolderSID(group.getFolderSID());
        action.setStationModelCode("2500");
        action.findFeatureMember(1, "DN").getProperty("DN").setValue(dn);
        action.setOE("HOST 00 0 06 " + dn.substring(9));
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        action.validate();
        assertTrue(order.isReadyToExecute());
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        order.executeAsynchronously(listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        int sid = action.getTargetStation().getStationSID();
        assertEquals(1, count("SELECT COUNT(*) FROM IN_ST_GRP_MBR WHERE GROUP_SID = ? AND STATION_SID = ?",
                group.getFolderSID(), sid));
        assertEquals(1, count("SELECT COUNT(*) FROM IN_STATION s, IN_OE o WHERE s.STATION_SID = ? AND s.OE_SID = o.OE_SID "
                + "AND o.CODE = ?", sid, action.getOECode()));
    }

    /**
     * Makes a line of the seed customer on the loopback switch of line[0] through an order, as the
     * station editor makes it (line as in newLineOnEachLoopbackSwitchCompletes), executed to
     * completion; returns its station action.
     */
    public static StationAction newLine(String[] line, String dn) throws Exception {
        Integer pkCustomer = Integer.valueOf(900);
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_" + line[0]).getPkSwitch();
        new strata.common.bo.DNRange(dn, dn, pkCustomer, pkSwitch).store();
        Order order = new Order();
        order.setDescription("Default New Ord Description");
        order.setProcessingDate(new java.util.Date());
        order.setPkCustomer(pkCustomer);
        Station station = new Station();
        station.setFromStEditor(true);
        station.setPkCustomer(pkCustomer);
        station.setPkSwitch(pkSwitch);
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        order.validate();
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setStationModelCode(line[1]);
        int key = Integer.parseInt(line[2]);
        action.findFeatureMember(key, line[3]).getProperty(line[4]).setValue(dn);
        if (line[6] != null && action.findFeatureMember(key, line[6]) == null) {
            new FeatureMember(action.getTargetStation().findStationKey(key), pkSwitch, line[6]);
        }
        if (line[5] != null) {
            action.setOE((String) ((StationAdminService) StrataClient.getService("StationAdmin")).getFreeEndPoints(
                    pkCustomer, pkSwitch, line[5], action.getTargetStation(), null, null, 20).get(0));
        } else if (!line[0].equals("SAFARI")) {
            // typed: 5ESS's entity type and number, VOCAL's text as given (VOCALOEType)
            action.setOE(line[0].equals("5ESS") ? "A" + dn : "HOST 00 0 09 " + dn.substring(8));
        }
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        assertTrue(line[0], order.isReadyToExecute());
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        order.executeAsynchronously(listener);
        listener.waitForCompletion(15000);
        assertEquals(line[0], Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        return action;
    }

    /**
     * A new line of the seed customer on the loopback 5ESS, EWSD, C15, CS1000, 1AESS, Safari and VOCAL
     * switches, as the station editor makes it: its DN from a range stored as the customer sheet
     * stores it, the phone, the DN in the line feature, the end point typed (5ESS, VOCAL) or the first of
     * the free ones the end point browser finds (Safari has none); saved and executed to completion.
     */
    @Test
    public void newLineOnEachLoopbackSwitchCompletes() throws Exception {
        // switch type, phone, key and feature of the DN, its number property, the end point browser's search, and an
        // ordinary feature of the line (5ESS's and Safari's come with the phone), which a second order removes
        String[][] lines = { { "5ESS", "2500", "0", "DN", "TN", null, "/IDP" }, { "EWSD", "2500", "0", "DN", "DN", "000", "CW" },
                { "C15", "2500", "0", "DN", "DN", "1 ", null }, { "CS1000", "500", "0", "SCR", "DN", "001", "XFA" },
                { "1AESS", "2500", "1", "DN", "DN", "000", "ACR" }, { "SAFARI", "2500", "0", "DN", "ServiceId", null, null },
                { "VOCAL", "2500", "0", "DN", "DN", null, "CWT" } };
        for (int i = 0; i < lines.length; i++) {
            String[] line = lines[i];
            String dn = "613" + i + lineNumber();
            StationAction action = newLine(line, dn);
            int key = Integer.parseInt(line[2]);
            if (line[6] != null) {
                int sid = action.getTargetStation().getStationSID();
                SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
                Order done = modifyOrder(Station.readActiveStation(sid), a -> a.deactivate(key, line[6]), listener);
                assertTrue(line[0], listener.actionSucceeded());
                assertTrue(line[0], ((StationAction) done.getStationActions().get(0)).isModify());
                assertEquals(line[0], "1:2 2:1", versions(sid));
                Key onSwitch = Station.readActiveStation(sid).findStationKey(key);
                assertNull(line[0], onSwitch.findFeatureMember(line[6]));
                assertEquals(line[0], dn, onSwitch.findFeatureMember(line[3]).getDirectoryNumber());
            }
        }
    }

    /**
     * Safari: the feature limit rule of a line's features reads the seed customer's features on
     * LB_SAFARI (its hunt and call pickup groups among them): a feature at its limit is refused.
     */
    @Test
    public void safariFeatureAtItsLimitIsRefused() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_SAFARI").getPkSwitch();
        strata.common.bo.CustomerFeature simring = strata.common.service.admin.AdminManager.getAdminManager()
                .getCustomerSummary(Integer.valueOf(900)).getCustomerSwitch(pkSwitch).getCustomerFeature("SIMRNG");
        simring.setFeatureLimit(Integer.valueOf(0));
        simring.setFeatureCount(Integer.valueOf(0));
        try {
            Order order = newOrder();
            order.setPkCustomer(Integer.valueOf(900));
            Station station = new Station();
            station.setFromStEditor(true);
            station.setPkCustomer(Integer.valueOf(900));
            station.setPkSwitch(pkSwitch);
            order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
            StationAction action = (StationAction) order.getStationActions().get(0);
            action.setStationModelCode("2500");
            action.activate(0, "SIMRNG");
            order.validate();
            String found = "";
            for (java.util.Iterator i = action.getFeatureActions().iterator(); i.hasNext();) {
                found += messages((FeatureAction) i.next());
            }
            assertTrue(found, found.indexOf("VLD_FEATURE_LIMIT") != -1);
        } finally {
            simring.setFeatureLimit(null);
            simring.setFeatureCount(null);
        }
    }

    @Test
    public void stationGivenItsDnOnASecondSaveKeepsItsKeys() throws Exception {
        // the station editor saves a new station without its DN, then with it: its keys stay under its SID
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch();
        String dn = "61375" + lineNumber();
        Order order = newOrder();
        Station station = new Station();
        station.setFromStEditor(true);
        station.setPkCustomer(pkCustomer);
        station.setPkSwitch(pkSwitch);
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setStationModelCode("2500");
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        action.findFeatureMember(1, "DN").getProperty("DN").setValue(dn);
        action.setOE("HOST 00 0 07 " + dn.substring(9));
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        int sid = action.getTargetStation().getStationSID();
        assertEquals(1, count("SELECT COUNT(*) FROM IN_KEY WHERE STATION_SID = ?", sid));
        assertEquals(1, count("SELECT COUNT(*) FROM IN_FT_MBR f, IN_KEY k WHERE k.STATION_SID = ? "
                + "AND f.KEY_MEMBER_SID = k.KEY_MEMBER_SID AND f.FEATURE_CODE = 'DN'", sid));
    }

    @Test
    public void newA2LineOrderPutsItsUserOnTheApplicationServer() throws Exception {
        // an A2 station added in the order editor: its model gives key 1 the USER feature, whose
        // properties the A2 station editor fills in with the user's names; the order puts the user on
        // the application server of LB_A2
        Order order = newOrder();
        Station station = new Station();
        station.setPkCustomer(pkCustomer);
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        station.setPkSwitch(a2.getPkSwitch());
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setStationModelCode("SIP_Phone");
        String user = "u" + System.nanoTime();
        action.modify(1, "USER", new String[] { "USERNAME=" + user, "DOMAIN=line.example", "PASSWORD=secret12",
                "CONFIRM_PASSWORD=secret12" });
        SubscriberAddress address = new SubscriberAddress();
        address.setFirstName("Alice");
        address.setLastName("Example");
        action.setAddress(address);
        order.validate();
        SimpleChainedWaitListener listener = execute(order);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        UserDO onServer = OPIServiceManager.getUserAdminService(a2).getUser(new UserNaturalKeyDO(user + "@line.example"));
        assertEquals("Example", onServer.getLastName());
    }

    /**
     * Call pickup and hunting added to A2 lines from the feature palette, each naming a group of its
     * domain made in the same order: the order executes, and the application server holds the
     * pickup group, and the line's call pickup profile and agent status, and the
     * line as an agent of the hunt group. A line added to the pickup group in a second order completes
     * that order too, and Verify Group keeps the group.
     */
    @Test
    public void a2LinesWithCallPickupAndHuntingExecute() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("groups", a2);
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        String[][] lines = { { "CALLPICKUP", "NAME=pickup", "SP=pickupProfile", "AGENT_STATUS=true" },
                { "HUNTING", "NAME=hunt", "HUNT_ORDER=1", "STOP_HUNT=true" } };
        String[] users = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            strata.common.bo.GroupAction groupAction = strata.common.bo.GroupAction.createActivateAction(order, null,
                    a2.getPkSwitch(), lines[i][0]);
            order.add(groupAction);
            strata.common.bo.Group group = groupAction.getTargetGroup();
            String name = lines[i][1].substring(5);
            group.setName(name);
            group.setDescription(name + " group");
            group.setPropertyValues(new String[] { "GROUP_NAME=" + name, "GROUP_DISPLAY_NAME=" + name, "DOMAIN=" + domainName });
            users[i] = a2Line(order, domainName, lines[i]);
        }
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        // the pickup group made with its first line is on the application server
        assertEquals("pickup", OPIServiceManager.getCPUAdminService(a2).getCPUGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(
                domainName), new com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO("pickup")).getName());
        // a line added to the pickup group in a second order (the group joins it with its first line kept)
        Order second = new Order();
        second.setPkCustomer(Integer.valueOf(900));
        second.setDescription("Order " + System.nanoTime());
        a2Line(second, domainName, lines[0]);
        second.validate();
        assertTrue(execute(second).actionSucceeded());
        assertEquals(Action.PROCESSED, read(second.getOrderSID()).getProcessingState());
        // Verify Group keeps it with both lines, its order complete: no version of it stays pending
        strata.common.bo.Group pickup = ((strata.common.bo.GroupAction) read(order.getOrderSID()).getGroupActions().get(0)).getTargetGroup();
        Thread.sleep(1100); // Verify Group reads the version in force a second after the line's
        verifyGroup(a2, "CALLPICKUP", pickup.getName(), pickup.getSID() + "-" + pickup.getVersion());
        assertEquals(0, count("SELECT COUNT(*) FROM IN_GROUP WHERE GROUP_SID = ? AND STATUS_CODE = 0", pickup.getSID()));
        // its pilot is named by its ID, the group's name at its domain
        assertEquals("pickup@" + domainName, pickup.getPropertyValue("GROUP_ID"));
        UserNaturalKeyDO pickupUser = new UserNaturalKeyDO(users[0] + "@" + domainName);
        assertEquals("pickupProfile", OPIServiceManager.getCPUServiceProfileAdminService(a2).getSystemProfileForUser(pickupUser).getName());
        assertTrue(OPIServiceManager.getCPUServiceProfileAdminService(a2).getUserProfile(pickupUser).isAgentStatusEnabled());
        com.nortelnetworks.ws.hunting.HuntAgentDO[] agents = OPIServiceManager.getHuntGroupAdminService(a2).getAgentsForHuntGroup(
                new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainName), new com.nortelnetworks.ws.data.group.GroupNaturalKeyDO("hunt"));
        assertEquals(users[1] + "@" + domainName, agents[0].getName());
        assertTrue(agents[0].isStopHunt());
        // the hunt group holds its type, the fourth property HUNTING reads of it
        assertEquals(1, count("SELECT COUNT(*) FROM IN_GRP_PROP WHERE GROUP_PROPERTY_CODE = 'GROUP_TYPE' AND VALUE = 'MLH'"
                + " AND GROUP_SID IN (SELECT GROUP_SID FROM IN_GRP_PROP WHERE GROUP_PROPERTY_CODE = 'DOMAIN' AND VALUE = ?)", domainName));
        // and its pilot URI, which the line takes
        assertEquals(1, count("SELECT COUNT(*) FROM IN_FPROP_MBR WHERE FEATURE_PROPERTY_CODE = 'PILOTURI' AND VALUE = ?", "hunt@" + domainName));
    }

    /**
     * The A2 User Importer run twice over two lines of one pickup group (A2Collector imports the
     * users side by side) leaves the group one version in force, which a later line joins and the
     * group's Verify Group (A2GroupSyncJob) keeps.
     */
    @Test
    public void pickupGroupOfImportedLinesKeepsOneVersion() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("import", a2);
        String name = "pickup" + System.nanoTime();
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        strata.common.bo.GroupAction groupAction = strata.common.bo.GroupAction.createActivateAction(order, null, a2.getPkSwitch(), "CALLPICKUP");
        order.add(groupAction);
        groupAction.getTargetGroup().setName(name);
        groupAction.getTargetGroup().setDescription(name);
        groupAction.getTargetGroup().setPropertyValues(new String[] { "GROUP_NAME=" + name, "GROUP_DISPLAY_NAME=" + name, "DOMAIN=" + domainName });
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        com.nortelnetworks.ws.callpickup.CPUSystemProfileDO profile = new com.nortelnetworks.ws.callpickup.CPUSystemProfileDO();
        profile.setName("pickupProfile");
        OPIServiceManager.getCPUServiceProfileAdminService(a2).addSystemProfile(profile);
        String[] line = { "CALLPICKUP", "NAME=" + name, "SP=pickupProfile", "AGENT_STATUS=true" };
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                for (int run = 0; run < 2; run++) {
                    assertTrue(importUsers(domainName).actionSucceeded());
                }
                assertEquals(1, count("SELECT COUNT(*) FROM IN_GROUP WHERE NAME = ? AND STATUS_CODE = 1", name));
            }
            order = new Order();
            order.setPkCustomer(Integer.valueOf(900));
            order.setDescription("Order " + System.nanoTime());
            a2Line(order, domainName, line);
            if (i == 0) {
                a2Line(order, domainName, line);
            }
            order.validate();
            assertTrue(execute(order).actionSucceeded());
            assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        }
        assertTrue(verifyGroup(a2, "CALLPICKUP", name, value("SELECT CONCAT(CONCAT(GROUP_SID, '-'), GROUP_VERSION) FROM IN_GROUP "
                + "WHERE NAME = ? AND STATUS_CODE = 1", name).toString()).actionSucceeded());
        assertEquals(4, count("SELECT COUNT(*) FROM IN_GROUP g, IN_GROUP_MBR m WHERE g.NAME = ? AND g.STATUS_CODE = 1"
                + " AND m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION", name));
    }

    /** The A2 User Importer (A2UserSyncJob) of a domain on LB_A2, run as the Schedule Editor starts it. */
    private static WaitingStatusListener importUsers(String domainName) throws Exception {
        strata.pswitch.a2.A2UserSyncJob job = new strata.pswitch.a2.A2UserSyncJob();
        java.util.HashMap<String, String> parameters = new java.util.HashMap<String, String>();
        parameters.put("Switch", "LB_A2");
        parameters.put("A2DOMAIN", domainName);
        job.setParameters(parameters);
        WaitingStatusListener listener = new WaitingStatusListener();
        new strata.common.service.job.JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);
        return listener;
    }

    /**
     * The A2 User Importer of a domain one of whose two lines was disconnected (its OE kept, its user
     * gone from the application server), a third line saved and discarded (its OE stored by the
     * order's check, held by no station) and a fourth saved (not on the application server until its
     * order runs), imports the other line's user and completes.
     */
    @Test
    public void userImportAfterADisconnectCompletes() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("disconnect", a2);
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        a2Line(order, domainName, null);
        a2Line(order, domainName, null);
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        int sid = ((StationAction) read(order.getOrderSID()).getStationActions().get(0)).stationSID.intValue();
        Order disconnect = new Order();
        disconnect.setPkCustomer(Integer.valueOf(900));
        disconnect.setDescription("Order " + System.nanoTime());
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(2, Station.readActiveStation(sid).getKey()));
        disconnect.addComponents(new StationOrderManager().getOrderComponents(request));
        disconnect.validate();
        assertTrue(execute(disconnect).actionSucceeded());
        Order discarded = newOrder();
        discarded.setPkCustomer(Integer.valueOf(900));
        String user = a2Line(discarded, domainName, null);
        discarded.validate();
        service.storeAndCloseOrder(discarded);
        service.discardOrder(new int[] { discarded.getOrderSID() });
        Order saved = newOrder();
        saved.setPkCustomer(Integer.valueOf(900));
        a2Line(saved, domainName, null);
        saved.validate();
        service.storeAndCloseOrder(saved);
        assertEquals(1, count("SELECT COUNT(*) FROM IN_OE WHERE CODE = ?", user + "@" + domainName));
        assertTrue(importUsers(domainName).actionSucceeded());
    }

    /** A new domain of the seed customer (with LB_A2 and its group features) on LB_A2, with the config values given: its name. */
    private static String a2Domain(String prefix, SwitchSummary a2, String... values) throws Exception {
        strata.common.bo.A2Domain domain = new strata.common.bo.A2Domain();
        domain.setName(prefix + System.nanoTime() + ".example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        for (String value : values) {
            domain.setPropertyValue(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
        }
        domain.store();
        return domain.getName();
    }

    /** A SIP_Phone line of the domain, added to the order with the feature and properties given (if any); returns its user. */
    private static String a2Line(Order order, String domainName, String[] feature) throws Exception {
        Station station = new Station();
        station.setPkCustomer(Integer.valueOf(900));
        station.setPkSwitch(SwitchManager.getSwitchManager().getSwitchSummary("LB_A2").getPkSwitch());
        java.util.Vector added = strata.sa.StationUtil.batchDuplicate(station, 1, 0);
        order.addStationActions(added);
        StationAction action = (StationAction) added.get(0);
        action.setStationModelCode("SIP_Phone");
        String user = "u" + System.nanoTime();
        action.modify(1, "USER", new String[] { "USERNAME=" + user, "DOMAIN=" + domainName, "PASSWORD=secret12",
                "CONFIRM_PASSWORD=secret12" });
        SubscriberAddress address = new SubscriberAddress();
        address.setFirstName("Line");
        address.setLastName("Example");
        action.setAddress(address);
        if (feature != null) {
            action.activate(1, feature[0], new String[] { feature[1], feature[2], feature[3] });
        }
        return user;
    }

    /**
     * A hunting group made alone, as Group Explorer's New Group makes it (its domain and type DLH),
     * executes: the application server holds it with its type, and the group's Verify Group
     * (A2GroupSyncJob) keeps it active with its type and pilot.
     */
    @Test
    public void a2HuntingGroupExecutesAndItsVerifyKeepsIt() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("hunt", a2);
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        strata.common.bo.GroupAction groupAction = strata.common.bo.GroupAction.createActivateAction(order, null, a2.getPkSwitch(), "HUNTING");
        order.add(groupAction);
        strata.common.bo.Group group = groupAction.getTargetGroup();
        group.setName("dlh");
        group.setDescription("dlh group");
        group.setPropertyValues(new String[] { "GROUP_NAME=dlh", "GROUP_DISPLAY_NAME=dlh", "DOMAIN=" + domainName, "GROUP_TYPE=DLH" });
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        Order done = read(order.getOrderSID());
        assertEquals(Action.PROCESSED, done.getProcessingState());
        group = ((strata.common.bo.GroupAction) done.getGroupActions().get(0)).getTargetGroup();
        assertEquals("DLH", OPIServiceManager.getHuntGroupAdminService(a2).getHuntGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(
                domainName), new com.nortelnetworks.ws.data.group.GroupNaturalKeyDO("dlh")).getGroupType().getName());
        verifyGroup(a2, "HUNTING", group.getName(), group.getSID() + "-" + group.getVersion());
        String active = "SELECT p.VALUE FROM IN_GROUP g, IN_GRP_PROP p WHERE g.NAME = 'dlh' AND g.STATUS_CODE = 1 AND p.GROUP_SID = g.GROUP_SID"
                + " AND p.GROUP_VERSION = g.GROUP_VERSION AND p.GROUP_PROPERTY_CODE = ? AND g.GROUP_SID = ?";
        assertEquals("DLH", value(active, "GROUP_TYPE", group.getSID()));
        assertEquals("dlh@" + domainName, value(active, "PILOT_URI", group.getSID()));
    }

    /**
     * A UCD group made in Group Explorer with two lines through its wizard (each line's UCD names the
     * group) executes: the application server holds the group, and the group's version in force both lines.
     */
    @Test
    public void a2UcdGroupWithTwoLinesExecutes() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("ucd", a2);
        Order order = new Order();
        strata.common.bo.Group group = ucdGroup(order, domainName, "ucd", null);
        assertTrue(order.isReadyToExecute());
        assertTrue(execute(order).actionSucceeded());
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        assertEquals("ucd", OPIServiceManager.getUCDAdminService(a2).getUCDGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(
                domainName), new com.nortelnetworks.ws.data.group.GroupNaturalKeyDO("ucd")).getName());
        assertEquals(2, count("SELECT COUNT(*) FROM IN_GROUP g, IN_GROUP_MBR m WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1"
                + " AND m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION", group.getSID()));
        // and the identifier its pilot is named by, the group's name at its domain
        assertEquals("ucd@" + domainName, value("SELECT p.VALUE FROM IN_GROUP g, IN_GRP_PROP p WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1"
                + " AND p.GROUP_SID = g.GROUP_SID AND p.GROUP_VERSION = g.GROUP_VERSION AND p.GROUP_PROPERTY_CODE = 'GROUP_IDENTIFIER'", group.getSID()));
    }

    /**
     * A WMC group of two lines (the first its principal, the second a whisperer), as its wizard makes
     * it, executes on LB_A2 at its release: the application server holds the principal's whisper group
     * with its whisperer, as the group editor reads it.
     */
    @Test
    public void a2WmcGroupReachesTheApplicationServer() throws Exception {
        wmcGroup(SwitchManager.getSwitchManager().getSwitchSummary("LB_A2"));
    }

    /** The WMC group of the test above, executed and held by the application server: its name. */
    private static String wmcGroup(SwitchSummary a2) throws Exception {
        String domainName = a2Domain("wmc", a2);
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        strata.common.bo.GroupAction groupAction = strata.common.bo.GroupAction.createActivateAction(order, null, a2.getPkSwitch(), "WMC");
        order.add(groupAction);
        String principal = a2Line(order, domainName, null) + "@" + domainName;
        String whisperer = a2Line(order, domainName, null) + "@" + domainName;
        strata.common.bo.Group group = groupAction.getTargetGroup();
        String name = "wmc" + System.nanoTime();
        group.setName(name);
        group.setDescription("wmc group");
        group.setPropertyValues(new String[] { "GROUP_NAME=" + name, "DOMAIN=" + domainName, "PRINCIPAL_WMC=" + principal });
        for (Object line : order.getStationActions()) {
            boolean first = principal.equals(((StationAction) line).findFeatureMember("USER").getPropertyValue("USERNAME") + "@" + domainName);
            ((StationAction) line).activate(1, "WMC", new String[] { "ROLE=" + (first ? "Principal" : "Whisperer"), "PRINCIPALNAME=" + principal });
        }
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        strata.nortel.service.opi.vo.WhisperGroup held = new strata.nortel.service.opi.WhisperAdminServiceImpl().getWhisperGroupByName(a2.getPkSwitch(), name);
        assertEquals(principal, held.getPrincipal());
        assertEquals(java.util.Arrays.asList(whisperer), held.getWhisperers());
        return name;
    }

    /**
     * Verify Group of the WMC group (A2GroupSyncJob) finds it on the application server by its principal and writes it
     * back: a version of it stays in force with its principal and both lines.
     */
    @Test
    public void a2WmcGroupStaysThroughItsVerify() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String name = wmcGroup(a2);
        Object principal = value("SELECT p.VALUE FROM IN_GROUP g, IN_GRP_PROP p WHERE g.NAME = ? AND p.GROUP_SID = g.GROUP_SID"
                + " AND p.GROUP_VERSION = g.GROUP_VERSION AND p.GROUP_PROPERTY_CODE = 'PRINCIPAL_WMC'", name);
        Thread.sleep(1100); // Verify Group reads the version in force a second after the group's
        assertTrue(verifyGroup(a2, "WMC", name, value("SELECT CONCAT(CONCAT(GROUP_SID, '-'), GROUP_VERSION) FROM IN_GROUP "
                + "WHERE NAME = ? AND STATUS_CODE = 1", name).toString()).actionSucceeded());
        assertEquals(2, count("SELECT COUNT(*) FROM IN_GROUP g, IN_GROUP_MBR m, IN_GRP_PROP p WHERE g.NAME = ? AND g.STATUS_CODE = 1"
                + " AND g.GROUP_VERSION > 1 AND m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION AND p.GROUP_SID = g.GROUP_SID"
                + " AND p.GROUP_VERSION = g.GROUP_VERSION AND p.GROUP_PROPERTY_CODE = 'PRINCIPAL_WMC' AND p.VALUE = ?", name, principal));
    }

    /** Group Explorer's New Group of the type on LB_A2, named, in the domain, on an order of the customer: its group. */
    private static strata.common.bo.Group a2Group(Order order, String type, String name, String domainName) throws Exception {
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        strata.common.bo.GroupAction groupAction = strata.common.bo.GroupAction.createActivateAction(order, null,
                SwitchManager.getSwitchManager().getSwitchSummary("LB_A2").getPkSwitch(), type);
        order.add(groupAction);
        strata.common.bo.Group group = groupAction.getTargetGroup();
        group.setName(name);
        group.setDescription(name + " group");
        group.setPropertyValues(new String[] { "GROUP_NAME=" + name, "GROUP_DISPLAY_NAME=" + name, "DOMAIN=" + domainName });
        return group;
    }

    /** An order of a UCD group of the domain with two lines, the first with the agent status given; its group. */
    private static strata.common.bo.Group ucdGroup(Order order, String domainName, String name, String agent) throws Exception {
        strata.common.bo.Group group = a2Group(order, "UCD", name, domainName);
        a2Line(order, domainName, new String[] { "UCD", "NAME=" + name, agent, null });
        a2Line(order, domainName, new String[] { "UCD", "NAME=" + name, null, null });
        order.validate();
        return group;
    }

    /** The lines of a group's version in force on their station versions in force, whose feature in the group has the property value given. */
    private static final String IN_FORCE = "SELECT COUNT(*) FROM IN_GROUP g, IN_GROUP_MBR m, IN_STATION s, IN_FPROP_MBR p WHERE g.GROUP_SID = ?"
            + " AND g.STATUS_CODE = 1 AND m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION AND s.STATION_SID = m.STATION_SID"
            + " AND s.STATION_VERSION = m.STATION_VERSION AND s.STATUS_CODE = 1 AND p.FEATURE_MEMBER_SID = m.FEATURE_MEMBER_SID"
            + " AND p.FEATURE_PROPERTY_CODE = ? AND p.VALUE = ?";

    /**
     * The A2 User Importer of a domain with two executed UCD groups, a line of each an Active agent, brings each line
     * back in its group with its status: both groups' versions in force keep their two lines in force.
     */
    @Test
    public void ucdGroupsOfImportedLinesKeepTheirMembers() throws Exception {
        String domainName = a2Domain("ucdimport", SwitchManager.getSwitchManager().getSwitchSummary("LB_A2"));
        strata.common.bo.Group[] groups = new strata.common.bo.Group[2];
        for (int i = 0; i < groups.length; i++) {
            Order order = new Order();
            groups[i] = ucdGroup(order, domainName, "ucd" + System.nanoTime(), "AGENT_STATUS=Active");
            assertTrue(execute(order).actionSucceeded());
        }
        assertTrue(importUsers(domainName).actionSucceeded());
        for (strata.common.bo.Group group : groups) {
            assertEquals(2, count(IN_FORCE, group.getSID(), "NAME", group.getName()));
            assertEquals(1, count(IN_FORCE, group.getSID(), "AGENT_STATUS", "Active"));
        }
    }

    /** Group Explorer's Edit Group of a group's version in force, with its stations: its group action. */
    private static strata.common.bo.GroupAction editGroup(strata.common.bo.Group group) throws Exception {
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        GroupActionRequest modify = GroupActionRequest.createModify(new strata.common.bo.GroupBOKey(group.getSID(),
                ((Number) value("SELECT GROUP_VERSION FROM IN_GROUP WHERE GROUP_SID = ? AND STATUS_CODE = 1", group.getSID())).intValue()));
        modify.setLoadStations(true);
        request.add(modify);
        Order order = StationAdminManager.instance().createOrder(request);
        order.setDescription("Order " + System.nanoTime());
        return (strata.common.bo.GroupAction) order.getGroupActions().get(0);
    }

    /** The edit's order, validated, stored and executed to state 3. */
    private static void executeEdit(strata.common.bo.GroupAction action) throws Exception {
        action.getOrder().validate();
        action.getOrder().storeCompressed();
        assertTrue(execute(action.getOrder()).actionSucceeded());
        assertEquals(Action.PROCESSED, read(action.getOrder().getOrderSID()).getProcessingState());
    }

    /** Remove Member of the group's first member, executed: the removed line's user. */
    private static String removeFirstMember(strata.common.bo.Group group) throws Exception {
        strata.common.bo.GroupAction action = editGroup(group);
        strata.common.bo.GroupMember member = (strata.common.bo.GroupMember) action.getTargetGroup().getMembers().get(0);
        action.deactivate(member);
        executeEdit(action);
        return member.getOECode();
    }

    /** Delete Group of the group, executed. */
    private static void deleteGroup(strata.common.bo.Group group) throws Exception {
        strata.common.bo.GroupAction delete = editGroup(group);
        delete.getOrder().validate();
        delete.deactivate();
        executeEdit(delete);
    }

    /** Remove Member of an executed UCD group executes: the removed line stays on the application server, without its UCD service. */
    @Test
    public void removedUcdMemberStaysOnTheApplicationServer() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        Order order = new Order();
        strata.common.bo.Group group = ucdGroup(order, a2Domain("ucdremove", a2), "ucd", null);
        assertTrue(execute(order).actionSucceeded());
        String user = removeFirstMember(group);
        assertEquals(user, OPIServiceManager.getUserAdminService(a2).getUser(new UserNaturalKeyDO(user)).getName());
        assertFalse(new strata.nortel.service.opi.UserServiceAdminImpl().isServiceEnabled(user, a2, "ucd"));
    }

    /** Delete Group of an executed hunting group whose line was removed executes, and takes the group off the application server. */
    @Test
    public void huntingGroupWithAMemberRemovedIsDeleted() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("huntdelete", a2);
        Order order = new Order();
        strata.common.bo.Group group = a2Group(order, "HUNTING", "hunt", domainName);
        a2Line(order, domainName, new String[] { "HUNTING", "NAME=hunt", "HUNT_ORDER=1", "STOP_HUNT=true" });
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        removeFirstMember(group);
        deleteGroup(group);
        assertNull(OPIServiceManager.getHuntGroupAdminService(a2).getHuntGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainName),
                new com.nortelnetworks.ws.data.group.GroupNaturalKeyDO("hunt")));
    }

    /**
     * Two hunting groups of one name in two domains (a group is named within its domain), each given its profile: each keeps
     * its own and is listed in its domain, the second also through Delete Group of the first, and its own Delete Group executes.
     */
    @Test
    public void huntingGroupsKeepTheirOwnProfiles() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String[] domainNames = { a2Domain("huntprofiles", a2), a2Domain("huntprofiles", a2) };
        Order order = new Order();
        strata.common.bo.Group first = a2Group(order, "HUNTING", "hunt", domainNames[0]);
        first.setPropertyValue("SESSION_MANAGER", "sp_a");
        strata.common.bo.Group second = a2Group(order, "HUNTING", "hunt", domainNames[1]);
        second.setPropertyValue("SESSION_MANAGER", "sp_b");
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        com.nortelnetworks.ws.hunting.HuntGroupAdminIF hunt = OPIServiceManager.getHuntGroupAdminService(a2);
        com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO group = new com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO("hunt");
        assertEquals("sp_a", hunt.getProfileForHuntGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainNames[0]), group).getName());
        assertEquals(1, hunt.getAllHuntGroupsByDomain(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainNames[0])).length);
        deleteGroup(first);
        assertEquals("sp_b", hunt.getProfileForHuntGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainNames[1]), group).getName());
        assertEquals(1, hunt.getAllHuntGroupsByDomain(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainNames[1])).length);
        deleteGroup(second);
    }

    /**
     * An SA SIP PBX extension line moved from one SIP PBX node of its domain to another (a modify of its USER's SIPPBXNODE)
     * executes: the application server lists it under the new node, and no more under the old. The A2 User Importer
     * keeps its node and password: it moves back with no password typed again.
     */
    @Test
    public void sipPbxExtensionMovedToAnotherNode() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("sippbx", a2, "SIPPBXNODES[0].name=pbxa", "SIPPBXNODES[1].name=pbxb");
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        String user = a2Line(order, domainName, null) + "@" + domainName;
        StationAction line = (StationAction) order.getStationActions().get(0);
        line.modify(1, "USER", new String[] { "USER_TYPE=sasippbxext", "SIPPBXNODE=pbxa" });
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        int sid = ((StationAction) read(order.getOrderSID()).getStationActions().get(0)).stationSID.intValue();
        Order move = modifyOrder(Station.readActiveStation(sid), a -> a.modify(1, "USER", new String[] { "SIPPBXNODE=pbxb" }), listener);
        assertTrue(listener.actionSucceeded());
        assertEquals(Action.PROCESSED, move.getProcessingState());
        com.nortelnetworks.ws.sippbx.SipPbxAdminIF pbx = OPIServiceManager.getSipPbxAdminService(a2);
        com.nortelnetworks.ws.common.DomainNaturalKeyDO domain = new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainName);
        assertEquals(0, pbx.getExtensionUsersForSASipPbx(domain, new com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO("pbxa")).length);
        assertEquals(user, pbx.getExtensionUsersForSASipPbx(domain, new com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO("pbxb"))[0].getName());
        // the A2 User Importer keeps its node and password, so it moves back with no password typed again
        assertTrue(importUsers(domainName).actionSucceeded());
        Station imported = Station.readActiveStation(sid);
        assertEquals("pbxb", imported.findFeatureMember("USER").getPropertyValue("SIPPBXNODE"));
        assertEquals(Action.PROCESSED, modifyOrder(imported, a -> a.modify(1, "USER", new String[] { "SIPPBXNODE=pbxa" }), listener = new SimpleChainedWaitListener()).getProcessingState());
    }

    /**
     * Delete Group of an executed call pickup group of two lines executes and takes the group off the application server
     * (its members' removal, done first, had made the group's action processed before its own update was sent), leaving the
     * group of its name in another domain there.
     */
    @Test
    public void deletedPickupGroupGoesFromTheApplicationServer() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("pickupdelete", a2);
        String otherDomain = a2Domain("pickupdelete", a2);
        Order order = new Order();
        a2Group(order, "CALLPICKUP", "pickup", otherDomain);
        strata.common.bo.Group group = a2Group(order, "CALLPICKUP", "pickup", domainName);
        for (int i = 0; i < 2; i++) {
            a2Line(order, domainName, new String[] { "CALLPICKUP", "NAME=pickup", "SP=pickupProfile", "AGENT_STATUS=true" });
        }
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        deleteGroup(group);
        assertNull(OPIServiceManager.getCPUAdminService(a2).getCPUGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domainName),
                new com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO("pickup")));
        assertNotNull(OPIServiceManager.getCPUAdminService(a2).getCPUGroup(new com.nortelnetworks.ws.common.DomainNaturalKeyDO(otherDomain),
                new com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO("pickup")));
    }

    /** Delete Group of an executed SLA group of two lines takes the SLA service off its primary; the Group Explorer's Find lists it no more. */
    @Test
    public void deletedSlaGroupTakesTheServiceOffItsPrimary() throws Exception {
        String domainName = a2Domain("sladelete", SwitchManager.getSwitchManager().getSwitchSummary("LB_A2"));
        strata.common.bo.Group group = slaGroup(domainName);
        deleteGroup(group);
        GroupFindCriteria find = new GroupFindCriteria();
        find.setGroupSID(group.getSID());
        assertEquals(0, StationAdminManager.getService().queryGroups(find, null).countRows());
        assertFalse(new strata.nortel.service.opi.UserServiceAdminImpl().isServiceEnabled(group.getName(),
                SwitchManager.getSwitchManager().getSwitchSummary("LB_A2"), "SLA"));
    }

    /** A line given call pickup and hunting, each naming a group of its domain, keeps both services on the application server. */
    @Test
    public void lineInTwoGroupsKeepsBothServices() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("twogroups", a2);
        Order order = new Order();
        for (String type : new String[] { "CALLPICKUP", "HUNTING" }) {
            a2Group(order, type, type.toLowerCase(), domainName);
        }
        String user = a2Line(order, domainName, new String[] { "CALLPICKUP", "NAME=callpickup", "SP=pickupProfile", "AGENT_STATUS=true" }) + "@" + domainName;
        ((StationAction) order.getStationActions().get(0)).activate(1, "HUNTING", new String[] { "NAME=hunting", "HUNT_ORDER=1", "STOP_HUNT=true" });
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        strata.nortel.service.opi.UserServiceAdmin services = new strata.nortel.service.opi.UserServiceAdminImpl();
        assertTrue(services.isServiceEnabled(user, a2, "callpickup") && services.isServiceEnabled(user, a2, "hunting"));
    }

    /**
     * Remove Member of a UCD group whose line is also in a call pickup group (a pair the features refuse together)
     * executes: the removal is not refused for the service it takes away, and the line keeps call pickup.
     */
    @Test
    public void removedUcdMemberInACallPickupGroupKeepsCallPickup() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("ucdpickup", a2);
        Order order = new Order();
        strata.common.bo.Group ucd = a2Group(order, "UCD", "ucd", domainName);
        a2Group(order, "CALLPICKUP", "callpickup", domainName);
        String user = a2Line(order, domainName, new String[] { "UCD", "NAME=ucd", null, null }) + "@" + domainName;
        ((StationAction) order.getStationActions().get(0)).activate(1, "CALLPICKUP", new String[] { "NAME=callpickup", "SP=pickupProfile", "AGENT_STATUS=true" });
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        removeFirstMember(ucd);
        assertTrue(new strata.nortel.service.opi.UserServiceAdminImpl().isServiceEnabled(user, a2, "callpickup"));
    }

    /** An executed SLA group of two new lines of the domain, the first its primary; its group. */
    private static strata.common.bo.Group slaGroup(String domainName) throws Exception {
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        String primary = a2Line(order, domainName, null) + "@" + domainName;
        a2Line(order, domainName, null);
        strata.common.bo.GroupAction groupAction = strata.common.bo.GroupAction.createActivateAction(order, null,
                SwitchManager.getSwitchManager().getSwitchSummary("LB_A2").getPkSwitch(), "SLA");
        order.add(groupAction);
        groupAction.getTargetGroup().setName(primary);
        groupAction.getTargetGroup().setDescription(primary);
        groupAction.getTargetGroup().setPropertyValues(new String[] { "PRIMARY_SLA=" + primary, "SLA_TYPE=SCA", "ACTIVE=true",
                "PRIVATE_HOLD=false", "BRIDGING=false", "BWTA=false" });
        for (Object line : order.getStationActions()) {
            ((StationAction) line).activate(1, "SLA", new String[] { "PRIMARYNAME=" + primary });
        }
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        return groupAction.getTargetGroup();
    }

    /**
     * The A2 User Importer of a domain with an executed SLA group of two lines brings both lines back in the
     * group, on their new versions in force, each with its SLA feature naming the primary.
     */
    @Test
    public void slaGroupOfImportedLinesKeepsItsMembers() throws Exception {
        String domainName = a2Domain("slaimport", SwitchManager.getSwitchManager().getSwitchSummary("LB_A2"));
        strata.common.bo.Group group = slaGroup(domainName);
        assertTrue(importUsers(domainName).actionSucceeded());
        assertEquals(2, count(IN_FORCE, group.getSID(), "PRIMARYNAME", group.getName()));
    }

    /**
     * The A2 User Importer of a domain with an executed TEENSERVICE group of two lines ends and brings both lines
     * back in the group, each with its group, primary and ring tone; run again while Remove Member of a line is saved
     * in another order, it leaves one version in force holding each line once, which that order's discard keeps.
     */
    @Test
    public void teenGroupOfImportedLinesKeepsItsMembers() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        String domainName = a2Domain("teenimport", a2);
        strata.nortel.service.opi.OPIManager.getService().addServiceProfile(a2.getPkSwitch(), new com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO(
                "teen", new com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] { new com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO("chime") }));
        Order order = new Order();
        String name = "teen" + System.nanoTime();
        strata.common.bo.Group group = a2Group(order, "TEENSERVICE", name, domainName);
        String primary = a2Line(order, domainName, null) + "@" + domainName;
        String[] line = { "TEENSERVICE", "NAME=" + name, "PRIMARYNAME=" + primary, "RINGTONES=chime" };
        group.setPropertyValues(new String[] { "RING_TONE_PROFILE=teen", "PRIMARY_LINE_SUBSCRIBER=" + primary });
        ((StationAction) order.getStationActions().get(0)).activate(1, line[0], new String[] { line[1], line[2], line[3] });
        a2Line(order, domainName, line);
        order.validate();
        assertTrue(execute(order).actionSucceeded());
        assertTrue(importUsers(domainName).actionSucceeded());
        assertEquals(2, count(IN_FORCE, group.getSID(), "NAME", name));
        assertEquals(2, count(IN_FORCE, group.getSID(), "PRIMARYNAME", primary));
        assertEquals(2, count(IN_FORCE, group.getSID(), "RINGTONES", "chime"));
        strata.common.bo.GroupAction edit = editGroup(group);
        edit.deactivate((strata.common.bo.GroupMember) edit.getTargetGroup().getMembers().get(1));
        edit.getOrder().validate();
        edit.getOrder().storeCompressed();
        assertTrue(importUsers(domainName).actionSucceeded());
        for (int discarded = 0; discarded < 2; discarded++) {
            if (discarded == 1) {
                service.discardOrder(new int[] { edit.getOrder().getOrderSID() });
            }
            assertEquals(1, count("SELECT COUNT(*) FROM IN_GROUP WHERE GROUP_SID = ? AND STATUS_CODE = 1", group.getSID()));
            assertEquals(2, count("SELECT COUNT(*) FROM IN_GROUP g, IN_GROUP_MBR m WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1"
                    + " AND m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION", group.getSID()));
            assertEquals(2, count(IN_FORCE, group.getSID(), "NAME", name));
        }
    }

    /**
     * An executed SLA group of two lines of a domain stays in force through A2 SLA Group Sync of the domain
     * (A2SLAGroupSyncJob, as the Schedule Editor starts it), which reads the domain's SLA groups on the application server.
     */
    @Test
    public void slaGroupStaysThroughTheSlaGroupSync() throws Exception {
        String domainName = a2Domain("sla", SwitchManager.getSwitchManager().getSwitchSummary("LB_A2"));
        int sid = slaGroup(domainName).getSID();
        assertEquals(1, count("SELECT COUNT(*) FROM IN_GROUP WHERE GROUP_SID = ? AND STATUS_CODE = 1", sid));
        strata.pswitch.a2.dataSync.A2SLAGroupSyncJob job = new strata.pswitch.a2.dataSync.A2SLAGroupSyncJob();
        java.util.HashMap<String, String> parameters = new java.util.HashMap<String, String>();
        parameters.put("Switch", "LB_A2");
        parameters.put("PKCustomer", "900");
        parameters.put("Domain", domainName);
        job.setParameters(parameters);
        WaitingStatusListener listener = new WaitingStatusListener();
        new strata.common.service.job.JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);
        assertTrue(listener.actionSucceeded());
        assertEquals(2, count("SELECT COUNT(*) FROM IN_GROUP g, IN_GROUP_MBR m WHERE g.GROUP_SID = ? AND g.STATUS_CODE = 1"
                + " AND m.GROUP_SID = g.GROUP_SID AND m.GROUP_VERSION = g.GROUP_VERSION", sid));
    }

    /** Verify Group of Group Explorer (A2GroupSyncJob) on a group (its SID-version) of the seed customer on LB_A2. */
    private static WaitingStatusListener verifyGroup(SwitchSummary a2, String type, String name, String groupId) throws Exception {
        strata.pswitch.a2.dataSync.A2GroupSyncJob verify = new strata.pswitch.a2.dataSync.A2GroupSyncJob();
        java.util.HashMap<String, String> parameters = new java.util.HashMap<String, String>();
        parameters.put("GroupName", name);
        parameters.put("GroupType", type);
        parameters.put("PKCustomer", "900");
        parameters.put("PKSwitch", a2.getPkSwitch().toString());
        parameters.put("GroupID", groupId);
        verify.setParameters(parameters);
        WaitingStatusListener listener = new WaitingStatusListener();
        new strata.common.service.job.JobServiceImpl().execute(verify, listener);
        listener.waitForCompletion(20000);
        return listener;
    }

    /**
     * A SIP device of a template added to an A2 line, as the station editor's SIP tab adds it, is
     * sent by the order job to the config servers of the customer's switches (a licensed lookup, so
     * here the device's action reports that its switches have none).
     */
    @Test
    public void sipDeviceOfAnOrderIsSentToTheConfigServers() throws Exception {
        Order order = newOrder();
        Station station = new Station();
        station.setPkCustomer(pkCustomer);
        station.setPkSwitch(SwitchManager.getSwitchManager().getSwitchSummary("LB_A2").getPkSwitch());
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setStationModelCode("SIP_Phone");
        String user = "d" + System.nanoTime();
        action.modify(1, "USER", new String[] { "USERNAME=" + user, "DOMAIN=line.example", "PASSWORD=secret12",
                "CONFIRM_PASSWORD=secret12" });
        SIPDeviceTemplate template = SIPDeviceManager.getInstance().getSIPDeviceDef("SPIP650", "1.0").createTemplate();
        template.setName("en_US", "Device " + user);
        SIPDeviceManager.storeTemplate(template);
        SIPDeviceAction device = SIPDeviceAction.createActivateAction(template.getTemplateSID(), "N");
        device.setIgnoreValidation(true); // its own look-up of the servers is licensed too
        order.add(device);
        execute(order);
        // sent: its command found no server (SWITCH_CFG_SVR_NOT_DEFINED); unsent it would stay ready
        assertEquals(SIPDeviceAction.PROC_STATE_ERROR, count("SELECT STATUS_CODE FROM SIP_DEVICE_ACTION WHERE ORDER_SID = ?",
                order.getOrderSID()));
    }

    /**
     * The bulk-edit Load SIP Device Templates step with its template chosen as its panel keeps it
     * (the template's SID, with its name): a line's device of another model goes to the conflict
     * step, which gets the chosen template.
     */
    @Test
    public void sipTemplateStepSendsAnotherModelToTheConflictStep() throws Exception {
        Order order = newOrder();
        Station station = new Station();
        station.setPkCustomer(pkCustomer);
        station.setPkSwitch(SwitchManager.getSwitchManager().getSwitchSummary("LB_A2").getPkSwitch());
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        SIPDeviceTemplate template = SIPDeviceManager.getInstance().getSIPDeviceDef("SPIP650", "1.0").createTemplate();
        template.setName("en_US", "Device " + System.nanoTime());
        SIPDeviceManager.storeTemplate(template);
        SIPDeviceAction device = SIPDeviceAction.createActivateAction(template.getTemplateSID(), "N");
        device.setIgnoreValidation(true);
        order.add(device);
        strata.common.Config.initialize("/etc/Wizard.properties");
        strata.sa.bulkedit.LoadSIPDeviceTemplates step =
            new strata.sa.bulkedit.LoadSIPDeviceTemplates(BulkEditManager.getBulkEditWizard(order.getStationActions()));
        java.util.HashMap chosen = new java.util.HashMap();
        chosen.put(template.getTemplateSID(), "Device");
        step.setTemplates(chosen);
        step.setDevice_code("SPIP670");
        step.setFirmware_ver("1.0");
        strata.sa.bulkedit.SIPDeviceModelFirmwareConflict conflict = (strata.sa.bulkedit.SIPDeviceModelFirmwareConflict) step.next();
        assertEquals(template.getTemplateSID(), conflict.getTemplate().getTemplateSID());
    }

    /** The station editor's check of a new SIP device: with no licensed config server it says so. */
    @Test
    public void sipDeviceWithoutALicensedConfigServerIsRefusedWithItsMessage() throws Exception {
        Order order = newOrder();
        order.setPkCustomer(Integer.valueOf(900)); // the seed customer, on LB_DMS100 and LB_A2
        SIPDeviceTemplate template = SIPDeviceManager.getInstance().getSIPDeviceDef("SPIP650", "1.0").createTemplate();
        template.setName("en_US", "Device " + System.nanoTime());
        SIPDeviceManager.storeTemplate(template);
        SIPDeviceAction device = SIPDeviceAction.createActivateAction(template.getTemplateSID(), "N");
        device.setIgnoreValidation(true);
        order.add(device);
        device.setIgnoreValidation(false);
        device.validate();
        assertTrue(device.getValidationMessages(), device.getValidationMessages()
                .contains("No configuration server is defined for the switch."));
    }

    /** The LEN the loopback switch has the DN's line on. */
    private static String lenOnSwitch(String dn) throws Exception {
        String reply = qdn(dn);
        return reply.substring(reply.indexOf("LEN: ") + 5, reply.indexOf(" END POINT")).trim();
    }

    @Test
    public void swapOfTwoLinesExchangesTheirOEs() throws Exception {
        // two lines of an order swapped as the order editor's Swap state makes it: the order is
        // stored with its swap, the swap goes to the loopback switch, and each line ends on the other's OE
        long n = System.nanoTime() % 100000 + 100000;
        String dn1 = "61366" + n, dn2 = "61366" + (n % 100 == 99 ? n - 1 : n + 1);
        Station st1 = loopbackStation(dn1, true, "HOST 00 3 05 " + dn1.substring(9));
        Station st2 = loopbackStation(dn2, true, "HOST 00 3 05 " + dn2.substring(9));
        Order order = newOrder();
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(1, st1.getKey()));
        request.add(new StationActionRequest(1, st2.getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        strata.common.bo.SwapAction swap = new strata.common.bo.SwapAction();
        order.add(swap);
        // the Swap Editor's message list (SwapMsgTableModel) on the swap of the first line: its message, in words,
        // with the message beside it as the panel's selection reads it; none, and no empty row, once the swap is ready
        strata.sa.order.SwapMsgTableModel messages = new strata.sa.order.SwapMsgTableModel(swap);
        swap.add((StationAction) order.getStationActions().get(0));
        assertEquals(1, messages.getRowCount());
        assertEquals("A swap needs more than one station.", messages.getValueAt(0, 0));
        assertTrue(messages.getValueAt(0, 1) instanceof strata.common.bo.SwapActionMsg);
        for (Object action : order.getStationActionsAvailableForSwap()) {
            swap.add((StationAction) action);
        }
        order.validate();
        assertEquals(swap.dump(), Action.READY, swap.getProcessingState());
        assertEquals(0, messages.getRowCount());
        assertTrue(execute(order).actionSucceeded());

        // the order browser reopens it with its swap of the two actions, done
        Order done = service.openOrder(order.getOrderSID());
        strata.common.bo.SwapAction stored = (strata.common.bo.SwapAction) done.getSwapActions().get(0);
        assertEquals(Action.PROCESSED, stored.getProcessingState());
        assertTrue(stored.contains((StationAction) done.getStationActions().get(1)));
        assertEquals(st1.getOECode(), Station.readActiveStation(st2.getKey().stationSID).getOECode());
        assertEquals(st2.getOECode(), Station.readActiveStation(st1.getKey().stationSID).getOECode());
        assertEquals(st2.getOECode(), lenOnSwitch(dn1));
    }

    /** What the loopback switch answers to QDN of the DN: its LEN, line class code, customer group, subgroup and NCOS. */
    private static String qdn(String dn) throws Exception {
        SessionSwitchConnection conn = Switch.getConnection(SwitchManager.getSwitchManager().getSwitch("LB_DMS100")
                .getPkSwitch(), null, SwitchTypeManager.getOrderProcessingParamSet("DMS100"));
        try {
            conn.sendln("QDN " + dn);
            return conn.expect("OPTIONS:", 5000);
        } finally {
            conn.close();
        }
    }

    @Test
    public void newDms100LinesSendTheirGroupNcosAndLineClassCode() throws Exception {
        // the station editor's new IBN line of the seed customer on LB_DMS100 in its group LBGRP with an NCOS of that
        // group, and a RES line with a line class code, each picked in its property's list: the NEW commands carry
        // them to the loopback switch, and the lines read back with them
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch();
        String[] dns = { "61363" + lineNumber(), "61363" + lineNumber() };
        Order order = newOrder();
        order.setPkCustomer(Integer.valueOf(900));
        Station station = new Station();
        station.setFromStEditor(true);
        station.setPkCustomer(Integer.valueOf(900));
        station.setPkSwitch(pkSwitch);
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 2, 0));
        String[] models = { "2500", "RES" };
        for (int i = 0; i < 2; i++) {
            new strata.common.bo.DNRange(dns[i], dns[i], Integer.valueOf(900), pkSwitch).store();
            StationAction action = (StationAction) order.getStationActions().get(i);
            action.setStationModelCode(models[i]);
            action.setOE("HOST 00 0 08 " + dns[i].substring(9));
            action.findFeatureMember(1, "DN").getProperty("DN").setValue(dns[i]);
        }
        FeatureMember ibn = ((StationAction) order.getStationActions().get(0)).findFeatureMember(1, "DN");
        FeaturePropertyMember group = (FeaturePropertyMember) ibn.getProperty("CUSTGRP");
        assertTrue(group.getEnumValues().toString(), group.getEnumValues().contains("LBGRP"));
        group.setValue("LBGRP");
        FeaturePropertyMember ncos = (FeaturePropertyMember) ibn.getProperty("NCOS");
        assertTrue(ncos.getEnumValues().toString(), ncos.getEnumValues().contains("0-Unrestricted"));
        ncos.setValue("0-Unrestricted");
        FeatureMember res = ((StationAction) order.getStationActions().get(1)).findFeatureMember(1, "DN");
        FeaturePropertyMember lcc = (FeaturePropertyMember) res.getProperty("LCC");
        assertTrue(lcc.getEnumValues().toString(), lcc.getEnumValues().contains("1FR"));
        lcc.setValue("1FR");
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        assertTrue(order.isReadyToExecute());
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        order.executeAsynchronously(listener);
        listener.waitForCompletion(15000);
        assertEquals(Action.PROCESSED, read(order.getOrderSID()).getProcessingState());
        String line = qdn(dns[0]);
        assertTrue(line, line.indexOf("LINE CLASS CODE: IBN\nCUSTGRP: LBGRP SUBGRP: 0 NCOS: 0") != -1);
        line = qdn(dns[1]);
        assertTrue(line, line.indexOf("LINE CLASS CODE: 1FR") != -1);
        FeatureMember stored = Station.readActiveStation(ibn.getStation().getStationSID()).findStationKey(1).findFeatureMember("DN");
        assertEquals("LBGRP", stored.getPropertyValue("CUSTGRP"));
        assertEquals("0", stored.getPropertyValue("NCOS"));
        stored = Station.readActiveStation(res.getStation().getStationSID()).findStationKey(1).findFeatureMember("DN");
        assertEquals("1FR", stored.getPropertyValue("LCC"));
    }

    @Test
    public void scheduleUnscheduleAndDiscard() throws Exception {
        Order order = newOrder();
        int sid = order.getOrderSID();
        order.setProcessingDate(new java.util.Date(System.currentTimeMillis() + 24 * 3600000L));
        service.scheduleOrder(order);
        Integer scheduleSID = read(sid).getScheduleSID();
        assertNotNull(scheduleSID);
        assertEquals(1, count("SELECT COUNT(*) FROM SA_ORDER WHERE ORDER_SID = ? AND SCHEDULE_ITEM_SID = ?", sid,
                scheduleSID));

        // the order editor reopens it with Unschedule enabled; unscheduled, closing it schedules it no more
        Order reopened = service.openOrder(sid);
        assertTrue(reopened.getWasScheduled());
        Order unscheduled = service.unscheduleOrder(reopened);
        assertFalse(unscheduled.getWasScheduled());
        service.closeOrder(unscheduled);
        assertNull(read(sid).getScheduleSID());

        service.discardOrder(new int[] { sid });
        assertEquals(0, count("SELECT COUNT(*) FROM SA_ORDER WHERE ORDER_SID = ?", sid));
    }

    /**
     * The order browser's row of the order under the criteria (one category flag set), or null.
     */
    private static Object[] browserRow(OrderFindCriteria criteria, int sid) throws Exception {
        criteria.setOrderID(String.valueOf(sid));
        strata.common.service.vtable.rowdata.RowDataStore rows = service.getMatchingOrders(criteria);
        rows.waitForQueryCompletion();
        return rows.getAvailableRowCount() == 0 ? null : (Object[]) rows.getRow(1);
    }

    @Test
    public void orderBrowserUnschedulesAScheduledOrder() throws Exception {
        // a scheduled order is listed as not held, so the browser enables Unschedule; its Unschedule holds it
        Order order = newOrder();
        int sid = order.getOrderSID();
        order.setProcessingDate(new java.util.Date(System.currentTimeMillis() + 24 * 3600000L));
        service.scheduleOrder(order);
        OrderFindCriteria scheduled = new OrderFindCriteria();
        scheduled.setScheduledOrders(true);
        assertEquals("N", browserRow(scheduled, sid)[5]);
        OrderFindCriteria held = new OrderFindCriteria();
        held.setHeldOrders(true);
        assertNull(browserRow(held, sid));
        service.unscheduleOrder(sid);
        assertNull(browserRow(scheduled, sid));
        assertEquals("Y", browserRow(held, sid)[5]);
    }

    @Test
    public void finalizedFilterListsOnlyFinalizedOrders() throws Exception {
        int finalized = newOrder().getOrderSID();
        service.finalizeOrder(null, finalized);
        // a warning keeps the completed order from being finalized; it also needs revalidation
        Order completed = newOrder();
        completed.add(new strata.common.bo.OrderMessage("DEFAULT_PROC_TIME"));
        completed.setNeedsRevalidation(true);
        completed.setProcessingState(Action.PROCESSED);
        completed.store();
        OrderFindCriteria criteria = new OrderFindCriteria();
        criteria.setFinalizedOrders(true);
        assertNotNull(browserRow(criteria, finalized));
        assertNull(browserRow(criteria, completed.getOrderSID()));
        criteria = new OrderFindCriteria();
        criteria.setCompletedOrders(true);
        assertNull(browserRow(criteria, finalized));
        assertNotNull(browserRow(criteria, completed.getOrderSID()));
        criteria.setWarningOrders(true);
        assertNull(browserRow(criteria, finalized));
        assertNotNull(browserRow(criteria, completed.getOrderSID()));
        criteria.setSuspectOrders(true);
        assertNull(browserRow(criteria, finalized));
        assertNotNull(browserRow(criteria, completed.getOrderSID()));
    }

    @Test
    public void editStationOrderIsListedUnderItsUser() throws Exception {
        // Edit Station asks the server for the order as the logged-in user: its CREATE entry names that user
        Station station = loopbackStation("61368" + lineNumber(), false);
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(1, station.getKey()));
        Order order;
        Session.setCurrentSession(LoginManager.login("admin", "admin").getSessionID());
        try {
            order = ((StationAdminService) StrataClient.getService("StationAdmin")).createOrder(request);
        } finally {
            Session.setCurrentSession(StrataClient.getSession().getSessionID());
        }
        order.storeCompressed();
        OrderFindCriteria criteria = new OrderFindCriteria();
        criteria.setAllOrders(true);
        criteria.setPKUser(Integer.valueOf(1));
        assertEquals("admin", browserRow(criteria, order.getOrderSID())[1]);
    }

    @Test
    public void finalizedOrderIsNotDiscarded() throws Exception {
        int sid = newOrder().getOrderSID();
        service.finalizeOrder(null, sid);
        Order finalized = read(sid);
        assertEquals(Order.FINALIZED, finalized.getBusinessState());
        assertEquals(Action.PROCESSED, finalized.getProcessingState());
        try {
            service.discardOrder(new int[] { sid });
            fail("a finalized order was discarded");
        } catch (OrderAccessException e) {
            assertEquals("ORD_DISC", e.getSystemMessage().getCode());
        }
        assertEquals(1, count("SELECT COUNT(*) FROM SA_ORDER WHERE ORDER_SID = ?", sid));
    }

    @Test
    public void failedDiscardCarriesAMessageTheBrowserShows() throws Exception {
        // an order browser's row another window has already discarded
        int sid = newOrder().getOrderSID();
        service.discardOrder(new int[] { sid });
        try {
            service.discardOrder(new int[] { sid });
            fail("a discarded order was discarded again");
        } catch (OrderAccessException e) {
            assertEquals(SystemMessage.VALIDATION_ERROR, e.getSystemMessage().getMessageType());
            assertEquals("The order could not be discarded.", e.getSystemMessage().getMessage());
        }
    }

    @Test
    public void bulkEditAddsAFeatureToEachStation() throws Exception {
        strata.common.Config.initialize("/etc/Wizard.properties");
        Order order = newOrder();
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        for (int n = 0; n < 2; n++) {
            Station station = loopbackStation("61379" + lineNumber(), true);
            request.add(new StationActionRequest(1, station.getKey()));
        }
        order.addComponents(new StationOrderManager().getOrderComponents(request));

        // the wizard for the selected stations' switch type offers its functions; Add Feature on key 1
        BulkEditWizard wizard = BulkEditManager.getBulkEditWizard(order.getStationActions());
        AddFeature add = null;
        for (java.util.Iterator i = wizard.getFirstStepFunctionList().getFunctionList().iterator(); i.hasNext();) {
            BulkEditStep step = (BulkEditStep) i.next();
            if (step.getName().equals("strata.sa.bulkedit.dms100.AddDMSFeature")) {
                add = (AddFeature) step;
            }
        }
        add.setFeatureMember(new FeatureMemberWrapper(wizard.getPkSwitch(), "CBE"));
        add.setKeysToAdd(java.util.Collections.singleton(Integer.valueOf(1)));
        assertTrue(add.next() instanceof FunctionComplete);
        // its shortcut list names the shortcuts the service reads
        assertEquals(2, service.getShortcutList().size());

        order.validate();
        SimpleChainedWaitListener listener = execute(order);
        assertTrue(listener.actionSucceeded());
        Order done = read(order.getOrderSID());
        assertEquals(Action.PROCESSED, done.getProcessingState());

        // the order browser finds it, as its creator's order and not another user's
        OrderFindCriteria criteria = new OrderFindCriteria();
        criteria.setAllOrders(true);
        criteria.setOrderID(String.valueOf(order.getOrderSID()));
        criteria.setPKUser(Integer.valueOf(0));
        strata.common.service.vtable.rowdata.RowDataStore rows = service.getMatchingOrders(criteria);
        rows.waitForQueryCompletion();
        assertEquals(1, rows.getAvailableRowCount());
        assertEquals("server", ((Object[]) rows.getRow(1))[1]);
        criteria.setPKUser(Integer.valueOf(1));
        rows = service.getMatchingOrders(criteria);
        rows.waitForQueryCompletion();
        assertEquals(0, rows.getAvailableRowCount());
        int sent = 0;
        for (java.util.Iterator i = done.getStationActions().iterator(); i.hasNext();) {
            for (java.util.Iterator f = ((StationAction) i.next()).getFeatureActions().iterator(); f.hasNext();) {
                FeatureAction featureAction = (FeatureAction) f.next();
                if ("CBE".equals(featureAction.getFeatureCode()) && featureAction.getProcessingState() == Action.PROCESSED) {
                    sent++;
                }
            }
        }
        assertEquals(2, sent);
    }

    @Test
    public void orderReportShowsTheOrder() throws Exception {
        // the order with its station action, as the editor saves it
        String dn = "61378" + lineNumber();
        Order order = newStationOrder(pkCustomer, dn);
        order.storeCompressed();
        // as ViewOrderReport builds and submits it
        ReportDef def = ReportManager.getReportDef(Integer.valueOf(11));
        Report report = new Report(def);
        report.setReportAction(ReportStatus.VIEW);
        ReportParam param = new ReportParam((ReportParamDef) def.getReportParameters().get(0));
        param.setValue("" + order.getOrderSID());
        report.add(param);
        WaitingStatusListener listener = new WaitingStatusListener();
        ((ReportService) StrataClient.getService("ReportService")).submitReport(report, 0, listener);
        listener.waitForCompletion(60000);
        assertTrue(listener.actionSucceeded());
        String html = new String(java.nio.file.Files.readAllBytes(
                new java.io.File(((Report) listener.getClosure()).outputFile).toPath()), "UTF-8");
        assertTrue(html, html.contains(order.getDescription()) && html.contains(dn) && html.contains(">ACTIVATE<")
                && html.contains(">READY<"));
    }

    /**
     * The end point browser's free end points come shortest and lowest first, so asking for one
     * gives the lowest of the search, even when it was stored after a higher one.
     */
    @Test
    public void firstFreeEndPointIsTheLowest() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch();
        String prefix = "HOST 00 2 " + (System.nanoTime() % 90 + 10);
        new OE(null, pkSwitch, null, prefix + " 02").store();
        new OE(null, pkSwitch, null, prefix + " 01").store();
        try {
            Station station = new Station();
            station.setPkCustomer(pkCustomer);
            station.setPkSwitch(pkSwitch);
            assertEquals(java.util.Arrays.asList(prefix + " 01"),
                    service.getFreeEndPoints(pkCustomer, pkSwitch, prefix, station, null, null, 1));
        } finally {
            sql("DELETE FROM IN_OE WHERE CODE LIKE ? AND PK_SWITCH = ?", prefix + "%", pkSwitch);
        }
    }
}
