package strata.common.service.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigResp;

import strata.c3c.server.MainController;
import strata.common.bo.AuthActionMsg;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.Customer;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.AuthCodesAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.common.gui.jwizard.JWizard;
import strata.sa.authcode.AuthCodeWizard;
import strata.sa.authcode.GatherDMS100InformationStep;
import strata.sa.authcode.GatherDMS100InformationStepPanel;
import strata.safari.service.SafariLimitedTrySwitchTask;
import strata.safari.service.SafariService;
import strata.sa.authcode.GatherEWSDInformationStep;
import strata.sa.authcode.GatherEWSDInformationStepPanel;
import strata.sa.A2AuthCodePropertySheet;
import strata.sa.authcode.GatherA2InformationStep;
import strata.sa.authcode.GatherA2InformationStepPanel;

/**
 * The auth-code wizard as its DMS100 step builds a new code, on a started server: the code of
 * the chosen auth group goes into a new order as an activate action, and the order is saved as
 * the order editor saves it and read back with its action and the planned code. Executed as the
 * order editor executes it, the order's job sends the code to the loopback DMS100 or EWSD switch
 * through the switch type's auth code job and the code becomes active; the delete step's order
 * then removes it from the switch.
 */
public class AuthCodeOrderTest extends PersisterTestSupport {

