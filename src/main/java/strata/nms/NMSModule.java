package strata.nms;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

public class NMSModule extends PnPModule implements ModuleInfo, Serializable
{
  public NMSModule()
  {
    // Tools are listed by fully qualified class name as strings.
    tools.addElement("strata.nms.NMSTool");
    tools.addElement("strata.nms.CICMPasswordTool");
    tools.addElement("strata.admin.finder.switchEntity.SwitchEntityExplorer");
    menubarItems.addElement(buildMenuItem("nms", "#nms#"));
  }
  public String getModuleName()
  {
    return "NMSTool";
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
    return "1998-2000 Example Software, Inc. All rights reserved";
  }
  public Icon getIcon()
  {
    return null;
  }
}
