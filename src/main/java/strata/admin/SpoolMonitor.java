package strata.admin;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Publishes a single menu action that opens SpoolMonitorPanel.
 */
public class SpoolMonitor extends FrameworkAdapter
{
    /**
     * Registered under "starttool" and reused for the menu item.
     */
    AbstractAction startAction = 
      new StartToolAction("strata.admin.SpoolMonitor");

    public SpoolMonitor()
    {
        // The argument for super is the classname
        // of the Component (SpoolMonitorPanel) that will
        // be instantiated and displayed when the actions
        // that this Adapter publishes are fired
        super("strata.admin.SpoolMonitorPanel");
        register("starttool", startAction);
        setCardinality(1);
    }

    public Vector getMenuBarItems()
    {
        Vector v = new Vector();
        v.addElement(buildMenuItem("starttool", startAction));
        return v;
    }

    public Vector getToolBarItems()
    {
        // no toolbar items
        Vector v = new Vector();
        // An empty vector, not null, is returned.
        return v;
    }
}
