package strata.common.gui.dnd;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * <tt>DragSourceAdapter</tt> is the drag source listener of a <tt>DragComponent</tt>: it
 * shows the drop cursor that fits the current drop action, and when a MOVE drop succeeds it
 * calls the component's <tt>move()</tt> so the component removes what was moved away.
 *
 * @see DragComponent
 * @see DragGestureAdapter
 */

public class DragSourceAdapter implements DragSourceListener {

  protected DragComponent component;

  public DragSourceAdapter(DragComponent c) {
    component = c;
  }

  public void dragEnter(DragSourceDragEvent e) {
    setCursor(e);
  }

  public void dragOver(DragSourceDragEvent e) {
    setCursor(e);
  }

  public void dropActionChanged(DragSourceDragEvent e) {
    setCursor(e);
  }

  public void dragExit(DragSourceEvent e) {
    e.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
  }

  /**
   * Only a successful MOVE removes the data from the source; a COPY leaves it.
   */
  public void dragDropEnd(DragSourceDropEvent e) {
    if (e.getDropSuccess() && (e.getDropAction() & DnDConstants.ACTION_MOVE) != 0)
      component.move();
  }

  /**
   * The cursor shows move or copy for the action the target accepts, and no-drop otherwise.
   */
  protected void setCursor(DragSourceDragEvent e) {
    int action = e.getDropAction() & component.getDragAction();
    if ((action & DnDConstants.ACTION_MOVE) != 0)
      e.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
    else if ((action & DnDConstants.ACTION_COPY) != 0)
      e.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    else
      e.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
  }
}
