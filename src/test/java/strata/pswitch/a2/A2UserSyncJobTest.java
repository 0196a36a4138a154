package strata.pswitch.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.cug.CUGUserDO;
import com.nortelnetworks.ws.cug.CUGUserPropertyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.user.UserAliasDO;
import com.nortelnetworks.ws.user.UserDNDO;
import com.nortelnetworks.ws.user.UserDO;
import com.nortelnetworks.ws.user.UserSecurityDO;

import strata.common.bo.A2Domain;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationOrderManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * The A2 user import (A2UserSyncJob), run by the job service as the Schedule Editor's "A2 User
 * Importer" starts it, for a domain of the seed customer on LB_A2: the user the application server
 * holds for a line of the domain is read back into the database as the line's station.
 */
public class A2UserSyncJobTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void userOfTheApplicationServerIsImportedAsItsStation() throws Exception {
        importUser("en_US");
    }

    /** An import started with the name of a switch that is no A2 switch ends as failed. */
    @Test
    public void importFromASwitchThatIsNoA2Fails() throws Exception {
        A2UserSyncJob job = new A2UserSyncJob();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Switch", "LB_DMS100");
        job.setParameters(map);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);
        assertFalse(listener.actionSucceeded());
    }

    /**
     * A user whose locale is unset (the server gives "") is imported, its details (A2StationParser's
     * user-details step) read on to the aliases after the locale.
     */
    @Test
    public void userWithNoLocaleIsImportedWithItsAliases() throws Exception {
        String userName = importUser("");
        String aliases = A2UserDetailsHelper.getUserDetails(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2"), userName).get("ALIASES");
        assertTrue(aliases, aliases.contains("alias-" + userName));
    }

    /**
     * The feature palette of an imported user's station (FeaturePalette) offers the services of the
     * domain the USER feature names: the order editor's station action reads the domain from it.
     */
    @Test
    public void paletteOfAnImportedStationOffersItsDomainsServices() throws Exception {
        String userName = importUser("en_US");
        A2Domain domain = (A2Domain) strata.common.bo.BO.read(A2Domain.class, " DOMAIN_NAME = '" + userName.substring(6) + "'");
        domain.setPropertyValue("DomainServices[0].name", "voicemail");
        domain.store();
        StationAction action = (StationAction) openImportedStation(userName).getStationActions().get(0);
        assertTrue(action.getSelectedDomainServices().contains("VOICEMAIL"));
        // and the user's type lets the switch type's filter offer them
        assertTrue(action.getActivatableFeatureFilter().meetsCriteria(SwitchManager.getSwitchManager().getFeature(action.getPkSwitch(), "CALLPICKUP")));
        // with the description the palette shows
        assertEquals("Call pickup", SwitchManager.getSwitchManager().getFeature(action.getPkSwitch(), "CALLPICKUP").getDescription());
    }

    /**
     * A user with a number, an alias and the voice-mail service, who is no shared line's secondary
     * appearance: the importer's parse of the user (A2StationParser, as A2UserSyncJob runs it) reads
     * the numbers and aliases and goes on to the user's services.
     */
    @Test
    public void importerReadsTheUsersNumbersAliasesAndServices() throws Exception {
        String userName = importUser("en_US");
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        SystemServiceIdentifierDO voicemail = new SystemServiceIdentifierDO();
        voicemail.setService(new ServiceNaturalKeyDO("voicemail"));
        OPIServiceManager.getUserServiceAdminService(a2).addServicesForUser(new UserNaturalKeyDO(userName), new SystemServiceIdentifierDO[] {voicemail});
        A2StationParser parser = new A2StationParser(a2);
        parser.prepareNameValueMap(OPIServiceManager.getUserAdminService(a2).getUser(new UserNaturalKeyDO(userName)));
        String read = parser.servicesList.toString();
        assertTrue(read, read.contains("6135550111") && read.contains("alias-" + userName) && read.contains("VOICEMAIL"));
        // the station the import stored holds them on its USER feature
        Object sid = value("SELECT s.STATION_SID FROM IN_STATION s, IN_OE o WHERE s.OE_SID = o.OE_SID AND o.CODE = ?", userName);
        strata.common.bo.FeatureMember user = (strata.common.bo.FeatureMember) Station.readActiveStation(((Number) sid).intValue())
                .getFeatureMembersOnStation("USER").get(0);
        assertTrue(user.getPropertyValue("DIRECTORY_NUMBERS").contains("6135550111"));
        assertTrue(user.getPropertyValue("ALIASES").contains("alias-" + userName));
        // whole, as the list fields parse them (a list of empty entries runs past 255 characters)
        assertTrue(user.getPropertyValue("ALIASES").endsWith("</L>"));
    }

    /** The USER's numbers are typed in the call list dialog, whose number cell editor builds this field. */
    @Test
    public void callListDialogsNumberFieldHasItsType() {
        new strata.common.gui.PropTypeTextField(15, 1, "DN_10DIG_BROWSER", false);
    }

    /**
     * The station editor's tree table paints the imported USER's numbers and aliases with their
     * list fields (the types' rendererClassName, read by StationTableCellRenderer), not as a label
     * of their stored list.
     */
    @Test
    public void stationEditorPaintsTheUsersListsWithTheirListFields() throws Exception {
        StationAction action = (StationAction) openImportedStation(importUser("en_US")).getStationActions().get(0);
        // no drop target (it needs a display); the table is otherwise the editor's own
        strata.sa.StationTreeTable table = new strata.sa.StationTreeTable() {
            protected void initDragAndDrop(int drag, int drop, java.awt.datatransfer.DataFlavor[] accepted, java.awt.datatransfer.DataFlavor[] preferred) {
            }
        };
        table.setModel(new strata.sa.StationModel(null, action));
        String painted = "";
        for (int row = 0; row < table.getRowCount(); row++) {
            table.getTree().expandRow(row);
            Object node = ((strata.sa.StationTreeNode) ((strata.common.gui.treetable.TreeTableModelAdapter) table.getModel()).nodeForRow(row)).getUserObject();
            if (node instanceof strata.common.bo.FeaturePropertyMember) {
                java.awt.Component cell = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1);
                painted += ((strata.common.bo.FeaturePropertyMember) node).getName() + "=" + cell.getClass().getSimpleName()
                        + (cell instanceof javax.swing.JLabel ? ":" + ((javax.swing.JLabel) cell).getText() : "") + " ";
            }
        }
        assertTrue(painted, painted.contains("DIRECTORY_NUMBERS=CallListField") && painted.contains("ALIASES=AliasListField"));
    }

    /**
     * An imported user's station opens in the station editor (a modify of its active version) with
     * the user's names as its address, so it asks for none, and its order saves.
     */
    @Test
    public void importedStationOpensAndSavesWithTheUsersAddress() throws Exception {
        Order order = openImportedStation(importUser("en_US"));
        StationAction action = (StationAction) order.getStationActions().get(0);
        assertEquals("Carol", action.getAddress().getFirstName());
        assertEquals("Example", action.getAddress().getLastName());
        for (Object msg : action.getStationActionMessages()) {
            assertFalse("RQD_ADDRESS_NAME".equals(((strata.common.bo.SystemMessage) msg).getCode()));
        }
        order.storeCompressed();
    }

    /**
     * A station's order saved with a message that names its values ("{0} of {1} needs a value." for
     * the USER's emptied DOMAIN) shows them again when the order is reopened.
     */
    @Test
    public void reopenedStationsMessageKeepsItsValues() throws Exception {
        Order order = openImportedStation(importUser("en_US"));
        StationAction action = (StationAction) order.getStationActions().get(0);
        action.modify(1, "USER", new String[] { "DOMAIN=" });
        order.validate();
        order.storeCompressed();
        Order reopened = (Order) strata.common.bo.BO.read(new strata.common.bo.OrderBOKey(order.getOrderSID()));
        String values = "";
        for (Object fa : ((StationAction) reopened.getStationActions().get(0)).getFeatureActions()) {
            for (Object msg : ((strata.common.bo.FeatureAction) fa).getFeatureActionMessages()) {
                if ("VLD_REQPRP".equals(((strata.common.bo.SystemMessage) msg).getCode())) {
                    for (Object param : ((strata.common.bo.SystemMessage) msg).getParameters()) {
                        values += ((strata.common.bo.SystemMessageParameter) param).value + " ";
                    }
                }
            }
        }
        assertTrue(values, values.contains("USER"));
    }

    /** The order the station editor opens the active station of an imported user in. */
    private Order openImportedStation(String userName) throws Exception {
        Object sid = value("SELECT s.STATION_SID FROM IN_STATION s, IN_OE o WHERE s.OE_SID = o.OE_SID AND o.CODE = ?", userName);
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        order.validate();
        order.storeCompressed();
        OrderComponentRequest request = new OrderComponentRequest(new java.util.Date());
        request.add(new StationActionRequest(1, Station.readActiveStation(((Number) sid).intValue()).getKey()));
        order.addComponents(new StationOrderManager().getOrderComponents(request));
        order.validate();
        return order;
    }

    /**
     * A user the application server keeps as an agent of a call pickup group of its domain is
     * imported with the group's name on its line's call pickup.
     */
    @Test
    public void importedPickupLineKeepsItsGroup() throws Exception {
        String userName = importUser("en_US", "pickup");
        Object sid = value("SELECT s.STATION_SID FROM IN_STATION s, IN_OE o WHERE s.OE_SID = o.OE_SID AND o.CODE = ?", userName);
        strata.common.bo.FeatureMember cpu = (strata.common.bo.FeatureMember) Station.readActiveStation(((Number) sid).intValue())
                .getFeatureMembersOnStation("CALLPICKUP").get(0);
        assertEquals("pickup", cpu.getPropertyValue("NAME"));
    }

    /**
     * Each line of a closed user group is read back (A2UserDetailsHelper's CUG details, as the
     * importer reads a CUG line) with the access and barring values CUG.processSpecific set for it.
     */
    @Test
    public void importerReadsEachCUGLinesAccessAndBarring() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO("cug" + System.nanoTime() + ".example");
        CUGGroupDO group = new CUGGroupDO();
        group.setName("closed");
        OPIServiceManager.getCUGService(a2).addCUG(domain, group);
        for (String line : new String[] {"ann", "bob"}) {
            OPIServiceManager.getCUGService(a2).addUserToCUG(domain, new GroupNaturalKeyDO("closed"), new UserNaturalKeyDO(line + "@" + domain.getName()));
            CUGUserPropertyDO property = new CUGUserPropertyDO();
            property.setAllowIncomingGroupComm(String.valueOf(line.equals("ann")));
            property.setAllowOutgoingGroupComm("true");
            property.setAllowIncomingCallBarring("false");
            property.setAllowOutgoingCallBarring(String.valueOf(line.equals("bob")));
            CUGUserDO user = new CUGUserDO();
            user.setName(line + "@" + domain.getName());
            user.setCugUserProperty(property);
            OPIServiceManager.getCUGService(a2).modifyCUGUser(domain, new GroupNaturalKeyDO("closed"), user);
        }
        java.util.Map<String, String> ann = A2UserDetailsHelper.getUserServiceDetails("CUG", "ann@" + domain.getName(), a2);
        assertEquals("closed", ann.get("NAME"));
        assertEquals("true/true/false/false", ann.get("INCOMING_ACCESS") + "/" + ann.get("OUTGOING_ACCESS") + "/"
                + ann.get("INCOMING_BARRING") + "/" + ann.get("OUTGOING_BARRING"));
    }

    private String importUser(String locale) throws Exception {
        return importUser(locale, null);
    }

    /** Imports a new user of a new domain, an agent of the domain's call pickup group of that name when one is given. */
    private String importUser(String locale, String pickupGroup) throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        String domainName = "import" + System.nanoTime() + ".example";
        A2Domain domain = new A2Domain();
        domain.setName(domainName);
        domain.setPkSwitch(a2.getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        domain.store();
        String userName = "carol@" + domainName;
        UserDO user = new UserDO();
        user.setName(userName);
        user.setFirstName("Carol");
        user.setLastName("Example");
        TimeZoneNaturalKeyDO timezone = new TimeZoneNaturalKeyDO();
        timezone.setName("America/New_York");
        user.setTimezone(timezone);
        user.setLocale(new LocaleNaturalKeyDO(locale));
        OPIServiceManager.getUserAdminService(a2).addSingleUser(new DomainNaturalKeyDO(domainName), new UserSecurityDO(), user);
        OPIServiceManager.getUserAdminService(a2).setUserDirectoryNumber(new UserNaturalKeyDO(userName), new UserDNDO[] {new UserDNDO("6135550111")});
        OPIServiceManager.getUserAdminService(a2).setUserAlias(new UserNaturalKeyDO(userName), new UserAliasDO[] {new UserAliasDO("alias-" + userName)});
        if (pickupGroup != null) {
            com.nortelnetworks.ws.callpickup.CPUGroupDO group = new com.nortelnetworks.ws.callpickup.CPUGroupDO();
            group.setName(pickupGroup);
            OPIServiceManager.getCPUAdminService(a2).addCPUGroup(new DomainNaturalKeyDO(domainName), group);
            OPIServiceManager.getCPUAdminService(a2).addAgentToCPUGroup(new DomainNaturalKeyDO(domainName),
                    new com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO(pickupGroup), new com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO(userName));
            SystemServiceIdentifierDO callpickup = new SystemServiceIdentifierDO();
            callpickup.setService(new ServiceNaturalKeyDO("callpickup"));
            OPIServiceManager.getUserServiceAdminService(a2).addServicesForUser(new UserNaturalKeyDO(userName), new SystemServiceIdentifierDO[] {callpickup});
        }
        new OE("A2", a2.getPkSwitch(), userName, null, null, null).store();

        A2UserSyncJob job = new A2UserSyncJob();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Switch", "LB_A2");
        map.put("A2DOMAIN", domainName);
        job.setParameters(map);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);

        assertTrue(listener.actionSucceeded());
        // the synch order the job hands its station to runs on after the job reports its end
        for (int i = 0; i < 100 && count("SELECT COUNT(*) FROM IN_STATION s, IN_OE o WHERE s.OE_SID = o.OE_SID AND o.CODE = ? AND s.STATUS_CODE = 1", userName) == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, count("SELECT COUNT(*) FROM IN_STATION s, IN_OE o WHERE s.OE_SID = o.OE_SID AND o.CODE = ? AND s.STATUS_CODE = 1", userName));
        return userName;
    }
}
