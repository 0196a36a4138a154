package strata.sa;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

public class SaModule
    extends PnPModule
    implements ModuleInfo, java.io.Serializable
    {

public SaModule()
   {
   // Tool entries are plain class-name strings, so the compiler does not check them.
   tools.addElement("strata.util.shell.C3CShellTool");

   tools.addElement("strata.sa.order.OrderBrowser");
   tools.addElement("strata.sa.order.OrderEditor");

   tools.addElement("strata.sa.StationBrowser");
   tools.addElement("strata.sa.group.GroupExplorer");
   tools.addElement("strata.sa.StationEditor");
   tools.addElement("strata.sa.FastFind");
   tools.addElement("strata.sa.authcode.AuthcodeExplorer");
   tools.addElement("strata.util.shell.C3CShellTool");
   tools.addElement("strata.admin.finder.endPoint.EndPointExplorer");
   
   menubarItems.addElement(buildMenuItem("stationAdmin", "#sa#"));
   }

public String getModuleName()
    {
    return "Station Admin";
    }

public String getVersion()
    {
    return "1.0";
    }

public String getBuildDate()
    {
    return "04/26/99";
    }

public String getCopyright()
    {
    return "1998-2006 Northwind Systems Co. All rights reserved";
    }

public javax.swing.Icon getIcon()
    {
    return null;
    }
}
