/*
 * Plugs the switch-entity explorer into the framework as a tool, giving it one start action that
 * both the menu bar list and the toolbar list hand back.
 */
package strata.admin.finder.switchEntity;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.MenuInfo;
import strata.c3c.gui.StartToolAction;

public class SwitchEntityTool extends FrameworkAdapter{
    StartToolAction startToolAction;

    public SwitchEntityTool() {
        super("strata.admin.finder.switchEntity.SwitchEntityExplorer");
        this.setCardinality(0);

        // Define menus and toolbar.
        startToolAction =
            new StartToolAction("strata.admin.finder.switchEntity.SwitchEntityExplorer");

        // getMenuBarItems builds its menu entry from this same "starttool" key and action object,
        // so the two must stay in step.
        this.register("starttool", startToolAction);
    }

    @Override
    public Vector getMenuBarItems() {
        Vector<MenuInfo> v = new Vector<MenuInfo>();
        v.add(buildMenuItem("starttool", startToolAction));
        return v;
    }

    @Override
    public Vector getToolBarItems() {
        Vector<StartToolAction> v = new Vector<StartToolAction>();
        v.addElement(startToolAction);
        return v;
    }
}
