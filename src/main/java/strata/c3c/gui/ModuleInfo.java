package strata.c3c.gui;

import javax.swing.Icon;

/**
 * All Plug and Play modules must implement this interface so that the 
 * core framework can find tools and toolbutton items. 
 */
public interface ModuleInfo
{	
	
	/**
	 * Returns the module name
	 */	
	public String getModuleName();

	/**
	 * Returns the version number
	 */	
	public String getVersion();

	/**
	 * Return the build date, any form may be used
	 */
	public String getBuildDate();

	/**
	 * Returns the copyright information
	 */
	public String getCopyright();

	/**
	 * Returns the image used in about.
	 */
	public Icon getIcon();

	/**
	 * Returns the group name used by the License Manager
 	 */
	public String getLicenseGroup();
	
	/**
	 * Returns the component name used by the License Manager
 	 */
	public String getLicenseComponent();
	
	/**
	 * Returns true if the component is licensed
   */
	public boolean licenseActive();
		
}
