/*
 * Registers a tool that opens StationTemplateBrowserPanel. It offers one menu-bar item bound to a
 * start action for this same tool and returns an empty toolbar list.
 */
package strata.sa;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.MenuInfo;
import strata.c3c.gui.StartToolAction;

public class StationTemplateBrowserTool extends FrameworkAdapter
{
	StartToolAction startToolAction = new StartToolAction("strata.sa.StationTemplateBrowserTool");

	public StationTemplateBrowserTool()
	{
		super("strata.sa.StationTemplateBrowserPanel");
		// getMenuBarItems builds its single item from the action registered here under the key
		// "starttool".
		register("starttool", startToolAction);
	}

	public Vector getMenuBarItems()
	{
		Vector<MenuInfo> v = new Vector<MenuInfo>();
		v.add(buildMenuItem("starttool", startToolAction));
		return v;
	}

	public Vector getToolBarItems()
	{
		Vector v = new Vector();
		return v;
	}

}
