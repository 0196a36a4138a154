/*
 * Framework tool adapter that opens PerformanceToolPanel and offers one menu-bar entry, registered
 * under the key starttool, which starts this tool; it supplies no toolbar items.
 */
package strata.performance;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class PerformanceTool extends FrameworkAdapter {

    AbstractAction startToolAction;

    public PerformanceTool() {
        super("strata.performance.PerformanceToolPanel");
        startToolAction = new StartToolAction("strata.performance.PerformanceTool");
        // The same action instance is registered here and later placed in the menu.
        register("starttool",startToolAction);
    }

    @Override
    public Vector getMenuBarItems(){
        Vector v = new Vector();
        v.addElement(buildMenuItem("starttool", startToolAction));
        return v;
    }
    
    @Override
    public Vector getToolBarItems(){
        Vector v = new Vector();
        return v;
    }    
}
