/*
 * Base for a per-object editor state that knows, without keeping it alive, which navigable editor
 * it belongs to.
 */
package strata.common.gui.navigableEditor;

import java.lang.ref.WeakReference;

import strata.util.State;

abstract public class NavigatorState implements State {
  /**
   * Weak, so a stored state does not keep its editor reachable.
   */
  private WeakReference navCompRef;
  
  public NavigatorState(){
  }
  
  public NavigatorState(NavigableComponent navigableComponent){
    setNavigableComponent(navigableComponent);
  }
  
  public NavigableComponent getNavigableComponent(){
    if(navCompRef != null){
      return (NavigableComponent)navCompRef.get();
    }
    return null;
  }
  
  /**
   * Package-private, so the controller in this package sets it. The reference is replaced only
   * when it is unset, cleared, or points to a different component.
   */
  void setNavigableComponent(NavigableComponent navComponent){
    if((getNavigableComponent() == null) ||
       (getNavigableComponent() != navComponent)){
      navCompRef = new WeakReference(navComponent);
    }
  }
}
