/*
 * Registers the SMDR module with the framework. The constructor adds the call record tool's class
 * name to tools and an SMDR entry to menubarItems, and the remaining methods return fixed module
 * details and no icon.
 */
package strata.smdr;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

public class SMDRModule extends PnPModule implements ModuleInfo, Serializable
{
    public SMDRModule()
    {
        tools.addElement("strata.smdr.CallRecordTool");

        menubarItems.addElement(buildMenuItem("SMDR", "#smdr#"));
    }

    //implementation of the ModuleInfo interface
    public String getModuleName()
    {
        return "SMDR";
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
        return "1998-2000 Example Software Co. All rights reserved";
    }

    public Icon getIcon()
    {
        return null;
    }

}
