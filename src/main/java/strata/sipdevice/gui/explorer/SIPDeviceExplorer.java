/*
 * Registers a framework tool whose panel is SIPDeviceExplorerPanel, named by class name. Its
 * single StartToolAction, registered as starttool, is the only menu bar item, and the toolbar item
 * list is empty.
 */
package strata.sipdevice.gui.explorer;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * This is the Framework Tool which will hold the Device information.<br>
 */
public class SIPDeviceExplorer extends FrameworkAdapter
{
    private StartToolAction startTool = new StartToolAction("strata.sipdevice.gui.explorer.SIPDeviceExplorer");

    public SIPDeviceExplorer()
    {
        super("strata.sipdevice.gui.explorer.SIPDeviceExplorerPanel");
        register("starttool", startTool);
    }

    public Vector getMenuBarItems()
    {
        Vector items = new Vector();

        items.add(buildMenuItem("starttool", startTool));

        return (items);
    }

    public Vector getToolBarItems()
    {
        Vector items = new Vector();

        return (items);
    }
}
