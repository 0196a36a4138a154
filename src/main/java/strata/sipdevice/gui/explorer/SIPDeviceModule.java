package strata.sipdevice.gui.explorer;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;
import strata.c3c.gui.StartToolAction;

public class SIPDeviceModule extends PnPModule implements ModuleInfo, Serializable {
    private StartToolAction startToolAction;

    @Override
    public String getLicenseGroup() {
        return "SIPDevice";
    }

    @Override
    public String getLicenseComponent() {
        return "ConfigurationServer";
    }

    public SIPDeviceModule() {
        // Tools are given as class-name strings, so renaming either class is not caught when
        // compiling.
        tools.addElement("strata.sipdevice.gui.explorer.SIPDeviceExplorer");
        tools.addElement("strata.sipdevice.tools.SIPDevicePropertyTool");
        // The menu item is built from the key "sipdevice" and the label text "#sipdevice#".
        menubarItems.addElement(buildMenuItem("sipdevice", "#sipdevice#"));
    }

    @Override
    public String getModuleName() {
        return "SIP Device Module";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getBuildDate() {
        return "01/27/2011";
    }

    @Override
    public String getCopyright() {
        return "1998-2011 Example Corp. All rights reserved";
    }

    @Override
    public Icon getIcon() {
        return null;
    }
}
