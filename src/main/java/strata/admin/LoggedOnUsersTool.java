package strata.admin;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Tool which displays the currently logged on users.
 */
public class LoggedOnUsersTool extends FrameworkAdapter {

    /**
     * Action which opens the LoggedOnUsersPanel
     */
    private AbstractAction loggedOnUsersAction = new StartToolAction("strata.admin.LoggedOnUsersTool");

    /**
     * Creates the tool adapter for LoggedOnUsersPanel.
     */
    public LoggedOnUsersTool() {
        // The panel class this tool opens, while the action above names the tool class itself.
        super("strata.admin.LoggedOnUsersPanel");
        register("starttool", loggedOnUsersAction);
        setCardinality(1);
    }

    /**
     * Basic software user id validation
     */
    @Override
    public void init() {
        super.init();
        if (!isAccessGranted()) {
            return;
        }
    }

    /**
     * Gets the menu item for this tool.
     *
     * @return Vector of menu items
     */
    @Override
    public Vector getMenuBarItems() {
        Vector v = new Vector();
        // Uses the same "starttool" key as the action registered in the constructor.
        v.addElement(buildMenuItem("starttool", loggedOnUsersAction));
        return v;
    }

    /**
     * Gets the toolbar items that are available for this tool.
     *
     * @return java.util.Vector
     */
    @Override
    public Vector getToolBarItems() {
        // Returns an empty vector, not null, so this tool adds no toolbar items.
        Vector v = new Vector();
        return v;
    }
}
