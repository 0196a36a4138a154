package strata.common.gui.dnd;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseEvent;

/**
 * <tt>DragGestureAdapter</tt> is a convenience class that eases drag source
 * integration. You still need to create a <tt>DragSource</tt> to represent
 * the component that supports drag, create a <tt>DragGestureRecognizer</tt>
 * to detect drag interest, and create a DragGestureAdapter to bridge the
 * gap between the default <tt>DragGestureRecognizer</tt> interface and a
 * <tt>DragComponent</tt>.<p>
 *
 * Example:
 *
 * <pre><code>
    class Comp extends JTree implements DragComponent {

      Comp(...) {
        dragSource = DragSource.getDefaultDragSource(); <br>
        dragRecognizer = dragSource.createDefaultDragGestureRecognizer(
                                                            tree,
                                                            DnDConstants.ACTION_COPY_OR_MOVE,
                                                            new DragGestureAdapter(this));
      }

      public void move() {}

      public int getDragAction() { return DnDConstants.ACTION_COPY_OR_MOVE; }

      public Transferable getTransferable(Point p) {...}

      public DragSourceListener getDragSourceListener() { return this; }

      public boolean isStartDragOk(DragGestureEvent e) { return true; }
    }
   </code></pre>
 *
 * @see DragSource
 * @see DragComponent
 * @see DragGestureRecognizer
 */

public class DragGestureAdapter implements DragGestureListener {

  private DragComponent component;
  private Cursor cursor = DragSource.DefaultCopyNoDrop;
  private Image dragImage;
  private Point point;

  /**
   * Creates a new DragGestureAdapter.
   */
  public DragGestureAdapter(DragComponent c) {
    component = c;
  }
  
  /**
   * Creates a new DragGestureAdapter.
   */
  public DragGestureAdapter(DragComponent c, Cursor cur) {
    component = c;
    cursor = cur;
  }
  
  public DragGestureAdapter(DragComponent c, Cursor cur, 
			    Image image, Point p) {
    component = c;
    cursor = cur;
    dragImage = image;
    point = p;
  }
  
  /**
   * Drag gesture detected, so start the drag
   */
  public void dragGestureRecognized(DragGestureEvent e) {

    // The gesture's action must share a bit with the component's action. For example, a gesture of
    // ACTION_COPY against a component action of ACTION_MOVE gives 0, so no drag starts, while
    // ACTION_COPY against ACTION_COPY_OR_MOVE passes.
    int dragAction = component.getDragAction();
    if ((e.getDragAction() & dragAction) == 0)
      return;
    
    // Don't let a drag start if this is a double click
    if (e.getTriggerEvent() instanceof MouseEvent) {
      MouseEvent event = (MouseEvent) e.getTriggerEvent();
      // Any click count of two or more ends the gesture here, before the component is asked, so a
      // double click never starts a drag.
      if (event.getClickCount() >= 2)
        return;
    }

    /*
     * Ask the component whether to start or not.
     */
    if (!component.isStartDragOk(e))
        return;
    
    try {
      Transferable transferable = component.getTransferable(e.getDragOrigin());
      DragSourceListener dsListener = component.getDragSourceListener();
      // The drag image, with point as its offset, is used only when an image was given and the
      // platform supports drag images. Otherwise the drag starts with the cursor alone and point
      // is ignored.
      if (dragImage == null)
	e.startDrag(cursor, transferable, dsListener);
      else if (DragSource.isDragImageSupported()) 
	e.startDrag(cursor, dragImage, point, transferable, dsListener); 
      else 
	e.startDrag(cursor, transferable, dsListener);
    } catch (InvalidDnDOperationException idoe) {
	// A failed startDrag is only printed, so the gesture ends with no drag and no exception
	// reaches the caller.
	System.err.println(idoe);
    }
    
  }
  
}
