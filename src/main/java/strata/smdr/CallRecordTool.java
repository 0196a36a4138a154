package strata.smdr;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class CallRecordTool extends FrameworkAdapter {
	/**
	 * One action instance backs the registered key, the menu item and the toolbar button, so they
	 * share its enabled state.
	 */
	AbstractAction startAction=new StartToolAction("strata.smdr.CallRecordTool");

	public CallRecordTool() {
		super("strata.smdr.CallRecordToolPanel");
		register("starttool",startAction);
	}

	/**
	 * Return the Menubar menu items
	 */
	public Vector getMenuBarItems() {
		Vector v=new Vector();
		v.addElement(buildMenuItem("starttool",startAction));
		return v;
	}

	/**
	 * Vector containing the Toolbar items.  Each toolbar item
	 * is an instance of javax.swing.Action
	 */
	public Vector getToolBarItems() {
		Vector v=new Vector();
		v.addElement(startAction);
		return v;
	}
}
