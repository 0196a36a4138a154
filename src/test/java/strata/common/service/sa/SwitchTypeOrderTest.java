package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.common.bo.Action;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.db.PersisterTestSupport;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.log.LogListener;
import strata.common.service.log.LogType;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.connection.SessionSwitchConnection;

/**
 * Switch commands at order level, per switch type: a station change order (a new OE; on CS1000, 1AESS and VOCAL,
 * which have no OE change command, a feature added; on Safari a changed DN property, for an active
 * station on the loopback switch LB_&lt;type&gt;) executed through the StationAdmin service is turned
 * into that switch's commands, answered by the loopback, and the order ends complete.
 */
public class SwitchTypeOrderTest extends PersisterTestSupport {

    private static MainController controller;

    private static StationAdminService service;

    private static Integer pkCustomer;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
        service = (StationAdminService) StrataClient.getService("StationAdmin");
        Customer customer = new Customer();
        customer.setCustomerName("Switch order customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        pkCustomer = customer.getPkCustomer();
        // the customer is on each loopback switch its orders run on (FeatureLimitRule reads it)
        String[] types = { "5ESS", "EWSD", "CS1000", "1AESS", "C15", "VOCAL", "SAFARI" };
        for (int i = 0; i < types.length; i++) {
            Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_" + types[i]);
            strata.common.bo.CustomerSwitch cs = new strata.common.bo.CustomerSwitch(pkCustomer, sw.getPkSwitch(), "LB_" + types[i], types[i]);
            if (i == 0) { // given LB_5ESS's features, which its palette offers
                cs.populateFeatures();
                cs.setAllFeaturesCustomerAccessible();
            }
            customer.addCustomerSwitch(cs);
        }
        customer.storeCompressed();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    /**
     * Puts the line on the loopback switch with the given command, stores the station active on
     * the switch, then runs an order moving it to the new OE.
     */
    private static Order changeOE(String type, String stationType, String dn, String oe, final String newOE, String dnProperty,
            String create, String created) throws Exception {
        final Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_" + type);
        Station station = activeLine(sw, stationType, "2500", dn, oe, "DN", dnProperty, create, created);
        return execute(station, new java.util.function.Consumer<Station>() {
            public void accept(Station target) {
                target.setOE(new OE(sw.getSwitchTypeCode(), sw.getPkSwitch(), newOE, null, null, null));
            }
        });
    }

    /**
     * Puts the line on the loopback switch with the given command (none: already there) and stores
     * the station active on the switch, its one key holding the line feature, its DN in the
     * customer's inventory.
     */
    private static Station activeLine(Switch sw, String stationType, String model, String dn, String oe, String lineFeature,
            String dnProperty, String create, String created) throws Exception {
        String type = sw.getSwitchTypeCode();
        SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null,
                SwitchTypeManager.getOrderProcessingParamSet(type));
        try {
            if (create != null) {
                conn.sendln(create);
                conn.expect(created, 5000);
            }
        } finally {
            conn.close();
        }
        new strata.common.bo.DirectoryNumber(dn, pkCustomer, sw.getPkSwitch()).store();
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = type;
        station.pkSwitch = sw.getPkSwitch();
        station.pkCustomer = pkCustomer;
        station.stationTypeCode = stationType;
        station.modelCode = model;
        station.directoryNumber = dn;
        // in force since now, at the version its store numbers it
        station.activeDateTime = new java.util.Date();
        OE active = new OE(type, sw.getPkSwitch(), oe, null, null, null);
        active.store();
        station.setOE(active);
        // Safari wants the line on key 0 (SafariSwitchType.validateDNPresent), the 5ESS phone has it there
        Key key = new Key("SAFARI".equals(type) || "5ESS".equals(type) ? 0 : 1, "Line");
        key.directoryNumber = dn;
        key.setParentStation(station);
        station.stationKeys.add(key);
        FeatureMember line = new FeatureMember(sw.getPkSwitch(), lineFeature, true);
        line.directoryNumber = dn;
        line.setPropertyValue(dnProperty, dn);
        line.setParentKey(key);
        key.featureMembers.add(line);
        station.store();
        return station;
    }

