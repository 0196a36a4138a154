package strata.pswitch.c15;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.CustomerGroup;
import strata.common.bo.Switch;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.c15.dataSync.HuntGroupSyncJob;

/**
 * C15 CLI jobs on the loopback: CustGroupEditJob makes a customer (EBS) group in the HUNT
 * overlay and takes it out, a second make of it fails the job with the switch's SCH report;
 * HuntGroupSyncJob queries the hunt groups (QUE DNH ALL) in the same overlay.
 */
public class C15JobsTest extends SwitchDriverTestSupport {

    @Test
    public void customerGroupEdit() throws Exception {
        Switch sw = loopbackSwitch("C15");
        CustomerGroup group = new CustomerGroup("EG" + System.nanoTime() % 100000, sw.getPkSwitch());

        JobListener made = run(new CustGroupEditJob(new CustGroupEditAction(group, CustGroupEditAction.ACTIVATE)));
        assertTrue(made.text.toString(), made.text.indexOf("BAD SWITCH RESPONSE") == -1);

        JobListener again = run(new CustGroupEditJob(new CustGroupEditAction(group, CustGroupEditAction.ACTIVATE)));
        assertTrue(again.text.toString(), again.text.indexOf("BAD SWITCH RESPONSE") != -1 && again.text.indexOf("SCH0100 EBS GROUP") != -1);

        JobListener out = run(new CustGroupEditJob(new CustGroupEditAction(group, CustGroupEditAction.DEACTIVATE)));
        assertTrue(out.text.toString(), out.text.indexOf("BAD SWITCH RESPONSE") == -1);
    }

    @Test
    public void huntGroupSync() throws Exception {
        JobListener synced = run(new HuntGroupSyncJob(loopbackSwitch("C15").getSwitchID()));
        assertTrue(synced.text.toString(), synced.text.indexOf("SWITCH_DATA") != -1 && synced.text.indexOf("SW_NOT_AVA") == -1);
    }
}
