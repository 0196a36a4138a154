/*
 * Plugs the fault panel into the GUI framework. The constructor hands the superclass the panel's
 * class name and registers one start-tool action under the key "starttool". That same action is
 * the only menu-bar item, and the tool bar is left empty.
 */
package strata.admin.finder.fault;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class FaultExplorer extends FrameworkAdapter {

   private StartToolAction startToolAction
      = new StartToolAction ("strata.admin.finder.fault.FaultExplorer");

   public FaultExplorer() {
      super("strata.admin.finder.fault.FaultExplorerPanel");
      register("starttool",startToolAction);
   }
   
   public Vector getMenuBarItems() {
      Vector v = new Vector();
      
      v.add(buildMenuItem("starttool",startToolAction));
      return v;
   }
 
   public Vector getToolBarItems() {
      Vector v = new Vector();
      return v;
   } 
}
