package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.admin.finder.switchEntity.CustomerGroupTemplateExplorerPanel;
import strata.admin.finder.switchEntity.SIPPBXTemplateExplorerPanel;
import strata.admin.finder.switchEntity.SwitchEntityFinderPanel;
import strata.admin.finder.switchEntity.SwitchEntityTemplatesExplorerPanel;
import strata.common.bo.AuditTrailFinder;
import strata.common.bo.BOVisitorException;
import strata.common.bo.SwitchEntityConfig;
import strata.common.db.PersisterTestSupport;
import strata.util.PropertyType;
import strata.common.service.StrataClient;
import strata.common.service.WaitingStatusListener;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SwitchEntityEvent;
import strata.common.service.job.JobService;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.switchEntity.SwitchEntityFactory;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinderJob;
import strata.common.service.pswitch.switchEntity.SwitchEntityReadJob;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.pswitch.switchEntity.SwitchEntityUpdateJob;
import strata.common.service.resourcePool.ResourcePoolService;
import strata.common.service.session.LoginManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.common.transactionManager.Transactions;
import strata.ejb.switchEntityservice.SwitchEntityReader;
import strata.sa.order.switchEntity.SwitchEntityAction;
import strata.util.ParamSet;

/**
 * The switch entity explorer behind its licence check (and the customer-group template explorer
 * on it): the entity types of the DMS100 switch are listed, a customer group template is stored as
 * the config sheet stores it, found as the finder panel finds templates, and deleted.
 */
