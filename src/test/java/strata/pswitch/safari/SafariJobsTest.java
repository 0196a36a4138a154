package strata.pswitch.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Iterator;

import org.junit.Test;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;

import strata.common.bo.AVSConfig;
import strata.common.bo.AuthCode;
import strata.common.bo.BO;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.safari.avs.SafariGroupJob;
import strata.pswitch.safari.dataSync.AuthCodeSyncJob;
import strata.pswitch.safari.dataSync.SafariGroupSyncJob;
import strata.safari.service.SafariLimitedTrySwitchTask;
import strata.util.AbstractJob;

/**
 * P3 for Safari jobs on LB_SAFARI, whose element manager's config service is the SOAP port of
 * stubs/: SafariGroupJob adds a hunt group there and stores it, SafariGroupSyncJob takes the
 * switch's values back into the config changed in the database since (the scheduled sync into
 * each hunt group of the switch); AuthCodeSyncJob stores the
 * auth codes the switch holds.
 */
public class SafariJobsTest extends SwitchDriverTestSupport {

    private static JobListener run(AbstractJob job, String type) throws Exception {
        HashMap parameters = new HashMap();
        parameters.put("Type", type);
        job.setParameters(parameters);
        return run(job);
    }

    @Test
    public void huntGroupAddedAndSynced() throws Exception {
        Integer pkSwitch = loopbackSwitch("SAFARI").getPkSwitch();
        String dn = "61378" + (System.nanoTime() % 100000 + 100000);
        AVSConfig config = new AVSConfig("HUNT_GROUP", "SAFARI");
        config.setPkCustomer(Integer.valueOf(900));
        config.setPkSwitch(pkSwitch);
        config.setPropertyValues(new String[] { "huntGroupDN=" + dn, "huntNoAnsTimer=20", "huntIterations=1",
                "huntAlgorithm=SEQ", "huntMember1DN=6137700001" });
        JobListener added = run(new SafariGroupJob(new AVSConfigAction(config, 0, null)), "Hunt Group");
        assertTrue(added.text.toString(), config.getSID() != null);

        config.setPropertyValues(new String[] { "huntNoAnsTimer=45" });
        config.setIsModified(true);
        config.store();
        run(new SafariGroupSyncJob(config, "LB_SAFARI"), "HG");
        AVSConfig read = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + config.getSID() + "'");
        assertEquals("20", read.getPropertyValue("huntNoAnsTimer"));

        // the Schedule Editor's Safari Group Sync (switch and Type, no group) syncs each hunt group of the switch
        config.setPropertyValues(new String[] { "huntNoAnsTimer=45" });
        config.setIsModified(true);
        config.store();
        run(new SafariGroupSyncJob("LB_SAFARI"), "Hunt Group");
        read = (AVSConfig) BO.read(AVSConfig.class, "avs_config_sid='" + config.getSID() + "'");
        assertEquals("20", read.getPropertyValue("huntNoAnsTimer"));
    }

    @Test
    public void authCodeSync() throws Exception {
        Integer pkSwitch = loopbackSwitch("SAFARI").getPkSwitch();
        String code = String.valueOf(System.nanoTime() % 900000 + 100000);
        new SafariLimitedTrySwitchTask(pkSwitch, 1, "add", "authCode",
                new SVAttribute[] { new SVAttribute("authCode", code), new SVAttribute("description", "lobby") }).execute();
        run(new AuthCodeSyncJob("LB_SAFARI"));
        boolean stored = false;
        for (Iterator i = BO.readCollection(AuthCode.class, "a.PK_SWITCH = '" + pkSwitch + "'").iterator(); i.hasNext();) {
            stored |= code.equals(((AuthCode) i.next()).getAuthCode());
        }
        assertTrue(stored);
    }
}
