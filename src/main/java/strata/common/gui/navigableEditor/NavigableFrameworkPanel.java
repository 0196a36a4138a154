package strata.common.gui.navigableEditor;

import strata.c3c.gui.FrameworkPanel;

/**
 * Base for editor panels. Subclasses supply the NavigableComponent methods.
 */
abstract public class NavigableFrameworkPanel extends FrameworkPanel implements NavigableComponent{
 
  public void init(){
    super.init();
  }
  
}
