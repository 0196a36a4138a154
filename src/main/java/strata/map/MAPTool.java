package strata.map;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.security.auth.login.LoginException;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.NullSessionViewHandler;
import strata.c3c.gui.StartToolAction;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * MAPTool.java main class of the MAP assembly, manages toolview and
 * actions.
 * 
 */

public class MAPTool extends FrameworkAdapter {

	
  /**
   * This class name string matches the tool name that MAPModule registers.
   */
  StartToolAction startToolAction = new StartToolAction("strata.map.MAPTool");


	public MAPTool() {
		super("strata.map.MAPToolPanel");
		// The action is registered under "starttool", the same key getMenuBarItems passes to
		// buildMenuItem.
		register("starttool", startToolAction);
	}//end of constructor


@Override
public Vector getMenuBarItems(){
		Vector v = new Vector(); 
		v.add(buildMenuItem("starttool",startToolAction));
		return v;
	}



  /** Returns all toolbarItems of this tool 
      @return a Vector of toolbar items */
  @Override
  public Vector getToolBarItems() {
    // The tool has no toolbar items, so this always returns an empty Vector.
    Vector v = new Vector();
    return v;
  }//getToolBarItems



  /** @return whether this tool prefers to be MDI */
  @Override
  public boolean isMDISupported() {
    return true;
  }

	
/**
 * This is a standalone entry point. initialize must run before connect.
 */
public static void main(String [] args){
    //property initialization
    StrataClient.initialize();
    //connect to server right away
    try{
      StrataClient.connect("USERNAME", "PASSWORD");
    } catch (LoginException lie){
      // A failed login is only logged. The window is still built, without a server connection.
      Log.error(lie);
    }
    MAPTool mapTool = new MAPTool();
		//get main frame from StrataPlatform and start adding components to it
		Framework.getViewManager().add(mapTool);
		// This cast assumes the view manager is a NullSessionViewHandler. Any other type throws
		// ClassCastException here.
		NullSessionViewHandler handler = (NullSessionViewHandler)Framework.getViewManager();
		handler.getRealFrame().addWindowListener(new WindowAdapter (){	
		@Override
		public void windowClosing(WindowEvent e){
			// Closing the frame ends the whole JVM.
			System.exit(0);
		}
		});
	}



}//end class