    private static MainController controller;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    @Test
    public void newAuthCodeThroughItsOrder() throws Exception {
        Customer customer = new Customer();
        customer.setCustomerName("Auth customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        newAuthCodeOnSwitch(customer, "LB_DMS100");
        newAuthCodeOnSwitch(customer, "LB_EWSD");
    }

    private void newAuthCodeOnSwitch(Customer customer, String switchID) throws Exception {
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch(switchID).getPkSwitch();
        String groupName = "AG" + System.nanoTime() % 100000;
        AuthGroup group = new AuthGroup();
        group.setPkSwitch(pkSwitch);
        group.setAuthGroup(groupName);
        group.setPkCustomer(customer.getPkCustomer());
        group.codeLength = 4;
        group.setIsModified(true);
        group.store();

        // the wizard's new code, its order and the order editor's save
        AuthCode code = group.createAuthCode();
        code.setAuthCode("4321");
        code.setDescription("Lobby");
        code.setFormat("EXEMPT");
        code.setFRL(Integer.valueOf(1));
        Order order = new Order();
        order.setPkCustomer(customer.getPkCustomer());
        order.setDescription("Auth code order");
        order.computeProcessingState();
        order.add(new AuthCodeAction(code, AuthCodeAction.ACTIVATE));
        order.storeCompressed();
        Order saved = (Order) BO.read(new OrderBOKey(order.getOrderSID()));
        assertEquals(1, saved.getAuthCodeActions().size());
        assertEquals("4321", ((AuthCodeAction) saved.getAuthCodeActions().get(0)).getAuthCode().getAuthCode());

        // the code the order plans is kept with it, not yet active
        String status = "SELECT STATUS_CODE FROM IN_AUTH_CODE WHERE PK_SWITCH = ? AND AUTH_GRP = ? AND AUTH_CODE = '4321'";
        assertEquals(0, ((Number) value(status, pkSwitch, groupName)).intValue());

        // executed, the switch takes the code and it becomes active
        assertTrue(execute(saved));
        assertEquals(1, ((Number) value(status, pkSwitch, groupName)).intValue());

        // the delete step's order takes it off the switch
        AuthCode active = (AuthCode) BO.read(AuthCode.class, "pk_switch='" + pkSwitch + "' and auth_grp='" + groupName
            + "' and status_code='1' and auth_code='4321'");
        Order delete = new Order();
        delete.setPkCustomer(customer.getPkCustomer());
        delete.setDescription("Delete auth code order");
        delete.computeProcessingState();
        delete.add(new AuthCodeAction(active, AuthCodeAction.DEACTIVATE));
        assertTrue(execute(delete));
        assertEquals(2, ((Number) value(status, pkSwitch, groupName)).intValue());
    }

    @Test
    public void newA2AuthCodeThroughItsOrder() throws Exception {
        // an auth codes system profile of LB_A2 and its group, as the service profile explorer makes them
        Integer pkSwitch = SwitchManager.getSwitchManager().getSwitch("LB_A2").getPkSwitch();
        String groupName = "A2AG" + System.nanoTime() % 100000;
        AuthCodesAdminService service = OPIManager.getAuthCodesAdminService();
        AuthCodesSystemProfileDO profile = new AuthCodesSystemProfileDO();
        profile.setName(groupName);
        service.addAuthCodeServiceProfile(pkSwitch, profile);
        AuthGroup group = new AuthGroup();
        group.setPkSwitch(pkSwitch);
        group.setAuthGroup(groupName);
        group.setIsModified(true);
        group.store();

        // the A2 sheet's new code: a value of digits and one chosen service in its config
        AuthCode code = group.createAuthCode();
        String name = "" + System.nanoTime() % 100000000;
        code.setAuthCode(name);
        code.setDescription("12345");
        Config service1 = new Config(SwitchTypeManager.getConfigDef("AuthorizedService", "A2"));
        service1.setPropertyValue("name", "Local Calls");
        code.getConfig().getChildConfig("AuthorizedServices").addChildConfig(service1);
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("A2 auth code order");
        order.computeProcessingState();
        order.add(new AuthCodeAction(code, AuthCodeAction.ACTIVATE));
        order.storeCompressed();

        // executed, the code stands on the switch, in its group's profile, and is active
        assertTrue(execute((Order) BO.read(new OrderBOKey(order.getOrderSID()))));
        AuthCodeNaturalKeyDO[] names = service.getAuthCodeServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(groupName)).getAuthCodeNames();
        assertEquals(name, names[names.length - 1].getName());
        String status = "SELECT STATUS_CODE FROM IN_AUTH_CODE WHERE PK_SWITCH = ? AND AUTH_GRP = ? AND AUTH_CODE = '" + name + "'";
        assertEquals(1, ((Number) value(status, pkSwitch, groupName)).intValue());

        assertTrue(onSwitch(service, pkSwitch, name));

        // its service is kept with it, and a service changed on Edit is stored
        String read = "pk_switch=" + pkSwitch + " and auth_code='" + name + "'";
        AuthCode stored = (AuthCode) BO.read(AuthCode.class, read);
        AuthCodeAction change = new AuthCodeAction(stored, AuthCodeAction.MODIFY);
        Config services = stored.getConfig().getChildConfig("AuthorizedServices");
        assertEquals("Local Calls", services.getChildConfigs().get(0).getPropertyValue("name"));
        services.removeChild(services.getChildConfigs().get(0));
        service1 = new Config(SwitchTypeManager.getConfigDef("AuthorizedService", "A2"));
        service1.setPropertyValue("name", "Premium Calls");
        services.addChildConfig(service1);
        assertTrue(execute(ss5eOrder(change)));
        services = ((AuthCode) BO.read(AuthCode.class, read)).getConfig().getChildConfig("AuthorizedServices");
        assertEquals("Premium Calls", services.getChildConfigs().get(0).getPropertyValue("name"));

        // the explorer's Delete takes it off the switch
        Order delete = new Order();
        delete.setPkCustomer(Integer.valueOf(900));
        delete.setDescription("Delete A2 auth code order");
        delete.computeProcessingState();
        delete.add(new AuthCodeAction((AuthCode) BO.read(AuthCode.class, "pk_switch=" + pkSwitch + " and auth_code='" + name + "'"), AuthCodeAction.DEACTIVATE));
        assertTrue(execute(delete));
        assertEquals(2, ((Number) value(status, pkSwitch, groupName)).intValue());
        assertFalse(onSwitch(service, pkSwitch, name));
    }

    @Test
    public void wizardFinishesANewRange() throws Exception {
        // the DMS100 step of the auth-code wizard for a new range of the seed's LB_DMS100 group:
        // its NCOS box starts on the seed's one NCOS, so Finish is enabled
        AuthGroup group = (AuthGroup) BO.read(AuthGroup.class, "auth_grp = 'LBAUTH'");
        JWizard wizard = new JWizard(() -> { });
        wizard.setProperty("AUTH_GROUP", group);
        wizard.setProperty("ACTION_TYPE", "NEW");
        wizard.setProperty("AUTHCODE_LIST", java.util.Arrays.asList("6001", "6002"));
        new GatherDMS100InformationStepPanel(wizard, new GatherDMS100InformationStep(new AuthCodeWizard(group)));
        assertTrue(wizard.getFinishButton().isEnabled());
    }

