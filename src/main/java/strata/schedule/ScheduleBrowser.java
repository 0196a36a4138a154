package strata.schedule;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class ScheduleBrowser extends FrameworkAdapter {
	
	StartToolAction startToolAction;

	
	/**
	 * The panel is created from this class name, so it must match ScheduleBrowserPanel's package
	 * and name.
	 */
	public ScheduleBrowser() {
		// Create the ScheduleBrowserPanel object
		super("strata.schedule.ScheduleBrowserPanel");

		// Set defaults
		startToolAction      = new StartToolAction("strata.schedule.ScheduleBrowser");

		// Assign menu item events to methods
		register("starttool", startToolAction);
		setCardinality(1);
	}

	/**
 	*
 	* Return the menu bar items
 	*/
	public Vector getMenuBarItems() {
		// Build menu items
		Vector v = new Vector();
		v.addElement(buildMenuItem("starttool", startToolAction));

		return v;
	}

	/**
	 * No toolbar items; an empty vector is returned, not null.
	 */
	public Vector getToolBarItems() {
		Vector v = new Vector();

		return v;

	}
}
