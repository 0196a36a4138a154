package strata.map;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

/**
 * MAPModule
 * 
 */
public class MAPModule extends PnPModule implements ModuleInfo, Serializable {


//------------------------------------------------------------------------------------
/**
  * Constructor for the MAP module
  */
//------------------------------------------------------------------------------------
  public MAPModule() {
    // This fully qualified name must stay in step with MAPTool's package and class name. MAPTool
    // passes the same string to StartToolAction.
    tools.addElement("strata.map.MAPTool");
    // The id "mapPassThru" and the "#map#" text are passed through to buildMenuItem exactly as
    // written.
    menubarItems.addElement(buildMenuItem("mapPassThru", "#map#"));
  } // MAPModule

//------------------------------------------------------------------------------------
/**
  * This method returns the name of this module
  */
//------------------------------------------------------------------------------------
  @Override
  public String getModuleName() {
    // getModuleName, getVersion, getBuildDate and getCopyright all return fixed literals. Nothing
    // is read from the build or from configuration.
    return "MAP";
  } // getModuleName

//------------------------------------------------------------------------------------
/**
  * This method returns the version of this
  * module as a String
  */
//------------------------------------------------------------------------------------
  @Override
  public String getVersion() {
    return "1.0";
  } // getVersion

//------------------------------------------------------------------------------------
/**
  * This method returns the build date
  */
//------------------------------------------------------------------------------------
  @Override
  public String getBuildDate() {
    return "04/26/99";
  } // getBuildDate

//------------------------------------------------------------------------------------
/**
  * This method returns relevant Copyright Info.
  */
//------------------------------------------------------------------------------------
  @Override
  public String getCopyright() {
    return "1998-2000 Example Software Co. All rights reserved";
  }//getcopyright


//------------------------------------------------------------------------------------
/**
  * This method returns the icon of this module; there is none
  */
//------------------------------------------------------------------------------------
  @Override
  public Icon getIcon() {
    // This always returns null, so anything that shows module icons has to handle a missing icon.
    return null;
  } // getIcon

} // MAPModule
