package strata.pswitch.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.domain.DomainDO;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobServiceImpl;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.ParamSet;

/**
 * N3: the A2 data import (A2DataSyncJob) of a domain, run by the job service as DomainPanel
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

        A2DataSyncJob job = new A2DataSyncJob();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Switch", "LB_A2");
        map.put("A2DOMAIN", "sync.example");
        job.setParameters(map);
        WaitingStatusListener listener = new WaitingStatusListener();
        new JobServiceImpl().execute(job, listener);
        listener.waitForCompletion(20000);

        assertTrue(listener.actionSucceeded());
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
}
