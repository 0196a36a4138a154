package strata.pswitch.a2.passwordPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.apache.commons.lang.SerializationUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO;

import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nortel.service.opi.OPIManager;

/**
 * The switch sheet's password-policy explorer on the seeded A2 switch LB_A2: a PMC password policy
 * added there reaches the application server and the switch's PMCPasswordPolicies config, and the
 * sheet's own copy of the switch, which its OK saves over the server's, holds the stored entry too.
 */
public class PasswordPolicyExplorerTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    /** The explorer as the sheet holds it, without its Swing parts. */
    static class SheetPanel extends PasswordPolicyExplorerPanel {
        SheetPanel(Switch a2Switch) {
            super(null, a2Switch);
        }

        @Override
        public void init() {
            pkSwitch = a2Switch.getPkSwitch();
        }

        @Override
        public void setSaveButton(boolean state) {
        }

        @Override
        public void setResetButton(boolean state) {
        }
    }

    private static int named(Config policies, String name) {
        int n = 0;
        for (Config c : policies.getChildConfigs()) {
            if (name.equals(c.getPropertyValue("name"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void policyAddedInTheExplorerIsKeptByTheSheetsSave() throws Exception {
        Switch server = SwitchManager.getSwitchManager().getSwitch("LB_A2");
        assertNotNull(server.getConfig().getChildConfig("PMCPasswordPolicies"));
        // the client's copy of the switch, taken when the sheet opens
        Switch sheetCopy = (Switch) SerializationUtils.clone(server);
        String name = "pmc" + System.nanoTime() % 100000;

        OPIManager.getPmcPasswordPolicyAdminService(server.getPkSwitch())
            .addPMCPasswordPolicy(new PMCPasswordPolicyDO(name, 60, 3, 4, 4, 8));
        new BasePasswordPolicyDelegate(new SheetPanel(sheetCopy)).refreshSwitchPolicies();

        Config copied = sheetCopy.getConfig().getChildConfig("PMCPasswordPolicies");
        assertEquals(1, named(copied, name));
        sheetCopy.setIsModified(true);
        SwitchManager.getSwitchManager().saveAndInstallSwitch(sheetCopy);

        // stored once: the copy's entry is the row the server wrote, not a second one
        Config stored = (Config) BO.read(Config.class, " CONFIG_SID = " + copied.getSID());
        assertEquals(1, named(stored, name));
        assertEquals(1, named(sheetCopy.getConfig().getChildConfig("PMCPasswordPolicies"), name));
    }

    @Test
    public void policyDeletedInTheExplorerStaysDeletedThroughTheSheetsSave() throws Exception {
        Switch server = SwitchManager.getSwitchManager().getSwitch("LB_A2");
        String name = "pmc" + System.nanoTime() % 100000;
        PMCPasswordPolicyDO policy = new PMCPasswordPolicyDO(name, 60, 3, 4, 4, 8);
        policy.setLockoutDuration(60);
        OPIManager.getPmcPasswordPolicyAdminService(server.getPkSwitch()).addPMCPasswordPolicy(policy);
        // the client's copy of the switch, taken when the sheet opens, and the policy chosen in its explorer
        Switch sheetCopy = (Switch) SerializationUtils.clone(server);
        SheetPanel sheet = new SheetPanel(sheetCopy);
        BasePasswordPolicyDelegate delegate = new BasePasswordPolicyDelegate(sheet);
        delegate.refreshSwitchPolicies();
        sheet.detailPanel = new PasswordPolicyDetailPanel(sheet);
        delegate.updateDetailPanel(name);

        delegate.deletePasswordPolicy();
        sheetCopy.setIsModified(true);
        SwitchManager.getSwitchManager().saveAndInstallSwitch(sheetCopy);

        Config copied = sheetCopy.getConfig().getChildConfig("PMCPasswordPolicies");
        assertEquals(0, named((Config) BO.read(Config.class, " CONFIG_SID = " + copied.getSID()), name));
    }
}