    /**
     * Runs an order making the given change to the station; returns the order as the job left it.
     */
    private static Order execute(Station station, java.util.function.Consumer<Station> change) throws Exception {
        Order order = new Order();
        order.setPkCustomer(pkCustomer);
        order.setDescription("Order " + System.nanoTime());
        order.validate();
        order.storeCompressed();
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(1, station.getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        StationAction action = (StationAction) order.getStationActions().get(0);
        change.accept(action.getTargetStation());
        order.validate();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        service.executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        Order done = (Order) BO.read(new OrderBOKey(order.getOrderSID()));
        assertTrue(messages((StationAction) done.getStationActions().get(0)), listener.actionSucceeded());
        return done;
    }

    private static String messages(StationAction action) {
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator i = action.getStationActionMessages().iterator(); i.hasNext();) {
            strata.common.bo.SystemMessage msg = (strata.common.bo.SystemMessage) i.next();
            sb.append(msg.getCode()).append(' ').append(msg.getRelayedMessage()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void orderOn5ESS() throws Exception {
        String dn = "63057" + (System.nanoTime() % 100000 + 100000);
        Order order = changeOE("5ESS", "1FR", dn, "A0101010001", "A0101010002", "TN",
                "form=\"1v6\"&\"new\",tn=\"" + dn + "\",oe=\"A0101010001\",new!", "OK");
        assertEquals(Action.PROCESSED, order.getProcessingState());
        assertEquals(Action.PROCESSED, ((StationAction) order.getStationActions().get(0)).getProcessingState());
    }

    /**
     * A 5ESS line opened for change logs no error: the action the order takes in is built outside
     * an order, and its DN rules, which read the order, run once it is in one. The order still ends
     * complete.
     */
    @Test
    public void lineOpenedForChangeOn5ESSLogsNoError() throws Exception {
        String marker = "opened for change " + System.nanoTime();
        StringBuffer errors = new StringBuffer();
        java.util.concurrent.CountDownLatch seen = new java.util.concurrent.CountDownLatch(1);
        int id = Log.addLogListener(new LogListener() {
            public void deliverMessage(java.util.HashMap msg) {
                if (marker.equals(msg.get("message"))) {
                    seen.countDown();
                } else if (msg.get("type") == LogType.ERROR_TYPE) {
                    errors.append(msg.get("message")).append('\n');
                }
            }
        }, "(type == *)");
        try {
            String dn = "63058" + (System.nanoTime() % 100000 + 100000);
            Order order = changeOE("5ESS", "1FR", dn, "A0101010003", "A0101010004", "TN",
                    "form=\"1v6\"&\"new\",tn=\"" + dn + "\",oe=\"A0101010003\",new!", "OK");
            assertEquals(Action.PROCESSED, order.getProcessingState());
            Log.info(marker);
            assertTrue(seen.await(10, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            Log.removeLogListener(id);
        }
        assertEquals("", errors.toString());
    }

    /**
     * A 5ESS line moved to a type D end point, whose length LB_5ESS's generic decides (SS5EOEType),
     * its Feature Palette offering /IDP by its category (SS5ESwitchType.getActivatableFeatureFilter).
     */
    @Test
    public void typeDEndPointOn5ESS() throws Exception {
        long n = System.nanoTime();
        String dn = "63059" + (n % 100000 + 100000), oe = "D" + (n % 9000000000L + 1000000000L);
        Station station = activeLine(SwitchManager.getSwitchManager().getSwitch("LB_5ESS"), "1FR", "2500", dn,
                "A01010" + (n % 90000 + 10000), "DN", "TN", "form=\"1v6\"&\"new\",tn=\"" + dn + "\",oe=\"A01010" + (n % 90000 + 10000) + "\",new!", "OK");
        savedThenExecuted(station, a -> {
            a.setOE(oe);
            assertTrue(a.getAvailableFeatures(strata.util.Filter.INCLUDE_ALL, null).contains(
                    SwitchManager.getSwitchManager().getFeature(station.getPkSwitch(), "/IDP")));
        });
        assertEquals(oe, Station.readActiveStation(station.getKey().stationSID).getOECode());
        // the analog models the station editor offers for a type D end point (SS5EStationEditorPanel)
        assertEquals(1, ((strata.pswitch.ss5e.SS5ESwitchType) SwitchTypeManager.getSwitchType("5ESS"))
                .getANALOGStationModels(Integer.valueOf(1), "ANALOG").size());
    }

    /**
     * A 5ESS line's TN changed in the order editor: form 1v6 moves the line to its new TN, where
     * form 23v20 then finds it, and the order ends complete.
     */
    @Test
    public void tnChangeOn5ESS() throws Exception {
        Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_5ESS");
        long n = System.nanoTime() % 100000 + 100000;
        final String dn = "63060" + n, tn = "63061" + n;
        Station station = activeLine(sw, "1FR", "2500", dn, "A0102" + n, "DN", "TN",
                "form=\"1v6\"&\"new\",tn=\"" + dn + "\",oe=\"A0102" + n + "\",new!", "OK");
        new strata.common.bo.DirectoryNumber(tn, pkCustomer, sw.getPkSwitch()).store();
        Order order = execute(station, target -> {
            try {
                target.findFeatureMember("DN").setPropertyValue("TN", tn);
            } catch (strata.util.PropertyTypeException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(Action.PROCESSED, order.getProcessingState());
    }

    @Test
    public void orderOnEWSD() throws Exception {
        String dn = String.valueOf(System.nanoTime() % 9000000 + 1000000);
        Order order = changeOE("EWSD", "ANALOG", dn, "0010-0-02-01", "0010-0-02-02", "DN",
                "CR SUB :DN=" + dn + ",EQN=0010-0-02-01,CT=CENTREX;", "END JOB");
        assertEquals(Action.PROCESSED, order.getProcessingState());
        assertEquals(Action.PROCESSED, ((StationAction) order.getStationActions().get(0)).getProcessingState());
    }

    @Test
    public void featureAddOnCS1000() throws Exception {
        Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_CS1000");
        long n = System.nanoTime();
        String dn = String.valueOf(4000 + n % 1000);
        String tn = (n % 100 + 100) + " 0 " + (n / 1000 % 20 + 10) + " " + (n / 100000 % 20 + 10);
        Station station = activeLine(sw, "500", "500", dn, tn, "SCR", "DN",
                "LD 10\nNEW\n500\n" + tn + "\n****", "REQ");
        Order order = execute(station, new java.util.function.Consumer<Station>() {
            public void accept(Station target) {
                new FeatureMember((Key) target.stationKeys.get(0), target.pkSwitch, "XFA");
            }
        });
        assertEquals(Action.PROCESSED, order.getProcessingState());
        assertEquals(Action.PROCESSED, ((StationAction) order.getStationActions().get(0)).getProcessingState());
    }

    /**
     * 1AESS has no OE change message (SS1ASwitchType.getChangeOECommand is a fixed text): a feature
     * added to the line is sent as an RC:LINE;CHG message.
     */
    @Test
    public void featureAddOn1AESS() throws Exception {
        Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_1AESS");
        String dn = String.valueOf(System.nanoTime() % 9000000 + 1000000);
        String oe = String.valueOf(System.nanoTime() % 90000000 + 10000000);
        Station station = activeLine(sw, "1FR", "2500", dn, oe, "DN", "DN",
                "RC:LINE:/#ORD " + dn + "/#TN " + dn + "/#OE " + oe + "/#!", "OK");
        Order order = execute(station, new java.util.function.Consumer<Station>() {
            public void accept(Station target) {
                new FeatureMember((Key) target.stationKeys.get(0), target.pkSwitch, "ACR");
            }
        });
        assertEquals(Action.PROCESSED, order.getProcessingState());
        assertEquals(Action.PROCESSED, ((StationAction) order.getStationActions().get(0)).getProcessingState());
    }

    /**
     * C15: the new OE is sent as a CS1500 MoveStationLocation request to the new gateway line.
     */
    @Test
    public void orderOnC15() throws Exception {
        String dn = "61355" + (System.nanoTime() % 10000 + 10000);
        int line = (int) (System.nanoTime() % 1000);
        request.cs1500.nortel.com.CS1500Document doc = strata.pswitch.c15.C15.getStartOfProvisioningRequestDoc();
        request.cs1500.nortel.com.AddStationType add = doc.getCS1500().addNewStationProvisioningRequest().addNewAddStation();
        add.setDirectoryNumber(dn);
        request.cs1500.nortel.com.GatewayLineLocType location = add.addNewStationLocation().addNewGatewayLineLocation();
        location.setGatewayNum(2);
        location.setGatewayLineNum(line);
        Order order = changeOE("C15", "POTS", dn, "2 " + line, "3 " + line, "DN", doc.toString(), "</CS1500Response>");
        assertEquals(Action.PROCESSED, order.getProcessingState());
        assertEquals(Action.PROCESSED, ((StationAction) order.getStationActions().get(0)).getProcessingState());
        Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_C15");
        SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null, SwitchTypeManager.getOrderProcessingParamSet("C15"));
        try {
            conn.sendln("QUE DN " + dn);
            String listed = conn.expect("REQ", 5000);
            assertTrue(listed, listed.indexOf("GATEWAY LINE 3 " + line) != -1);
        } finally {
            conn.close();
        }
    }

    /**
     * VOCAL has no OE change command (VOCALSwitchType.getChangeOECommand is a fixed text) and its
     * features send none of their own: a feature added to a line made by SERVORD ends complete.
     */
    @Test
    public void featureAddOnVOCAL() throws Exception {
        Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_VOCAL");
        String dn = "61366" + (System.nanoTime() % 100000 + 100000);
        Station station = activeLine(sw, "IBN", "2500", dn, "HOST 00 0 03 01", "DN", "DN",
                "NEW $ " + dn + " IBN CG1 0 0 HOST 00 0 03 01 y", ">");
        Order order = execute(station, new java.util.function.Consumer<Station>() {
            public void accept(Station target) {
                new FeatureMember((Key) target.stationKeys.get(0), target.pkSwitch, "CWT");
            }
        });
        assertEquals(Action.PROCESSED, order.getProcessingState());
        assertEquals(Action.PROCESSED, ((StationAction) order.getStationActions().get(0)).getProcessingState());
    }

    /**
     * Safari: a change of the line's display name is sent as a PCSP modify of its service on the
     * Safari server's stand-in (the PCSP port of stubs/), where the service was put first.
     */
    @Test
    public void orderOnSafari() throws Exception {
        final Switch sw = SwitchManager.getSwitchManager().getSwitch("LB_SAFARI");
        String dn = "61377" + (System.nanoTime() % 100000 + 100000);
        SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null, SwitchTypeManager.getOrderProcessingParamSet("SAFARI"));
        strata.pswitch.safari.ISafariConnection safari = (strata.pswitch.safari.ISafariConnection)
            ((strata.pswitch.connection.PooledSessionConnection) conn).getInternalConnection();
        try {
            com.packetcable.www.pcsp.i01.PcspObj service = new com.packetcable.www.pcsp.i01.PcspObj();
            service.setEntityName("PcspService");
            service.setCmdStatus(1);
            service.setToken(safari.getSessionToken());
            service.setXmlEncoding("<PcspService xmlns=\"http://www.cablelabs.com/Pcsp/I01/schema\"><ServiceId>" + dn
                + "</ServiceId><AdminStatus>1</AdminStatus></PcspService>");
            assertEquals(0, safari.getService().put(new com.packetcable.www.pcsp.i01.PcspObj[] { service })[0].getCmdStatus());
        } finally {
            conn.close();
        }
        Station station = activeLine(sw, "VOIP", "2500", dn, "MTA1", "DN", "ServiceId", null, null);
        Order order = execute(station, new java.util.function.Consumer<Station>() {
            public void accept(Station target) {
                try {
                    target.findFeatureMember("DN").setPropertyValue("DisplayName", "Front desk");
                } catch (strata.util.PropertyTypeException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        assertEquals(Action.PROCESSED, order.getProcessingState());
        assertEquals(Action.PROCESSED, ((StationAction) order.getStationActions().get(0)).getProcessingState());
        com.packetcable.www.pcsp.i01.PcspArg key = new com.packetcable.www.pcsp.i01.PcspArg();
        key.setKey(dn);
        String held = safari.getService().get(new com.packetcable.www.pcsp.i01.PcspArg[] { key })[0].getXmlEncoding();
        assertTrue(held, held.indexOf("<DisplayName>Front desk</DisplayName>") != -1);
    }

    /**
     * Change Station in the order editor: the order is saved with the station (the station editor's
     * Save), a feature is then added on the palette and the order executed; the new version holds the
     * feature, and a second order made the same way removes it again.
     */
    @Test
    public void featureChangedAfterTheOrderIsSavedIsStored() throws Exception {
        long n = System.nanoTime();
        String ewsd = "613" + (n % 9000000 + 1000000), aess = String.valueOf((n + 1) % 9000000 + 1000000);
        String ss5e = "63058" + (n % 100000 + 100000), oe = String.valueOf(n % 90000000 + 10000000);
        String eqn = "0010-0-" + (n / 1000 % 90 + 10) + "-" + (n / 100000 % 90 + 10), en = "A01010" + (n / 10 % 90000 + 10000);
        Station[] stations = {
            activeLine(SwitchManager.getSwitchManager().getSwitch("LB_EWSD"), "ANALOG", "2500", ewsd, eqn, "DN",
                "DN", "CR SUB :DN=" + ewsd.substring(3) + ",EQN=" + eqn + ",CT=CENTREX;", "END JOB"),
            activeLine(SwitchManager.getSwitchManager().getSwitch("LB_1AESS"), "1FR", "2500", aess, oe, "DN", "DN",
                "RC:LINE:/#ORD " + aess + "/#TN " + aess + "/#OE " + oe + "/#!", "OK"),
            activeLine(SwitchManager.getSwitchManager().getSwitch("LB_5ESS"), "1FR", "2500", ss5e, en, "DN", "TN",
                "form=\"1v6\"&\"new\",tn=\"" + ss5e + "\",oe=\"" + en + "\",new!", "OK") };
        final String[] codes = { "CW", "ACR", "/IDP" };
        for (int i = 0; i < stations.length; i++) {
            final String code = codes[i];
            final int key = i == 2 ? 0 : 1;
            int sid = stations[i].getKey().stationSID;
            savedThenExecuted(Station.readActiveStation(sid), a -> a.activate(new int[] { key }, new String[] { code }));
            assertNotNull(code, Station.readActiveStation(sid).findStationKey(key).findFeatureMember(code));
            savedThenExecuted(Station.readActiveStation(sid), a -> a.deactivate(key, code));
            assertNull(code, Station.readActiveStation(sid).findStationKey(key).findFeatureMember(code));
        }
    }

    private static void savedThenExecuted(Station station, java.util.function.Consumer<StationAction> change) throws Exception {
        Order order = new Order();
        order.setPkCustomer(pkCustomer);
        order.setDescription("Order " + System.nanoTime());
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(1, station.getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        order.validate();
        order.storeCompressed();
        change.accept((StationAction) order.getStationActions().get(0));
        order.validate();
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        service.executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        Order done = (Order) BO.read(new OrderBOKey(order.getOrderSID()));
        assertTrue(messages((StationAction) done.getStationActions().get(0)), listener.actionSucceeded());
    }
}
