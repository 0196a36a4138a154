package strata.admin;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Extends the FrameworkAdapter class and is used to track the contents of a log.
 *
 */
public class LogTrackerTool extends FrameworkAdapter
{
	StartToolAction toolAction;

	public LogTrackerTool()
	{
		// The panel class this adapter creates for each tool instance.
		super("strata.admin.LogTrackerPanel");

		// Allow mutiple tool instances
		setCardinality(0);

		// Names this class, the same name openNewTracker loads by reflection.
		toolAction = new StartToolAction("strata.admin.LogTrackerTool");

		register("starttool", toolAction);
	}

	public Vector getMenuBarItems()
	{
		Vector v = new Vector();

		v.add(buildMenuItem("starttool", toolAction));

		return v;
	}

	/**
	 * @see strata.c3c.gui.FrameworkAdapter#getToolBarItems()
	 */
	public Vector getToolBarItems()
	{
		// No toolbar items. The tool is started from the menu.
		Vector v = new Vector();

		return v;
	}
}
