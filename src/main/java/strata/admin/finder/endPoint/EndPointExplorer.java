package strata.admin.finder.endPoint;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Explorer that opens EndPointExplorerPanel. It offers a single "starttool" menu item and no
 * toolbar items.
 */
public class EndPointExplorer extends FrameworkAdapter {

    private StartToolAction startToolAction = new StartToolAction("strata.admin.finder.endPoint.EndPointExplorer");

    public EndPointExplorer() {
        super("strata.admin.finder.endPoint.EndPointExplorerPanel");

        // The same action is registered under "starttool" and reused by the menu item.
        register("starttool", startToolAction);
    }

    /**
       *Returns the vector of menu bar items associated with the explorer
     */
    public Vector getMenuBarItems() {

        Vector v = new Vector();

        v.add(buildMenuItem("starttool", startToolAction));

        return v;
    }

    /**
       *Returns the vector of toolbars
     * @returns a vector empty 
     */
    public Vector getToolBarItems() {

        Vector v = new Vector();

        return v;

    }

}
