/*
 * Checks DMS100 table jobs against the loopback by reading the switch's tables back through its
 * table editor. tuple opens a table-editing connection, sends TABLE, POS and QUIT in turn, and
 * returns the POS reply. bnmcustTuple adds, re-adds and deletes a BNMCUST tuple and reads it back
 * after each change. ncosDescriptionsImport seeds an IN_NCOS row with sql and reads it back with
 * value. lnp starts UpdateLNPJob through JobServiceImpl and polls until it ends; the LNP tests
 * then check PNSCRN.
 */
package strata.pswitch.dms100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.Switch;
import strata.pswitch.SwitchDriverTestSupport;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.util.Job;

/**
 * DMS100 table jobs: the BNMCUST tuple of a customer group added by BNMCUSTTableEditJob through
 * the loopback's table editor and read back there, a second add of it declined without an error
 * (TUPLE ALREADY EXISTS), the delete taking it away; NCOSDescriptionsImportJob writing the descriptions of a customer group's
 * NCOS rows.
 */
public class DMS100TableJobsTest extends SwitchDriverTestSupport {

    /**
     * Shorthand for the BNMCUST table, which the customer group jobs edit.
     */
    private static String tuple(Switch sw, String key) throws Exception {
        return tuple(sw, "BNMCUST", key);
    }

    /** The loopback's answer to POS of the key in the table. */
    private static String tuple(Switch sw, String table, String key) throws Exception {
        // The canTableEdit property is passed to Switch.getConnection to get a connection that may
        // enter the table editor. Each command waits for its prompt before the next one is sent,
        // so replies stay paired with their commands.
        java.util.Properties tableEdit = new java.util.Properties();
        tableEdit.setProperty("canTableEdit", "Y");
        SessionSwitchConnection conn = Switch.getConnection(sw.getPkSwitch(), null, tableEdit);
        try {
            conn.sendln("table " + table);
            conn.expectPrompt();
            conn.sendln("pos " + key);
            String shown = conn.expectPrompt();
            // Leaves the table editor before the connection is closed. The finally block closes
            // the connection even if a prompt wait throws.
            conn.sendln("quit");
            conn.expectPrompt();
            return shown;
        } finally {
            conn.close();
        }
    }

    @Test
    public void bnmcustTuple() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        Customer customer = new Customer();
        customer.setCustomerName("BNM" + System.nanoTime() % 100000);
        customer.serviceProviderID = Integer.valueOf(1);
        // storeCompressed runs before getPkCustomer is read, so the group is linked to whatever
        // key the stored customer then carries.
        customer.storeCompressed();
        CustomerGroup group = new CustomerGroup("BG" + System.nanoTime() % 10000, sw.getPkSwitch());
        group.setPkCustomer(customer.getPkCustomer());
        // The key is the upper-cased customer name, a space and the upper-cased group, for example
        // "BNM12345 BG678". POS is given this string and its reply must contain it.
        String key = customer.getCustomerName().toUpperCase() + " " + group.getCustomerGroup().toUpperCase();

        JobListener added = run(new BNMCUSTTableEditJob(new BNMCUSTTableEditAction(group, BNMCUSTTableEditAction.ACTIVATE)));
        // Success means the job text mentions BNMCUST_PROCESS and contains no "SW" anywhere.
        assertTrue(added.text.toString(), added.text.indexOf("BNMCUST_PROCESS") != -1 && added.text.indexOf("SW") == -1);
        assertTrue(tuple(sw, key).indexOf(key) != -1);

        JobListener again = run(new BNMCUSTTableEditJob(new BNMCUSTTableEditAction(group, BNMCUSTTableEditAction.ACTIVATE)));
        // The second add is only checked for having no "SW" in its text, so a decline such as
        // TUPLE ALREADY EXISTS passes as long as it raises no switch error.
        assertTrue(again.text.toString(), again.text.indexOf("SW") == -1);

