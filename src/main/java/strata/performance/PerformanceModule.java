package strata.performance;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

/**
 * Performance client module
 */
public class PerformanceModule extends PnPModule implements ModuleInfo, Serializable {
    /**
     * The tool is registered by its fully qualified class name as plain text. Renaming
     * PerformanceTool means changing this string too.
     */
    public PerformanceModule() {
        tools.addElement("strata.performance.PerformanceTool");
        menubarItems.addElement(buildMenuItem("Performance", "#performance#"));
    }

    /**
     * Custom modules need to return the module name here
     */
    @Override
    public String getModuleName() {
        return "Performance";
    }

    /**
     * Custom modules need to return the version string here
     */
    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Custom modules need to return the build date string here
     */
    @Override
    public String getBuildDate() {
        return "01/28/99";
    }

    /**
     * Custom modules need to return copyright information
     */
    @Override
    public String getCopyright() {
        return "1998-2000 Example Software, Inc. All rights reserved";
    }

    /**
     * Custom modules may chose to return a small icon
     */
    @Override
    public Icon getIcon() {
        // No icon is supplied.
        return null;
    }
}
