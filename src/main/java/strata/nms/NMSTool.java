/*
 * Framework adapter for the NMS tool panel, whose start action is registered under "starttool" and
 * offered as both a menu-bar item and a toolbar item.
 */
package strata.nms;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class NMSTool extends FrameworkAdapter
{
	StartToolAction startToolAction;

	public NMSTool()
	{
		super("strata.nms.NMSToolPanel");
		setCardinality(0);
		// The start action is built with this class's own fully qualified name.
		startToolAction = new StartToolAction("strata.nms.NMSTool");
		register("starttool", startToolAction);
	}

	public Vector getMenuBarItems()
	{
		Vector v = new Vector();
		v.add(buildMenuItem("starttool", startToolAction ));
		return v;
	}

	public Vector getToolBarItems()
	{
		Vector v = new Vector();
		v.addElement( startToolAction );
		return v;
	}

}
