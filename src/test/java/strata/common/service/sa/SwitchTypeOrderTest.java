package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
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
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.connection.SessionSwitchConnection;

/**
 * P2 at order level, per switch type: a station change order (a new OE, or on CS1000, which has no
 * OE change command, a feature added, for an active station on the loopback switch LB_&lt;type&gt;)
 * executed through the StationAdmin service is turned into that switch's commands, answered by the
 * loopback, and the order ends complete.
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
     * Puts the line on the loopback switch with the given command and stores the station active on
     * the switch, its one key holding the line feature.
     */
    private static Station activeLine(Switch sw, String stationType, String model, String dn, String oe, String lineFeature,
            String dnProperty, String create, String created) throws Exception {
        String type = sw.getSwitchTypeCode();
        SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null,
                SwitchTypeManager.getOrderProcessingParamSet(type));
        try {
            conn.sendln(create);
            conn.expect(created, 5000);
        } finally {
            conn.close();
        }
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = type;
        station.pkSwitch = sw.getPkSwitch();
        station.pkCustomer = pkCustomer;
        station.stationTypeCode = stationType;
        station.modelCode = model;
        station.directoryNumber = dn;
        OE active = new OE(type, sw.getPkSwitch(), oe, null, null, null);
        active.store();
        station.setOE(active);
        Key key = new Key(1, "Line");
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
        assertEquals(3, order.getProcessingState());
        assertEquals(3, ((StationAction) order.getStationActions().get(0)).getProcessingState());
    }

    @Test
    public void orderOnEWSD() throws Exception {
        String dn = String.valueOf(System.nanoTime() % 9000000 + 1000000);
        Order order = changeOE("EWSD", "ANALOG", dn, "0010-0-02-01", "0010-0-02-02", "DN",
                "CR SUB :DN=" + dn + ",EQN=0010-0-02-01,CT=CENTREX;", "END JOB");
        assertEquals(3, order.getProcessingState());
        assertEquals(3, ((StationAction) order.getStationActions().get(0)).getProcessingState());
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
        assertEquals(3, order.getProcessingState());
        assertEquals(3, ((StationAction) order.getStationActions().get(0)).getProcessingState());
    }
}
