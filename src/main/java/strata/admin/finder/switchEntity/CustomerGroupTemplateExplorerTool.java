package strata.admin.finder.switchEntity;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.MenuInfo;
import strata.c3c.gui.StartToolAction;

/**
 * A tool to display the CUSTOMER_GROUP-specific templates
 */
public class CustomerGroupTemplateExplorerTool extends FrameworkAdapter {

	/**
	 * The action carries this tool's own class name. It is registered under "starttool", and
	 * getMenuBarItems builds its item from the same key.
	 */
	StartToolAction startToolAction = 
		new StartToolAction("strata.admin.finder.switchEntity.CustomerGroupTemplateExplorerTool");

	/**
	 * CTOR
	 */
	public CustomerGroupTemplateExplorerTool() {
		// This must be the fully qualified name of the panel class. Renaming or moving
		// CustomerGroupTemplateExplorerPanel means changing this string.
		super("strata.admin.finder.switchEntity.CustomerGroupTemplateExplorerPanel");
		
		/*
		 * register actions with the Framework for use later on when menu bar 
		 * and tool bar items are created. 
		 */
		register("starttool", startToolAction);
	}

	/**
	 * @returns a Vector of MenuInfo objects that contains the information on the
	 * menu items the tool wants displayed on the menu bar.
	 */	 
	public Vector getMenuBarItems() {
			
		Vector<MenuInfo> v = new Vector<MenuInfo>();
	
		v.add(buildMenuItem("starttool", startToolAction));
		
		return v;
	}

	/**	
	 * @returns an empty Vector; this tool adds no tool bar items.
	 */
	public Vector getToolBarItems() {
		Vector v = new Vector();
		return v;
	}
}
