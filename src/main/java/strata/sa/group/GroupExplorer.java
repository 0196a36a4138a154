/*
 * Framework adapter for a GroupExplorerPanel that registers a start-tool action and offers that
 * same action instance in both the menu bar and the toolbar. The second constructor stores an
 * explorer parent and a transaction type, which init passes to the panel after the base
 * initialization.
 */
package strata.sa.group;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class GroupExplorer extends FrameworkAdapter
{
    private StartToolAction startToolAction = new StartToolAction("strata.sa.group.GroupExplorer");
    private GroupExplorerParent explorerParent;
    private int transactionType;

    public GroupExplorer()
    {
        super("strata.sa.group.GroupExplorerPanel");
        // Registered under "starttool", the same key buildMenuItem uses for the menu entry.
        register("starttool", startToolAction);
    }

    public GroupExplorer(GroupExplorerParent explorerParent, int transactionType) {
        this();
        this.explorerParent = explorerParent;
        this.transactionType = transactionType;
    }

    @Override
    public void init() {
        super.init();

        GroupExplorerPanel component = (GroupExplorerPanel) getComponent();
        // With the no-argument constructor, the parent passed here is null and the transaction
        // type 0.
        component.setExplorerParent(explorerParent, transactionType);
    }

    public Vector getMenuBarItems()
    {
        Vector v = new Vector();
        v.add(buildMenuItem("starttool", startToolAction));
        return v;
    }

    public Vector getToolBarItems()
    {
        Vector v = new Vector();
        v.add(startToolAction);
        return v;
    }

}
