package strata.report;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

/**
 * Plug 'n' Play module.
 */

public class ReportModule extends PnPModule
                          implements ModuleInfo, Serializable {

  public ReportModule() {
    super();
    // The tool is registered by class name and must match the browser's own action name.
    tools.addElement("strata.report.ReportBrowser");
    menubarItems.addElement(buildMenuItem("reports", "#reports#"));
  }

  // ModuleInfo
  public String getModuleName() {
    return "Report Module";
  }

  public String getVersion() {
    return "1.0";
  }

  public String getBuildDate() {
    return "07/21/99";
  }

  public String getCopyright() {
    return "1998-2000 Acme Software Corp. All rights reserved";
  }

  /**
   * There is no icon, so callers get null.
   */
  public Icon getIcon() {
    return null;
  }
}
