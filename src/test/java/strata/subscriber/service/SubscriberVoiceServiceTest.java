package strata.subscriber.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.cisco.bac.BACSubscriberService;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.Switch;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.gui.SubscriberFindCriteria;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;

/**
 * The service orders as the Subscriber service's voice services build them, on a started server:
 * a subscriber's new voice service is a station order built from the customer's station template
 * named in the request, carrying the DN, end point and folder of the VoiceServiceInfo; a template
 * name the customer does not have is refused by the Subscriber service. The subscriber finder
 * finds a subscriber by its station's DN, and a DN's call log lists its calls.
 */
public class SubscriberVoiceServiceTest extends PersisterTestSupport {

    private static MainController controller;

    private static SubscriberAdminService service;

    private static Integer pkCustomer;

    private static Switch sw;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
        service = (SubscriberAdminService) StrataClient.getService("Subscriber");
        sw = SwitchManager.getSwitchManager().getSwitch("LB_DMS100");
        Customer customer = new Customer();
        customer.setCustomerName("Voice customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        pkCustomer = customer.getPkCustomer();
        customer.addCustomerSwitch(new CustomerSwitch(pkCustomer, sw.getPkSwitch(), "LB_DMS100", "DMS100"));
        customer.storeCompressed();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    /** An IBN station template of the customer on the loopback DMS100 switch, with its key 1 in the customer group VOICEGRP. */
    private static String template() throws Exception {
        String name = "Voice template " + System.nanoTime();
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = sw.getPkSwitch();
        station.pkCustomer = pkCustomer;
        station.stationTypeCode = "IBN";
        station.modelCode = "2500";
        station.isTemplate = true;
        station.setDescription(name);
        Key key = new Key(1, "Line");
        key.setParentStation(station);
        station.stationKeys.add(key);
        new FeatureMember(key, sw.getPkSwitch(), "DN").setPropertyValue("CUSTGRP", "VOICEGRP");
        station.store();
        return name;
    }

    private static VoiceServiceInfo voiceService(int subscriberSID, String dn) {
        VoiceServiceInfo vsi = new VoiceServiceInfo();
        vsi.setSubscriberSID(subscriberSID);
        vsi.setSwitchID("LB_DMS100");
        vsi.setFolderSID(1);
        vsi.setDn(dn);
        vsi.setEndpoint("HOST 00 0 05 " + dn.substring(9));
        return vsi;
    }

    @Test
    public void voiceServiceOrderFromTemplate() throws Exception {
        Subscriber subscriber = new Subscriber("Voice subscriber", pkCustomer);
        subscriber.setUserFolderSID(Integer.valueOf(1));
        subscriber.storeCompressed();
        String dn = "61379" + (System.nanoTime() % 100000 + 100000);
        String name = template();

        // the order the service runs, as it builds it for the subscriber's customer
        Order order = StationAdminManager.getService().createStationOrderFromTemplate(
            voiceService(subscriber.getSID().intValue(), dn), name, pkCustomer, Integer.valueOf(1));
        assertEquals(1, order.getStationActionCount());
        StationAction action = (StationAction) order.getStationActions().get(0);
        assertEquals(dn, action.getTargetStation().getDirectoryNumber());
        assertFalse(action.getTargetStation().isTemplate());
        assertEquals(pkCustomer, action.getTargetStation().getPkCustomer());

        assertEquals("HOST 00 0 05 " + dn.substring(9), action.getTargetStation().getOECode());
        assertEquals(Integer.valueOf(1), action.getTargetStation().getUserFolderSID());

        // the service refuses a template name the customer does not have, before any order runs
        try {
            service.addSubscriberVoiceService(subscriber.getSID().intValue(),
                voiceService(subscriber.getSID().intValue(), dn), name + " missing");
            fail("unknown template accepted");
        } catch (StrataWSException e) {
            assertEquals("WS_STATION_TEMPLATE_NOTFOUND", e.getCode());
        }
    }

    @Test(timeout = 20000)
    public void voiceServiceRunsOnTheLoopbackSwitch() throws Exception {
        // the new station's order is stored, its NEW command sent to the loopback DMS100 and answered
        Subscriber subscriber = new Subscriber("Voice subscriber", pkCustomer);
        subscriber.setUserFolderSID(Integer.valueOf(1));
        subscriber.storeCompressed();
        String dn = "61376" + (System.nanoTime() % 100000 + 100000);
        // a DMS100 DN feature is provisioned only with a DN of the customer's inventory (SimpleFeature.validateDN)
        new DirectoryNumber(dn, pkCustomer, sw.getPkSwitch()).store();
        int stationSID = service.addSubscriberVoiceService(subscriber.getSID().intValue(),
            voiceService(subscriber.getSID().intValue(), dn), template());
        assertEquals(1, count("SELECT COUNT(*) FROM IN_STATION WHERE STATION_SID = ? AND DIRECTORY_NUMBER = ?"
            + " AND TEMP_SUBSCRIBER_SID = ?", stationSID, dn, subscriber.getSID()));
        assertEquals(1, count("SELECT COUNT(*) FROM SA_STRN s, SA_ORDER o WHERE s.STATION_SID = ?"
            + " AND o.ORDER_SID = s.ORDER_SID AND o.STATUS_CODE = 3", stationSID));
        SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null,
            SwitchTypeManager.getOrderProcessingParamSet("DMS100"));
        try {
            conn.sendln("QDN " + dn);
            conn.expect("LEN: HOST 00 0 05 " + dn.substring(9), 5000);
        } finally {
            conn.close();
        }
    }

