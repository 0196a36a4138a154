package strata.c3c.gui;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.Icon;

import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;

/** 
 * A support class for plug and play modules. It simplies the creation
 * of modules by doing most of the common things for the developer.
 */
public class PnPModule implements ModuleInfo, Serializable
{
	/**
	 * The getters return these vectors themselves, so callers change the module's own lists.
	 */
	protected Vector tools = new Vector(), toolbarItems = new Vector(), menubarItems = new Vector();

	public PnPModule()
	{
		this(false);
	}

	public PnPModule(boolean autoAbout)
	{
		if (autoAbout)
		{
			String className = this.getClass().getName();
			Log.debug("C3CD00048-creating AboutMenu for module --> " + className);
			ShowAboutAction aboutAction = new ShowAboutAction(this);
			MenuInfo item = buildAboutMenuItem(aboutAction);
			// Added before any subclass constructor body runs, so the about entry is first in
			// menubarItems.
			menubarItems.addElement(item);
		}		
	}

	public Vector getTools()
	{
		return tools;
	}

	public Vector getToolBarItems()
	{
		return toolbarItems;
	}

	public Vector getMenuBarItems()
	{
		return menubarItems;
	}

	public String getModuleName()
	{
		return "UNKNOWN";
	}

	public String getVersion()
	{
		return "1.0";
	}

	public String getBuildDate()
	{
		return "01/28/99";
	}

	/**
	 * Returns the copyright information
	 */
	public String getCopyright()
	{
		return "1998-2000 Example Corp. All rights reserved";
	}

	public Icon getIcon()
	{
		return null;
	}

	public MenuInfo buildMenuItem(final String key, Object action)
	{
		return MenuItemFactory.buildMenuItem(this, key, action);
	}
	
	public MenuInfo buildAboutMenuItem(Object action)
	{
		return MenuItemFactory.buildMenuItem(this, "aboutmenu", action);
	}
	
	/**
	 * Passes this module as owner with the arguments reordered.
	 */
	public Object register(Object o, final String key)
	{
		return I18NManager.register(this, key, o);
	}

	public String getLicenseGroup()
	{
		return null;
	}
	
	public String getLicenseComponent()
	{
		return null;
	}

	/**
	 * @see ModuleInfo#licenseActive()
	 */
	public final boolean licenseActive()
	{
		boolean retval;
		String group = this.getLicenseGroup();
		String component = this.getLicenseComponent();
		
		// The null defaults from both getters make every module licensed unless a subclass
		// supplies both values.
		if (group == null || component == null)
		{
			retval = true;
		}
		else
		{
			retval = ClientLicenseManager.getInstance().licenseActive(group, component);
			if (!retval)
				Log.info("Not licensed. Group=" + getLicenseGroup() + ", Component=" + getLicenseComponent());
		}
		return retval;
	}
}
