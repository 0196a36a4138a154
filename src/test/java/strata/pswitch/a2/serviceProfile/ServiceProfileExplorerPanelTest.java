/*
 * Exercises the Service Profile tab of the LB_A2 switch sheet. Each test builds the sheet on the
 * Swing thread and finds the ServiceProfileExplorerPanel inside it. It picks a profile type with
 * setResource, fills the detail panel that setResource installs, and drives the explorer's
 * delegate to add, reload or delete profiles. The checks are that Address Book and Unified
 * Communications values come back after a save and reload, and that Delete removes the loaded Busy
 * Lamp Field profile rather than the one named in the edited field. A Wake Up Call profile must
 * also be deletable while its retry field is empty. A nanoTime suffix on profile names keeps
 * repeated runs against the same switch from colliding.
 */
package strata.pswitch.a2.serviceProfile;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.nms.SwitchPropertySheet;

/**
 * The A2 switch sheet's Service Profile tab (SwitchPanel's Edit of LB_A2): an ADDRESS_BOOK and an
 * UNIFIED_COMMUNICATIONS profile are made from their detail panels with numbers picked from the
 * panels' boxes, and read back into them from the switch.
 */
public class ServiceProfileExplorerPanelTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void addressBookAndUnifiedCommunicationsProfilesAreSavedAndReadBack() throws Exception {
        ServiceProfileExplorerPanel[] explorer = new ServiceProfileExplorerPanel[1];
        // The sheet is built and initialised on the event dispatch thread, and the explorer comes
        // out through a one-element array because a lambda cannot assign a local variable.
        SwingUtilities.invokeAndWait(() -> {
            SwitchPropertySheet sheet = new SwitchPropertySheet(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch().intValue(), null, "CLASS5 TYPES");
            sheet.getAdapter(sheet);
            sheet.init();
            explorer[0] = find(sheet);
        });
        // The modulo keeps at most six digits: a nanoTime of 1234567890123 gives 890123, so the
        // name is sp890123.
        String name = "sp" + System.nanoTime() % 1000000;
        // setResource puts the ADDRESS_BOOK panel in detailPanel, so detailPanel must be read
        // after this call.
        explorer[0].setResource("ADDRESS_BOOK");
        AddressBookDetailPanel book = (AddressBookDetailPanel) explorer[0].detailPanel;
        book.txfProfileName.setText(name);
        book.txfMaxAdressbookEntries.setValue("200");
        explorer[0].delegate.addServiceProfile();
        // The panel is cleared first, so the value asserted below can only come from the profile
        // read back from the switch.
        book.clearPanel();
        explorer[0].delegate.updateDetailPanel(name);
        assertEquals("200", book.txfMaxAdressbookEntries.getSelectedValue(0));

        // Switching the resource replaces detailPanel, so the Unified Communications panel is
        // fetched again instead of reusing book.
        explorer[0].setResource("UNIFIED_COMMUNICATIONS");
        UnifiedCommunicationsServiceDetailPanel uc = (UnifiedCommunicationsServiceDetailPanel) explorer[0].detailPanel;
        uc.txfProfileName.setText(name);
        uc.cboMaxStorage.setValue("100");
        uc.cboMaxMsgLength.setValue("300");
        uc.cboMaxNumMsgs.setValue("50");
        explorer[0].delegate.addServiceProfile();
        uc.clearPanel();
        explorer[0].delegate.updateDetailPanel(name);
        assertEquals("100 300 50", uc.cboMaxStorage.getSelectedValue(0) + " " + uc.cboMaxMsgLength.getSelectedValue(0) + " " + uc.cboMaxNumMsgs.getSelectedValue(0));
    }

    @Test
    public void deletingALoadedBusyLampFieldProfileKeepsTheOneNamedInTheEditedField() throws Exception {
        ServiceProfileExplorerPanel[] explorer = new ServiceProfileExplorerPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            SwitchPropertySheet sheet = new SwitchPropertySheet(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch().intValue(), null, "CLASS5 TYPES");
            sheet.getAdapter(sheet);
            sheet.init();
            explorer[0] = find(sheet);
        });
        // other is loaded with "b" appended, so the two names differ but share a prefix.
        String loaded = "bl" + System.nanoTime() % 1000000;
        String other = loaded + "b";
        explorer[0].setResource("Busy_Lamp_Field");
        BLFDeatailPanel blf = (BLFDeatailPanel) explorer[0].detailPanel;
        blf.txfProfileName.setText(loaded);
        explorer[0].delegate.addServiceProfile();
        blf.txfProfileName.setText(other);
        explorer[0].delegate.addServiceProfile();
        // loaded is put into the panel, then only the name field is changed to other before
        // Delete. The assert expects loaded to be gone and other to remain, so Delete acts on the
        // loaded profile.
        explorer[0].delegate.updateDetailPanel(loaded);
        blf.txfProfileName.setText(other);
        explorer[0].delegate.deleteServiceProfile();
        List<String> left = Arrays.asList(explorer[0].delegate.getServiceProfiles());
        // Both membership results go into one string, so a failure reports them together; the
        // expected value is "false true".
        assertEquals("false true", left.contains(loaded) + " " + left.contains(other));
    }

    @Test
    public void aWakeUpCallProfileIsDeletedWhileItsRetryCountFieldIsEmpty() throws Exception {
        ServiceProfileExplorerPanel[] explorer = new ServiceProfileExplorerPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            SwitchPropertySheet sheet = new SwitchPropertySheet(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch().intValue(), null, "CLASS5 TYPES");
            sheet.getAdapter(sheet);
            sheet.init();
            explorer[0] = find(sheet);
        });
        String name = "wk" + System.nanoTime() % 1000000;
        explorer[0].setResource("WAKEUP_CALL");
        WakeUpCallDetailPanel wakeUp = (WakeUpCallDetailPanel) explorer[0].detailPanel;
        wakeUp.txfProfileName.setText(name);
        wakeUp.txfMaxRetries.setText("3");
        wakeUp.txfReschedulingDuration.setText("5");
        explorer[0].delegate.addServiceProfile();
        explorer[0].delegate.updateDetailPanel(name);
        // The retry count is emptied after loading, so Delete must succeed without a number in
        // that field.
        wakeUp.txfMaxRetries.setText("");
        explorer[0].delegate.deleteServiceProfile();
        assertEquals(false, Arrays.asList(explorer[0].delegate.getServiceProfiles()).contains(name));
    }

    /**
     * Returns c when it is the explorer panel, otherwise searches its children depth first,
     * treating a non-container as childless; returns null when none is found.
     */
    private static ServiceProfileExplorerPanel find(Component c) {
        if (c instanceof ServiceProfileExplorerPanel) {
            return (ServiceProfileExplorerPanel) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            ServiceProfileExplorerPanel found = find(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
