package strata.pswitch.a2.dataSync;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.cug.CUGGroupDO;

import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * N3: a group sync (A2GroupSyncJob) as the group explorer starts it, run by the job service on the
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
     * The group explorer names the switch only by its key (PKSwitch): when a delegate fails (here
     * the closed user group the application server holds), the job's error handler names the
     * switch and the job still ends.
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

        assertTrue(listener.actionSucceeded());
    }
}