    @Test
    public void a2WizardEditTakesTheTickedServices() throws Exception {
        // the A2 step of the wizard's Edit for an LB_A2 group: the box of the second row ticked, an
        // existing code takes the step's chosen service and keeps its level
        AuthGroup group = new AuthGroup();
        group.setPkSwitch(SwitchManager.getSwitchManager().getSwitch("LB_A2").getPkSwitch());
        JWizard wizard = new JWizard(() -> { });
        wizard.setProperty("AUTH_GROUP", group);
        wizard.setProperty("ACTION_TYPE", "EDIT");
        var panel = new GatherA2InformationStepPanel(wizard, new GatherA2InformationStep(new AuthCodeWizard(group))) {
            void fill(AuthCode code) { populateAuthCodeFields(code); }
        };
        A2AuthCodePropertySheet sheet = (A2AuthCodePropertySheet) panel.getComponent(0);
        sheet.txfDescription.setText("12345");
        Config service = new Config(SwitchTypeManager.getConfigDef("AuthorizedService", "A2"));
        service.setPropertyValue("name", "Local Calls");
        sheet.getAuthCode().getConfig().getChildConfig("AuthorizedServices").addChildConfig(service);
        java.util.List<javax.swing.JCheckBox> boxes = new java.util.ArrayList<>();
        for (java.awt.Component c : sheet.workPanel.getComponents()) {
            if (c instanceof javax.swing.JCheckBox) {
                boxes.add((javax.swing.JCheckBox) c);
            }
        }
        boxes.get(1).setSelected(true);
        AuthCode code = group.createAuthCode();
        code.setIsPersistent(true);
        panel.fill(code);
        assertEquals(null, code.getAuthLevel());
        assertEquals("Local Calls", code.getConfig().getChildConfig("AuthorizedServices").getChildConfigs().get(0).getPropertyValue("name"));
    }

    @Test
    public void safariAuthCodeAddedChangedAndDeleted() throws Exception {
        // the seed's LB_SAFARI group: the code goes to the switch with its level, is synced back, the
        // level is changed there, and the code is taken off again
        AuthGroup group = (AuthGroup) BO.read(AuthGroup.class, "auth_grp = 'LBSAFAUTH'");
        String number = String.valueOf(System.nanoTime() % 9000 + 1000);
        AuthCode code = group.createAuthCode();
        code.setAuthCode(number);
        code.setAuthLevel("2");
        assertTrue(execute(order(group, new AuthCodeAction(code, AuthCodeAction.ACTIVATE))));
        assertEquals("2", safariLevel(group.getPkSwitch(), number));

        // lost from the database, the code comes back by the sync, active in its group with its level
        sql("DELETE FROM IN_AUTH_CODE WHERE PK_SWITCH = ? AND AUTH_CODE = ?", group.getPkSwitch(), number);
        ((SafariService) StrataClient.getService("Safari")).executeAuthCodeSyncJob(group.getPkSwitch());
        String active = "auth_grp = 'LBSAFAUTH' and status_code = '1' and auth_code = '" + number + "'";
        code = (AuthCode) BO.read(AuthCode.class, active);
        assertEquals("2", code.getAuthLevel());
        AuthCodeAction change = new AuthCodeAction(code, AuthCodeAction.MODIFY);
        code.setAuthLevel("3");
        assertTrue(execute(order(group, change)));
        assertEquals("3", safariLevel(group.getPkSwitch(), number));

        assertTrue(execute(order(group, new AuthCodeAction((AuthCode) BO.read(AuthCode.class, active), AuthCodeAction.DEACTIVATE))));
        assertEquals(null, safariLevel(group.getPkSwitch(), number));
    }

    private static Order order(AuthGroup group, AuthCodeAction action) throws Exception {
        Order order = new Order();
        order.setPkCustomer(group.pkCustomer);
        order.setDescription("Safari auth code order");
        order.computeProcessingState();
        order.add(action);
        return order;
    }

