/*
 * Runs CustomerGroupJob from a parameter map and checks its effect through AdminManager's customer
 * 900. runJob executes the job, waits for it and asserts a successful exit. group scans that
 * customer's groups on the switch by name. The test adds first and deletes second, because the
 * lookup after the delete expects null.
 */
package strata.pswitch.dms100;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Iterator;

import org.junit.Test;

import strata.common.bo.CustomerGroup;
import strata.common.bo.Switch;
import strata.common.service.admin.AdminManager;
import strata.pswitch.SwitchDriverTestSupport;

/**
 * CustomerGroupJob as the Schedule Browser runs it: a group added to the loopback customer on
 * LB_DMS100 is in the server's customer at once with its switch's name, and the delete takes it away.
 */
public class CustomerGroupJobTest extends SwitchDriverTestSupport {

    private static void runJob(Switch sw, String group, String action) throws Exception {
        // The customer is passed as the string "900", the same customer that group() later looks
        // up as Integer 900.
        HashMap parameters = new HashMap();
        parameters.put("Switch", sw.getSwitchID());
        parameters.put("Customer", "900");
        parameters.put("CustomerGroup", group);
        parameters.put("Action", action);
        CustomerGroupJob job = new CustomerGroupJob();
        job.setParameters(parameters);
        new strata.common.service.job.JobServiceImpl().execute(job);
        // Polls at most 100 times at 100 ms, about 10 seconds. If the job has not finished by
        // then, the exit status assertion reports the failure.
        for (int i = 0; i < 100 && job.getState() != CustomerGroupJob.PROCESSED; i++) {
            Thread.sleep(100);
        }
        assertEquals(job.getExitStatusMessage(), CustomerGroupJob.SUCCESSFUL_EXIT_STATUS, job.getExitStatus());
    }

    private static CustomerGroup group(Switch sw, String name) {
        // Linear scan over the groups; returns null when no name matches, which the assertion
        // after the delete relies on.
        for (Iterator i = AdminManager.getAdminManager().getCustomer(Integer.valueOf(900)).getCustomerGroups(sw.getPkSwitch()).iterator(); i.hasNext();) {
            CustomerGroup cg = (CustomerGroup) i.next();
            if (name.equals(cg.getCustomerGroup())) {
                return cg;
            }
        }
        return null;
    }

    @Test
    public void addedGroupShowsItsSwitch() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        String name = "CGJ" + System.nanoTime() % 100000;
        runJob(sw, name, CustomerGroupJob.ADD);
        // If the add did not register the group, group() returns null and this line fails with an
        // exception rather than an assertion message.
        assertEquals("LB_DMS100", group(sw, name).getSwitchName());
        runJob(sw, name, CustomerGroupJob.DELETE);
        assertEquals(null, group(sw, name));
    }
}
