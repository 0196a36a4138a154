package strata.nortel.service.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;

import strata.admin.A2DomainCapabilityExplorerPanel;
import strata.admin.DomainServicePanel;
import strata.admin.LDAPServerPanel;
import strata.admin.SyncLDAPCapabilityDelegateForDetailsTab;
import strata.admin.SyncLDAPPanel;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.vo.E911ServiceProfile;
import strata.pswitch.a2.service.E911ServiceDetailPanel;
import strata.pswitch.a2.serviceProfile.ServiceProfileExplorerPanel;
import strata.sa.CallListDialog;

/**
 * The A2 switch sheet's service-profile and system-data explorers stay behind the network
 * licence (SwitchPanel lists no switch without it), so their work is run here through the calls
 * their delegates make (CallParkServiceProfileDelegate, GlobalAddressBookSystemDataDelegate), on
 * the seeded A2 switch LB_A2 (OPI host LOOPBACK), and read back as the explorers reload it.
 */
public class A2SwitchScreensServiceTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void serviceProfileAndSystemDataAreEditedAndReadBack() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        CallParkSystemProfileDO profile = new CallParkSystemProfileDO();
        profile.setName("park");
        profile.setAutoRetrieveTimer(30);
        OPIManager.getService().addServiceProfile(pkSwitch, profile);
        assertTrue(Arrays.asList(OPIManager.getService().getServiceProfiles(pkSwitch, "CALL_PARK")).contains("park"));

        CallParkSystemProfileDO changed = new CallParkSystemProfileDO();
        changed.setName("park");
        changed.setAutoRetrieveTimer(60);
        OPIManager.getService().modifyServiceProfile(pkSwitch, new SystemSPNaturalKeyDO("park"), changed);
        CallParkSystemProfileDO read = (CallParkSystemProfileDO) OPIManager.getServiceProfileAdminService()
                .getServiceProfile(pkSwitch, "CALL_PARK", "park");
        assertEquals(60, read.getAutoRetrieveTimer());

        GlobalAddressBookAdminService gab = OPIManager.getGlobalAddressBookService();
        gab.setGlobalAddressBookSystemData(pkSwitch, true);
        assertTrue(gab.getGlobalAddressBookSystemData(pkSwitch));
        gab.setGlobalAddressBookSystemData(pkSwitch, false);
        assertFalse(gab.getGlobalAddressBookSystemData(pkSwitch));
    }

    /**
     * An E911 profile made on the switch sheet's Service Profile (E911ServiceProfileDelegate) with
     * both flags ticked reads them back, and its Save (a modify) keeps the changed flags and finds
     * the switch's config.
     */
    @Test
    public void e911ProfileKeepsItsFlagsThroughAModify() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        E911ServiceProfileAdminService e911 = OPIManager.getE911ServiceProfileAdminService();
        e911.addServiceProfile(pkSwitch, new E911ServiceProfile("e911flags", true, true));
        E911ServiceProfile read = e911.getServiceProfile(pkSwitch, "e911flags");
        assertTrue(read.isE911PublicIP() && read.isLocationConveyance());
        e911.modifyServiceProfile(pkSwitch, read, new E911ServiceProfile("e911flags", false, true));
        read = e911.getServiceProfile(pkSwitch, "e911flags");
        assertFalse(read.isE911PublicIP());
        assertTrue(read.isLocationConveyance());
        // the modify looks up the switch's associated C20s under the config its summary names
        assertEquals(SwitchManager.getSwitchManager().getSwitch("LB_A2").configSID, SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getConfigSID());
    }

    /**
     * A vertical service code added in the switch sheet's VSC explorer
     * (SwitchVerticalServiceCodeExplorerPanel.addNewConfig) and saved with the switch is copied,
     * named for the domain, to a new domain when its sheet names it (A2DomainUtils.processTranslationNames).
     */
    @Test
    public void switchVerticalServiceCodeIsCopiedToANewDomain() throws Exception {
        Switch a2 = SwitchManager.getSwitchManager().getSwitch("LB_A2");
        Config codes = a2.getConfig().getChildConfig("VerticalServiceCodes");
        if (codes == null) {
            codes = new Config("VerticalServiceCodes", "A2");
            a2.getConfig().addChildConfig(codes);
        }
        Config code = new Config("VerticalServiceCode", "A2");
        code.findConfigAttribute("name").setValue("PARK");
        code.findConfigAttribute("prefix").setValue("*70");
        code.findConfigAttribute("service").setValue("CALLPARK");
        Config description = new Config("VerticalSVCCodeDescription", "A2");
        description.findConfigAttribute("locale").setValue("en_US");
        description.findConfigAttribute("description").setValue("Call park");
        code.getChildConfig("VerticalSVCCodeDescriptions").addChildConfig(description);
        codes.addChildConfig(code);
        a2.store();

        A2Domain domain = new A2Domain();
        domain.setPkSwitch(a2.getPkSwitch());
        A2DomainUtils.processTranslationNames(domain, "vsc.example");
        Config copied = domain.getConfig().getChildConfig("DomainVerticalServiceCodes").getChildConfigs().get(0);
        assertEquals("PARK_vsc.example", copied.getPropertyValue("name"));
        assertEquals("CALLPARK", copied.getPropertyValue("service"));
    }

    /**
     * The domain sheet's VSC Validate and Save (ValidateFeatureTranslationDialog) asks whether a
     * translation name is free on every domain of the switch: a new name is, and once a domain is
     * activated with it (A2DomainJob sends its DomainVerticalServiceCodes) it is refused.
     */
    @Test
    public void validateAndSaveTakesANewVscNameAndRefusesAUsedOne() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        A2Domain domain = new A2Domain();
        domain.setName("vscuse.example");
        domain.setPkSwitch(pkSwitch);
        domain.setPkCustomer(Integer.valueOf(900));
        domain.setPropertyValue("defaultLocale", "en_US");
        domain.setPropertyValue("Locales[0].name", "en_US");
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null), listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertTrue(OPIManager.isFeatureTranslationUnique("FWD_vscuse", pkSwitch));

        A2Domain original = (A2Domain) domain.duplicate();
        domain.setPropertyValue("DomainVerticalServiceCodes[0].name", "FWD_vscuse");
        domain.setPropertyValue("DomainVerticalServiceCodes[0].prefix", "*72");
        domain.setPropertyValue("DomainVerticalServiceCodes[0].service", "CALLFORWARD");
        listener = new WaitingStatusListener();
        new JobServiceImpl().execute(new A2DomainJob(A2DomainJob.MODIFY, domain, original), listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        assertFalse(OPIManager.isFeatureTranslationUnique("FWD_vscuse", pkSwitch));
    }

    /**
     * The domain sheet's texts: each service the server offers is named in the Services list
     * (DomainServicePanel looks its name up), and the LDAP, LDAP sync and E911 panels' labels, the
     * capability toolbar and the switch sheet's service profile explorer read as words.
     */
    @Test
    public void domainSheetNamesItsServicesAndLabels() throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch();
        for (SystemServiceDO service : OPIManager.getService().getAllSystemServices(pkSwitch)) {
            String text = ResourceManager.getString(DomainServicePanel.class, service.getName());
            assertFalse(text, text.endsWith(service.getName()));
        }
        assertEquals("Call Pickup", ResourceManager.getString(DomainServicePanel.class, "callpickup"));
        assertEquals("Primary LDAP Server", ResourceManager.getString(LDAPServerPanel.class, "lblBorderPrimaryLDAPServer"));
        assertEquals("Monday", ResourceManager.getString(SyncLDAPPanel.class, "lblCkbDayMonday"));
        assertEquals("Scheduled Time Of Day", ResourceManager.getString(SyncLDAPPanel.class, "lbScheduledTimeOfDay"));
        assertEquals("Time", ResourceManager.getString(SyncLDAPPanel.class, "lblSubBordertimePanelTitle"));
        assertEquals("Emergency Call Routing Domain", ResourceManager.getString(E911ServiceDetailPanel.class, "lblEmergencyCallRoutingDoamin"));
        // the capability toolbar, the LDAP search button, the Sync tab's password tool tip and the switch sheet's explorers
        assertEquals("Delete", ResourceManager.getString(A2DomainCapabilityExplorerPanel.class, "deleteAction.name"));
        assertEquals("Search", ResourceManager.getString(A2DomainCapabilityExplorerPanel.class, "searchAction.toolbarname"));
        assertEquals("Password policy Basic: 6 to 20 characters, with at least 0 digits, 0 letters, 0 special characters and 0 capitals.",
                ResourceManager.getString(SyncLDAPCapabilityDelegateForDetailsTab.class, "passwordPolicyToolTip", new Object[] { "Basic", 6, 20, 0, 0, 0, 0 }));
        assertEquals("Service Profile Details", ResourceManager.getString(ServiceProfileExplorerPanel.class, "serviceProfileListDetailsHeading"));
        assertEquals("Call List", ResourceManager.getString(CallListDialog.class, "title"));
    }

    /**
     * The Sync Reports tab rebuilt, as the sync delegates rebuild it once its message is cleared
     * (SyncLDAPCapabilityDelegate.clearMessagePanel), is the reports panel the reports delegate lists into.
     */
    @Test
    public void rebuiltSyncReportsTabHoldsTheReportsList() throws Exception {
        A2Domain domain = new A2Domain();
        domain.setName("reports.example");
        domain.setPkSwitch(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch());
        SyncLDAPPanel panel = new SyncLDAPPanel(new A2DomainCapabilityExplorerPanel(null, domain));
        panel.initializeTabAt(panel.SYNC_REPORTS_TAB_PANE_INDEX);
        assertTrue(panel.getSyncReportsTab().syncReportsTable != null);
        panel.destroy();
    }
}
