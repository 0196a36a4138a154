/*
 * Registers the domain template explorer panel with the framework and exposes one start action
 * under "starttool" as its single menu bar item; its toolbar list is always empty.
 */
package strata.admin;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.MenuInfo;
import strata.c3c.gui.StartToolAction;

public class A2DomainTemplateExplorerTool extends FrameworkAdapter {

	StartToolAction startToolAction = new StartToolAction("strata.admin.A2DomainTemplateExplorerTool");

	public A2DomainTemplateExplorerTool() {

		// The panel is named by its fully qualified class name as a string.
		super("strata.admin.A2DomainTemplateExplorerPanel");
		register("starttool",startToolAction);
	}
	
	/**
	 * Menubar items
	 */
	public Vector getMenuBarItems() {
		Vector<MenuInfo> v = new Vector<MenuInfo>();

		v.add( buildMenuItem("starttool",startToolAction ) );
		return v;
	}

	/**
	 * Toolbar items
	 */
	public Vector getToolBarItems() {
		Vector v = new Vector();
		return v;
	} 
}
