package strata.admin;

import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Framework adapter for PasswordPolicyPanel. It is started from a single menu item and provides no
 * toolbar items.
 */
public class PasswordPolicyTool extends FrameworkAdapter {


	private AbstractAction passPropAction = new StartToolAction("strata.admin.PasswordPolicyTool");

	public PasswordPolicyTool() {
		super("strata.admin.PasswordPolicyPanel");
		register("starttool", passPropAction);
		setCardinality(1);
	}


	/**
	 * @return   The menuBarItems value
	 */
	public Vector getMenuBarItems() {
		Vector v = new Vector();
		// The menu entry uses the same "starttool" key under which the action is registered.
		v.addElement(buildMenuItem("starttool", passPropAction));
		return (v);
	}


	/**
	 * @return   The toolBarItems value
	 */
	public Vector getToolBarItems() {
		Vector v = new Vector();
		return (v);
	}

	/** 
	 * @return TRUE if contents have been modified, FALSE otherwise
	 */
	public boolean isChanged() {
		// With no panel open, this reports no change and getChangedItemString returns an empty
		// description.
		if (getComponent() != null)
		{
		    return ((PasswordPolicyPanel)getComponent()).isChanged();
		}
		return false;
	}

	/** 
	 * returns a user meaningful description of what's changing
	 * This description is displayed when asking for confirmation to save/undo changes.
	 * @return the description to be displayed
	 */
	public String getChangedItemString()
	{
		if (getComponent() != null)
		{
			return ((PasswordPolicyPanel)getComponent()).getChangedItemString();
		}
		return "";
	}

	/** 
	 * saves the contents changed using with the usual confirmation.
	 */
	public void saveChanges()
	{
		// Does nothing when no panel is open.
		if (getComponent() != null)
		{
			((PasswordPolicyPanel)getComponent()).saveChanges();
		}
	}
}
