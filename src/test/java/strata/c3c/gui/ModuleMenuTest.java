package strata.c3c.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.PersisterTestSupport;
import strata.security.StrataSecurityManager;

/**
 * What the client does after the banners (Session.FinishLastLogin): the seeded administrator's
 * modules and security map through the Security service, each licensed module's and granted
 * tool's menu items built into the menu bar from the resource bundles. Headless: no window opens.
 */
public class ModuleMenuTest extends PersisterTestSupport {

    private static List<String> names(JMenu menu) {
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null) {
                ret.add(menu.getItem(i).getText());
            }
        }
        return ret;
    }

    @Test
    public void administratorGetsTheMenusOfItsModulesAndTools() throws Exception {
        StrataSecurityManager ssm = new StrataSecurityManager((User) BO.read(new UserBOKey(Integer.valueOf(1))));
        ssm.start();
        Framework.setStrataSecurityManager(ssm);
        // the About dialog and the tools are opened only with a granted level (FrameworkAdapter.init)
        assertEquals(StrataSecurityManager.STANDARD, Framework.getSecurity(AboutDialog.class.getName()));

        // as Session.loadModules gathers them
        Vector items = new Vector();
        List<String> modules = new ArrayList<String>();
        for (Iterator iter = ssm.getModules(); iter.hasNext();) {
            String name = (String) iter.next();
            modules.add(name);
            PnPModule mod = (PnPModule) Framework.loadClass(name);
            if (!mod.licenseActive()) continue;
            items.addAll(mod.getMenuBarItems());
            Vector tools = mod.getTools();
            for (int i = 0; i < tools.size(); i++) {
                int seclev = Framework.getSecurity((String) tools.elementAt(i));
                if (seclev == 1 || seclev == 2) {
                    Object tool = Framework.loadClass((String) tools.elementAt(i));
                    if (tool instanceof SessionFrame && ((SessionFrame) tool).getMenuBarItems() != null) {
                        items.addAll(((SessionFrame) tool).getMenuBarItems());
                    }
                }
            }
        }
        assertEquals(CoreModule.class.getName(), modules.get(0));
        assertTrue(modules.contains("strata.admin.AdminModule"));

        SessionWorkspace sws = new SessionWorkspace();
        sws.installDefaultActions(items);
        JMenuBar bar = sws.installActions();

        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            menus.add(bar.getMenu(i).getText());
        }
        assertEquals("[File, Tools, Windows, Help]", menus.toString());
        assertEquals("[Close, Exit]", names(bar.getMenu(0)).toString());
        assertEquals("[Help Contents, About]", names(bar.getMenu(3)).toString());
        List<String> tools = names(bar.getMenu(1));
        assertTrue(tools.toString(), tools.contains("Admin") && tools.contains("Station Admin") && tools.contains("Reports"));
        JMenu admin = (JMenu) bar.getMenu(1).getItem(tools.indexOf("Admin"));
        assertTrue(names(admin).toString(), names(admin).contains("Logged On Users") && names(admin).contains("Admin"));
    }

    /**
     * A frame's selected action hidden before the menu bar is built
     * (SessionWorkspace.setSelectedActionsVisible) is built hidden, and shows when made visible.
     */
    @Test
    public void itemHiddenBeforeTheMenuIsBuiltIsBuiltHidden() {
        MenuInfo menu = new MenuInfo();
        menu.menuLayout = "M1";
        menu.action = "File";
        MenuInfo item = new MenuInfo();
        item.menuLayout = "M1>R1>I1";
        item.action = new TempAction("Item", 1);
        item.setVisible(false);
        Vector items = new Vector();
        items.add(menu);
        items.add(item);
        MenuFactory factory = new MenuFactory();
        factory.addMenuItems(items);
        JMenuBar bar = factory.createMenuBar();
        assertFalse(bar.getMenu(0).getItem(0).isVisible());
        item.setVisible(true);
        assertTrue(bar.getMenu(0).getItem(0).isVisible());
    }

    /** Keys the sheets and dialogs read from the bundles (the class's own or a superclass's) show texts. */
    @Test
    public void sheetsShowTextsForTheirKeys() throws Exception {
        String[][] keys = { { "strata.admin.LDAPCapabilityDelegate", "capabilityNotAvailableNoGAB" },
            { "strata.admin.A2DomainPropertySheet", "pa" }, { "strata.sa.RecipientListDialog", "title" },
            { "strata.sa.advancedquery.AdvancedStationQueryPanel", "unsavedQryMsg" },
            { "strata.subscriber.gui.SubscriberPropertySheet", "deleteSbs" } };
        for (String[] key : keys) {
            String text = strata.common.service.resource.ResourceManager.getString(Class.forName(key[0]), key[1]);
            assertTrue(text, text.contains(" ") && !text.endsWith(key[1]));
        }
        assertEquals("2 station(s) selected", I18NManager.getString(strata.sa.bulkedit.BulkEditWizardPanel.class,
            "statusText", new Object[] { Integer.valueOf(2) }));
        // the customer sheet's Voicemail tab (behind the VoiceMailSystem licence) unassigns its server, its
        // switch removal asks, its tabs' buttons
        assertEquals("Unassign", strata.common.service.resource.ResourceManager.getString(strata.admin.VoicemailPanel.class,
            "okBtnLabelOverride"));
        assertTrue(strata.common.service.resource.ResourceManager.getString(strata.admin.CustomerSwitchPanel.class,
            "swRemovalMsg").endsWith("?"));
        assertEquals("New", strata.common.service.resource.ResourceManager.getString(strata.admin.CustomerGroupPanel.class,
            "newButton.name"));
        assertEquals("Subscriber IDs", strata.common.service.resource.ResourceManager.getString(
            strata.admin.ServiceProviderZTPPanel.class, "lblSubscriberIDs.name"));
        // the A2 domain sheet's name error, the A2 switch's C20 lists, the VSC explorer's button
        assertTrue(!strata.common.service.resource.ResourceManager.getString(strata.admin.A2DomainPropertySheet.class, "domainNameErrorMsg")
            .equals(strata.common.service.resource.ResourceManager.getString(strata.admin.A2DomainPropertySheet.class, "domainNameError")));
        assertEquals("Available C20 Switches", strata.common.service.resource.ResourceManager.getString(
            strata.pswitch.a2.AssociatedC20SelectionPanel.class, "availableC20SW"));
        assertEquals("Validate and Save", strata.common.service.resource.ResourceManager.getString(
            strata.pswitch.a2.verticalServiceCode.VerticalServiceCodeExplorerPanel.class, "btnValSaveVSCCode.name"));
        // the group editor's title and status bar, the advanced query's and station import's questions, the switch
        // sheet's Swap OE columns
        assertEquals("Group Editor DNH Group - 7", strata.common.service.resource.ResourceManager.getString(
            strata.sa.group.GroupEditor.class, "frame.title")
            + "DNH " + strata.common.service.resource.ResourceManager.getString(strata.sa.group.GroupEditorPanel.class,
            "proxyTitleTypeLabel") + " - 7");
        assertEquals("Group Status: ", strata.common.service.resource.ResourceManager.getString(
            strata.sa.group.GroupEditorPanel.class, "groupStatus"));
        assertTrue(strata.common.service.resource.ResourceManager.getString(strata.sa.advancedquery.AdvancedStationQueryPanel.class,
            "andOrNotMsg_Features").endsWith("?"));
        assertTrue(strata.common.service.resource.ResourceManager.getString(strata.sa.StationExportImportToolSheet.class,
            "confirmImportMessage").endsWith("?"));
        assertEquals("Set Category", strata.common.service.resource.ResourceManager.getString(strata.nms.SwitchPropertySheet.class, "col2"));
        // the station browser's and bulk edit's loading flashes, the Swap Tool's link column
        assertEquals("Edit Station", strata.common.service.resource.ResourceManager.getString(strata.sa.StationBrowserPanel.class,
            "dialogTitleEdit"));
        assertEquals("Update SIP Device Firmware", strata.common.service.resource.ResourceManager.getString(
            strata.sa.bulkedit.UpdateSIPDeviceFirmwarePanel.class, "dialogTitle"));
        assertEquals("Station", new strata.sa.order.SwapModel(new strata.common.bo.BOCollection()).getColumnName(1));
        // the subscriber sheet's Summary column of a self care service
        strata.subscriber.selfcare.SelfCareService selfCare = new strata.subscriber.selfcare.SelfCareService();
        selfCare.setUsername("bobb");
        assertEquals("Username: bobb", selfCare.getSummary());
    }
}
