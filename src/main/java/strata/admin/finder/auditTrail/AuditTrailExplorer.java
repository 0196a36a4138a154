package strata.admin.finder.auditTrail;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.MenuInfo;
import strata.c3c.gui.StartToolAction;

/**
 * <p> AuditTrailExplorer extends FrameworkAdapter to package
 *      AuditTrailExplorerPanel with menu and toolbar definitions.
 */
public class AuditTrailExplorer extends FrameworkAdapter
{
	private StartToolAction startToolAction;

	/**
	 *   This constructor attaches the AuditTrailExplorerPanel to the
	 *   FrameworkAdapter to package it with menu and toolbar actions.
	 *   <p>Registers the actions (handlers) that are
	 *   specified by the getMenuBarItems() method
	 */
	public AuditTrailExplorer()
	{
		// The panel is named by a fully qualified class-name string. Renaming or moving
		// AuditTrailExplorerPanel must update this text, because the compiler does not check it.
		super("strata.admin.finder.auditTrail.AuditTrailExplorerPanel");
		// The same applies to this class's own name.
		this.startToolAction = new StartToolAction("strata.admin.finder.auditTrail.AuditTrailExplorer");
		// The "starttool" key must match the key used in getMenuBarItems, which passes the same
		// action object.
		register("starttool", startToolAction);
	}
	/**
	 *        This method is called on an attached Adapter when it is
	 *        brought into memory by ViewManager.  It is called after
	 *        all relationships between client and server are
	 *        established but before the proxy's frame is visible
	 *        on-screen. It's called only once (on proxy startup).
	 */
	public void init()
	{
		super.init();
	}
	/**
	 *   This method returns a Vector of MenuInfo objects - the
	 *    constructor for such objects builds the pull-down menu.
	 */
	public Vector getMenuBarItems()
	{
	  Vector<MenuInfo> menus = new Vector<>();
	  // Uses the key and action registered in the constructor.
	  menus.add(this.buildMenuItem("starttool", startToolAction));

	  return menus;
	}
	/**
	 *        returns a Vector of JAction objects. Only toggle
	 *        actions (JAction objects which have isButtonIcon values
	 *        of true) found in this vector will be added to the
	 *        tool bar menu. (defaults to an empty Vector if this
	 *        method is not overridden)
	 *        <p> Non toggle actions (isButtonIcon == false)
	 *        are added automatically when getMenuBarItems() is
	 *        called; No need to repeat them here.
	 */
	public Vector getToolBarItems()
	{
		// A new empty Vector is returned on every call, so this explorer adds no toggle buttons to
		// the tool bar.
		Vector toolBarComps = new Vector();

		return toolBarComps;
	}

}
