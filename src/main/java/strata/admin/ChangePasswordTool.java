/*
 * Registers a menu action that starts the change-password tool, bound by class name to
 * ChangePasswordPanel, with cardinality 1. It contributes no toolbar items.
 */
package strata.admin;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class ChangePasswordTool extends FrameworkAdapter {
	private AbstractAction passwordAction = new StartToolAction(
			"strata.admin.ChangePasswordTool");

	public ChangePasswordTool() {
		super("strata.admin.ChangePasswordPanel");
		register("starttool", passwordAction);
		setCardinality(1);
	}

	public Vector getMenuBarItems() {
		Vector v = new Vector();

		// A new vector is built on each call, with the action registered in the constructor.
		v.addElement(buildMenuItem("starttool", passwordAction));
		return v;
	}

	public Vector getToolBarItems() {
		return new Vector();
	}
}
