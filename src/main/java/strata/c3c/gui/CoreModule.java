package strata.c3c.gui;

import java.io.Serializable;
import java.util.Date;

import javax.swing.Icon;

import strata.util.Util;

/**
 * Core C3C module
 */
public class CoreModule extends PnPModule implements ModuleInfo, Serializable {
    /**
     * Constructor.
     * Constructs configuration, menubaritems and registers actions.
     */
    public CoreModule() {
        super(true);

        // construct actions
        ExitAppAction exitaction = new ExitAppAction("Exit",
			Util.getIcon("exit_16x16.gif"));
        register(exitaction, "exitaction");

        StartJHAction c3chelp = new StartJHAction(
			"CoreModule", "C3CHelp",
			null, "http://www.vendor.example");
        register(c3chelp, "c3chelp");

        CloseAction closeaction = new CloseAction();
        menubarItems.addElement(buildMenuItem("filemenu", "#File#"));
        menubarItems.addElement(buildMenuItem("closemenu", closeaction));
        menubarItems.addElement(buildMenuItem("exitmenu", exitaction));

        menubarItems.addElement(buildMenuItem("toolsmenu", "#Tools#"));

        menubarItems.addElement(buildMenuItem("windowsmenu", "#Windows#"));

        menubarItems.addElement(buildMenuItem("helpmenu", "#Help#"));

        menubarItems.addElement(buildMenuItem("helpitem", c3chelp));
    }

    /**
     * Convenience method for accessing name of module.
     * C3C.
     * @return name of module
     */
    public String getModuleName() {
        return "C3C";
    }

    /**
     * Returns version of module.
     * @return version of module
     */
    public String getVersion() {
        return "1.0";
    }

    /**
     * Returns build date of module.
     * @return build date of module
     */
    public String getBuildDate() {
        return new Date().toString();
    }

    /**
     * Returns copyright of module.
     * @return copyright of module
     */
    public String getCopyright() {
        return "2003 Vendor Co, Inc. All rights reserved";
    }

    /**
     * Returns icon of module.
     * @return icon of module
     */
    public Icon getIcon() {
		return null;
    }

}
