/*
 * Drives the Edit dialog for a domain's Web Collaboration service on the seeded LB_A2 switch, with
 * a background thread acting as the user who answers the validation message box. The test gives a
 * new domain a ScreenSharingService config and opens the dialog on it. It clears the URL prefix
 * field and presses the dialog's default button. It then checks that a message box was shown, that
 * the dialog is still open, and that the domain holds the same config object with its old server
 * URL. The find helper walks a Swing container tree to reach the message box's option pane.
 */
package strata.pswitch.a2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.gui.C3C;
import strata.c3c.gui.Framework;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.db.PersisterTestSupport;
import strata.common.service.message.MessageServiceController;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * A domain service's Edit (DomainServicePanel's Edit button): the dialog with the service's detail
 * panel, on a domain of the seeded A2 switch LB_A2. Its dialogs need a display.
 */
public class EditServiceDialogTest extends PersisterTestSupport {

    /**
     * Runs once for the class, so every test in it shares the started property type, switch type
     * and message services.
     */
    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        MessageServiceController.getInstance().start();
    }

    /**
     * OK on a Web Collaboration service whose server URL is cleared: validation refuses it, and the
     * domain keeps its own service config, so a Cancel after it leaves the domain as it was.
     */
    @Test
    public void refusedEditLeavesTheDomainsServiceConfig() throws Exception {
        // Skips the test instead of failing it on a headless machine, because the dialog and its
        // message boxes need a display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Framework.setC3C(new C3C());
        // The domain is built in memory and never stored; the nanoTime suffix keeps its name apart
        // from other runs.
        A2Domain domain = new A2Domain();
        domain.setName("edit" + System.nanoTime() + ".example");
        domain.setPkSwitch(SwitchManager.getSwitchManager().getLocalSwitchSummary("LB_A2").getPkSwitch());
        // live is the config the domain holds; the final assertSame proves the refused edit did
        // not put another object in its place.
        Config live = new Config("ScreenSharingService", "A2");
        live.setPropertyValue("serverUrl", "http://collab.example");
        live.setPropertyValue("collabUrl", "http://portal.example");
        live.setPropertyValue("adminName", "admin");
        live.setPropertyValue("adminPassword", "secret");
        domain.getConfig().addChildConfig(live);

        // Clearing the URL prefix field on the next line is the input that OK's validation must
        // refuse.
        EditServiceDialog dialog = new EditServiceDialog("WEBCOLLAB", domain);
        ((WebCollaborationServiceDetailPanel) dialog.serviceDetailPanel).txfURLPrefix.setText("");
        // A one-element array lets the lambda on the answering thread hand the message box's title
        // back to the test thread.
        String[] shown = new String[1];
        // Every 50 ms the thread looks for a showing JDialog that contains a JOptionPane, records
        // its title and answers it with OK. Without this, the modal message box would block
        // doClick.
        Thread answer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w.isShowing() && w instanceof JDialog ? find((JDialog) w, JOptionPane.class) : null;
                    if (pane != null) {
                        shown[0] = ((JDialog) w).getTitle();
                        // The value is set on the event dispatch thread, where Swing components
                        // are changed.
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt from the test thread that arrives during sleep ends the
                    // polling.
                    return;
                }
            }
        });
        // Daemon, so a watcher still running cannot keep the JVM alive after the tests end.
        answer.setDaemon(true);
        answer.start();
        // doClick runs OK's listeners on this thread; it returns once the modal message box has
        // been answered by the watcher.
        dialog.getRootPane().getDefaultButton().doClick();
        answer.interrupt();
        assertTrue("no validation message shown", shown[0] != null);
        // A dialog that is still displayable was not disposed, so the refused OK did not close it.
        assertTrue(dialog.isDisplayable());
        dialog.dispose();

        // searchForConfig looks the service config up in the domain's tree; assertSame checks that
        // it is the object added above, not a replacement the dialog wrote.
        Config held = domain.getConfig().searchForConfig("ScreenSharingService");
        assertSame(live, held);
        assertEquals("http://collab.example", held.getPropertyValue("serverUrl"));
    }

    /**
     * Searches c's descendants depth first and returns the first one of the given type, or null if
     * there is none; c itself is not tested.
     */
    private static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
