package strata.pswitch.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.common.RootDomainNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO;

import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.A2DomainJob;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.nortel.service.opi.vo.LDAPUserDefaultsInfo;
import strata.nortel.service.opi.vo.SLRLDAPSchemaInfo;
import strata.util.ParamSet;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.common.StrataWSException;

/**
 * The A2 data import (A2DataSyncJob) of a domain, run by the job service as DomainPanel
 * starts it, against the seeded A2 switch LB_A2. The application server holds the domain, and
 * from its installation the password policies and time zones of LoopbackSystemData.txt; the
 * import writes them into the switch's config (PasswordPolicies[i].name, TimeZones[i].name),
 * which the domain sheet then lists.
 */
public class A2DataSyncJobTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void domainImportReadsTheSwitchDataIntoItsConfig() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainDO onServer = new DomainDO();
        onServer.setName("sync.example");
        OPIServiceManager.getDomainAdminService(a2).addRootDomain(onServer);
        A2Domain domain = new A2Domain();
        domain.setName("sync.example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.store();

        assertTrue(runImport("sync.example"));
        Config policies = SwitchManager.getSwitchManager().getSwitch("LB_A2").getConfig().getChildConfig("PasswordPolicies");
        assertEquals(2, policies.getChildConfigs().size());
        assertEquals("Strong", policies.getChildConfigs().get(1).getPropertyValue("name"));
        // the domain sheet's password policy and time zone lists (A2DomainPropertySheet)
        ParamSet ps = new ParamSet();
        ps.setParam("SWITCHTYPE", "A2");
        ps.setParam("PK_SWITCH", a2.getPkSwitch() + "");
        assertTrue(PropertyTypeManager.getType(24, "A2_PASSWORD_POLICY").getValues(ps).containsKey("Strong"));
        assertTrue(PropertyTypeManager.getType(24, "A2_TIMEZONE").getValues(ps).containsKey("America/Chicago"));
    }

    /**
     * The import writes the application server's routing and emergency location servers into the
     * domain's config, which the E911 service's Edit (E911ServiceDetailPanel) offers: with one
     * chosen, its domain suffix is kept.
     */
    @Test
    public void domainImportOffersTheE911Servers() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainDO onServer = new DomainDO();
        onServer.setName("servers.example");
        OPIServiceManager.getDomainAdminService(a2).addRootDomain(onServer);
        A2Domain domain = new A2Domain();
        domain.setName("servers.example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.store();

        assertTrue(runImport("servers.example"));
        ParamSet ps = new ParamSet();
        ps.setParam("SWITCHTYPE", "A2");
        ps.setParam("DOMAIN_SID", domain.getSID() + "");
        assertEquals("[ecs1]", PropertyTypeManager.getType(24, "LIST_ROUTING_SERVER").getValues(ps).keySet().toString());
        assertEquals("[pool1]", PropertyTypeManager.getType(24, "LIST_EMERGENCY_LOCATION_SERVER").getValues(ps).keySet().toString());
    }

    /**
     * The import writes the switch's service profiles the application server holds of each type
     * (CallParkSwSPs, ...) from that type's port only, as the domain sheet's Services tab lists them.
     */
    @Test
    public void eachServiceProfileTypeListsOnlyItsOwnProfiles() throws Exception {
        SwitchSummary a2Summary = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        CallParkSystemProfileDO gold = new CallParkSystemProfileDO();
        gold.setName("CP_Gold");
        OPIManager.getService().addServiceProfile(a2Summary.getPkSwitch(), gold);
        DomainDO onServer = new DomainDO();
        onServer.setName("profiles.example");
        OPIServiceManager.getDomainAdminService(a2Summary).addRootDomain(onServer);
        A2Domain domain = new A2Domain();
        domain.setName("profiles.example");
        domain.setPkSwitch(a2Summary.getPkSwitch());
        domain.store();

        assertTrue(runImport("profiles.example"));
        // as stored by the import
        Config a2 = (Config) BO.read(Config.class, " CONFIG_SID = " + SwitchManager.getSwitchManager().getSwitch("LB_A2").configSID);
        assertTrue(names(a2, "CallParkSwSPs").contains("CP_Gold"));
        assertEquals(0, names(a2, "SpeedDialSwSPs").size());
        assertEquals(0, names(a2, "PresenceSwSPs").size());
    }

    /**
     * After an import that found no profile of a type (its switch array removed), the first profile
     * added of that type from the service-profile explorer is stored in the switch's config.
     */
    @Test
    public void firstServiceProfileOfATypeIsStoredInTheSwitchConfig() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainDO onServer = new DomainDO();
        onServer.setName("first.example");
        OPIServiceManager.getDomainAdminService(a2).addRootDomain(onServer);
        A2Domain domain = new A2Domain();
        domain.setName("first.example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.store();
        assertTrue(runImport("first.example"));

        CrbtSystemProfileDO first = new CrbtSystemProfileDO();
        first.setName("CRBT_First");
        OPIManager.getService().addServiceProfile(a2.getPkSwitch(), first);
        Config config = (Config) BO.read(Config.class, " CONFIG_SID = " + SwitchManager.getSwitchManager().getSwitch("LB_A2").configSID);
        assertEquals("[crbt_first]", names(config, "CrbtSwSPs").toString());
    }

    /**
     * A root domain given home languages but no default one: the domain's import reads them into
     * the domain's config (HomeLanguages) as the Home Language tab lists them.
     */
    @Test
    public void domainImportReadsTheHomeLanguagesOfADomainWithNoDefault() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainDO onServer = new DomainDO();
        onServer.setName("lang.example");
        OPIServiceManager.getDomainAdminService(a2).addRootDomain(onServer);
        OPIServiceManager.getHomeLocaleAdminService(a2).setDomainHomeLanguages(new RootDomainNaturalKeyDO("lang.example"),
                new HomeLanguageNaturalKeyDO[] { new HomeLanguageNaturalKeyDO("fr") });
        A2Domain domain = new A2Domain();
        domain.setName("lang.example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.store();

        assertTrue(runImport("lang.example"));
        A2Domain read = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'lang.example'");
        assertEquals("[fr]", names(read.getConfig(), "HomeLanguages").toString());
    }

    /**
     * A domain activated by A2DomainJob with a Call Park profile (named lower-cased, as the explorer
     * keeps it in the switch's config for the domain sheet, with its auto retrieve timer), and Call
     * Return's empty list after it, locales en_US and fr_CA, home language fr of country US, an LDAP
     * server (named as the switch's LDAP server list names it), and a BLF profile with early state notify assigned from the profile's Domain
     * Assignment: the domain's import reads every one of them back, and the switch keeps its two
     * system locales.
     */
    @Test
    public void domainImportKeepsWhatTheDomainJobSent() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        CallParkSystemProfileDO gold = new CallParkSystemProfileDO();
        gold.setName("CP_Keep");
        gold.setAutoRetrieveTimer(45);
        OPIManager.getService().addServiceProfile(a2.getPkSwitch(), gold);
        OPIManager.getBlfServiceProfileAdminService(a2.getPkSwitch()).addServiceProfile(new BLFServiceProfile("BLF_Keep", true));
        A2Domain domain = new A2Domain();
        domain.setName("keep.example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        domain.setPropertyValue("defaultLocale", "en_US");
        domain.setPropertyValue("Locales[0].name", "en_US");
        domain.setPropertyValue("Locales[0].enabled", "true");
        domain.setPropertyValue("Locales[1].name", "fr_CA");
        domain.setPropertyValue("Locales[1].enabled", "true");
        domain.setPropertyValue("HomeLanguages[0].name", "fr");
        domain.setPropertyValue("defaultHomeLanguage", "fr");
        domain.setPropertyValue("HomeCountrys[0].name", "US");
        domain.setPropertyValue("defaultHomeCountry", "US");
        domain.setPropertyValue("DomainServices[0].name", "callpark");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        domain.setPropertyValue("DomainServices[1].name", "callreturn");
        domain.setPropertyValue("DomainServices[1].vendor", "Nortel");
        domain.setPropertyValue("CallParkSPs[0].name", "cp_keep");
        domain.setPropertyValue("globaladdressbookenabled", "true");
        Config ldap = new Config("LDAPService", "A2");
        ldap.setPropertyValue("primaryLDAPServerName", "EgLdap");
        domain.getConfig().addChildConfig(ldap);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null), listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        ArrayList<String> domains = new ArrayList<String>();
        domains.add("keep.example");
        OPIManager.getBlfServiceProfileAdminService(a2.getPkSwitch()).assignDomainsForServiceProfile(a2.getPkSwitch(), "BLF_Keep",
                new ArrayList<String>(), domains);

        assertTrue(runImport("keep.example"));
        A2Domain read = (A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'keep.example'");
        assertEquals("[cp_keep]", names(read.getConfig(), "CallParkSPs").toString());
        assertEquals("45", read.getConfig().getChildConfig("CallParkSPs").getChildConfigs().get(0).getPropertyValue("autoRetrieveTimer"));
        assertEquals("EgLdap", read.getConfig().searchForConfig("LDAPService").getPropertyValue("primaryLDAPServerName"));
        // named as the LDAP server list names it, which the domain sheet selects it by
        assertEquals("ExampleLDAP", read.getConfig().searchForConfig("LDAPService").getPropertyValue("primaryLDAPServerDisplayName"));
        assertEquals("[BLF_Keep]", names(read.getConfig(), "BLFieldSPs").toString());
        assertEquals("[en_US, fr_CA]", names(read.getConfig(), "Locales").toString());
        assertEquals("fr", read.getPropertyValue("defaultHomeLanguage"));
        assertEquals("US", read.getPropertyValue("defaultHomeCountry"));
        assertEquals(2, OPIServiceManager.getLocaleAdminService(a2).getSystemLocalesList().length);
        assertEquals("[BLF_Keep]", OPIManager.getBlfServiceProfileAdminService(a2.getPkSwitch()).getAllServiceProfileNames().toString());
        assertTrue(OPIManager.getBlfServiceProfileAdminService(a2.getPkSwitch()).getServiceProfile("BLF_Keep").isEarlyStateEnabled());
    }

    /**
     * A domain with the Global Address Book enabled on a switch with an LDAP server: its import reads
     * the domain's LDAP user import and sync settings (the user defaults as the Sync Details tab sets them)
     * and the SLR schema the SLR tab sets into its config.
     */
    @Test
    public void domainImportReadsTheLdapSyncSettings() throws Exception {
        A2Domain domain = new A2Domain();
        domain.setName("gabsync.example");
        domain.setPkSwitch(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        domain.setPropertyValue("defaultLocale", "en_US");
        domain.setPropertyValue("Locales[0].name", "en_US");
        domain.setPropertyValue("globaladdressbookenabled", "true");
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null), listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        LDAPUserDefaultsInfo defaults = new LDAPUserDefaultsInfo();
        defaults.setPassword("Sync32aPw");
        defaults.setStatusInfo("Inactive");
        OPIManager.getLDAPAdminService().setLdapUserDefaults(a2, "gabsync.example", defaults);
        SLRLDAPSchemaInfo schema = new SLRLDAPSchemaInfo();
        schema.setUserName("uid2");
        OPIManager.getSLRLDAPAdminService().setSLRLDAPSchema(a2, "gabsync.example", schema);

        assertTrue(runImport("gabsync.example"));
        Config read = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'gabsync.example'")).getConfig();
        Config userDefaults = read.searchForConfig("SyncLDAPUserDefaults");
        assertEquals("Sync32aPw Inactive", userDefaults.getPropertyValue("defaultUserPassword") + " " + userDefaults.getPropertyValue("defaultStatus"));
        assertEquals("uid2", read.searchForConfig("SLRService").getPropertyValue("userName"));
    }

    /**
     * A domain activated by A2DomainJob with the Global Address Book on its LDAP server (its settings) and a location
     * with its description, then given the E911 service's domain suffix and the location's enterprise
     * ERL with an ANI and its registration (ANI) time: the domain's import keeps each of them.
     */
    @Test
    public void domainImportKeepsTheGabLocationAndE911() throws Exception {
        A2Domain domain = new A2Domain();
        domain.setName("chain.example");
        domain.setPkSwitch(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        domain.setPropertyValue("defaultLocale", "en_US");
        domain.setPropertyValue("Locales[0].name", "en_US");
        domain.setPropertyValue("DomainServices[0].name", "e911options");
        domain.setPropertyValue("DomainServices[0].vendor", "Nortel");
        domain.setPropertyValue("globaladdressbookenabled", "true");
        Config ldap = new Config("LDAPService", "A2");
        ldap.setPropertyValue("primaryLDAPServerName", "EgLdap");
        domain.getConfig().addChildConfig(ldap);
        Config gab = new Config("GABService", "A2");
        gab.setPropertyValue("directoryResponseTime", "5");
        gab.setPropertyValue("maxSearchRow", "100");
        gab.setPropertyValue("enableLocalGlobalAddressBook", "true");
        gab.setPropertyValue("enableExternalDirectory", "true");
        gab.setPropertyValue("ldapDN", "ou=people,dc=example");
        domain.getConfig().addChildConfig(gab);
        Config location = new Config("Location", "A2");
        location.setPropertyValue("location", "Lobby");
        location.setPropertyValue("description", "First floor");
        domain.getConfig().getChildConfig("Locations").addChildConfig(location);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(new A2DomainJob(A2DomainJob.ACTIVATE, domain, null), listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());

        A2Domain original = (A2Domain) domain.duplicate();
        Config options = new Config("EmergencyCallOptionsService", "A2");
        options.setPropertyValue("routingServer", "ecs1");
        options.setPropertyValue("locationServer", "pool1");
        options.setPropertyValue("defaultCallRoutingSuffix", "911");
        domain.getConfig().addChildConfig(options);
        Config erl = strata.nortel.service.opi.A2DomainJobTest.enterpriseErl();
        // as the E911 service's Edit puts a location's ERL in place of its blank one
        Config lobby = domain.getConfig().getChildConfig("Locations").getChildConfigs().get(0);
        lobby.removeChild("EmergencyErl");
        lobby.addChildConfig(erl);
        listener = new WaitingStatusListener();
        new JobServiceImpl().execute(new A2DomainJob(A2DomainJob.MODIFY, domain, original), listener);
        listener.waitForCompletion(15000);
        assertTrue(listener.actionSucceeded());

        assertTrue(runImport("chain.example"));
        Config read = ((A2Domain) BO.read(A2Domain.class, " DOMAIN_NAME = 'chain.example'")).getConfig();
        assertEquals("ou=people,dc=example", read.searchForConfig("GABService").getPropertyValue("ldapDN"));
        assertEquals("5", read.searchForConfig("GABService").getPropertyValue("directoryResponseTime"));
        assertEquals("100", read.searchForConfig("GABService").getPropertyValue("maxSearchRow"));
        assertEquals("true", read.searchForConfig("GABService").getPropertyValue("enableExternalDirectory"));
        assertEquals("911", read.searchForConfig("EmergencyCallOptionsService").getPropertyValue("defaultCallRoutingSuffix"));
        Config floor = read.getChildConfig("Locations").getChildConfigs().get(0);
        assertEquals("First floor", floor.getPropertyValue("description"));
        assertEquals("4", floor.getChildConfig("EmergencyErl").getPropertyValue("aniRegistrationAddress"));
        assertEquals("6135550199", floor.getChildConfig("EmergencyErl").getChildConfig("EmergencyAnis").getChildConfigs().get(0).getPropertyValue("name"));
    }

    /**
     * The import writes the server's user statuses into the domain (Statuses[i].status), which the
     * Sync capability's Default Status list (A2_DOMAIN_STATUS) offers.
     */
    @Test
    public void domainImportOffersTheUserStatuses() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainDO onServer = new DomainDO();
        onServer.setName("status.example");
        OPIServiceManager.getDomainAdminService(a2).addRootDomain(onServer);
        A2Domain domain = new A2Domain();
        domain.setName("status.example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.store();

        assertTrue(runImport("status.example"));
        ParamSet ps = new ParamSet();
        ps.setParam("DOMAIN_SID", domain.getSID() + "");
        assertEquals("[Active, Inactive]", PropertyTypeManager.getType(24, "A2_DOMAIN_STATUS").getValues(ps).keySet().toString());
        ps.setParam("STATUS", "Active");
        assertEquals(0, PropertyTypeManager.getType(24, "A2_DOMAIN_STATUS_REASON").getValues(ps).size());
    }

    /**
     * The A2 Data Importer, run by name as a web service client runs it, refuses a domain that the
     * application server does not hold, also when it is only part of the name of one that it does.
     */
    @Test
    public void dataImporterRefusesADomainThatIsOnlyPartOfAnotherName() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        DomainDO onServer = new DomainDO();
        onServer.setName("part.example");
        OPIServiceManager.getDomainAdminService(a2).addRootDomain(onServer);
        try {
            new JobServiceImpl().runJob("A2 Data Importer", new NameValuePair[] { new NameValuePair("Switch", "LB_A2"),
                    new NameValuePair("ASDOMAIN", "part") });
            fail("the import ran for a domain the server does not hold");
        } catch (StrataWSException e) {
            assertEquals("WS_CUSTOMER_DOMAIN_NOT_EXIST", e.getCode());
        }
    }

    private static boolean runImport(String domain) throws Exception {
        A2DataSyncJob job = new A2DataSyncJob();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Switch", "LB_A2");
        map.put("A2DOMAIN", domain);
        job.setParameters(map);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);
        return listener.actionSucceeded();
    }

    private static List<String> names(Config config, String array) {
        List<String> names = new ArrayList<String>();
        Config profiles = config.getChildConfig(array);
        if (profiles != null) {
            for (Object profile : profiles.getChildConfigs()) {
                names.add(((Config) profile).getPropertyValue("name"));
            }
        }
        return names;
    }
}
