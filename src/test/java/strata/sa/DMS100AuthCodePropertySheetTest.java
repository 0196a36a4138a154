/*
 * Checks that a failed save on DMS100AuthCodePropertySheet shows the user a dialog. The sheet is
 * built for a new code of the LBAUTH auth group and saved on the event dispatch thread, while a
 * daemon thread watches for the JOptionPane, flags it and presses OK. The message service is
 * started once for the class.
 */
package strata.sa;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.gui.FrameworkAdapter;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.service.message.MessageServiceController;
import strata.pswitch.SwitchDriverTestSupport;

/**
 * The DMS100 auth code sheet's OK.
 */
public class DMS100AuthCodePropertySheetTest extends SwitchDriverTestSupport {

    @BeforeClass
    public static void loadMessages() {
        MessageServiceController.getInstance().start();
    }

    /**
     * Depth-first search returning the first component of the type, the starting component
     * included, or null.
     */
    private static Component find(Component c, Class type) {
        if (type.isInstance(c))
            return c;
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            Component found = find(child, type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * A save that fails (here: a code with no action to carry it) tells the user so.
     */
    @Test
    public void failedSaveIsShown() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        loopbackSwitch("DMS100");
        AuthGroup group = (AuthGroup) BO.read(AuthGroup.class, "auth_grp = 'LBAUTH'");
        boolean[] shown = new boolean[1];
        Thread answer = new Thread(() -> {
            // Stops on a found pane or on interruption, so the finally block can end the polling
            // even if no dialog ever shows.
            for (JOptionPane pane = null; pane == null && !Thread.currentThread().isInterrupted(); Thread.yield())
                for (Window w : Window.getWindows())
                    if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
                        JOptionPane ok = pane;
                        shown[0] = true;
                        SwingUtilities.invokeLater(() -> ok.setValue(JOptionPane.OK_OPTION));
                        break;
                    }
        });
        answer.setDaemon(true);
        answer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                DMS100AuthCodePropertySheet sheet = new DMS100AuthCodePropertySheet(group.createAuthCode());
                sheet.setProxy(new FrameworkAdapter());
                // Four digits, the same length as the code typed below.
                sheet.setCodeLen(4);
                sheet.init();
                sheet.txfCode.setText("6001");
                // The dialog this raises is modal, so the call blocks until the answering thread
                // presses OK.
                sheet.saveChanges();
            });
            // The flag is read only after invokeAndWait has returned, that is, after the save and
            // its dialog have finished.
            assertTrue(shown[0]);
        } finally {
            // Interrupting in finally ends the poller whether the assertion passed or failed.
            answer.interrupt();
        }
    }
}
