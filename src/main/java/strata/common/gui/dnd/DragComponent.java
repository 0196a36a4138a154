package strata.common.gui.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceListener;

/**
 * DragComponent is the interface which a bean must implement to interoperate
 * with the <tt>DragGestureAdapter</tt> class.  It declares the methods 
 * required by DragGestureRecognizer to do a drag.
 *
 * @see DragGestureAdapter
 */

public interface DragComponent {

  /**
   * Called on the MOVE drop action. Asynchronous
   * cut-and-paste operations would usually return immediately
   * (e.g. do nothing and return).
   */

  public void move();
  
  /**
   * Gets the drag action for the recognized drag gesture.
   * @return any of the three values DnDConstants.ACTION_COPY_OR_MOVE
   * ACTION_MOVE ACTION_COPY
   */

  public int getDragAction();

  /**
   * Gets the selection as a <tt>Transferable</tt>.
   * @param point the origin of the drag, as a <tt>Point</tt>.
   * @return the <tt>Transferable</tt>.
   */

  public Transferable getTransferable(Point point);
  
  /** Gets the drag source listener, or <b>null</b> for no listener. */
  
  public DragSourceListener getDragSourceListener();

  /** Return <b>true</b> if the drag is ok to start for the gesture event,
   * <b>false</b> if not ok. */
  
  public boolean isStartDragOk(DragGestureEvent e);

}
