/*
 * Adapter for the admin tool: it names the panel class to show and sets cardinality 0. It creates
 * one start action and offers that same action in both the menu bar and the toolbar.
 */
package strata.admin;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.MenuInfo;
import strata.c3c.gui.StartToolAction;
import strata.common.service.admin.AdminService;

public class AdminTool extends FrameworkAdapter
{
	StartToolAction startAction;
	
	
	private AdminService adminService=null;

	public AdminTool()
	{
		super("strata.admin.AdminToolPanel");
		setCardinality(0);
		
		startAction = new StartToolAction("strata.admin.AdminTool");
		register("starttool",startAction);
		
		
	}

	/**
	 * Each call builds a new Vector, but every one holds the single startAction created in the
	 * constructor.
	 */
	public Vector <MenuInfo>getMenuBarItems()
	{
		Vector <MenuInfo>v = new Vector<MenuInfo>();
		v.add(buildMenuItem("starttool",startAction));
		return v;
	}

	public Vector <StartToolAction>getToolBarItems()
	{
		Vector <StartToolAction>v = new Vector<StartToolAction>();
		v.addElement(startAction);
		return v;
	}

}
