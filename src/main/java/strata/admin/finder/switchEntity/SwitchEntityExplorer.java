/*
 * Plugs the switch entity explorer into the application framework: the constructor passes the
 * panel's class name to the framework and registers one start-tool action, which both the menu bar
 * and the toolbar then expose. Through ModuleLicenseData it also supplies a fixed license
 * component and license group for the module.
 */
package strata.admin.finder.switchEntity;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.MenuInfo;
import strata.c3c.gui.StartToolAction;
import strata.common.service.license.ModuleLicenseData;

public class SwitchEntityExplorer extends FrameworkAdapter implements ModuleLicenseData
{
    private StartToolAction startToolAction = new StartToolAction("strata.admin.finder.switchEntity.SwitchEntityExplorer");

    public SwitchEntityExplorer()
    {
        super("strata.admin.finder.switchEntity.SwitchEntityExplorerPanel");       
        register("starttool", startToolAction);
    }

    public void init()
    {
        super.init();
    }

    public Vector getMenuBarItems()
    {
        Vector<MenuInfo> v = new Vector<MenuInfo>();
        // The menu item and the toolbar entry share this single action instance, which the
        // constructor registers under the same "starttool" key.
        v.add( buildMenuItem("starttool", startToolAction));
        return v;
    }

    public Vector getToolBarItems()
    {
        Vector<StartToolAction> v = new Vector<StartToolAction>();
        v.addElement(startToolAction);
        return v;
    }

    /**
     * Returns the licensed component required to use this module.
     */
    public String getLicenseComponent()
    {
        return "SwitchEntityExplorer";
    }

    /**
     * Returns the license group this module belongs to.
     */
    public String getLicenseGroup()
    {
        return "Network";
    }
    

}
