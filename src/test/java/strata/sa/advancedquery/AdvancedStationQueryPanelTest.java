/*
 * Checks that switching AdvancedStationQueryPanel's SIP-device operator to OR, while a SIP device
 * model condition exists, asks a question whose message is the panel's andOrNotMsg_SIPDevices
 * text. The panel is built and the operator changed on the event dispatch thread. Meanwhile a
 * daemon thread polls the windows for the JOptionPane, stores its message and answers Yes, and it
 * is interrupted once the change returns. The property type and switch type services are started
 * once for the class.
 */
package strata.sa.advancedquery;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.gui.I18NManager;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.JTableComboBox;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * The advanced station query of the station finder.
 */
public class AdvancedStationQueryPanelTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    /**
     * With a SIP device condition entered (a model), choosing OR as the SIP devices' operator asks
     * with its warning text (the question answered Yes). The question is a dialog, so this needs a
     * display.
     */
    @Test
    public void sipDeviceOperatorChangeAsksWithItsText() throws Exception {
        // The question is a modal dialog, so the test is skipped where no display exists.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StationFindCriteria sfc = new StationFindCriteria();
        sfc.setPkCustomer(Integer.valueOf(900));
        sfc.setCustomerName("Loopback Customer");
        sfc.setPkSwitch(Integer.valueOf(107));
        sfc.setSwitchTypeCode("DMS100");
        // The one model in the SIP device list is the entered condition that makes the operator
        // change ask first.
        sfc.getAdvancedStationQuery().getSipDeviceModelList().add("Model");
        // A one-element array lets the answering lambda hand back the dialog's message despite
        // capturing only effectively final locals.
        Object[] message = new Object[1];
        Thread answer = new Thread(() -> {
            // Loops until a pane is found or the thread is interrupted, yielding between passes
            // over the windows.
            for (JOptionPane pane = null; pane == null && !Thread.currentThread().isInterrupted(); Thread.yield())
                for (Window w : Window.getWindows())
                    if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
                        JOptionPane yes = pane;
                        message[0] = pane.getMessage();
                        // The answer is given as an Integer, the form JOptionPane uses for a
                        // chosen option; setting it closes the dialog so the selection call
                        // returns.
                        SwingUtilities.invokeLater(() -> yes.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
                        break;
                    }
        });
        answer.setDaemon(true);
        answer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                AdvancedStationQueryPanel panel = new AdvancedStationQueryPanel(sfc, null);
                panel.init();
                try {
                    // The operator combo box is reached by reflection because it is a private
                    // field of the panel.
                    java.lang.reflect.Field operator = AdvancedStationQueryPanel.class.getDeclaredField("cboAndOr_SIPDevices");
                    operator.setAccessible(true);
                    ((JTableComboBox) operator.get(panel)).setSelectedItemByKey(AdvancedStationQueryPanel.OR);
                } catch (ReflectiveOperationException e) {
                    // The Runnable cannot throw checked exceptions, so the reflection failure is
                    // wrapped; invokeAndWait passes it on wrapped in an InvocationTargetException.
                    throw new IllegalStateException(e);
                }
            });
        } finally {
            answer.interrupt();
        }
        // If no dialog appeared, message[0] is still null and the comparison with the localized
        // text fails.
        assertEquals(I18NManager.getString(AdvancedStationQueryPanel.class, "andOrNotMsg_SIPDevices"), message[0]);
    }

    /**
     * Depth-first search returning the first component of the type, the starting one included, or
     * null.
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
}
