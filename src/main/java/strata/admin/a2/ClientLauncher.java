/*
 * Registers a single start-tool action under the key "starttool" and offers it as the only menu
 * bar item, with an empty toolbar.
 */
package strata.admin.a2;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class ClientLauncher extends FrameworkAdapter {

	private StartToolAction startToolAction = new StartToolAction("strata.admin.a2.ClientLauncher");
	
	public ClientLauncher() {
		super("strata.admin.a2.ClientLauncherPanel");
		// Field initializers run right after the super call, so startToolAction is already built
		// here.
		register("starttool",   startToolAction);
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
