/*
 * Editor contract: receives its controller and an object, then commits its edits on request.
 */
package strata.common.gui.navigableEditor;

abstract public interface NavigableComponent{
  public void setParentWrapper(NavigableComponentController parentWrapper);
  public void setEditorObject(Object object);
  public abstract void commitChanges();
}
