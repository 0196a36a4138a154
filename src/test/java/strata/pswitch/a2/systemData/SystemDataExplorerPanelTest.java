/*
 * Drives the System Data tab of the LB_A2 switch sheet through its explorer panel and delegates.
 * openExplorer builds the sheet on the event dispatch thread, and find locates the
 * SystemDataExplorerPanel in it. Each section picks a resource, fills the detail panel it installs
 * and saves through a delegate. It then clears or changes the panel and reloads it, which shows
 * that the checked value came back from the switch. The second test runs the Save System Data
 * action twice with different names to add two feature translation profiles. It then picks one
 * from the list and saves again to change it, while a watcher thread closes and records any dialog
 * that appears.
 */
package strata.pswitch.a2.systemData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nms.SwitchPropertySheet;

/**
 * The A2 switch sheet's System Data tab (SwitchPanel's Edit of LB_A2): a MOBILE_EXTENSION_SERVICE
 * feature translation, the PUSH_NOTIFICATION data and the E911OPTIONS system parameters are saved from
 * their detail panels and read back into them from the switch.
 */
public class SystemDataExplorerPanelTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void mobileExtensionTranslationPushNotificationAndE911DataAreSavedAndReadBack() throws Exception {
        SystemDataExplorerPanel[] explorer = { openExplorer() };
        // The same six-digit suffix scheme as the other tests: a nanoTime of 1234567890123 gives
        // mx890123.
        String name = "mx" + System.nanoTime() % 1000000;
        explorer[0].setResource("MOBILE_EXTENSION_SERVICE");
        MobileExtensionSystemDataServiceDetailPanel translation = (MobileExtensionSystemDataServiceDetailPanel) explorer[0].detailPanel;
        translation.txtFeatTransName.setText(name);
        translation.txfFeatTransPrefix.setText("*55");
        translation.listFeatTransPrefixType.setValue("FEATURE_CODE");
        explorer[0].delegate.addSystemFeatureXLAprofile();
        // The panel is cleared before reloading, so the prefix and type asserted below must come
        // from the saved profile.
        translation.clearPanel();
        explorer[0].delegate.updateDetailPanelFromList(name);
        assertEquals("*55 FEATURE_CODE", translation.txfFeatTransPrefix.getText() + " " + translation.listFeatTransPrefixType.getSelectedValue(0));

        // the push notification delegate and its panel, as setResource("PUSH_NOTIFICATION") joins them
        PushNotificationSystemDataDelegate push = new PushNotificationSystemDataDelegate(explorer[0]);
        // One expression puts the delegate's panel into the explorer's detailPanel and casts that
        // same object to reach its fields.
        PushNotificationSystemDataDetailPanel data = (PushNotificationSystemDataDetailPanel) (explorer[0].detailPanel = push.getDetailPanel());
        // The panel is filled from the switch before the four fields below are overwritten.
        push.updateSystemDataPanel();
        data.txtAPNAddress.setText("apns27.example.com");
        data.txtGCMAddress.setText("gcm27.example.com");
        data.txtProxyServerIP.setText("10.0.27.1");
        data.txtProxyServerPort.setText("8027");
        push.saveSystemData();
        // clearPanel followed by updateSystemDataPanel means the four values asserted next must
        // have made the round trip through the switch.
        data.clearPanel();
        push.updateSystemDataPanel();
        assertEquals("apns27.example.com gcm27.example.com 10.0.27.1:8027", data.txtAPNAddress.getText() + " " + data.txtGCMAddress.getText()
                + " " + data.txtProxyServerIP.getText() + ":" + data.txtProxyServerPort.getText());

