/*
 * Framework adapter for the Authcode Explorer tool. It names the panel class to load and registers
 * one start-tool action under the key "starttool". That action is also the only menu bar item, and
 * the tool bar is left empty.
 */
package strata.sa.authcode;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class AuthcodeExplorer extends FrameworkAdapter
{
	private StartToolAction startToolAction
		= new StartToolAction("strata.sa.authcode.AuthcodeExplorer");
  

    public AuthcodeExplorer()
    {
        super("strata.sa.authcode.AuthcodeExplorerPanel");
        register("starttool",startToolAction);
    }

    /**
     * Return the menu bar items for the Authcode Explorer tool.
     */
    public Vector getMenuBarItems()
    {
        Vector v = new Vector();
        v.add(buildMenuItem("starttool",startToolAction));
        return v;
    }

    public Vector getToolBarItems()
    {
        Vector v = new Vector();
        return v;
    }
} // End of AuthcodeExplorer class definition
