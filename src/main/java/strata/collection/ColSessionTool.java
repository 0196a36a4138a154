/*
 * Hooks a session tool into the framework: the constructor names its panel class and registers a
 * start action, which only the toolbar exposes, while the menu bar list stays empty.
 */
package strata.collection;

import java.util.Vector;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;

public class ColSessionTool extends FrameworkAdapter {
 

  /**
   * One instance serves both the "starttool" registration and the toolbar list, so both refer to
   * the same action object.
   */
  StartToolAction startToolAction = new StartToolAction("strata.collection.ColSessionTool");
 

  public ColSessionTool() {
    super("strata.collection.ColSessionToolPanel");
    register("starttool",startToolAction);
  }

  @Override
  public Vector getMenuBarItems() {
    Vector v = new Vector();
    
    return v;
  }

  @Override
  public Vector getToolBarItems() {
    Vector v = new Vector();
    v.addElement(startToolAction);

    return v;
  }

  
}
