package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;

import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.db.PersisterTestSupport;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;

/**
 * The station template export and import as StationExportImportToolSheet calls the StationAdmin
 * service: a template is exported as XML behind the server's version comment, read back from the
 * file's XML, given the chosen customer, switch and name and stored as a new template; a second
 * import under the same name is refused.
 */
public class StationTemplateExportImportTest extends PersisterTestSupport {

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
    public void templateIsExportedAndImported() throws Exception {
        StationAdminService service = (StationAdminService) StrataClient.getService("StationAdmin");
        Customer customer = new Customer();
        customer.setCustomerName("Template customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        Station station = new Station();
        station.statusCode = Station.ACTIVE;
        station.switchTypeCode = "DMS100";
        station.pkSwitch = Integer.valueOf(107);
        station.pkCustomer = customer.getPkCustomer();
        station.stationTypeCode = "IBN";
        station.modelCode = "2500";
        station.isTemplate = true;
        station.setTemplateName("en_US", "Lobby phone");
        Key key = new Key(1, "Line");
        key.setParentStation(station);
        station.stationKeys.add(key);
        FeatureMember cbe = new FeatureMember(Integer.valueOf(107), "CBE", false);
        cbe.setParentKey(key);
        key.featureMembers.add(cbe);
        station.store();

        // the export: the version comment, then the template's XML
        String dump = service.getStationTemplateAsXML(station.getStationSID(), true);
        assertTrue(dump, dump.startsWith("<!-- GVPP_VERSION="));

        // the import reads the file past its first line and makes the template anew
        Station template = service.getStationTemplateFromXML(dump.substring(dump.indexOf('\n') + 1));
        assertNotNull(template);
        assertEquals("2500", template.getStationModelCode());
        template.setPkCustomer(customer.getPkCustomer());
        template.pkSwitch = Integer.valueOf(107);
        Key imported = (Key) template.stationKeys.iterator().next();
        FeatureMember member = (FeatureMember) imported.featureMembers.iterator().next();
        assertEquals("CBE", member.getFeatureCode());
        member.pkSwitch = Integer.valueOf(107);
        member.setParentKey(imported);
        template.setTemplateName("en_US", "Imported lobby phone");
        assertTrue(service.checkTemplateName(template));
        template.store();
        assertEquals(1, count("SELECT COUNT(*) FROM IN_STATION WHERE PK_CUSTOMER = ? AND IS_TEMPLATE = 'Y' AND STATION_SID = ?",
                customer.getPkCustomer(), template.getStationSID()));
        assertEquals(1, count("SELECT COUNT(*) FROM IN_FT_MBR f, IN_KEY k WHERE k.KEY_MEMBER_SID = f.KEY_MEMBER_SID "
                + "AND k.STATION_SID = ? AND f.FEATURE_CODE = 'CBE'", template.getStationSID()));

        // the same name again is a duplicate
        Station again = service.getStationTemplateFromXML(dump.substring(dump.indexOf('\n') + 1));
        again.setPkCustomer(customer.getPkCustomer());
        again.pkSwitch = Integer.valueOf(107);
        again.setTemplateName("en_US", "Imported lobby phone");
        try {
            service.checkTemplateName(again);
            fail("a duplicate template name was taken");
        } catch (BOException e) {
            assertEquals("TEMPLATE_NAME_DUP", e.getSystemMessage().getCode());
        }
    }

    /**
     * A template made in the station editor (New Station, Template, its name, Save): the editor
     * stores the order, then executes it as its Save does; the template's order completes and the
     * template is in force.
     */
    @Test
    public void templateSavedInTheStationEditorIsExecuted() throws Exception {
        Order order = new Order();
        order.setDescription("Default New Ord Description");
        order.setProcessingDate(new java.util.Date());
        order.setPkCustomer(Integer.valueOf(900));
        Station station = new Station();
        station.setFromStEditor(true);
        station.setPkCustomer(Integer.valueOf(900));
        station.setPkSwitch(SwitchManager.getSwitchManager().getSwitch("LB_5ESS").getPkSwitch());
        order.addStationActions(strata.sa.StationUtil.batchDuplicate(station, 1, 0));
        order.validate();
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.setIsTemplate(true);
        action.setTemplateName("en_US", "Editor template " + System.nanoTime());
        order.validate();
        order.setIsModified(true);
        order.storeCompressed();
        assertTrue(order.isReady());
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        order.executeAsynchronously(listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertEquals(1, count("SELECT COUNT(*) FROM IN_STATION WHERE STATION_SID = ? AND IS_TEMPLATE = 'Y' AND STATUS_CODE = 1",
                action.getTargetStation().getStationSID()));
    }
}
