package strata.common.service.auditTrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import strata.admin.finder.auditTrail.AuditTrailPropertySheet;
import strata.common.Config;
import strata.common.bo.AuditTrailFinder;
import strata.common.bo.Order;
import strata.common.bo.PropertyTypeEnum;
import strata.common.bo.SwitchEntityConfig;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.JTreeExplorer;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.sa.order.OrderSaver;
import strata.sa.order.switchEntity.SwitchEntityAction;
import strata.util.ParamSet;
import strata.util.PropertyType;

/**
 * The audit trail: an event of an enabled type, fired as the code fires it, is stored and found
 * again; one of a type that is not enabled is not.
 */
public class AuditTrailTest extends PersisterTestSupport {

    private static final String APPLICATION = "AuditTrailTest";

    @After
    public void deleteRows() throws Exception {
        sql("DELETE FROM AUDIT_TRAIL WHERE INDEX1 = ?", SessionChangeEvent.INDEX_APPLICATION + APPLICATION);
    }

    private int found() throws Exception {
        AuditTrailFinder finder = new AuditTrailFinder(new Date(System.currentTimeMillis() - 3600000L),
                new Date(System.currentTimeMillis() + 3600000L), null, null, SessionChangeEvent.AUDIT_TYPE, null, null,
                null, SessionChangeEvent.INDEX_APPLICATION + APPLICATION, null, null, null, null, null);
        return AuditEventManager.getService().getAuditTrailsArray(finder).length;
    }

    @Test
    public void enabledEventsAreStoredAndFound() throws Exception {
        Config.setProperty("strata.common.service.audit.sessionChangeEvent.enabled", "false");
        AuditEventManager.fireAuditEvent(new SessionChangeEvent(APPLICATION, SessionChangeEvent.LOGIN_LOGOUT_LOGOUT));
        assertEquals("the type is not enabled", 0, found());
        Config.setProperty("strata.common.service.audit.sessionChangeEvent.enabled", "true");
        AuditEventManager.fireAuditEvent(new SessionChangeEvent(APPLICATION, SessionChangeEvent.LOGIN_LOGOUT_LOGOUT));
        assertEquals(1, found());
    }

    private static int orderEvents(Order order, String status) throws Exception {
        AuditTrailFinder finder = new AuditTrailFinder(new Date(System.currentTimeMillis() - 3600000L),
                new Date(System.currentTimeMillis() + 3600000L), null, null, OrderActionEvent.AUDIT_TYPE, null, null, null, null,
                OrderActionEvent.INDEX_ORDER_ID + order.getSID(), status, null, null, null);
        return AuditEventManager.getService().getAuditTrailsArray(finder).length;
    }

