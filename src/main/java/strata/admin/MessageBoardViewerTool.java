package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;
import strata.common.gui.AbstractDockableAction;
import strata.common.service.log.Log;
import strata.common.service.messageboard.MessageBoardClientManager;

/**
 * The User Message panel allows user to view messages.
 * It provides an interface for viewing messages
 *
 */
public class MessageBoardViewerTool extends FrameworkAdapter {
	
	private AbstractAction toolAction = new StartToolAction("strata.admin.MessageBoardViewerTool");
    private List messages;
    /**
     * The same key names the dock entry created by MessageAction and the one removed in init.
     */
    public static String DOCK_ACTION_IDENTIFIER = "USER_MESSAGES";

	/**
	 * Constructor		
	 */
	public MessageBoardViewerTool() {
		super("strata.admin.MessageBoardViewerPanel");
        register("starttool",toolAction);
        // Only one window should be displayed at a time.
        setCardinality(1);
	}
	
	/** 
	 * @param messages  List - the message list to be shown. if this is null then it attempts to load them
	 */
	public MessageBoardViewerTool(List messages) {
		// Chains to the no-arg constructor, so the start action registration and cardinality of 1
		// still apply.
		this();
		this.messages = messages;
	}
	
	public void init() {
		super.init();

        // Without access the panel is never filled and the dock entry stays in place.
        if (!isAccessGranted()) {
          return;
        }

        MessageBoardViewerPanel panel = (MessageBoardViewerPanel)getComponent();

        try {
    		
    		setWindowBusy(true);
    		
    		// A list passed to the constructor is shown as is. Only a null list is fetched,
    		// through Worker.post, so the Swing thread keeps handling events while it waits.
    		if(messages == null) {
    			
    			Object obj = Worker.post(new Task() {
    				public Object run() {
    					List messages = 
    					          MessageBoardClientManager.getInstance().getSubscribedMessages();
    					return (messages);
						}
    			});
    			
    			messages = (List)obj;
        	}
    		// If loading throws, the dock entry removal below is skipped and only a log entry is
    		// written.
    		panel.setMessageList(messages);
    		
    		// now that the user has viewed the messages
    		// they can be removed from the Dockable status bar
    		Framework.getC3C().getStatusBar().removeDockableAction(DOCK_ACTION_IDENTIFIER);
        	
        }catch(Exception exp) {
        	Log.error(exp);
        }finally {
        	setWindowBusy(false);
        }
        
    }
	
	public Vector getMenuBarItems() {
    	Vector v = new Vector();
    	v.addElement(buildMenuItem("starttool", toolAction));
    	return v;
	}

    public Vector getToolBarItems() {
        Vector v = new Vector();
        return v;
    }
    
    /**
     * Factory method for creating the dockable action item
     *
     */
    public static MessageAction getDockableAction(){
        return new MessageAction();
    }
    
    /**
     * Dockable status bar action that opens the MessageBoardViewerTool
     * when activated.
     */
    private static class MessageAction extends AbstractDockableAction {

        /**
         * The tool is created along with the action, before the action is ever activated.
         */
        MessageBoardViewerTool tool = new MessageBoardViewerTool();

        public MessageAction(){
        	super(DOCK_ACTION_IDENTIFIER, "New Message Posted", "envelope_16x16.gif");
        }

        public void actionPerformed(ActionEvent ev) {
            // Remove us from the status bar.
            Framework.getC3C().getStatusBar().removeDockableAction(this);

            // Start the dialog.
            Framework.getViewManager().add(tool);
            // Each action opens its tool once; after activation the field is cleared, so getTool
            // returns null.
            tool = null;
        }

        public FrameworkAdapter getTool() {
            return tool;
        }
    }
	
}
