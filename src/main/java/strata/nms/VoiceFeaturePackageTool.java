package strata.nms;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * This class acts as an interface between the panel and the frame.  
 * It allows the separation of details as the panel can be used with or without menu items.
 */
public class VoiceFeaturePackageTool extends FrameworkAdapter {

    /**
     * The tool class name given here is the same key registered as "starttool" below.
     */
    StartToolAction startAction = new StartToolAction("strata.nms.VoiceFeaturePackageTool");

    public VoiceFeaturePackageTool() {

	// The tree panel built for this tool is named by its class, VoiceFeaturePackageToolPanel.
	super("strata.nms.VoiceFeaturePackageToolPanel");

	register("starttool",startAction);
    }

    public Vector getMenuBarItems() {

	Vector v = new Vector();

	v.add(buildMenuItem("starttool",startAction));

	return v;
    }

    /**
     * This tool adds no tool bar items, only the menu item.
     */
    public Vector getToolBarItems() {

	Vector v = new Vector();

	return v;
    }
}
