package strata.avs;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class AVSTool extends FrameworkAdapter {

	StartToolAction startToolAction;

	/** Constructor for the AVS tool
	 */
	public AVSTool() {
		// The panel class is named by string and must match AVSToolPanel's fully qualified name.
		super("strata.avs.AVSToolPanel");
    setCardinality(0);
    // This string must match this class's own fully qualified name.
    startToolAction= new StartToolAction("strata.avs.AVSTool");
    register("starttool", startToolAction);
	}

		/** Build the menu bar items
		*/
	public Vector getMenuBarItems() {
		Vector v = new Vector();
	v.add(buildMenuItem("starttool", startToolAction));
		return v;
	}

	/** Build the toolbar items; there are none.
	*/
	public Vector getToolBarItems() {
		Vector v = new Vector();

		return v;
	}



}
