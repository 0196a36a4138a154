/*
 * Binds the framework adapter to the CICMPasswordPanel class by name and registers one start
 * action under "starttool". That action is the only menu-bar entry, and the toolbar list is empty.
 */
package strata.nms;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * A tool for updating CICM passwords.
 */
public class CICMPasswordTool extends FrameworkAdapter {

    private StartToolAction startToolAction = new StartToolAction("strata.nms.CICMPasswordTool");

    public CICMPasswordTool() {
        super("strata.nms.CICMPasswordPanel");
        register("starttool", startToolAction);
    }

    public Vector getMenuBarItems() {
        Vector v = new Vector();
        v.add(buildMenuItem("starttool", startToolAction));
        return v;
    }
    public Vector getToolBarItems() { 
        Vector v = new Vector();
        return v;
    }
}