    @Test
    public void subscriberIsFoundByItsStationsDN() throws Exception {
        // a station of the DN, linked to the subscriber's voice service by its SID as text
        String dn = "61374" + (System.nanoTime() % 100000 + 100000);
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = sw.getPkSwitch();
        station.pkCustomer = pkCustomer;
        station.directoryNumber = dn;
        station.store();
        Subscriber subscriber = new Subscriber("Found by DN", pkCustomer);
        subscriber.setUserFolderSID(Integer.valueOf(1));
        subscriber.storeCompressed();
        sql("INSERT INTO IN_SBS_SERVICE (CODE, DEFINITION_LINK, PROPERTY_TYPE_PKG_SID, SUBSCRIBER_SID) VALUES ('VOICE', ?, 3, ?)",
            String.valueOf(station.getKey().stationSID), subscriber.getSID());

        SubscriberFindCriteria sfc = new SubscriberFindCriteria();
        sfc.setDN(dn);
        RowDataStore rows = service.querySubscribers(sfc);
        rows.waitForQueryCompletion();
        assertEquals(1, rows.getAvailableRowCount());
        assertEquals("Found by DN", ((Object[]) rows.getRow(1))[3]);
    }

    /** The finder's Owner Id and MAC fields find the subscriber of an HSD service made on LB_BAC. */
    @Test
    public void subscriberIsFoundByItsHSDOwnerIdAndMac() throws Exception {
        String owner = "finder" + System.nanoTime();
        Subscriber subscriber = new Subscriber("Found by HSD " + owner, pkCustomer);
        subscriber.setUserFolderSID(Integer.valueOf(1));
        subscriber.store();
        BACSubscriberService hsd = new BACSubscriberService();
        hsd.setPkSwitch(199);
        hsd.setOwnerIdentifier(owner);
        assertFalse(subscriber.execute(hsd).hasProcessingErrors());
        subscriber.store();

        SubscriberFindCriteria byOwner = new SubscriberFindCriteria();
        byOwner.setOwnerId(owner);
        SubscriberFindCriteria byMac = new SubscriberFindCriteria();
        byMac.setMacAddress(hsd.getMacAddress());
        for (SubscriberFindCriteria sfc : new SubscriberFindCriteria[] { byOwner, byMac }) {
            RowDataStore rows = service.querySubscribers(sfc);
            rows.waitForQueryCompletion();
            boolean found = false;
            for (int row = 1; row <= rows.getAvailableRowCount(); row++)
                found |= subscriber.getName().equals(((Object[]) rows.getRow(row))[3]);
            assertTrue(sfc.getMacAddress() + " " + rows.getAvailableRowCount(), found);
        }
    }

    @Test
    public void callLogListsTheCallsOfADN() throws Exception {
        String dn = "61373" + (System.nanoTime() % 100000 + 100000);
        sql("INSERT INTO EVENT_DETAIL (CALL_TS, ORIGINATING_ID, TERMINATING_ID, DIRECTION_INDICATOR, DURATION)"
            + " VALUES (SYSDATE, ?, '6135550000', 'Originating', '12')", dn);
        RowDataStore rows = service.loadCallLogData(dn);
        assertEquals(1, rows.countRows());
        String[] call = (String[]) rows.getRow(1);
        assertEquals(dn, call[2]);
        assertEquals("O", call[4]);
        assertEquals("120", call[5]);
    }
}
