package strata.nortel.service.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.e911.ECSDomainDO;

import strata.admin.A2DomainCapabilityExplorerPanel;
import strata.admin.LocationCapabilityPanel;
import strata.admin.SyncLDAPCapabilityDelegateForSchedulerTab;
import strata.admin.SyncLDAPPanel;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.message.MessageManager;
import strata.common.service.message.MessageServiceController;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sbc.SBCManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.genband.sbc.service.rsm.RSMDomainMappingJob;
import strata.genband.sbc.service.rsm.RSMManager;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;
import strata.nortel.service.opi.vo.EmergencyAlias;
import strata.pswitch.a2.A2DataSyncJob;
import strata.pswitch.a2.service.ServiceDetailPanel;
import strata.pswitch.a2.service.ServicesFactory;
import strata.pswitch.a2.service.E911OperationWithConfig;
import strata.util.CloneUtil;
import strata.util.ParamSet;

/**
 * An A2 domain activated, changed and deactivated by A2DomainJob run by the job service, on
 * the seeded A2 switch LB_A2 (OPI host LOOPBACK); the application server's store is read back.
 */
public class A2DomainJobTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    private static boolean run(strata.util.Job job) throws Exception {
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);
        return listener.actionSucceeded();
    }

    /** A domain's Sync, as DomainPanel starts it. */
    private static boolean sync(String domainName) throws Exception {
        A2DataSyncJob job = new A2DataSyncJob();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Switch", "LB_A2");
        map.put("A2DOMAIN", domainName);
        job.setParameters(map);
        return run(job);
    }

    @Test
    public void domainIsActivatedChangedAndDeactivated() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainAdminIF as = OPIServiceManager.getDomainAdminService(a2);
        A2Domain domain = new A2Domain();
        domain.setName("jobs.example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.setPropertyValue("realm", "first");
        domain.setPropertyValue("defaultLocale", "en_US");
        domain.setPropertyValue("Locales[0].name", "en_US");
        domain.setPropertyValue("Locales[0].enabled", "true");
        domain.setPropertyValue("DomainServices[0].name", "CALLPARK");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");

        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));
        assertTrue(domain.isOnSwitch());
        assertEquals("first", as.getDomain(new DomainNaturalKeyDO("jobs.example")).getRealm());
        // the services the job sent stay with the domain through its later steps
        assertEquals("CALLPARK", OPIManager.getService().getDomainServices(domain)[0].getService().getName());

        A2Domain original = (A2Domain) domain.duplicate();
        domain.setPropertyValue("realm", "second");
        assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original)));
        assertEquals("second", as.getDomain(new DomainNaturalKeyDO("jobs.example")).getRealm());

        assertTrue(run(new A2DomainJob(A2DomainJob.DEACTIVATE, domain, null)));
        try {
            as.getDomain(new DomainNaturalKeyDO("jobs.example"));
            fail("the deactivated domain is still on the application server");
        } catch (java.rmi.RemoteException expected) {
        }
    }

    private static A2Domain domain(String name) throws Exception {
        A2Domain domain = new A2Domain();
        domain.setName(name);
        domain.setPkSwitch(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        domain.setPropertyValue("defaultLocale", "en_US");
        domain.setPropertyValue("Locales[0].name", "en_US");
        domain.setPropertyValue("Locales[0].enabled", "true");
        return domain;
    }

    /**
     * A domain's Call Park profile taken off (marked deleted, as the domain's saved service profiles
     * hand it to saveServiceProfileChanges): the domain job's update takes it from the domain, its other stays.
     */
    @Test
    public void serviceProfileTakenOffADomainGoesAndItsOtherStays() throws Exception {
        A2Domain domain = domain("profiles" + System.nanoTime() + ".example");
        domain.setPropertyValue("DomainServices[0].name", "callpark");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        domain.setPropertyValue("CallParkSPs[0].name", "cp_gold");
        domain.setPropertyValue("CallParkSPs[1].name", "cp_silver");
        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));
        A2Domain original = (A2Domain) domain.duplicate();
        domain.getConfig().getChildConfig("CallParkSPs").getChildConfigs().get(1).setIsMarkedForDelete(true);
        assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original, java.util.Arrays.asList("CallParkSPs"))));
        com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] held = OPIServiceManager.getCallParkSPAdminService(
                SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2")).getAllSystemProfilesForDomain(new DomainNaturalKeyDO(domain.getName()));
        assertEquals("[cp_gold]", java.util.Arrays.toString(java.util.Arrays.stream(held).map(p -> p.getName()).toArray()));
    }

    /** An enterprise ERL on service node node1 with an ANI and its registration time, as E911ServiceDetailPanel saves it. */
    public static Config enterpriseErl() throws Exception {
        Config erl = new Config("EmergencyErl", "A2");
        erl.setPropertyValue("erlType", "Enterprise ERL");
        erl.setPropertyValue("serviceNode", "node1");
        erl.setPropertyValue("aniRegistrationAddress", "4");
        Config anis = new Config("EmergencyAnis", "A2");
        Config ani = new Config("EmergencyAni", "A2");
        ani.setPropertyValue("name", "6135550199");
        anis.addChildConfig(ani);
        erl.addChildConfig(anis);
        return erl;
    }

    /**
     * The E911 service put on a domain (its Services tab) and its emergency call options set (the
     * Service Resources tab, E911ServiceDetailPanel): the domain job's E911 step pushes the
     * domain's data, routing server and pooled route included, to the application server.
     */
    @Test
    public void e911ServiceOfADomainPushesTheDomainsData() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        A2Domain domain = domain("e911.example");
        domain.setPropertyValue("DomainServices[0].name", "e911options");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));
        // on the switch as the domain sheet reads it again (its LDAP and GAB capabilities need it)
        assertTrue(((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'e911.example'")).isOnSwitch());

        A2Domain original = (A2Domain) domain.duplicate();
        Config options = new Config("EmergencyCallOptionsService", "A2");
        options.setPropertyValue("routingServer", "ecs1");
        options.setPropertyValue("locationServer", "pool1");
        options.setPropertyValue("defaultCallRoutingSuffix", "911");
        options.setPropertyValue("routingDomain", "e911.example");
        options.setPropertyValue("originalHold", "true");
        domain.getConfig().addChildConfig(options);
        assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original)));

        ECSDomainDO ecs = OPIServiceManager.getECSAdminService(a2).getECSDomainData(new DomainNaturalKeyDO("e911.example"));
        assertEquals("ecs1", ecs.getECSRoutingServer().getName());
        assertEquals("pool1", ecs.getPooledRoute().getName());
        assertTrue(OPIManager.getE911AdminService(a2.getPkSwitch()).getEmergencyDomainData("e911.example").isE911OrigHold());
    }

    /**
     * The E911 service's Edit (E911ServiceDetailPanel) builds its fields from their property types:
     * the emergency number's location lists the domain's locations, the ANI time its hours.
     */
    @Test
    public void e911FieldsOfADomainListItsLocationsAndAniTimes() throws Exception {
        A2Domain domain = domain("e911fields.example");
        domain.setPropertyValue("Locations[0].location", "Floor1");
        domain.store();
        ParamSet ps = new ParamSet();
        ps.setParam("DOMAIN_SID", domain.getSID() + "");
        ps.setParam("SWITCHTYPE", "A2");
        assertTrue(PropertyTypeManager.getType(24, "MCS_DOMAIN_LOCATION").getValues(ps).containsKey("Floor1"));
        assertTrue(PropertyTypeManager.getType(24, "AS_LIST_ANI_TIME").getValues(ps).containsKey("0.5"));
        // the ERL panel reads an ANI time back as hours (4 h stored as 14400 s: "4.0") and selects it from its list
        assertTrue(PropertyTypeManager.getType(24, "AS_LIST_ANI_TIME").getValues(ps).containsKey(String.valueOf(14400 / 3600.0)));
        for (String text : new String[] { "E911_SERVICE_DOMAIN_SUFFIX", "E911_ENTERPRISE_ERL_OSN_SIP_ADDRESS", "E911_ENTERPRISE_ERL_ANI",
                "AS_LIST_SERVICE_NODE", "AS_LIST_PROFILE_OVERRIDE" }) {
            assertTrue(text, PropertyTypeManager.getType(24, text) != null);
        }
    }

    /**
     * The GAB capability of a domain (GABLDAPCapabilityDelegate keeps it in the domain's GABService
     * config) is kept with the domain the domain job activates and stores, its schema sent.
     */
    @Test
    public void gabCapabilityOfADomainIsKept() throws Exception {
        A2Domain domain = domain("gab.example");
        Config gab = new Config("GABService", "A2");
        gab.setPropertyValue("directoryResponseTime", "5");
        gab.setPropertyValue("ldapDN", "ou=people,dc=example");
        gab.setPropertyValue("userName", "uid");
        domain.getConfig().addChildConfig(gab);

        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));
        Config stored = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'gab.example'")).getConfig().searchForConfig("GABService");
        assertEquals("ou=people,dc=example", stored.getPropertyValue("ldapDN"));
    }

    /**
     * The External Authentication capability of a domain (ExternalAuthenticationLDAPCapabilityDelegate keeps it in
     * the domain's ExternalAuthenticationService config, its SIP password field of type BOUNDED_STRING_1_200) is stored.
     */
    @Test
    public void externalAuthenticationOfADomainIsStored() throws Exception {
        A2Domain domain = domain("extauth.example");
        Config externalAuthentication = new Config("ExternalAuthenticationService", "A2");
        externalAuthentication.setPropertyValue("ldapDN", "ou=auth,dc=example");
        externalAuthentication.setPropertyValue("sipPassword", "secret");
        domain.getConfig().addChildConfig(externalAuthentication);
        domain.store();
        Config stored = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'extauth.example'")).getConfig().searchForConfig("ExternalAuthenticationService");
        assertEquals("ou=auth,dc=example", stored.getPropertyValue("ldapDN"));
        assertTrue(PropertyTypeManager.getType(1, "BOUNDED_STRING_1_200") != null);
    }

    /**
     * The domain sheet's Reset of a stored capability (here the LDAP sync schedule) puts its stored
     * settings back: once the domain is saved they are still stored.
     */
    @Test
    public void resetOfAStoredCapabilityKeepsItsSettings() throws Exception {
        A2Domain domain = domain("reset.example");
        Config schedule = new Config("SyncLDAPSchedule", "A2");
        schedule.setPropertyValue("scheduleTimeHour", "4");
        Config service = new Config("SyncLDAPService", "A2");
        service.addChildConfig(schedule);
        domain.getConfig().addChildConfig(service);
        domain.store();
        domain = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'reset.example'");
        A2DomainCapabilityExplorerPanel sheet = new A2DomainCapabilityExplorerPanel(null, domain);
        SyncLDAPCapabilityDelegateForSchedulerTab scheduler = new SyncLDAPCapabilityDelegateForSchedulerTab(sheet);
        scheduler.setDetailedPanel(new SyncLDAPPanel(sheet));
        scheduler.resetData();
        domain.store();
        Config stored = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'reset.example'")).getConfig().searchForConfig("SyncLDAPSchedule");
        assertEquals("4", stored.getPropertyValue("scheduleTimeHour"));
    }

    /**
     * A new location with two sub-locations deleted on the Locations capability
     * (LocationCapabilityPanel's Delete) before the domain is saved: neither sub-location is stored
     * under the removed location.
     */
    @Test
    public void deletedLocationTakesAllItsSubLocations() throws Exception {
        A2Domain domain = domain("sublocations.example");
        Config locations = domain.getConfig().getChildConfig("Locations");
        for (String[] names : new String[][] {{"Site", "root"}, {"Site.A", "Site"}, {"Site.B", "Site"}}) {
            Config location = new Config("Location", "A2");
            location.setPropertyValue("location", names[0]);
            location.setPropertyValue("parentLocation", names[1]);
            locations.addChildConfig(location);
        }
        LocationCapabilityPanel panel = new LocationCapabilityPanel(new A2DomainCapabilityExplorerPanel(null, domain));
        panel.deleteLocation(locations.getChildConfigs().get(0));
        domain.store();
        locations = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'sublocations.example'")).getConfig().getChildConfig("Locations");
        assertEquals(0, locations.getChildConfigs().size());
    }

    /**
     * A location added on the domain's Locations capability (LocationDialog: its name and
     * description, a top location) and given an enterprise ERL with an ANI and its registration time
     * (E911ServiceDetailPanel): the domain job adds the location, and the domain it stores keeps
     * the description and the ERL.
     */
    @Test
    public void locationWithItsDescriptionAndErlIsAdded() throws Exception {
        A2Domain domain = domain("location.example");
        domain.setPropertyValue("DomainServices[0].name", "e911options");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        Config location = new Config("Location", "A2");
        location.setPropertyValue("location", "Floor1");
        location.setPropertyValue("description", "First floor");
        domain.getConfig().getChildConfig("Locations").addChildConfig(location);
        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));

        A2Domain original = (A2Domain) domain.duplicate();
        location = domain.getConfig().getChildConfig("Locations").getChildConfigs().get(0);
        Config erl = enterpriseErl();
        location.removeChild("EmergencyErl");
        location.addChildConfig(erl);
        assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original)));

        Integer pkSwitch = domain.getPkSwitch();
        assertTrue(OPIManager.getLocationAdminService(pkSwitch).getLocation("location.example", "Floor1") != null);
        Config stored = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'location.example'")).getConfig().getChildConfig("Locations")
                .getChildConfigs().get(0);
        assertEquals("First floor", stored.getPropertyValue("description"));
        assertEquals("4", stored.getChildConfig("EmergencyErl").getPropertyValue("aniRegistrationAddress"));
    }

    /**
     * A new domain with no location yet keeps its Locations container through a Sync (DomainPanel's
     * Sync: A2DataSyncJob), so the domain sheet opened again (LOCATION capability, the E911 service's
     * Edit) finds it, and its E911 options set with a first location go through and are stored with
     * the domain: the Edit's dialog puts its edited copies in place of the domain's own configs.
     */
    @Test
    public void newDomainKeepsItsLocationsThroughASyncAndTakesE911Options() throws Exception {
        A2Domain domain = domain("synced.example");
        domain.setPropertyValue("DomainServices[0].name", "e911options");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));
        assertTrue(sync("synced.example"));

        domain = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'synced.example'");
        Config locations = domain.getConfig().getChildConfig("Locations");
        assertTrue(locations != null);
        A2Domain original = (A2Domain) domain.duplicate();
        // the options the Sync read, as the E911 service's Edit changes them: copies (ServicesFactory.getConfig)
        // put in place of the domain's own (EditServiceDialog.updateConfig)
        Config options = (Config) CloneUtil.clone(domain.getConfig().getChildConfig("EmergencyCallOptionsService"));
        options.setPropertyValue("routingServer", "ecs1");
        options.setPropertyValue("locationServer", "pool1");
        options.setPropertyValue("defaultCallRoutingSuffix", "911");
        Config location = new Config("Location", "A2");
        location.setPropertyValue("location", "Floor1");
        Config edited = (Config) CloneUtil.clone(locations);
        edited.addChildConfig(location);
        domain.getConfig().replaceChildPropertyConainer(domain.getConfig().getChildConfig("EmergencyCallOptionsService"), options);
        domain.getConfig().replaceChildPropertyConainer(locations, edited);
        assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original, A2DomainUtils.listDomainConfigsDiff(domain, original))));
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        assertEquals("ecs1", OPIServiceManager.getECSAdminService(a2).getECSDomainData(new DomainNaturalKeyDO("synced.example")).getECSRoutingServer().getName());
        Config stored = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'synced.example'")).getConfig();
        assertEquals("ecs1", stored.getChildConfig("EmergencyCallOptionsService").getPropertyValue("routingServer"));
        assertEquals("Floor1", stored.getChildConfig("Locations").getChildConfigs().get(0).getPropertyValue("location"));
    }

    /**
     * An enterprise ERL saved from the E911 service's Edit: its service node (one the application
     * server gives the domain) and profile override lists fill from the domain's Sync, and the ERL
     * with its ANI and ANI time is read back after another Sync.
     */
    @Test
    public void erlWithItsAniAndAniTimeIsReadBackAfterASync() throws Exception {
        A2Domain domain = domain("erl.example");
        domain.setPropertyValue("DomainServices[0].name", "e911options");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        domain.setPropertyValue("E911OptionsSPs[0].name", "e911gold");
        domain.setPropertyValue("Locations[0].location", "Floor1");
        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));
        OPIManager.getSvcNodeAdminService().assignDomainsToSvcNode("node1", new String[] { "erl.example" }, domain.getPkSwitch());
        assertTrue(sync("erl.example"));

        domain = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'erl.example'");
        ParamSet ps = new ParamSet();
        ps.setParam("DOMAIN_SID", domain.getSID() + "");
        ps.setParam("SWITCHTYPE", "A2");
        assertTrue(PropertyTypeManager.getType(24, "AS_LIST_SERVICE_NODE").getValues(ps).containsKey("node1"));
        assertTrue(PropertyTypeManager.getType(24, "AS_LIST_PROFILE_OVERRIDE").getValues(ps).containsKey("e911gold"));
        assertTrue(PropertyTypeManager.getType(24, "MCS_DOMAIN_LOCATION").getValues(ps).containsKey("Floor1"));

        A2Domain original = (A2Domain) domain.duplicate();
        Config erl = enterpriseErl();
        erl.setPropertyValue("profileOverride", "e911gold");
        Config floor = domain.getConfig().getChildConfig("Locations").getChildConfigs().get(0);
        floor.removeChild("EmergencyErl");
        floor.addChildConfig(erl);
        assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original, A2DomainUtils.listDomainConfigsDiff(domain, original))));
        assertTrue(sync("erl.example"));

        floor = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'erl.example'")).getConfig().getChildConfig("Locations").getChildConfigs().get(0);
        assertEquals("4", floor.getChildConfig("EmergencyErl").getPropertyValue("aniRegistrationAddress"));
        assertEquals("6135550199", floor.getChildConfig("EmergencyErl").getChildConfig("EmergencyAnis").getChildConfigs().get(0).getPropertyValue("name"));
    }

    /**
     * A location given an enterprise ERL and another a residential ERL (the E911 service's Edit):
     * each keeps its own through a Sync.
     */
    @Test
    public void eachLocationKeepsItsOwnErlThroughASync() throws Exception {
        A2Domain domain = domain("erls.example");
        domain.setPropertyValue("DomainServices[0].name", "e911options");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        domain.setPropertyValue("Locations[0].location", "Office");
        domain.setPropertyValue("Locations[1].location", "Home");
        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));

        A2Domain original = (A2Domain) domain.duplicate();
        Config residential = new Config("EmergencyErl", "A2");
        residential.setPropertyValue("erlType", "Residential ERL");
        residential.setPropertyValue("serviceNode", "node1");
        Config[] erls = { enterpriseErl(), residential };
        for (int i = 0; i < 2; i++) {
            Config location = domain.getConfig().getChildConfig("Locations").getChildConfigs().get(i);
            location.removeChild("EmergencyErl");
            location.addChildConfig(erls[i]);
        }
        assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original, A2DomainUtils.listDomainConfigsDiff(domain, original))));
        assertTrue(sync("erls.example"));

        String types = "";
        for (Config location : ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'erls.example'")).getConfig().getChildConfig("Locations").getChildConfigs()) {
            types += location.getPropertyValue("location") + "=" + location.getChildConfig("EmergencyErl").getPropertyValue("erlType") + " ";
        }
        assertTrue(types, types.contains("Office=Enterprise ERL") && types.contains("Home=Residential ERL"));
    }

    /**
     * Emergency number 911 with aliases "fire dept" and "police" on one location, then in a second
     * save 112 with "ems" on another (the E911 service's Edit; the first number is sent again as a
     * change): each comes back with its aliases through a Sync.
     */
    @Test
    public void emergencyNumbersKeepTheirAliasesThroughASync() throws Exception {
        A2Domain domain = domain("numbers.example");
        domain.setPropertyValue("DomainServices[0].name", "e911options");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        domain.setPropertyValue("Locations[0].location", "Office");
        domain.setPropertyValue("Locations[1].location", "Home");
        assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));

        String[][] numbers = { { "911", "fire dept", "police" }, { "112", "ems" } };
        for (int i = 0; i < 2; i++) {
            A2Domain original = (A2Domain) domain.duplicate();
            E911LocationEmergencyNumber number = new E911LocationEmergencyNumber();
            number.setName(numbers[i][0]);
            number.setEmergencyAlias(new ArrayList<EmergencyAlias>());
            for (int a = 1; a < numbers[i].length; a++) {
                number.getEmergencyAlias().add(new EmergencyAlias(numbers[i][a]));
            }
            Config location = domain.getConfig().getChildConfig("Locations").getChildConfigs().get(i);
            location.removeChild("EmergencyNumbers");
            Config emergencyNumbers = new Config("EmergencyNumbers", "A2");
            location.addChildConfig(emergencyNumbers);
            new E911OperationWithConfig().updateEmergencyNumbersConfig(emergencyNumbers, number);
            assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original, A2DomainUtils.listDomainConfigsDiff(domain, original))));
        }
        assertTrue(sync("numbers.example"));

        String read = "";
        for (Config location : ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'numbers.example'")).getConfig().getChildConfig("Locations").getChildConfigs()) {
            for (Config number : location.getChildConfig("EmergencyNumbers").getChildConfigs()) {
                read += location.getPropertyValue("location") + "=" + number.getPropertyValue("emergencyNumber");
                for (Config alias : number.getChildConfig("EmergencyAliases").getChildConfigs()) {
                    read += "," + alias.getPropertyValue("emergencyAlias");
                }
                read += " ";
            }
        }
        assertTrue(read, read.contains("Office=911,fire dept,police ") && read.contains("Home=112,ems "));
    }

    /**
     * The domain sheet's texts: its realm tab's labels, the configs its modify confirmation lists
     * (A2DomainUtils.listDomainConfigsDiff, named by their definitions) and the message of a location
     * added with no name (LocationDialog).
     */
    @Test
    public void domainSheetShowsTextsForItsFieldsAndConfigs() throws Exception {
        A2Domain domain = domain("texts.example");
        assertEquals("Realm", ((ConfigAttribute) domain.getConfig().getProperty("realm")).getAbbreviation());
        assertEquals("Personal Agent HTTPS Port", ((ConfigAttribute) domain.getConfig().getProperty("paHttpsPort")).getAbbreviation());
        A2Domain original = (A2Domain) domain.duplicate();
        domain.setPropertyValue("CallParkSPs[0].name", "CP_Texts");
        assertTrue(A2DomainUtils.listDomainConfigsDiff(domain, original).contains("CallParkSPs"));
        assertEquals("Call Park Service Profiles", domain.getConfig().getChildConfig("CallParkSPs").getConfigDef().getDescription());
        MessageServiceController.getInstance().start();
        assertEquals("Enter a name for the location.", MessageManager.getMessage("en_US", new SystemMessage("Error, no name specified")));
    }

    /**
     * A domain saved with the seeded loopback SBC (LB_SBC) and its realm on the Realm Association
     * tab: RSMDomainMappingJob sets the endpoint on the SBC's RSM and stores the new endpoint's port
     * in the realm of the SBC's config.
     */
    @Test
    public void domainWithAnSbcAndARealmIsMappedOnItsEndpoint() throws Exception {
        A2Domain domain = domain("sbc.example");
        Config sbcConfig = new Config("SessionBorderController", "A2");
        sbcConfig.setPropertyValue("SBCId", "298");
        sbcConfig.setPropertyValue("SessionManager", "sesm1");
        sbcConfig.setPropertyValue("SESMIPAddress", "127.0.0.1");
        sbcConfig.setPropertyValue("DeviceName", "sbc-device");
        sbcConfig.setPropertyValue("Realm", "realm1");
        sbcConfig.setPropertyValue("Endpoint", "sbc-endpoint");
        sbcConfig.setPropertyValue("Port", "5060");
        domain.getConfig().addChildConfig(sbcConfig);

        assertTrue(run(new RSMDomainMappingJob(298, domain, null)));
        assertEquals(1, RSMManager.getService().getEndpointConfig(SBCManager.getSBCManager().getSBC(Integer.valueOf(298)),
                "sbc-device", "realm1", null, null, null, null).length);
        Config port = SBCManager.getSBCManager().getEndpointConfig(Integer.valueOf(298), "realm1", "sbc-endpoint")
                .getChildConfig("Ports").getChildConfigs().get(0);
        assertEquals("sbc.example", port.getPropertyValue("domainName"));
        assertEquals(1, count("SELECT COUNT(*) FROM IN_CONFIG_ATTR WHERE CONFIG_CODE = 'Port' AND CONFIG_ATTR_CODE = 'portNumber' AND VALUE = ?", "5060"));
    }

    /**
     * The port of a mapped domain's endpoint changed on the Realm Association tab: the mapping
     * job's update finds the endpoint's port in the SBC's config by its old number and stores the new one.
     */
    @Test
    public void changedPortOfAMappedDomainIsStoredOnItsEndpoint() throws Exception {
        A2Domain domain = domain("sbcport.example");
        Config sbcConfig = new Config("SessionBorderController", "A2");
        sbcConfig.setPropertyValue("SBCId", "298");
        sbcConfig.setPropertyValue("SessionManager", "sesm1");
        sbcConfig.setPropertyValue("SESMIPAddress", "127.0.0.1");
        sbcConfig.setPropertyValue("DeviceName", "sbc-port-device");
        sbcConfig.setPropertyValue("Realm", "realm1");
        sbcConfig.setPropertyValue("Endpoint", "sbc-port-endpoint");
        sbcConfig.setPropertyValue("Port", "5062");
        domain.getConfig().addChildConfig(sbcConfig);
        assertTrue(run(new RSMDomainMappingJob(298, domain, null)));

        A2Domain original = (A2Domain) domain.duplicate();
        domain.getConfig().searchForConfig("SessionBorderController").setPropertyValue("Port", "5072");
        assertTrue(run(new RSMDomainMappingJob(298, domain, original)));
        Config port = SBCManager.getSBCManager().getEndpointConfig(Integer.valueOf(298), "realm1", "sbc-port-endpoint")
                .getChildConfig("Ports").getChildConfigs().get(0);
        assertEquals("5072", port.getPropertyValue("portNumber"));
    }

    /**
     * A domain's LDAP server (Capabilities tab, LDAPCapabilityDelegate) and home language (Home
     * Language tab) are stored with the domain and read back when it reopens.
     */
    @Test
    public void ldapServerAndHomeLanguageOfADomainAreStoredAndReopen() throws Exception {
        A2Domain domain = domain("ldap.example");
        // the server chosen from the capability's list is the server's key, which its OK keeps
        ParamSet ps = new ParamSet();
        ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
        java.util.Map servers = PropertyTypeManager.getPropertyTypeService().getValuesRemote(1, "LDAP_SERVER_LIST", ps);
        assertTrue(((java.util.Vector) servers.get("ExampleLDAP")).get(0) instanceof strata.nortel.service.opi.vo.ServiceNaturalKeyInfo);
        Config ldap = new Config("LDAPService", "A2");
        ldap.setPropertyValue("primaryLDAPServerName", "EgLdap");
        ldap.setPropertyValue("primaryLDAPPassword", "secret");
        domain.getConfig().addChildConfig(ldap);
        domain.setPropertyValue("HomeLanguages[0].name", "fr");
        domain.setPropertyValue("defaultHomeLanguage", "fr");
        domain.store();

        A2Domain read = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'ldap.example'");
        assertEquals("EgLdap", read.getConfig().searchForConfig("LDAPService").getPropertyValue("primaryLDAPServerName"));
        assertEquals("fr", read.getConfig().getChildConfig("HomeLanguages").getChildConfigs().get(0).getPropertyValue("name"));
        assertEquals("fr", read.getPropertyValue("defaultHomeLanguage"));
        // a domain the application server does not hold would be dropped by the next import
        read.delete();
        read.store();
    }

    /**
     * Every domain service with a panel of its own (ServicesFactory) is offered by the application server and given
     * to two domains; after a Sync each opens its panel on its config, and a value changed there (as its panel's OK
     * puts it in the domain) is stored on the server and read back by the next Sync.
     */
    @Test
    public void everyDomainServiceIsOfferedOpensAndKeepsAChangedValue() throws Exception {
        String[] services = { "mct", "audioconf", "meetme", "musiconhold", "calltypebased", "ucomm", "presence", "shortdialingcode",
                "mobextn", "intercomterm", "crbt", "convdesktop", "videocollab", "webcollab" };
        String[][] values = { { "MaliciousCallTraceService", "automaticCallTracingEnabled", "Y" },
                { "AdhocConferenceService", "AdhocConferencePSIs", "name", "conf#" }, { "MeetMeConferenceService", "chairEndsConference", "Y" },
                { "UnifiedCommunicationsService", "maxLoginAttempts", "5#" }, { "PresenceService", "maxPresenceSubscriptions", "2#" },
                { "ShortDialCodesService", "SDCFeatureTranslations", "name", "sdc#" }, { "MobileExtensionService", "audioDevicePrefix", "7#" },
                { "IntercomTerminationService", "restrictSessionsFromOutside", "Y" }, { "ColorfulRingbackTonesService", "currentPool", "pool1" },
                { "AdhocConferenceService", "AdhocConferencePSIs", "distributorName", "sesm1" },
                { "AdhocConferenceService", "AdhocConferencePSIs", "distributionServers", "pool1" },
                { "MusicOnHoldPool", "assigned", "Y" }, { "ColorfulRingbackTonesService", "CRBTRingBackTones", "fileName", "tone#.wav" },
                { "ColorfulRingbackTonesService", "CRBTRingBackTones", "poolName", "pool1" },
                { "ConvergedDesktopService", "serviceDN", "613555010#" }, { "ConvergedDesktopService", "numberQualifier", "Public" }, { "ScreenSharingService", "collabUrl", "http://collab#.example" },
                { "ScreenSharingService", "serverUrl", "http://server#.example" }, { "ScreenSharingService", "adminName", "admin#" },
                { "ScreenSharingService", "adminPassword", "secret#" } };
        SystemServiceDO[] offered = OPIManager.getService().getAllSystemServices(domain("offered.example").getPkSwitch());
        for (int d = 0; d < 2; d++) {
            A2Domain domain = domain("services" + d + "." + System.nanoTime() + ".example");
            for (int i = 0; i < services.length; i++) {
                final String service = services[i];
                assertTrue(service, java.util.Arrays.stream(offered).anyMatch(o -> o.getName().equals(service)));
                domain.setPropertyValue("DomainServices[" + i + "].name", service);
                domain.setPropertyValue("DomainServices[" + i + "].vendor", "Nortel");
            }
            assertTrue(run(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null)));
            assertTrue(sync(domain.getName()));
            domain = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = '" + domain.getName() + "'");
            for (String service : services) {
                assertTrue(service, ServicesFactory.getServiceDetailPanel(service, domain).getClass() != ServiceDetailPanel.class);
            }
            // the pools, distributors, distribution servers and call types that four of those panels offer
            Config c = domain.getConfig();
            assertEquals("pool1pool1pool1pool1sesm1", c.searchForConfig("AdhocConferencePool").getPropertyValue("poolName")
                    + c.searchForConfig("MusicOnHoldPool").getPropertyValue("name") + c.searchForConfig("CRBTConferencePool").getPropertyValue("poolName")
                    + c.searchForConfig("LogicalNode").getPropertyValue("name")
                    + SwitchManager.getSwitchManager().getSwitch(domain.getPkSwitch()).getConfig().searchForConfig("SessionManager").getPropertyValue("name"));
            ParamSet ps = new ParamSet();
            ps.setParam("PK_SWITCH", domain.getPkSwitch() + "");
            assertTrue(PropertyTypeManager.getType(24, "CALL_TYPE_NAME_TYPE").getValues(ps).containsKey("local"));
            A2Domain original = (A2Domain) domain.duplicate();
            Config folder = new Config("MusicOnHoldFolder", "A2");
            folder.setPropertyValues(new String[] { "name=folder" + d, "assigned=Y" });
            c.searchForConfig("MusicOnHoldFolders").addChildConfig(folder);
            java.util.List<String> changed = new ArrayList<String>(java.util.Arrays.asList("MusicOnHoldService"));
            for (String[] v : values) {
                domain.getConfig().searchForConfig(v[0]).setPropertyValue(v.length == 3 ? v[1] : v[1] + "[0]." + v[2], v[v.length - 1].replace("#", "" + d));
                changed.add(v[0]);
            }
            assertTrue(run(new A2DomainJob(A2DomainJob.MODIFY, domain, original, changed)));
            assertTrue(sync(domain.getName()));
            domain = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = '" + domain.getName() + "'");
            for (String[] v : values) {
                Config config = domain.getConfig().searchForConfig(v[0]);
                config = v.length == 3 ? config : config.getChildConfig(v[1]).getChildConfigs().get(0);
                assertEquals(v[0], v[v.length - 1].replace("#", "" + d), config.getPropertyValue(v[v.length - 2]));
            }
            // the Converged Desktop panel's qualifiers, and the type of the collaboration panels' password fields
            assertEquals("Public", domain.getConfig().searchForConfig("DomainNumberQualifiers").getChildConfigs().get(2).getPropertyValue("name"));
            assertTrue(PropertyTypeManager.getType(1, "PASSWORD_TYPE_1_UNLIMITED") != null);
        }
    }
}