    /**
     * A station order saved as the Order Editor saves it is found under Order Action by its order ID,
     * and by one of the values the Order Status combo offers.
     */
    @Test
    public void savedOrderIsFoundUnderOrderAction() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription(APPLICATION);
        assertTrue(new OrderSaver(order).save());
        assertEquals(1, orderEvents(order, null));
        // AuditTrailFinderPanel.buildSearchAt with each Order Status value chosen in turn
        PropertyType status = OrderActionEvent.getIndexPropertyTypes().get("3");
        int found = 0;
        for (Object value : status.getValues(null).values())
            found += orderEvents(order, status.getName() + "=" + ((PropertyTypeEnum) value).getCode());
        assertEquals(1, found);
    }

    /**
     * A switch entity event is found by its entity type and action as the Audit Trail Explorer
     * searches them: each index under the name of its index property type, an add under Create.
     */
    @Test
    public void switchEntityEventsAreFoundByTypeAndAction() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        // a customer of its own, to find and delete only this test's event by
        Integer pkCustomer = Integer.valueOf(7575);
        SwitchEntityConfig sec = new SwitchEntityConfig("CUST_GROUP", "at", Integer.valueOf(107), "LB_DMS100", "DMS100", "N", Integer.valueOf(1), pkCustomer);
        sec.getConfig().setConfigManagerDeep(sec);
        Config.setProperty("strata.common.service.audit.SwitchEntityEvent.enabled", "true");
        try {
            AuditEventManager.fireAuditEvent(new SwitchEntityEvent(new SwitchEntityAction(SwitchEntityAction.ACTION_CREATE, sec.getConfig(), null), null));
            // AuditTrailFinderPanel.buildSearchAt
            Map<String, PropertyType> types = AuditEvent.getIndexPropertyTypes(SwitchEntityEvent.AUDIT_TYPE);
            String create = null; // the action the Action Type combo names Create
            for (Object action : types.get("3").getValues(null).values())
                if ("Create".equals(((PropertyTypeEnum) action).getDescription("en_US")))
                    create = ((PropertyTypeEnum) action).getCode();
            assertNotNull(create);
            AuditTrailFinder finder = new AuditTrailFinder(new Date(System.currentTimeMillis() - 3600000L),
                    new Date(System.currentTimeMillis() + 3600000L), null, pkCustomer, SwitchEntityEvent.AUDIT_TYPE, null, null, null, null,
                    types.get("2").getName() + "=CUST_GROUP", types.get("3").getName() + "=" + create, null, null, null);
            assertEquals(1, AuditEventManager.getService().getAuditTrailsArray(finder).length);
        } finally {
            sql("DELETE FROM AUDIT_TRAIL WHERE TYPE = ? AND PK_CUSTOMER = ?", SwitchEntityEvent.AUDIT_TYPE, pkCustomer);
        }
    }

    private static int stationChanges(String index2, String index3, String index4) throws Exception {
        AuditTrailFinder finder = new AuditTrailFinder(new Date(System.currentTimeMillis() - 3600000L),
                new Date(System.currentTimeMillis() + 3600000L), null, null, StationChange.AUDIT_TYPE, null, null, null,
                StationChange.INDEX_ENDPOINT + APPLICATION, index2, index3, index4, null, null);
        return AuditEventManager.getService().getAuditTrailsArray(finder).length;
    }

    private static void stationChange() throws Exception {
        ParamSet pSet = StationChange.getParamSet();
        pSet.setParam(StationChange.PARAM_ENDPOINT, APPLICATION);
        pSet.setParam(StationChange.PARAM_PRIMARY_DIRECTORY_NUMBER, "6135550123");
        pSet.setParam(StationChange.PARAM_STATION_SID, "4711");
        pSet.setParam(StationChange.PARAM_STATION_VERSION, "3");
        new StationChange().doAction(StationChange.AUDIT_TYPE, pSet);
    }

    /** A station change is stored under its audit type, so a search of that type finds it. */
    @Test
    public void stationChangeIsFoundByItsType() throws Exception {
        try {
            stationChange();
            assertEquals(1, stationChanges(null, null, null));
        } finally {
            sql("DELETE FROM AUDIT_TRAIL WHERE INDEX1 = ?", StationChange.INDEX_ENDPOINT + APPLICATION);
        }
    }

    /** A station change is found by its directory number, station SID and version, each under its own key. */
    @Test
    public void stationChangeIsFoundByItsOwnKeys() throws Exception {
        try {
            stationChange();
            assertEquals(1, stationChanges("primaryDirectoryNumber=6135550123", "stationSID=4711", "stationVersion=3"));
        } finally {
            sql("DELETE FROM AUDIT_TRAIL WHERE INDEX1 = ?", StationChange.INDEX_ENDPOINT + APPLICATION);
        }
    }

    /** An event's sheet, as the Audit Trail Explorer opens it, is destroyed as its OK closes it. */
    @Test
    public void eventSheetIsDestroyedOnClose() throws Exception {
        AuditTrailPropertySheet sheet = new AuditTrailPropertySheet(null,
                "<authenticationEvent><type>AUTHENTICATION</type><userId>admin</userId></authenticationEvent>", "AUTHENTICATION", "");
        sheet.init();
        // InternalSessionFrameProxy.removeAllChildComponents destroys the sheet's explorer
        ((JTreeExplorer) sheet.getComponent(sheet.getComponentCount() - 1)).destroy();
    }
}
