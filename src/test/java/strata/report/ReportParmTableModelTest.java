/*
 * Checks that ReportParmTableModel refuses text that is not a number for an INTEGER parameter. The
 * edit runs on the event dispatch thread, while a daemon thread polls the open windows for the
 * JOptionPane it raises, records that it appeared and answers OK so the edit can return. The
 * property type service is started once for the class, before the test runs.
 */
package strata.report;

import static org.junit.Assert.assertEquals;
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

import strata.common.bo.BOCollection;
import strata.common.bo.ReportParamDef;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;

/**
 * The Report Control Panel's parameter table, as ReportBrowserPanel builds it for a report's user
 * parameters.
 */
public class ReportParmTableModelTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
    }

    /**
     * Depth-first search that returns the component itself when it matches, else the first match
     * among its children in order; a non-container has no children, and null means nothing
     * matched.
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
     * Text typed into an INTEGER parameter that is not a number is refused with the type's message
     * (answered here) and not stored. The message is a dialog, so this needs a display.
     */
    @Test
    public void textThatIsNoNumberIsRefusedForAnIntegerParameter() throws Exception {
        // The refusal is a modal dialog, so on a headless machine the test is skipped rather than
        // failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ReportParamDef parm = new ReportParamDef();
        parm.propertyTypePkgSid = 1;
        parm.propertyTypeCode = "INTEGER";
        BOCollection parms = new BOCollection();
        parms.add(parm);
        ReportParmTableModel model = new ReportParmTableModel(parms);
        // A one-element array, because the lambda can only capture an effectively final local; the
        // answering thread sets the element to report back.
        boolean[] refused = new boolean[1];
        Thread answer = new Thread(() -> {
            // Polls, yielding between passes, until a pane is found; the inner break leaves only
            // the window loop, and the now non-null pane ends the outer loop.
            for (JOptionPane pane = null; pane == null; Thread.yield())
                for (Window w : Window.getWindows())
                    if (w.isShowing() && (pane = (JOptionPane) find(w, JOptionPane.class)) != null) {
                        JOptionPane ok = pane;
                        refused[0] = true;
                        // The value is set on the event dispatch thread; setting it closes the
                        // modal dialog, which lets setValueAt return.
                        SwingUtilities.invokeLater(() -> ok.setValue(JOptionPane.OK_OPTION));
                        break;
                    }
        });
        answer.setDaemon(true);
        answer.start();
        // invokeAndWait blocks until setValueAt returns, which happens only once the dialog has
        // been answered, so the flag is read after that.
        SwingUtilities.invokeAndWait(() -> model.setValueAt("abc", 0, 1));
        assertTrue(refused[0]);
        // An empty cell shows the rejected "abc" was not stored.
        assertEquals("", model.getValueAt(0, 1));
    }
}
