package strata.nortel.service.opi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;

import strata.common.bo.A2Domain;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * N3: an A2 domain activated, changed and deactivated by A2DomainJob run by the job service, on
 * the seeded A2 switch LB_A2 (OPI host LOOPBACK); the application server's store is read back.
 */
public class A2DomainJobTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    private static boolean run(A2DomainJob job) throws Exception {
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(15000);
        return listener.actionSucceeded();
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
}
