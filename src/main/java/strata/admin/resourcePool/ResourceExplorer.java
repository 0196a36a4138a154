package strata.admin.resourcePool;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Tool whose panel is the end point (resource) explorer, EndPointExplorerPanel. The menu bar
 * gets only the start-tool action, and the tool bar is empty.
 */
public class ResourceExplorer extends FrameworkAdapter {

	private StartToolAction startToolAction =
		new StartToolAction("strata.admin.resourcePool.ResourceExplorer");

	public ResourceExplorer() {
		super("strata.admin.finder.endPoint.EndPointExplorerPanel");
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
