package strata.common.service.pswitch.switchEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.password.PasswordUtil;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchDriverTestSupport;
import strata.util.Job;

/**
 * Network Element Password Change as the Schedule Browser runs it: OPI on all switches (LB_A2 the one A2), and CBM Passthru and C20 core
 * on the loopback DMS100 QADMS given an SDM_SCRIPTED connection as its sheet adds one; each new password is
 * stored and meets its policy.
 */
public class SwitchEntityPasswordUpdateJobTest extends SwitchDriverTestSupport {

    private static String change(String type, String jobSwitch, String switchID, String connType, String name) throws Exception {
        SwitchEntityPasswordUpdateJob job = new SwitchEntityPasswordUpdateJob();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PW_CHG_CONNECTION_TYPE", type);
        map.put("SWITCH", jobSwitch);
        job.setParameters(map);
        // as a pool thread of the job service runs what the schedule entry hands it (the job reports to no listener)
        job.run();
        assertTrue(type, job.getState() == Job.PROCESSED && job.getExitStatus() == Job.SUCCESSFUL_EXIT_STATUS);
        return (String) value("SELECT p.VALUE FROM IN_DSS_CONN_PRP p, IN_DSS_CONN c, IN_DSS d WHERE p.CONNECTION_SID = c.CONNECTION_SID"
                + " AND c.PK_SWITCH = d.IN_SID AND d.SWITCH_ID = ? AND c.CONNECTION_TYPE_CODE = ? AND p.NAME = ?", switchID, connType, name);
    }

    @Test
    public void newPasswordsAreStoredAndMeetTheirPolicies() throws Exception {
        // all switches: those that are not A2s have no OPI connection to update
        String opi = change("OPI", "", "LB_A2", "OPI", "password");
        assertTrue(opi, opi != null && PasswordUtil.isPasswordValidForPolicy("OPI_POLICY", "admin", opi));

        Switch sw = SwitchManager.getSwitchManager().getSwitch("QADMS");
        if (sw.getConnections().stream().noneMatch(c -> "SDM_SCRIPTED".equals(((SwitchConnectionBO) c).connectionTypeCode))) {
            SwitchConnectionBO sdm = new SwitchConnectionBO("DMS100", SwitchTypeManager.getConnectionType("DMS100", "SDM_SCRIPTED"));
            sdm.setSwitch(sw);
            sdm.setPkSwitch(sw.getPkSwitch());
            sdm.setName("SDM");
            sdm.setEnabled(true);
            String[][] values = { { "account", "core1" }, { "password", "core1pw" }, { "ChgPassthruPWScriptName", "ssh.bsh" },
                    { "passthruUID", "cbmuser" }, { "passthruPW", "cbmpw" } };
            for (String[] v : values) {
                sdm.setPropertyValue(v[0], v[1]);
            }
            sw.addConnection(sdm);
            SwitchManager.getSwitchManager().saveAndInstallSwitch(sw);
        }
        String[][] users = { { "CBM Passthru", "passthruPW" }, { "C20 core", "password" } };
        for (String[] user : users) {
            String before = (String) value("SELECT p.VALUE FROM IN_DSS_CONN_PRP p, IN_DSS_CONN c WHERE p.CONNECTION_SID = c.CONNECTION_SID"
                    + " AND c.PK_SWITCH = ? AND c.CONNECTION_TYPE_CODE = 'SDM_SCRIPTED' AND p.NAME = ?", sw.getPkSwitch(), user[1]);
            String after = change(user[0], "QADMS", "QADMS", "SDM_SCRIPTED", user[1]);
            assertFalse(user[0], before.equals(after));
            assertTrue(user[0] + " " + after, after != null && PasswordUtil.isPasswordValidForPolicy("CBM_POLICY", "cbmuser", after));
        }
    }

    /**
     * A network element with two scripted connections of different accounts: the password of each
     * account is changed.
     */
    @Test
    public void eachAccountOfTheElementIsChanged() throws Exception {
        Switch sw = loopbackSwitch("DMS100");
        List<SwitchConnectionBO> added = new ArrayList<SwitchConnectionBO>();
        for (String account : new String[] { "core1", "core2" }) {
            SwitchConnectionBO sdm = new SwitchConnectionBO("DMS100", SwitchTypeManager.getConnectionType("DMS100", "SDM_SCRIPTED"));
            sdm.setName(account);
            sdm.setPropertyValue("account", account);
            sdm.setPropertyValue("passthruUID", account);
            sw.addConnection(sdm);
            added.add(sdm);
        }
        try {
            for (String type : new String[] { "CBM Passthru", "C20 core" }) {
                final List<String> changed = new ArrayList<String>();
                SwitchEntityPasswordUpdateJob job = new SwitchEntityPasswordUpdateJob();
                // the service changes the password of the connection it is handed
                job.switchEntityService = (SwitchEntityService) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[] { SwitchEntityService.class }, (proxy, method, args) -> {
                            changed.add(((SwitchConnectionBO) args[2]).getName());
                            return "changed";
                        });
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("PW_CHG_CONNECTION_TYPE", type);
                map.put("SWITCH", sw.getSwitchID());
                job.setParameters(map);
                job.run();
                assertEquals(type, added.size(), changed.size());
            }
        } finally {
            for (SwitchConnectionBO sdm : added) {
                sw.removeConnection(sdm);
            }
        }
    }
}
