package strata.pswitch.a2.dataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.teen.TeenGroupDO;

import strata.common.bo.A2Domain;
import strata.common.bo.Customer;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * A group sync (A2GroupSyncJob) as the group explorer starts it, run by the job service on the
 * seeded A2 switch LB_A2: the job takes an OPI connection of the switch (canOPI) and reads the
 * call pickup groups of the application server.
 */
public class A2GroupSyncJobTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void callPickupGroupsAreSyncedOverTheOPIConnection() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        A2GroupSyncJob job = new A2GroupSyncJob();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("GroupName", "pickup");
        parameters.put("GroupType", "CALLPICKUP");
        parameters.put("PKSwitch", a2.getPkSwitch().toString());
        job.setParameters(parameters);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);

        assertTrue(listener.actionSucceeded());
    }

    /**
     * A closed user group the application server holds is written into the database as an active
     * CUG group of the customer, with the group properties the delegate copies from the switch; a
     * sync of one domain leaves the group of the same name in another domain as it was, and takes
     * its own domain's group's values.
     */
    @Test
    public void closedUserGroupIsStoredThroughASyncOrder() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        String name = "synced" + System.nanoTime();
        Customer customer = new Customer();
        customer.setCustomerName("CUG customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        String[] domains = { "other.example", "sync.example" };
        for (String domain : domains) {
            CUGGroupDO cug = new CUGGroupDO();
            cug.setName(name);
            cug.setIncomingGroupCommAllowed(Boolean.valueOf(domain.equals("sync.example")));
            OPIServiceManager.getCUGService(a2).addCUG(new DomainNaturalKeyDO(domain), cug);
        }
        for (String domain : domains) {
            A2GroupSyncJob job = new A2GroupSyncJob();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("GroupName", name);
            parameters.put("Domain", domain);
            parameters.put("GroupType", "CUG");
            parameters.put("PKCustomer", customer.getPkCustomer().toString());
            parameters.put("PKSwitch", a2.getPkSwitch().toString());
            job.setParameters(parameters);
            WaitingStatusListener listener = new WaitingStatusListener();
            new JobServiceImpl().execute(job, listener);
            listener.waitForCompletion(20000);

            assertTrue(listener.actionSucceeded());
        }
        assertEquals("other.example sync.example", value("SELECT CONCAT(CONCAT(MIN(p.VALUE), ' '), MAX(p.VALUE)) FROM IN_GROUP g "
                + "JOIN IN_GRP_PROP p ON p.GROUP_SID = g.GROUP_SID AND p.GROUP_VERSION = g.GROUP_VERSION WHERE g.GROUP_TYPE_CODE = 'CUG' "
                + "AND g.NAME = ? AND g.PK_CUSTOMER = ? AND g.STATUS_CODE = 1 AND g.GROUP_VERSION = 1 AND p.GROUP_PROPERTY_CODE = 'DOMAIN'",
                name, customer.getPkCustomer()));
        assertEquals("sync.example", value("SELECT MIN(p.VALUE) FROM IN_GROUP g JOIN IN_GRP_PROP p ON p.GROUP_SID = g.GROUP_SID "
                + "AND p.GROUP_VERSION = g.GROUP_VERSION AND p.GROUP_PROPERTY_CODE = 'DOMAIN' JOIN IN_GRP_PROP a ON a.GROUP_SID = g.GROUP_SID "
                + "AND a.GROUP_VERSION = g.GROUP_VERSION AND a.GROUP_PROPERTY_CODE = 'ALLOW_INCOMING_ACCESS' AND a.VALUE = 'true' "
                + "WHERE g.NAME = ? AND g.PK_CUSTOMER = ? AND g.STATUS_CODE = 1", name, customer.getPkCustomer()));
    }

    /**
     * A sync over a domain reads the domain's closed user and teen service groups the application
     * server holds, so it keeps them and does not deactivate them.
     */
    @Test
    public void syncOverADomainReadsItsCUGAndTeenGroups() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        String domainName = "groups" + System.nanoTime() + ".example";
        A2Domain domain = new A2Domain();
        domain.setName(domainName);
        domain.setPkSwitch(a2.getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        domain.store();
        CUGGroupDO cug = new CUGGroupDO();
        cug.setName("closed");
        OPIServiceManager.getCUGService(a2).addCUG(new DomainNaturalKeyDO(domainName), cug);
        TeenGroupDO teen = new TeenGroupDO();
        teen.setName("teens");
        OPIServiceManager.getTeenGroupAdminService(a2).addTeenGroup(new DomainNaturalKeyDO(domainName), teen);
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("Domain", domainName);
        parameters.put("PKCustomer", "900");
        parameters.put("PKSwitch", a2.getPkSwitch().toString());

        CUGGroupDOWrapper[] cugs = (CUGGroupDOWrapper[]) new A2CUGGroupSyncJobDelegate(new A2GroupSyncJob(), parameters).getGroupData();
        assertEquals("closed " + domainName, cugs[0].getCUG().getName() + " " + cugs[0].getDomain());
        String[][] teens = (String[][]) new A2TEENGroupSyncJobDelegate(new A2GroupSyncJob(), parameters).getGroupData();
        assertEquals("teens " + domainName, teens[0][0] + " " + teens[0][1]);
    }

    /**
     * The group explorer names the switch only by its key (PKSwitch): when a delegate fails (here
     * the sync order of a customer key that names no customer), the job's error handler names the
     * switch and the job ends as failed.
     */
    @Test
    public void aFailingDelegateEndsInTheJobsErrorHandler() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2");
        CUGGroupDO cug = new CUGGroupDO();
        cug.setName("closed");
        OPIServiceManager.getCUGService(a2).addCUG(new DomainNaturalKeyDO("cug.example"), cug);
        A2GroupSyncJob job = new A2GroupSyncJob();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("GroupName", "closed");
        parameters.put("Domain", "cug.example");
        parameters.put("GroupType", "CUG");
        parameters.put("PKCustomer", "1");
        parameters.put("PKSwitch", a2.getPkSwitch().toString());
        job.setParameters(parameters);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);

        assertFalse(listener.actionSucceeded());
    }
}
