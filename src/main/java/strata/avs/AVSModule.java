package strata.avs;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

/**
 * The AVSModule extends PnPModule and implements ModuleInfo in order
 * to tell the application framework more information about a module.  This
 * information is used by the application when installing modules.
 */
public class AVSModule extends PnPModule implements ModuleInfo, Serializable {

  /**
   * Creates a new AVSModule object.  The constructor calls the associated
   * super classes constructor and then registers the tools that are associated
   * with the plug-n-play module.
   */
  public AVSModule() {
    super();
    // The tool is registered by fully qualified class name, so moving or renaming AVSTool means
    // changing this string too.
    tools.addElement("strata.avs.AVSTool");
    // Adds the "AVS" menu bar entry. The key string is passed to buildMenuItem unchanged.
    menubarItems.addElement(buildMenuItem("AVS", "#avs#"));
  }

  /**
   * Gets the module name.
   *
   * @return The module name of the module that will be displayed in the Module
   *         tree root.
   */
  public String getModuleName() {
    // This name is what the Module tree root shows. It does not have to match the class name.
    return "AVSTool";
  }

  /**
   * Gets the version of the module.
   *
   * @return The module version.
   */
  public String getVersion() {
    return "1.0";
  }

  /**
   * Gets the date that the module was built.
   *
   * @return The module build date.
   */
  public String getBuildDate() {
    return "03/08/04";
  }

  /**
   * Gets the copyright of the module.
   *
   * @return the module copyright.
   */
  public String getCopyright() {
    return "2003-2004 Sample Software Co. All rights reserved";
  }

  /**
   * Gets the icon used to represent the module.
   *
   * @return the module icon.
   */
  public Icon getIcon() {
    // No icon is supplied; callers get null.
    return null;
  }
}
