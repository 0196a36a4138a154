package strata.admin;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Framework tool that opens the error log viewer (ErrorLogViewer) from its single start action.
 */
public class ErrlogTool extends FrameworkAdapter
{
	AbstractAction startToolAction = new StartToolAction("strata.admin.ErrlogTool");

	public ErrlogTool()
	{
		super("strata.admin.ErrorLogViewer");

		register("starttool", startToolAction);

		setCardinality(1);
	}

	public Vector getMenuBarItems()
	{
		Vector v = new Vector();

		v.addElement(buildMenuItem("starttool", startToolAction));

		return v;
	}

	/**
	 * No toolbar entries; the tool is started from the menu bar only.
	 */
	public Vector getToolBarItems()
	{
		Vector v = new Vector();

		return v;
	}
}
