package strata.admin;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Creates a grapical view of the messages loged by the log manager
 */
public class LogMonitorTool extends FrameworkAdapter
{
	private AbstractAction toolAction = new StartToolAction("strata.admin.LogMonitorTool");

	/**
	 * Creates the Log Monitor Tool
	 *
	 */
	public LogMonitorTool()
	{
		// Unlike LogTrackerTool, which uses 0 to allow multiple instances, this tool sets
		// cardinality 1.
		super("strata.admin.ErrorLogViewer");

		register("starttool", toolAction);

		setCardinality(1);
	}

	/**
	 * @see strata.c3c.gui.FrameworkAdapter#getMenuBarItems()
	 */
	public Vector getMenuBarItems()
	{
		Vector v = new Vector();

		v.addElement(buildMenuItem("starttool", toolAction));

		return v;
	}

	/**
	 * @see strata.c3c.gui.FrameworkAdapter#getToolBarItems()
	 */
	public Vector getToolBarItems()
	{
		// No toolbar items. The tool is started only from the menu.
		Vector v = new Vector();

		return v;
	}
}