        // E911OPTIONS is saved and reloaded through the explorer's own delegate, unlike the
        // separately built push notification delegate above.
        explorer[0].setResource("E911OPTIONS");
        E911SystemDataDetailPanel e911 = (E911SystemDataDetailPanel) explorer[0].detailPanel;
        e911.exactMatchCheckBox.setSelected(true);
        explorer[0].delegate.saveSystemData();
        // The box is unticked without a save, so only the stored true value can tick it again on
        // reload.
        e911.exactMatchCheckBox.setSelected(false);
        explorer[0].delegate.updateSystemDataPanel();
        assertTrue(e911.exactMatchCheckBox.isSelected());
    }

    /**
     * Two Mobile Extension profiles typed one after the other into the form and saved with Save
     * System Data are both added; one picked from the list and saved again is changed in place.
     */
    @Test
    public void mobileExtensionProfilesAreAddedOneAfterTheOtherAndAPickedOneIsChanged() throws Exception {
        SystemDataExplorerPanel explorer = openExplorer();
        // Holds the title of the last dialog the watcher closed; null at the end means no dialog
        // appeared during the test.
        String[] shown = { null };
        // Every 20 ms this thread closes any showing JDialog on the event thread, so a modal
        // message from a save cannot stall the test. It keeps the dialog's title for the
        // assertions.
        Thread answer = new Thread(() -> {
            try {
                while (true) {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && w instanceof JDialog) {
                            shown[0] = ((JDialog) w).getTitle();
                            SwingUtilities.invokeLater(w::dispose);
                        }
                    Thread.sleep(20);
                }
            } catch (InterruptedException over) {
                // the test has ended
            }
        });
        answer.setDaemon(true);
        answer.start();
        // The finally stops the watcher even when an assertion fails; the interrupt ends its loop
        // through InterruptedException from sleep.
        try {
            explorer.setResource("MOBILE_EXTENSION_SERVICE");
            MobileExtensionSystemDataServiceDetailPanel translation = (MobileExtensionSystemDataServiceDetailPanel) explorer.detailPanel;
            // The inner action is built directly and run with a null event rather than through a
            // button.
            SystemDataExplorerPanel.SaveSystemDataAction save = explorer.new SaveSystemDataAction(explorer);
            // Separate nanoTime calls give the two names different suffixes, for example mxa123456
            // and mxb123789.
            String first = "mxa" + System.nanoTime() % 1000000, second = "mxb" + System.nanoTime() % 1000000;
            String[][] typed = { { first, "*34", "ACCESS_CODE" }, { second, "#77", "FEATURE_CODE" } };
            // Each pass types a whole profile into the same form and saves it; both names must
            // then be listed, so the second save adds a profile instead of overwriting the first.
            for (String[] profile : typed) {
                translation.txtFeatTransName.setText(profile[0]);
                translation.txfFeatTransPrefix.setText(profile[1]);
                translation.listFeatTransPrefixType.setValue(profile[2]);
                save.actionPerformed(null);
            }
            List<String> profiles = Arrays.asList(explorer.delegate.getSystemFeatureXLAprofiles());
            assertTrue(shown[0] + " " + profiles, profiles.contains(first) && profiles.contains(second));

            // Selecting first in the list and changing only its prefix must update that profile;
            // the count check below confirms no third profile was added.
            explorer.systemFeatureXLAList.setSelectedValue(first, false);
            translation.txfFeatTransPrefix.setText("*35");
            save.actionPerformed(null);
            explorer.delegate.updateDetailPanelFromList(first);
            assertEquals("*35", translation.txfFeatTransPrefix.getText());
            assertEquals(profiles.size(), explorer.delegate.getSystemFeatureXLAprofiles().length);
            assertEquals(null, shown[0]);
        } finally {
            answer.interrupt();
        }
    }

    /** The System Data tab of LB_A2's switch sheet, as SwitchPanel's Edit opens it. */
    private static SystemDataExplorerPanel openExplorer() throws Exception {
        // invokeAndWait builds the sheet on the event thread and returns only after init and the
        // search have finished.
        SystemDataExplorerPanel[] explorer = new SystemDataExplorerPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            SwitchPropertySheet sheet = new SwitchPropertySheet(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch().intValue(), null, "CLASS5 TYPES");
            sheet.getAdapter(sheet);
            sheet.init();
            explorer[0] = find(sheet);
        });
        return explorer[0];
    }

    /**
     * Returns c when it is the explorer panel, otherwise searches its children depth first;
     * returns null when none is found.
     */
    private static SystemDataExplorerPanel find(Component c) {
        if (c instanceof SystemDataExplorerPanel) {
            return (SystemDataExplorerPanel) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            SystemDataExplorerPanel found = find(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