    /** The level of the code the Safari switch holds, null when it holds none. */
    private static String safariLevel(Integer pkSwitch, String number) throws Exception {
        SVConfigResp resp = (SVConfigResp) new SafariLimitedTrySwitchTask(pkSwitch, 1, "get", "authCode",
            new SVAttribute[] { new SVAttribute("authCode", number) }).execute();
        for (SVConfigDesc desc : resp.getPayload()) {
            for (SVAttribute attr : desc.getAttributes()) {
                if (attr.getKey().equals("authLevel")) {
                    return attr.getValue();
                }
            }
        }
        return null;
    }

    @Test
    public void ewsdWizardStepShowsItsFields() throws Exception {
        // the EWSD step for the seed's LB_EWSD group, as wide as the wizard's first step makes it:
        // its labels read as words, so its Description and FRL fields keep their width
        AuthGroup group = (AuthGroup) BO.read(AuthGroup.class, "auth_grp = 'LBEWAUTH'");
        JWizard wizard = new JWizard(() -> { });
        wizard.setProperty("AUTH_GROUP", group);
        wizard.setProperty("ACTION_TYPE", "NEW");
        wizard.displayPanel(new GatherEWSDInformationStepPanel(wizard, new GatherEWSDInformationStep(new AuthCodeWizard(group))));
        wizard.setSize(540, 400);
        assertFieldsShown(wizard);
    }

    private static void assertFieldsShown(java.awt.Container c) {
        c.doLayout();
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTextField && k.isVisible()) {
                assertTrue(k.getWidth() > 0);
            } else if (k instanceof java.awt.Container) {
                assertFieldsShown((java.awt.Container) k);
            }
        }
    }

    @Test
    public void ss5eCodesInOneOrderAndARefusedOne() throws Exception {
        // two codes of one LB_5ESS group in one order both reach the switch; a code deleted a second
        // time is refused, and its order ends with the switch's error
        String groupName = "AG" + System.nanoTime() % 100000;
        AuthGroup group = new AuthGroup();
        group.setPkSwitch(SwitchManager.getSwitchManager().getSwitch("LB_5ESS").getPkSwitch());
        group.setAuthGroup(groupName);
        group.setPkCustomer(Integer.valueOf(900));
        group.codeLength = 4;
        group.setIsModified(true);
        group.store();
        AuthCode first = group.createAuthCode();
        first.setAuthCode("5122");
        AuthCode second = group.createAuthCode();
        second.setAuthCode("5123");
        assertTrue(execute(ss5eOrder(new AuthCodeAction(first, AuthCodeAction.ACTIVATE), new AuthCodeAction(second, AuthCodeAction.ACTIVATE))));
        AuthCode active = (AuthCode) BO.read(AuthCode.class, "auth_grp='" + groupName + "' and auth_code='5123'");
        assertTrue(execute(ss5eOrder(new AuthCodeAction(active, AuthCodeAction.DEACTIVATE))));
        Order again = ss5eOrder(new AuthCodeAction(active, AuthCodeAction.DEACTIVATE));
        again.storeCompressed();
        assertFalse(execute(again));
        Order ended = (Order) BO.read(new OrderBOKey(again.getOrderSID()));
        AuthCodeAction refused = (AuthCodeAction) ended.getAuthCodeActions().get(0);
        assertTrue(((AuthActionMsg) refused.getMessages().get(0)).relayedMessage.contains("RECORD " + groupName + "/5123 NOT FOUND"));
    }

    private static Order ss5eOrder(AuthCodeAction... actions) throws Exception {
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("5ESS auth code order");
        order.computeProcessingState();
        for (AuthCodeAction a : actions) {
            order.add(a);
        }
        return order;
    }

    private static boolean onSwitch(AuthCodesAdminService service, Integer pkSwitch, String name) throws Exception {
        for (AuthCodeNaturalKeyDO code : service.getAllAuthCodeNames(pkSwitch)) {
            if (name.equals(code.getName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean execute(Order order) throws Exception {
        SimpleChainedWaitListener listener = new SimpleChainedWaitListener();
        ((StationAdminService) StrataClient.getService("StationAdmin")).executeOrder(order, 0, listener);
        listener.waitForCompletion(15000);
        return listener.actionSucceeded();
    }
}