public class SwitchEntityExplorerTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    private static WaitingStatusListener run(strata.util.Job job) throws Exception {
        return run(job, true);
    }

    private static WaitingStatusListener run(strata.util.Job job, boolean succeeds) throws Exception {
        WaitingStatusListener listener = new WaitingStatusListener();
        ((JobService) StrataClient.getService("Job")).execute(job, listener);
        listener.waitForCompletion(20000);
        assertEquals(String.valueOf(listener.getCompletionMessage()), succeeds, listener.actionSucceeded());
        return listener;
    }

    private static Collection find(String description) throws Exception {
        return find("CUST_GROUP", description);
    }

    private static Collection find(String entityType, String description) throws Exception {
        return find(entityType, description, "Y");
    }

    private static Collection find(String entityType, String description, String template) throws Exception {
        // SwitchEntityFinderPanel.buildSearchSe and executeFinderJob, Templates (Y) or Switch Entities (N) chosen
        SwitchEntityConfig sec = new SwitchEntityConfig(entityType, description, Integer.valueOf(107), "LB_DMS100", "DMS100", template, Integer.valueOf(1), Integer.valueOf(900));
        sec.getConfig().setConfigManagerDeep(sec);
        SwitchEntityFinder finder = new SwitchEntityFinder(sec);
        WaitingStatusListener listener = new WaitingStatusListener();
        ((ResourcePoolService) StrataClient.getService("ResourcePoolService")).discoverResources(new SwitchEntityFinderJob(finder), listener);
        listener.waitForCompletion(20000);
        assertTrue(listener.actionSucceeded());
        return (Collection) listener.getClosure();
    }

    @Test
    public void customerGroupTemplateIsListedStoredFoundAndDeleted() throws Exception {
        // the finder's entity type list once the DMS100 switch is chosen
        PropertyType types = PropertyTypeManager.getType(4, "SWITCH_ENTITY_TYPE");
        ParamSet ps = new ParamSet();
        ps.setParam("SWITCHTYPE", "DMS100");
        Map values = types.getValues(ps);
        assertEquals("CUST_GROUP", ((Vector) values.get("Customer Group")).get(0));

        String description = "cg" + System.nanoTime();
        SwitchEntityConfig template = new SwitchEntityConfig("CUST_GROUP", description, Integer.valueOf(107), "LB_DMS100", "DMS100", "Y", Integer.valueOf(1), Integer.valueOf(900));
        template.getConfig().setPropertyValue("CUSTNAME", "ACME");
        try {
            // SwitchEntityConfigPropertySheet.executeConfig of a new template
            run(new SwitchEntityUpdateJob(template));
            Collection found = find(description);
            assertEquals(1, found.size());
            SwitchEntitySummary summary = (SwitchEntitySummary) found.iterator().next();
            assertEquals("CUST_GROUP", summary.getConfigCode());

            // SwitchEntityExplorerPanel.DeleteAction
            run(SwitchEntityFactory.getSwitchEntityDeleteJob(summary, Integer.valueOf(1), Integer.valueOf(900)));
            assertEquals(0, find(description).size());
        } finally {
            sql("DELETE FROM IN_SW_ENT_CONFIG WHERE DESCRIPTION = ?", description);
        }
    }

    private static SwitchEntityConfig group(String description, String custName) throws Exception {
        SwitchEntityConfig group = new SwitchEntityConfig("CUST_GROUP", description, Integer.valueOf(107), "LB_DMS100", "DMS100", "N", Integer.valueOf(1), Integer.valueOf(900));
        group.getConfig().setPropertyValue("CUSTNAME", custName);
        return group;
    }

    /** Whether LB_DMS100's table editor holds the group: SwitchEntityReadJob's read of a switch that is no emulator. */
    private static boolean onSwitch(String custName) throws Exception {
        return onSwitch(group("probe", custName));
    }

    private static boolean onSwitch(SwitchEntityConfig sec) throws Exception {
        Transactions.beginUserTransaction(new Properties());
        try {
            sec.getConfig().acceptVisitor(new SwitchEntityReader());
            return true;
        } catch (BOVisitorException e) {
            return false; // TUPLE NOT FOUND
        } finally {
            Transactions.commitUserTransaction(true);
        }
    }

    /** The one customer group Find lists under the description, by its CUSTNAME. */
    private static SwitchEntitySummary found(String description, String custName) throws Exception {
        Collection found = find("CUST_GROUP", description, "N");
        assertEquals(1, found.size());
        SwitchEntitySummary summary = (SwitchEntitySummary) found.iterator().next();
        assertEquals(custName, summary.getProperty("CUSTNAME"));
        return summary;
    }

    /**
     * A customer group that is no template, on LB_DMS100's table editor: added, refused as a
     * duplicate (nothing stored), its CUSTNAME changed, deleted and made again, the switch, the
     * database and Find agreeing after each.
     */
    @Test
    public void customerGroupOnTheSwitchAndInTheDatabaseAgree() throws Exception {
        String description = "cg" + System.nanoTime();
        String name = "G" + description.substring(description.length() - 6);
        String changed = "H" + name.substring(1);
        try {
            run(new SwitchEntityUpdateJob(group(description, name)));
            run(new SwitchEntityUpdateJob(group(description, name)), false);
            assertTrue(onSwitch(name));
            // SwitchEntityExplorerPanel's read, then the sheet's change of CUSTNAME
            SwitchEntityConfig sec = (SwitchEntityConfig) run(new SwitchEntityReadJob(found(description, name), Integer.valueOf(1), Integer.valueOf(900))).getClosure();
            sec.getConfig().createModifyAction();
            sec.getConfig().setPropertyValue("CUSTNAME", changed);
            run(new SwitchEntityUpdateJob(sec));
            assertFalse(onSwitch(name));
            assertTrue(onSwitch(changed));
            // the Audit Trail Explorer's deletes under the customer the explorer chose
            AuditTrailFinder deletes = new AuditTrailFinder(new Date(System.currentTimeMillis() - 60000L), null, null, Integer.valueOf(900),
                    SwitchEntityEvent.AUDIT_TYPE, null, null, null, null, null, SwitchEntityEvent.INDEX_ACTION_TYPE + SwitchEntityAction.ACTION_DELETE, null, null, null);
            int before = AuditEventManager.getService().getAuditTrailsArray(deletes).length;
            // SwitchEntityExplorerPanel.DeleteAction, then a new add of the deleted name
            run(SwitchEntityFactory.getSwitchEntityDeleteJob(found(description, changed), Integer.valueOf(1), Integer.valueOf(900)));
            assertFalse(onSwitch(changed));
            assertEquals(0, find("CUST_GROUP", description, "N").size());
            assertEquals(before + 1, AuditEventManager.getService().getAuditTrailsArray(deletes).length);
            run(new SwitchEntityUpdateJob(group(description, changed)));
            assertTrue(onSwitch(changed));
            found(description, changed);
        } finally {
            sql("DELETE FROM IN_SW_ENT_CONFIG WHERE DESCRIPTION = ?", description);
        }
    }

    /** Customer Group and Translations, which the explorer offers for LB_DMS100, opens, executes and is found. */
    @Test
    public void customerGroupAndTranslationsIsExecutedAndFound() throws Exception {
        String description = "cgt" + System.nanoTime();
        String custName = "T" + description.substring(description.length() - 6);
        // SwitchEntityExplorerPanel.buildConfig of the chosen entity type
        SwitchEntityConfig group = new SwitchEntityConfig("CUSTGROUP_AND_TRANSLATIONS", description, Integer.valueOf(107), "LB_DMS100", "DMS100", "N", Integer.valueOf(1), Integer.valueOf(900));
        group.getConfig().setPropertyValue("CUSTNAME", custName);
        try {
            run(new SwitchEntityUpdateJob(group));
            Collection found = find("CUSTGROUP_AND_TRANSLATIONS", description, "N");
            assertEquals(1, found.size());
            assertEquals(custName, ((SwitchEntitySummary) found.iterator().next()).getProperty("CUSTNAME"));
        } finally {
            sql("DELETE FROM IN_SW_ENT_CONFIG WHERE DESCRIPTION = ?", description);
        }
    }

    /** A SIP PBX on LB_DMS100, which the explorer offers for the switch, is executed and found; a second of its short name is refused. */
    @Test
    public void sipPbxIsExecutedAndFound() throws Exception {
        String description = "pbx" + System.nanoTime();
        String shortName = "P" + description.substring(description.length() - 6);
        SwitchEntityConfig pbx = new SwitchEntityConfig("SIP_PBX", description, Integer.valueOf(107), "LB_DMS100", "DMS100", "N", Integer.valueOf(1), Integer.valueOf(900));
        pbx.getConfig().setPropertyValue("pbxShortName", shortName);
        SwitchEntityConfig second = new SwitchEntityConfig("SIP_PBX", description, Integer.valueOf(107), "LB_DMS100", "DMS100", "N", Integer.valueOf(1), Integer.valueOf(900));
        second.getConfig().setPropertyValue("pbxShortName", shortName);
        second.getConfig().setPropertyValue("pbxLongName", "Other");
        try {
            run(new SwitchEntityUpdateJob(pbx));
            run(new SwitchEntityUpdateJob(second), false);
            assertTrue(onSwitch(pbx));
            Collection found = find("SIP_PBX", description, "N");
            assertEquals(1, found.size());
            assertEquals(shortName, ((SwitchEntitySummary) found.iterator().next()).getProperty("pbxShortName"));
        } finally {
            sql("DELETE FROM IN_SW_ENT_CONFIG WHERE DESCRIPTION = ?", description);
        }
    }

    /**
     * The customer group and SIP PBX template explorers open as their tools open them while one
     * customer exists: the finder panel's first check then chooses the provider, which tells the
     * explorer before the explorer holds the panel.
     */
    @Test
    public void templateExplorersOpenWithOneCustomer() throws Exception {
        LoginManager.login("admin", "admin");
        for (SwitchEntityTemplatesExplorerPanel panel : new SwitchEntityTemplatesExplorerPanel[] {
                new CustomerGroupTemplateExplorerPanel(), new SIPPBXTemplateExplorerPanel() }) {
            // processFindButton with the one customer chosen, as the finder's constructor runs it
            SwitchEntityFinderPanel finder = new SwitchEntityFinderPanel(panel);
            finder.cboServProv.setSelectedIndex(-1);
            finder.cboServProv.setSelectedIndex(0);
            panel.init();
            assertEquals("TEMPLATES", panel.finderPanel.cboTemplate.getKeyValue());
            assertFalse(panel.finderPanel.cboEntityType.isEnabled());
        }
    }

    /** The SIP PBX template explorer: its entity type is listed for the DMS100, chosen and searched. */
    @Test
    public void sipPbxTemplatesAreSearched() throws Exception {
        ParamSet ps = new ParamSet();
        ps.setParam("SWITCHTYPE", "DMS100");
        Map values = PropertyTypeManager.getType(4, "SWITCH_ENTITY_TYPE").getValues(ps);
        assertEquals("SIP_PBX", ((Vector) values.get("SIP PBX")).get(0));
        assertEquals(0, find("SIP_PBX", "pbx" + System.nanoTime()).size());
    }

    /** A SIP PBX template made in that explorer keeps its short and long names, which its table lists. */
    @Test
    public void sipPbxTemplateIsFoundWithItsNames() throws Exception {
        String description = "pbx" + System.nanoTime();
        SwitchEntityConfig template = new SwitchEntityConfig("SIP_PBX", description, Integer.valueOf(107), "LB_DMS100", "DMS100", "Y", Integer.valueOf(1), Integer.valueOf(900));
        template.getConfig().setPropertyValue("pbxShortName", "PBX1");
        template.getConfig().setPropertyValue("pbxLongName", "Head office PBX");
        try {
            run(new SwitchEntityUpdateJob(template));
            Collection found = find("SIP_PBX", description);
            assertEquals(1, found.size());
            SwitchEntitySummary summary = (SwitchEntitySummary) found.iterator().next();
            assertEquals("PBX1", summary.getProperty("pbxShortName"));
            assertEquals("Head office PBX", summary.getProperty("pbxLongName"));
        } finally {
            sql("DELETE FROM IN_SW_ENT_CONFIG WHERE DESCRIPTION = ?", description);
        }
    }
}
