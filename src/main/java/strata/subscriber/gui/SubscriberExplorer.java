/*
 * Plugs the subscriber explorer into the framework: the adapter is built on the explorer panel's
 * class name and holds one start-tool action, registered under "starttool" and offered as both a
 * menu item and a toolbar item.
 */
package strata.subscriber.gui;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class SubscriberExplorer extends FrameworkAdapter
{
   private StartToolAction startTool = new StartToolAction("strata.subscriber.gui.SubscriberExplorer");

   public SubscriberExplorer()
   {
      super("strata.subscriber.gui.SubscriberExplorerPanel");
      register("starttool",startTool);
   }

   public Vector getMenuBarItems()
   {
      Vector v = new Vector();
      v.add(buildMenuItem("starttool", startTool));
      return v;
   }

   public Vector getToolBarItems()
   {
      Vector v = new Vector();
      v.addElement(this.startTool);
      return v;
   }
}
