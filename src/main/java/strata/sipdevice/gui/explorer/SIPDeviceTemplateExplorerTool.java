package strata.sipdevice.gui.explorer;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Top level tool used to show the explorer browser.
 */
public class SIPDeviceTemplateExplorerTool extends FrameworkAdapter {

	/**
	 * The tool is started by its fully qualified class name.
	 */
	private StartToolAction startToolAction = new StartToolAction("strata.sipdevice.gui.explorer.SIPDeviceTemplateExplorerTool");

    public SIPDeviceTemplateExplorerTool() 	
    {            
    	// Class name of the panel this tool shows.
    	super("strata.sipdevice.gui.explorer.SIPDeviceExplorerPanel");
		register("starttool", startToolAction);
	}
	
    /**
     * getMenuBarItems initializes the menu bar for the graphical interface
     */
	public Vector getMenuBarItems(){
        Vector v = new Vector();
    	v.add(buildMenuItem("starttool", startToolAction));
    	
        return v; 
	}
	
	/**
     * get the toolbar for the GUI
     */    
	public Vector getToolBarItems(){
		// The tool adds nothing to the toolbar.
		Vector v = new Vector();
	
		return v;
    }
}