        JobListener deleted = run(new BNMCUSTTableEditJob(new BNMCUSTTableEditAction(group, BNMCUSTTableEditAction.DEACTIVATE)));
        assertTrue(deleted.text.toString(), deleted.text.indexOf("SW") == -1);
        // After the delete, POS on the same key must answer TUPLE NOT FOUND.
        assertTrue(tuple(sw, key).indexOf("TUPLE NOT FOUND") != -1);
    }

    @Test
    public void ncosDescriptionsImport() throws Exception {
        Integer pkSwitch = loopbackSwitch("DMS100").getPkSwitch();
        // For a positive nanoTime the group key is 800000..899999.
        int custGroup = (int) (System.nanoTime() % 100000) + 800000;
        // The row starts with description 'old', so reading "Local only" afterwards proves the job
        // overwrote it.
        sql("INSERT INTO IN_NCOS (PK_CUSTGRP, PK_SWITCH, NCOS, DESCRIPTION) VALUES (?, ?, '3', 'old')", custGroup, pkSwitch);
        HashMap descriptions = new HashMap();
        // Descriptions are keyed by the NCOS value as a string, matching the '3' in the seeded
        // row.
        descriptions.put("3", "Local only");
        JobListener imported = run(new NCOSDescriptionsImportJob(pkSwitch, Integer.valueOf(custGroup), descriptions));
        assertTrue(imported.text.toString(), imported.text.indexOf("NCOS_DESCR_IMPORT_START") != -1);
        assertEquals("Local only", value("SELECT DESCRIPTION FROM IN_NCOS WHERE PK_CUSTGRP = ? AND NCOS = '3'", custGroup));
    }

    /**
     * Runs UpdateLNPJob as the job web service does and waits until it has ended; returns its
     * status.
     */
    private static strata.ws.c3cAdmin.job.JobStatusInfo lnp(String... nameValues) throws Exception {
        // The arguments are taken as name, value pairs. Integer division drops a trailing unpaired
        // name; for example, 7 strings give 3 pairs.
        strata.ws.c3cAdmin.NameValuePair[] parameters = new strata.ws.c3cAdmin.NameValuePair[nameValues.length / 2];
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = new strata.ws.c3cAdmin.NameValuePair(nameValues[2 * i], nameValues[2 * i + 1]);
        }
        strata.common.service.job.JobServiceImpl jobs = new strata.common.service.job.JobServiceImpl();
        // The job is started by name and tracked by the returned id; its status is fetched again
        // on each poll.
        String id = jobs.runJob("UpdateLNPJob", parameters);
        strata.ws.c3cAdmin.job.JobStatusInfo status = jobs.getJobStatus(id);
        // Any state at or below Job.RUNNING counts as not ended. After 150 polls at 100 ms, about
        // 15 seconds, the last status is returned even if the job is still running.
        for (int i = 0; i < 150 && status.getState() <= Job.RUNNING; i++) {
            Thread.sleep(100);
            status = jobs.getJobStatus(id);
        }
        return status;
    }

    @Test
    public void lnpPortedDN() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        String dn = "61355" + (System.nanoTime() % 100000 + 100000);
        // the network's switches from LNP_SWITCH_LIST when the request names none
        strata.ws.c3cAdmin.job.JobStatusInfo added = lnp("ACTION", "add", "SWITCH", sw.getSwitchID(),
            "DN", dn, "PORTED_DIRECTION", "portedin", "LOOPBACK_NIC", "LPNIC", "REMOTE_NIC", "RMNIC");
        // The exit status message is used as the assertion text, so a failure shows the job's
        // reason.
        assertEquals(added.getExitStatusMessage(), Job.PROCESSED, added.getState());
        // The PNSCRN tuple shows the DN with its direction upper-cased and the loopback NIC, for
        // example "6135512345 PORTEDIN LPNIC".
        assertTrue(tuple(sw, "PNSCRN", dn).indexOf(dn + " PORTEDIN LPNIC") != -1);

        // This request names the switch list itself, so the delete does not depend on
        // LNP_SWITCH_LIST.
        strata.ws.c3cAdmin.job.JobStatusInfo deleted = lnp("ACTION", "delete", "SWITCH", sw.getSwitchID(), "SWITCH_LIST", sw.getSwitchID(), "DN", dn);
        assertEquals(deleted.getExitStatusMessage(), Job.PROCESSED, deleted.getState());
        assertTrue(tuple(sw, "PNSCRN", dn).indexOf("TUPLE NOT FOUND") != -1);

        strata.ws.c3cAdmin.job.JobStatusInfo refused = lnp("ACTION", "move", "SWITCH", sw.getSwitchID(), "DN", dn);
        // "move" is not one of the add and delete actions used here, and the job exits with
        // LNPJob.INVALID_ACTION.
        assertEquals(strata.pswitch.dms100.lnp.LNPJob.INVALID_ACTION, refused.getExitStatus());
    }

    /** With no network list (no SWITCH_LIST, no LNP_SWITCH_LIST) only the main switch is updated. */
    @Test
    public void lnpWithoutNetworkList() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        String dn = "61356" + (System.nanoTime() % 100000 + 100000);
        // Saves the configured list and blanks it for this run. The finally block restores it, so
        // later tests see the original value even if lnp throws.
        String list = strata.common.Config.getProperty("LNP_SWITCH_LIST", "");
        strata.common.Config.setProperty("LNP_SWITCH_LIST", "");
        try {
            lnp("ACTION", "add", "SWITCH", sw.getSwitchID(), "DN", dn, "PORTED_DIRECTION", "portedin",
                "LOOPBACK_NIC", "LPNIC", "REMOTE_NIC", "RMNIC");
        } finally {
            strata.common.Config.setProperty("LNP_SWITCH_LIST", list);
        }
        // The tuple check runs after the list has been restored and only reads the switch, so it
        // does not depend on the configuration.
        assertTrue(tuple(sw, "PNSCRN", dn).indexOf(dn + " PORTEDIN LPNIC") != -1);
    }
}
