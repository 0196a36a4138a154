package strata.common.gui.userFolder;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

/**
 * Controller for the panel that is used to set user access for user folder nodes.
 */
public class UserFldrAccessController extends FrameworkAdapter {

    /**
     * The action is created with this controller's class name and registered under "starttool" in
     * each constructor path.
     */
    private StartToolAction startToolAction =
            new StartToolAction("strata.common.gui.userFolder.UserFldrAccessController");

    private UserFolderNode node;

    /**
     * Default constructor.
     */
    public UserFldrAccessController() {
        //Set the GUI content window for this controller
        super("strata.common.gui.userFolder.UserFldrAccessControllerPnl");
        register("starttool", startToolAction);
    }


    /**
     * Constructor that allows the setting of the node (user folder) for
     * this controller.
     */
    public UserFldrAccessController(UserFolderNode node) {
        // Chaining to the no-argument constructor sets the panel class and registers the start
        // action before the node is stored.
        this();
        this.node = node;
    }


    /**
	 * Initialise the controller. This method is called when the window is
	 * displayed for the first time.
	 */    
	public void init() {

		//Initialise the window
		super.init();

		//Check if role allows folder to be used. If not do not
		//proceed any further.
		if(!isAccessGranted()) return;

		//Enable the controller to interface with its panel
		UserFldrAccessControllerPnl panel = 
			(UserFldrAccessControllerPnl ) getComponent();
		// Only reached when access is granted, so a denied role never loads the accessor lists.
		panel.setFolderNode(node);
	}
}
