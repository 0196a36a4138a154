/*
 * Immutable event that carries a navigated object and a change type, so a controller can react to
 * list changes. A controller closes its editor when the object it is editing is removed; any other
 * type makes it recompute its index.
 */
package strata.common.gui.navigableEditor;

public class NavigatorEvent {
  
  //--------------------------- PUBLIC ---------------------------------
  
  public static final int OBJECT_ADDED = 0;
  public static final int OBJECT_CHANGED = 1;
  public static final int OBJECT_REMOVED = 2;
  
  //--------------------------- PRIVATE --------------------------------
  private Object navigatedObject;
  /**
   * Holds one of the three type constants.
   */
  private int type;
  
  //--------------------------- CONSTR ---------------------------------
  
  private NavigatorEvent(Object navigatedObject, int type){
    this.navigatedObject = navigatedObject;
    this.type = type;
  }
  
  //---------------------------- METHODS -------------------------------
  
  public Object getNavigatedObject(){
    return navigatedObject;
  }
  
  public int getType(){
    return type;
  }
  
  /**
   * The constructor is private, so events are built only through these factories.
   */
  public static NavigatorEvent createObjAddEvent(Object object){
    return new NavigatorEvent(object, NavigatorEvent.OBJECT_ADDED);
  }

  public static NavigatorEvent createObjRemEvent(Object object){
    return new NavigatorEvent(object, NavigatorEvent.OBJECT_REMOVED);
  }  
}
