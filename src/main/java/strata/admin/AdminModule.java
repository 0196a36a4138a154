/*
 * Describes the admin module to the plug-in framework: the constructor lists its tool classes by
 * fully qualified name and adds one menubar item, and the getters return fixed values for name,
 * version and icon.
 */
package strata.admin;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

public class AdminModule extends PnPModule implements ModuleInfo, Serializable
{
	public AdminModule()
	{
		// Tools are named by string, so a renamed or moved class is not caught by the compiler;
		// they keep the order in which they are added here.
		tools.addElement("strata.admin.ChangePasswordTool");
		tools.addElement("strata.admin.LoggedOnUsersTool");
		tools.addElement("strata.admin.PasswordPolicyTool");
		tools.addElement("strata.admin.AdminTool");
		tools.addElement("strata.schedule.ScheduleBrowser");
		tools.addElement("strata.admin.SpoolMonitor");
		tools.addElement("strata.admin.ErrlogTool");
		tools.addElement("strata.admin.LogMonitorTool");
		tools.addElement("strata.admin.LogTrackerTool");
		tools.addElement("strata.admin.MessageBoardViewerTool");
		tools.addElement("strata.admin.finder.fault.FaultExplorer");
		tools.addElement("strata.admin.finder.auditTrail.AuditTrailExplorer");
		tools.addElement("strata.admin.resourcePool.ResourceExplorer");
		tools.addElement("strata.admin.a2.ClientLauncher");
		
		menubarItems.addElement(buildMenuItem("admin","#admin#"));
	}

	public String getModuleName()
	{
		return "AdminTool";
	}

	public String getVersion()
	{
		return "1.0";
	}

	public String getBuildDate()
	{
		return "01/28/99";
	}

	public String getCopyright()
	{
		return "2003 Sample Vendor Co. All rights reserved";
	}

	/**
	 * No icon is supplied.
	 */
	public Icon getIcon()
	{
		return null;
	}
}
