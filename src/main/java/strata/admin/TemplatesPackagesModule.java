package strata.admin;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

public class TemplatesPackagesModule
    extends PnPModule
    implements ModuleInfo,
    Serializable {

	private static final long serialVersionUID = 5810631691905801199L;

public TemplatesPackagesModule() {
    tools.addElement(
        "strata.admin.A2DomainTemplateExplorerTool");
    tools.addElement("strata.admin.finder.switchEntity.CustomerGroupTemplateExplorerTool");
    tools.addElement("strata.admin.finder.switchEntity.SIPPBXTemplateExplorerTool");
    tools.addElement("strata.sipdevice.gui.explorer.SIPDeviceTemplateExplorerTool");

    tools.addElement("strata.sa.StationTemplateBrowserTool");

    tools.addElement("strata.nms.VoiceFeaturePackageTool");


    menubarItems.addElement(buildMenuItem("tmp", //resources key for name
                                          "#tmp#")); //resources key for tooltip
  }

  @Override
public String getModuleName() {
    // A fixed literal that matches the class name.
    return "TemplatesPackagesModule";
  }

  @Override
public Icon getIcon() {
    // No icon is supplied, so null is returned.
    return null;
  }

  @Override
public String getVersion() {
    return "1.0";
  }

  @Override
public String getBuildDate() {
    return "01/28/99";
  }

  @Override
public String getCopyright() {
    return "1998-2000 Example Systems Corp. All rights reserved";
  }

}
